/*
 * Wraps a new AdviceAddFragment in the BaseActivity shell. Light status-bar mode is switched on
 * before the base view setup.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.AdviceAddFragment;

public class AdviceAddActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return AdviceAddFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set while the title "新增咨询" (Add consultation) is fetched, so the two
        // always go together.
        setBackNavigationIcon();
        return "新增咨询";
    }
}
