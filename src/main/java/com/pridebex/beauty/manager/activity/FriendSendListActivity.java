/*
 * Wraps a new FriendSendListFragment in the BaseActivity shell. Light status-bar mode is applied
 * before the base view setup.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.FriendSendListFragment;

public class FriendSendListActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return FriendSendListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is still set here even though the returned title is the empty string.
        setBackNavigationIcon();
        return "";
    }
}
