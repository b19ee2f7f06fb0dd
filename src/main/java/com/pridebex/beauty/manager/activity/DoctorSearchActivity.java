/*
 * Puts a new DoctorSearchFragment in the BaseActivity shell. Light status-bar mode is applied
 * before super.initActivityView().
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.DoctorSearchFragment;

public class DoctorSearchActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DoctorSearchFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is configured while the title "新朋友搜索" (New friend search) is supplied.
        setBackNavigationIcon();
        return "新朋友搜索";
    }
}
