/*
 * Hosts a new ClientEditAccessFragment in the BaseActivity shell. Light status-bar mode is applied
 * before the base class builds the view.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.ClientEditAccessFragment;

public class ClientEditAccessActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ClientEditAccessFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Supplying the title "测评编辑" (Assessment editing) also installs the back navigation icon
        // as a side effect.
        setBackNavigationIcon();
        return "测评编辑";
    }
}
