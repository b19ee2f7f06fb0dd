/*
 * Shows SettingFragment as this screen's content under a toolbar with a back icon and a fixed
 * title, and switches the status bar to light mode.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {
    @Override
    protected void initActivityView() {
        // Status bar light mode is applied before the base class runs its own view initialization.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return SettingFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "设置";
    }
}
