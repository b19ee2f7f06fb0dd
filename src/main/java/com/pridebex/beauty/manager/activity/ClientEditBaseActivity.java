/*
 * Hosts a new ClientEditBaseFragment inside the BaseActivity shell. The status bar is put into
 * light mode before the base view setup.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.ClientEditBaseFragment;

public class ClientEditBaseActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ClientEditBaseFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set here, and the title "客户编辑" (Client editing) is the same one
        // ClientEditActivity returns.
        setBackNavigationIcon();
        return "客户编辑";
    }
}
