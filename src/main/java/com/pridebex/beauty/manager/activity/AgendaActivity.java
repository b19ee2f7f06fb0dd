/*
 * Hosts a new AgendaFragment in the BaseActivity shell. The status bar is set to light mode ahead
 * of the base view setup.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.AgendaFragment;

public class AgendaActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return AgendaFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Setting the back icon here ties it to title lookup; the title is "待办事项" (To-do items).
        setBackNavigationIcon();
        return "待办事项";
    }
}
