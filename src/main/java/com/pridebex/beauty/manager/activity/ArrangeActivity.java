/*
 * Wraps a new ArrangeFragment in the BaseActivity shell. The status bar is switched to light mode
 * before the base view setup.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.ArrangeFragment;

public class ArrangeActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ArrangeFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect of title lookup; the title is "我的排班" (My shift
        // schedule).
        setBackNavigationIcon();
        return "我的排班";
    }
}
