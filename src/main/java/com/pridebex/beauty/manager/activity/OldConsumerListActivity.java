/*
 * Shows OldConsumerListFragment under a toolbar with a back icon and a light status bar, and
 * closes the soft keyboard when a touch starts where the base class's isShouldHideInput check says
 * the keyboard should be hidden.
 */
package com.pridebex.beauty.manager.activity;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.OldConsumerListFragment;

/**
 * 老客列表
 */
public class OldConsumerListActivity extends BaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return OldConsumerListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "老客姓名";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check only runs on ACTION_DOWN, so the keyboard is closed at most once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        // The event is always passed on, so views still receive the touch after the keyboard
        // closes.
        return super.dispatchTouchEvent(ev);
    }
}
