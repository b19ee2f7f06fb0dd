/*
 * Top-level screen that hosts NavigationFragment with no toolbar, and asks for the manifest
 * permissions when it is created. Back presses go to the fragment first; if the fragment does not
 * consume them, the app is sent to the background instead of being closed. It also offers a
 * press-twice-to-exit helper, a microphone permission request and a notification check. All
 * permission results are forwarded to PermissionsManager, and on logout the main page is opened
 * before the base class handles the logout.
 */
package com.pridebex.beauty.manager.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.permission.PermissionsManager;
import com.telvivo.base.lib.permission.PermissionsResultAction;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.fragment.NavigationFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 一级界面
 */
public class NavigationActivity extends BaseActivity {

    /**
     * Set in getFragment so that onBackPressed can hand back presses to the same fragment
     * instance.
     */
    private NavigationFragment mNavigationFragment;
    private boolean isOpenLogin = false;
    /**
     * A static flag, so checkTokenStatus reports the same value for every instance of this
     * activity.
     */
    private static boolean hasGotToken = false;
    /**
     * Request code used for the microphone permission request in permissionShow.
     */
    private final int RQ_PERM_RECORD = 111;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested once per creation, after the base onCreate has set up the
        // activity.
        requestPermissions();
    }

    @Override
    protected Fragment getFragment() {
        return mNavigationFragment = NavigationFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar is hidden again on every resume, so this screen never shows it.
        getToolbar().setVisibility(View.GONE);

        loginState();
    }

    private void loginState() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mNavigationFragment == null) {
            super.onBackPressed();
            return;
        }
        // A true result means the fragment consumed the back press, so nothing else happens.
        if (mNavigationFragment.onBackpress()) return;

        // The task is moved to the background instead of finishing, so the activity stays alive
        // for the next launch.
        moveTaskToBack(true);
    }

    /**
     * Press-twice-to-exit logic. The first call sets the shared flag, shows a toast and schedules
     * a reset after 2000 ms; a second call before the reset finishes the activity. For example,
     * calls at 0 s and 1.5 s exit, while calls at 0 s and 2.5 s each just show the toast again.
     */
    public void close() {
        if (!ExitHelp.getExit()) {
            ExitHelp.setExit(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ExitHelp.setExit(false);
                }
            };
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A new Timer is created on each first press, and its task clears the flag on the
            // timer's own thread.
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        } else {
            finish();
        }
    }

    public static class ExitHelp {

        /**
         * A static, process-wide flag shared by every caller of close.
         */
        public static Boolean isExit = false;

        public static void setExit(boolean isExit) {
            NavigationActivity.ExitHelp.isExit = isExit;
        }

        public static boolean getExit() {
            return isExit;
        }
    }

    public static boolean checkTokenStatus() {
        return hasGotToken;
    }

    public void initNotifySetting() {
        // NotificationManagerCompat reports whether the user has turned off notifications for this
        // app.
        boolean isEnableNotification = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isEnableNotification) {
            new XPopup.Builder(this).asConfirm("温馨提示", "您还未打开通知，将无法接收最新消息？", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
            }).show();
        }
    }

    private void requestPermissions() {
        // PermissionsManager receives the results later through onRequestPermissionsResult, which
        // forwards them.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    public void permissionShow() {
        //权限判断
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, RQ_PERM_RECORD);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Every result is forwarded whatever the request code, including the RQ_PERM_RECORD
        // request.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResult);
    }

    @Override
    protected void onLogout() {
        // The main page is opened before the base class runs its logout handling.
        AppPageDispatch.beginMain(this);
        super.onLogout();
    }
}
