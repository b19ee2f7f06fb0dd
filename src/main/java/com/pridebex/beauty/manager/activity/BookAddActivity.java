/*
 * Puts a new BookAddFragment in the BaseActivity shell. The status bar goes to light mode before
 * super.initActivityView().
 */
package com.pridebex.beauty.manager.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.pridebex.beauty.manager.fragment.BookAddFragment;

public class BookAddActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return BookAddFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is installed whenever the title "新增预约" (New appointment) is requested.
        setBackNavigationIcon();
        return "新增预约";
    }
}
