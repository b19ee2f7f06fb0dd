/*
 * Hosts a new AppointDetailFragment in the BaseActivity shell. Light status-bar mode is set before
 * super.initActivityView().
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.AppointDetailFragment;

public class AppointDetailActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return AppointDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The title getter also installs the back icon; the title is "预约详情" (Appointment details).
        setBackNavigationIcon();
        return "预约详情";
    }
}
