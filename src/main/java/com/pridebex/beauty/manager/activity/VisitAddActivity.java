/*
 * Hosts VisitAddFragment with a light status bar and a back-arrow toolbar titled 添加报告 ("add
 * report").
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.VisitAddFragment;

public class VisitAddActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return VisitAddFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back arrow is set inside the title getter, so it is applied whenever the base class
        // asks for the title.
        setBackNavigationIcon();
        return "添加报告";
    }
}
