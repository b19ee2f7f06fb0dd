/*
 * Shows an HTML string in WebviewShowFragment under a caller-chosen title, both taken from Intent
 * extras set by AppPageDispatch.beginWebviewXmlActivity.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.WebviewShowFragment;

/**
 * 显示html: extras "key_title", "key_html"
 */
public class WebviewXmlActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The title extra is used only by getToolbarTitle; the fragment gets null as its first
        // argument and the HTML as its second.
        return WebviewShowFragment.newInstance(null, getIntent().getStringExtra("key_html"));
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        // A missing "key_title" yields null here.
        return getIntent().getStringExtra("key_title");
    }
}
