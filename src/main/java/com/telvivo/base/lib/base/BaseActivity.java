/*
 * Base screen that registers on the default EventBus in onCreate, inflates a shared
 * toolbar-plus-container layout, and places the subclass's fragment in the container. Subclasses
 * supply the fragment and the toolbar title. The base adds toasts, a progress dialog created on
 * first use that may be toggled from any thread, keyboard helpers and status-bar styling. A LOGOUT
 * account event clears the login and finishes the activity; onDestroy unregisters from the bus and
 * dismisses a dialog that is still showing.
 */
package com.telvivo.base.lib.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类：标题栏 + 一个 Fragment 容器
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ProgressDialog mProgressDialog;

    protected abstract Fragment getFragment();

    public abstract String getToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be registered before a LOGOUT is posted for it to be received; the matching
        // unregister in onDestroy stops the bus from holding on to a destroyed activity.
        EventBus.getDefault().register(this);
        initActivityView();
    }

    /**
     * 搭建页面：标题栏、标题、内容 Fragment
     */
    protected void initActivityView() {
        setContentView(R.layout.libbase_activity_base);
        mToolbar = findViewById(R.id.libbase_toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar has to run first, since setToolBarTitle goes through
        // getSupportActionBar().
        setToolBarTitle(getToolbarTitle());
        Fragment fragment = getFragment();
        // A null fragment leaves the container empty.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.libbase_container, fragment).commit();
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolBarTitle(String title) {
        getSupportActionBar().setTitle(title == null ? "" : title);
    }

    public void setBackNavigationIcon() {
        // Depends on initActivityView having run, since mToolbar is null until then.
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    protected void setStatusBar() {
        Window window = getWindow();
        View decor = window.getDecorView();
        // OR-ing keeps flags already set on the decor view, such as a light status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Clearing translucency and enabling system-bar backgrounds is what lets setStatusBarColor
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        // Null text is ignored rather than shown.
        if (text == null) return;
        Toast.makeText(this, text, duration).show();
    }

    /**
     * 可在任意线程调用
     */
    public void showProgress() {
        // Posting to the UI thread lets background callbacks call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips activities already finishing, whose window is going away.
                if (isFinishing()) return;
                // The dialog is built once and reused on later calls.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(BaseActivity.this);
                    mProgressDialog.setMessage("加载中...");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
                if (!mProgressDialog.isShowing()) mProgressDialog.show();
            }
        });
    }

    public void dismissProgerss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        });
    }

    /**
     * 触摸点不在当前获得焦点的输入框内时返回 true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only EditText views count; for any other view this returns false.
        if (!(v instanceof EditText)) return false;
        int[] l = new int[2];
        v.getLocationInWindow(l);
        float x = event.getX(), y = event.getY();
        // Treats the event's x/y as window coordinates to match getLocationInWindow; edges count
        // as inside, e.g. a view at (100,200) sized 300×80 contains y from 200 to 280.
        return x < l[0] || x > l[0] + v.getWidth() || y < l[1] || y > l[1] + v.getHeight();
    }

    public void hideSoftKeybord() {
        // Falls back to the decor view when nothing has focus, so there is still a view to take a
        // window token from.
        View v = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 收到退出登录事件：清除登录信息并关闭页面
     */
    protected void onLogout() {
        // Every registered BaseActivity receives the same event, so each one clears the account
        // and closes itself.
        AccountUtil.getInstance().logout();
        finish();
    }

    /**
     * Delivered on the main thread whatever thread posted; LOGIN events are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(EventBusSend.EventAccount event) {
        if (EventBusSend.EventAccount.LOGOUT.equals(event.getType())) onLogout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }
}
