/*
 * Wraps a new ChinaCityListFragment in the BaseActivity shell. Light status-bar mode is set before
 * the base class initialises the view.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.ChinaCityListFragment;

public class ChinaCityListActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ChinaCityListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect of returning the title "选择地址" (Choose address).
        setBackNavigationIcon();
        return "选择地址";
    }
}
