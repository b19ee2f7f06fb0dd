/*
 * Shows MsgFriendSearchFragment full-screen with a light status bar and no toolbar, so the
 * fragment's own layout fills the top of the screen.
 */
package com.pridebex.beauty.manager.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.MsgFriendSearchFragment;

public class MsgFriendSearchActivity extends BaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The toolbar is hidden while the content fragment is being supplied, so this screen never
        // shows it.
        getToolbar().setVisibility(View.GONE);
        return MsgFriendSearchFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        // The title is empty because the toolbar is hidden.
        return "";
    }
}
