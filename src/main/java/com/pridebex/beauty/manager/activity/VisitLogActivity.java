/*
 * Hosts VisitLogFragment for one visit, with a light status bar and a back-arrow toolbar titled
 * 报告列表 ("report list").
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.VisitLogFragment;

public class VisitLogActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The visit id comes from AppPageDispatch.beginVisitLogActivity as "key_id"; if it is
        // absent, 0 is passed on.
        return VisitLogFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "报告列表";
    }
}
