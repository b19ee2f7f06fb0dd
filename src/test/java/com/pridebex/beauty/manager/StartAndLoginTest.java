/*
 * Robolectric tests for the app's first screens: the consent dialog on a fresh launch and its two
 * agreement links, the timed routing from MainActivity, the login form's checks against the test
 * server, and the navigation host's pages, back handling and logout. Each test launches an
 * activity through AppTestSupport helpers such as launch, latestDialog, idle, toast and waitUntil.
 * It then reads the activity that would start next from that activity's Robolectric shadow.
 * Agreement and login state live in the AccountUtil singleton, so tests that need a consented or
 * signed-in user set it with setProtocolAgree or login() before launching.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pridebex.beauty.manager.activity.AccountLoginActivity;
import com.pridebex.beauty.manager.activity.MainActivity;
import com.pridebex.beauty.manager.activity.NavigationActivity;
import com.pridebex.beauty.manager.activity.ProtocolActivity;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.utils.AccountUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** A1–A5: consent, agreements, splash routing, login, the navigation host. */
public class StartAndLoginTest extends AppTestSupport {

    @Test
    public void firstLaunchAsksForConsentAndExitFinishes() {
        MainActivity main = launch(MainActivity.class);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("《用户协议》和《隐私政策》"));
        // Cancel on the consent dialog must finish MainActivity and leave the agreement flag
        // unset, so the next launch asks again.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(main.isFinishing());
        assertFalse(AccountUtil.getInstance().isProtocolAgree());
    }

    @Test
    public void agreeingRoutesToLoginAndTheNextLaunchSkipsTheDialog() {
        MainActivity main = launch(MainActivity.class);
        latestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(AccountUtil.getInstance().isProtocolAgree());
        // The route to login is delayed: after 1000 ms nothing has started, and 300 ms more brings
        // the start, so the delay lies between 1000 and 1300 ms.
        idle(1000);
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(300);
        assertEquals(AccountLoginActivity.class, activityClass(shadowOf(main).getNextStartedActivity()));

        // Resetting Robolectric's dialog record means any dialog found after the relaunch would be
        // a new one; null shows that the stored agreement suppresses it.
        ShadowDialog.reset();
        launch(MainActivity.class);
        assertNull(latestDialog());
    }

    @Test
    public void theTwoLinksOpenTheAgreementAndThePolicy() {
        MainActivity main = launch(MainActivity.class);
        TextView tv = latestDialog().findViewById(R.id.tv_protocol);
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        // The test relies on the first span opening the user agreement and the second the privacy
        // policy; each index is checked against the asset file and the action-bar title at the
        // same index.
        String[] expected = {"user_agree.html", "secret_agree.html"};
        String[] titles = {"用户协议", "隐私协议"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(tv);
            Activity page = follow(main);
            assertEquals(ProtocolActivity.class, page.getClass());
            WebView web = findWebView(page);
            assertEquals("file:///android_asset/" + expected[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(titles[i], ((androidx.appcompat.app.AppCompatActivity) page).getSupportActionBar().getTitle());
        }
    }

    private static WebView findWebView(Activity page) {
        return find(page.getWindow().getDecorView(), WebView.class);
    }

    /**
     * Depth-first search of the view tree in child order: the root is tested first, then each
     * child's subtree, and the first match is returned, or null when none exists.
     */
    private static <V> V find(android.view.View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aLoggedInUserIsRoutedToTheNavigationHost() throws Exception {
        AccountUtil.getInstance().setProtocolAgree(true);
        login();
        MainActivity main = launch(MainActivity.class);
        // 1300 ms covers the routing delay measured in the consent test, so the routed activity
        // has been started by now.
        idle(1300);
        assertEquals(NavigationActivity.class, activityClass(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void loginChecksItsFieldsThenSignsIn() {
        AccountLoginActivity act = launch(AccountLoginActivity.class);
        EditText phone = act.findViewById(R.id.login_phone);
        EditText pwd = act.findViewById(R.id.login_pwd);
        TextView submit = act.findViewById(R.id.btn_submit_login);

        // The three local checks run in order: empty phone, empty password, then a password
        // shorter than six characters ("12345" has five). A request count of 0 shows none of them
        // reached the server.
        submit.performClick();
        assertEquals("手机号不能为空!", toast());
        phone.setText(PHONE);
        submit.performClick();
        assertEquals("请输入密码!", toast());
        pwd.setText("12345");
        submit.performClick();
        assertEquals("密码长度不能小于6位!", toast());
        assertEquals(0, server.requestCount());

        // A six-character wrong password passes the local checks, so the rejection comes from the
        // server, and the account must stay logged out.
        pwd.setText("654321");
        submit.performClick();
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertFalse(AccountUtil.getInstance().hasLogin());

        pwd.setText(PASSWORD);
        submit.performClick();
        // Waiting on isFinishing rather than on a fixed delay lets the network answer arrive in
        // its own time before the stored user and the next activity are checked.
        waitUntil(() -> act.isFinishing());
        assertEquals("登录成功", toast());
        assertTrue(AccountUtil.getInstance().hasLogin());
        assertEquals("李静", AccountUtil.getInstance().getUserInfo().name);
        assertEquals(NavigationActivity.class, activityClass(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void theNavigationHostSwitchesPagesHandlesBackAndLogsOut() throws Exception {
        login();
        NavigationActivity nav = launch(NavigationActivity.class);
        ViewPager pager = nav.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        nav.findViewById(R.id.rb_three).performClick();
        // rb_three selects the third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        // Back from a later page returns to page 0 instead of closing; a second back on page 0
        // also leaves the host open.
        nav.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(nav.isFinishing());
        nav.onBackPressed();
        assertFalse(nav.isFinishing());

        // Logout arrives through the event bus; idle(0) runs the posted work so the host can
        // finish and clear the login.
        EventBusSend.sendMsgLogout();
        idle(0);
        assertTrue(nav.isFinishing());
        assertFalse(AccountUtil.getInstance().hasLogin());
        Intent next;
        // Several activities may have been started; the loop skips them until MainActivity
        // appears, and ends on null if it never does, which fails the assertion.
        do {
            next = shadowOf(nav).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(MainActivity.class.getName()));
        assertEquals(MainActivity.class, activityClass(next));
    }
}
