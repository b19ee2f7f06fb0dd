/*
 * Shows NaviTabTwoFragment inside the BaseActivity shell with a light status bar, an empty title
 * and no visible toolbar.
 */
package com.pridebex.beauty.manager.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.NaviTabTwoFragment;

public class NaviTabTwoActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return NaviTabTwoFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, so the toolbar is hidden after whatever the base class does
        // on resume, and again on every return to this screen.
        super.onResume();
        // The fragment draws its own title bar.
        getToolbar().setVisibility(View.GONE);
    }
}
