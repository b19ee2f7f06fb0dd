/*
 * Hosts RecorderFragment under a toolbar with a back icon and a light status bar. Back presses
 * open a confirmation dialog instead of leaving the screen directly.
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.RecorderFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 录音界面
 */
public class RecorderActivity extends BaseActivity {

    /**
     * Set in getFragment, so it refers to the same fragment instance this activity shows.
     */
    RecorderFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return fragment = RecorderFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "录音";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen on its own; only
        // confirming the dialog calls finish.
        new XPopup.Builder(this)
                .asConfirm("温馨提示", "是否强制退出当前界面!", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .show();
    }

}
