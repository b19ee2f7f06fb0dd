/*
 * Hosts a new ChoiseProjectsFragment inside the BaseActivity shell. Light status-bar mode is
 * applied before super.initActivityView() builds the layout.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.ChoiseProjectsFragment;

public class ChoiseProjectsActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ChoiseProjectsFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Returning the title "服务明细(可多选)" (Service details, multiple choice) also sets the back
        // navigation icon.
        setBackNavigationIcon();
        return "服务明细(可多选)";
    }
}
