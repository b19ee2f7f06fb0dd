/*
 * Hosts a new AccountLoginFragment inside the BaseActivity shell. setStatusBar() and then light
 * status-bar mode both run before the base class builds the view.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.AccountLoginFragment;

public class AccountLoginActivity extends BaseActivity {


    @Override
    protected void initActivityView() {
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return AccountLoginFragment.newInstance();
    }

    /**
     * Unlike most sibling activities, this one sets no back navigation icon. It only returns the
     * title "登录" (Log in).
     */
    @Override
    public String getToolbarTitle() {
        return "登录";
    }

}
