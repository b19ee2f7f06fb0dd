/*
 * Wraps a new CustomerInfoFragment in the BaseActivity shell. setStatusBar() and then light
 * status-bar mode both run before the base class builds the view.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.CustomerInfoFragment;

public class CustomerInfoActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return CustomerInfoFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Title lookup also sets the back icon; the title is "健康信息" (Health information).
        setBackNavigationIcon();
        return "健康信息";
    }
}
