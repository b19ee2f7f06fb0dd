/*
 * Launch screen that holds entry until a stored protocol agreement exists, then routes by login
 * state. onCreate lays out activity_main and makes the status and navigation bars translucent on
 * KitKat or later. If AccountUtil already records agreement, it schedules the jump; otherwise
 * ProtocolAgreeDialog either records agreement and schedules, or finishes. The scheduled jump
 * fires 1200 ms later and opens the navigation screen when logged in, or login when not.
 */
package com.pridebex.beauty.manager.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.VersionCheck;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.dialog.ProtocolAgreeDialog;

public class MainActivity extends AppCompatActivity {
    private ImageView img;
    /**
     * Delay in milliseconds passed to postDelayed before routing happens.
     */
    private static final long sleepTime = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_main);
        // Within this activity, used only as the view whose handler runs the delayed jump on the
        // main thread.
        img = (ImageView) findViewById(R.id.img);
        if (AccountUtil.getInstance().isProtocolAgree()) {
            startAfterDelay();
        } else {
            ProtocolAgreeDialog.showDialog(this, new ProtocolAgreeDialog.OnProtocolListener() {
                @Override
                public void onAgree() {
                    // Agreement is recorded through AccountUtil before scheduling; onCreate reads
                    // this same flag to decide whether to show the dialog.
                    AccountUtil.getInstance().setProtocolAgree(true);
                    startAfterDelay();
                }

                @Override
                public void onExit() {
                    // Declining closes the launch screen without routing anywhere.
                    finish();
                }
            });
        }
    }

    /**
     * 延时后开始跳转
     */
    private void startAfterDelay() {
        img.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the user has left with back during the delay.
                if (!isFinishing()) beginStart();
            }
        }, sleepTime);
    }

    /**
     * 开始跳转
     */
    protected void beginStart() {
        // Login state is read only when the delayed jump fires, not when it was scheduled.
        if (AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginNavigationActivity(this);
        } else {
            AppPageDispatch.beginLogin(this);
        }
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        new VersionCheck(this, "健康管理").check(new VersionCheck.OnVersionCheckListener() {
            @Override
            public void onStartPage() {
                beginStart();
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                Msgs.shortToast(MainActivity.this, errorMsg);
            }
        });

    }

}
