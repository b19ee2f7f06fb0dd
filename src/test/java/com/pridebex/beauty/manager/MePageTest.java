/*
 * Drives the "me" tab and the screens it opens under Robolectric, against the test server that the
 * support base provides. Each test logs in, launches an activity and clicks its views. Because the
 * network work is asynchronous, each test waits on a condition before it asserts on view text, on
 * intents that were started, on the cached account in AccountUtil, or on the server's own copy of
 * the user read through serverUser. Some tests take the server's request count before an action,
 * so they can tell exactly how many calls that action made.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridebex.beauty.manager.activity.AboutUsActivity;
import com.pridebex.beauty.manager.activity.AccountLoginActivity;
import com.pridebex.beauty.manager.activity.FeedbackActivity;
import com.pridebex.beauty.manager.activity.HandworkRecordActivity;
import com.pridebex.beauty.manager.activity.HelpListActivity;
import com.pridebex.beauty.manager.activity.MainActivity;
import com.pridebex.beauty.manager.activity.NavigationActivity;
import com.pridebex.beauty.manager.activity.PersonInfoActivity;
import com.pridebex.beauty.manager.activity.ProtocolActivity;
import com.pridebex.beauty.manager.activity.SettingActivity;
import com.pridebex.beauty.manager.activity.WebviewXmlActivity;
import com.pridebex.beauty.manager.network.APIService;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;

/** K1–K7 and A6: the "me" tab and the screens it opens. */
public class MePageTest extends AppTestSupport {

    /**
     * Reads the user record straight from the server through the same Retrofit API the app uses,
     * not from AccountUtil's cache, so a test can compare the two; the call runs synchronously,
     * and an ended token comes back as an ApiException, as the logout test relies on.
     */
    private UserInfoBean serverUser(String token) throws Exception {
        return ServiceUtil.createService(APIService.class)
                .user_getUserInfo(Datas.paramsOf("token", token)).execute().body().getResult();
    }

    @Test
    public void theMeTabShowsTheProfileAndOpensItsScreens() throws Exception {
        login();
        UserInfoBean stale = AccountUtil.getInstance().getUserInfo();
        // The cached fee is overwritten before the screen opens, so seeing the server's figure
        // later proves the tab reloaded the profile instead of only showing the cache.
        stale.serviceFee = "0.00";
        AccountUtil.getInstance().setUserInfo(stale);
        NavigationActivity nav = launch(NavigationActivity.class);
        // rb_three is the bottom-bar button that brings up the me tab.
        nav.findViewById(R.id.rb_three).performClick();
        waitUntil(() -> "1517.00".equals(text(nav, R.id.tv_fee)));
        assertEquals("李静", text(nav, R.id.tv_nickname));
        assertEquals("ID: 1001", text(nav, R.id.tv_id));
        // The version must be dotted digits with at least one dot, for example 2.1 or 1.0.3.
        assertTrue(text(nav, R.id.tv_version).matches("\\d+(\\.\\d+)+"));

        // Each row pairs a clickable view id with the activity its click must start.
        Object[][] rows = {{R.id.ll_head, PersonInfoActivity.class}, {R.id.ll_handwork, HandworkRecordActivity.class},
                {R.id.rl_about, AboutUsActivity.class}, {R.id.rl_feedback, FeedbackActivity.class}, {R.id.rl_set, SettingActivity.class}};
        for (Object[] row : rows) {
            nav.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(row[1], activityClass(shadowOf(nav).getNextStartedActivity()));
        }
    }

    private File picture() throws Exception {
        // Writes an 8x8 solid-colour PNG into the app's files directory; pick uses this one path
        // as the original, cut and compressed copy, so whichever path the page uploads, the bytes
        // are the same.
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "crop_head.png");
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** What the head picker hands back: a cut and compressed copy of the chosen image. */
    private void pick(Activity page, File file) {
        // The head row is clicked before the result is fed to the picker's static listener, so the
        // result goes through this page's picking flow.
        page.findViewById(R.id.rl_head).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCut(true);
        media.setCutPath(file.getPath());
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    @Test
    public void aPickedPictureIsUploadedAndSavedAsTheAvatar() throws Exception {
        login();
        // The avatar is captured before the pick so the test can later wait for it to change.
        String before = AccountUtil.getInstance().getUserInfo().avatar;
        PersonInfoActivity page = launch(PersonInfoActivity.class);
        waitUntil(() -> "李静".equals(text(page, R.id.tv_name)));
        File file = picture();
        // Taken before the pick, so that exactly three new requests mark the end of the whole
        // chain.
        int calls = server.requestCount();
        pick(page, file);
        // the upload, user_editAvatar, then the reload of the profile
        waitUntil(() -> server.requestCount() == calls + 3);

        // A fresh me tab fetches the profile again, and that fetch is what writes the new avatar
        // into the cache.
        NavigationActivity nav = launch(NavigationActivity.class);
        nav.findViewById(R.id.rb_three).performClick();
        waitUntil(() -> !before.equals(AccountUtil.getInstance().getUserInfo().avatar));
        String avatar = AccountUtil.getInstance().getUserInfo().avatar;
        // The stored avatar must be a URL the test server serves under /files/.
        assertTrue(avatar.startsWith(server.baseUrl() + "/files/"));
        // Downloading the avatar and comparing it byte for byte with the local file shows the
        // upload was stored unchanged.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), readAll(in));
        }
    }

    @Test
    public void anUploadRefusedForAnEndedTokenLogsOut() throws Exception {
        login();
        PersonInfoActivity page = launch(PersonInfoActivity.class);
        waitUntil(() -> "李静".equals(text(page, R.id.tv_name)));
        // The token is ended on the server directly, behind the page's back, so the page still
        // holds a token the server now refuses.
        ServiceUtil.createService(APIService.class).user_logout(Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "dev_id", "12345", "type", "1")).execute();
        pick(page, picture());
        // A refused upload must close the page and clear the login.
        waitUntil(page::isFinishing);
        assertFalse(AccountUtil.getInstance().hasLogin());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096-byte chunks until read returns -1 at end of stream; a non-empty buffer never
        // gets 0 back, so the loop ends only at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void handworkRecordsListTheFeesNewestFirst() throws Exception {
        login();
        HandworkRecordActivity page = launch(HandworkRecordActivity.class);
        RecyclerView list = ((RefreshRecyclerView) page.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // Six fee records are expected; the asserts below read the rows' texts joined by "|".
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        String shown = texts(list);
        // Newest first: the first row is the 280.00 fee dated today, while the 500.00 fee from 12
        // days ago appears further down.
        assertTrue(shown, shown.startsWith("￥280.00|" + LocalDate.now()));
        assertTrue(shown, shown.contains("￥500.00|" + LocalDate.now().minusDays(12)));
    }

    @Test
    public void aboutUsShowsTheAboutText() throws Exception {
        login();
        AboutUsActivity page = launch(AboutUsActivity.class);
        // The test waits for text that only the loaded content holds, then checks how that content
        // begins.
        waitUntil(() -> text(page, R.id.tv_content).contains("客服电话"));
        assertTrue(text(page, R.id.tv_content).startsWith("安悦美业管家是"));
    }

    @Test
    public void aHelpTopicOpensItsPage() throws Exception {
        login();
        NavigationActivity nav = launch(NavigationActivity.class);
        AppPageDispatch.beginHelpListActivity(nav);
        // follow brings up the activity that nav was asked to start, and the test checks that it
        // is the help list.
        Activity help = follow(nav);
        assertEquals(HelpListActivity.class, help.getClass());
        RecyclerView list = help.findViewById(R.id.recycleview);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        click(list, "回访报告怎么写");
        // The topic page opens asynchronously, so the test waits with peekNextStartedActivity,
        // which leaves the intent in place for follow to consume.
        waitUntil(() -> shadowOf(help).peekNextStartedActivity() != null);
        Activity page = follow(help);
        assertEquals(WebviewXmlActivity.class, page.getClass());
        assertEquals("帮助", text(page, R.id.tv_backpress));
        WebView web = page.findViewById(R.id.webView);
        // The page renders HTML handed to loadDataWithBaseURL, so the Robolectric shadow can check
        // that the topic's heading is in it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>回访报告</h3>"));
    }

    @Test
    public void feedbackNeedsTextThenIsSentAndTheScreenCloses() throws Exception {
        login();
        FeedbackActivity page = launch(FeedbackActivity.class);
        int calls = server.requestCount();
        // Submitting with an empty field must only show the hint toast and send nothing, which the
        // unchanged request count confirms.
        page.findViewById(R.id.tv_sure).performClick();
        assertEquals("简要描述您要反馈的问题和意见，并留下您的联系方式", toast());
        assertEquals(calls, server.requestCount());
        ((EditText) page.findViewById(R.id.et_subject)).setText("预约列表希望能按医生筛选，电话13800138000");
        page.findViewById(R.id.tv_sure).performClick();
        waitUntil(page::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void thePushSwitchFlipsOnTheServerAndInTheCache() throws Exception {
        login();
        String token = AccountUtil.getInstance().getToken();
        SettingActivity page = launch(SettingActivity.class);
        // Two radio buttons show the push state, and tapping the ll_push row toggles it.
        RadioButton open = page.findViewById(R.id.rb_push_open), close = page.findViewById(R.id.rb_push_close);
        assertTrue(open.isChecked());
        page.findViewById(R.id.ll_push).performClick();
        waitUntil(close::isChecked);
        // After the first toggle the cached user and the server must both hold "0"; the second
        // toggle must bring the server back to "1".
        assertEquals("0", AccountUtil.getInstance().getUserInfo().isOpenPush);
        assertEquals("0", serverUser(token).isOpenPush);
        page.findViewById(R.id.ll_push).performClick();
        waitUntil(open::isChecked);
        assertEquals("1", serverUser(token).isOpenPush);
    }

    @Test
    public void theSettingLinksOpenTheAgreementAndThePolicy() throws Exception {
        login();
        SettingActivity page = launch(SettingActivity.class);
        TextView tv = page.findViewById(R.id.tv_protocol);
        // The agreement line carries clickable spans, and the loop below uses the first two in the
        // order getSpans returns them.
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(tv);
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(ProtocolActivity.class, activityClass(next));
            // Span i must open ProtocolActivity with key_type i+1, so the first span passes 1 and
            // the second passes 2.
            assertEquals(i + 1, next.getIntExtra("key_type", 0));
        }
    }

    @Test
    public void logoutEndsTheTokenAndReturnsToLogin() throws Exception {
        // The agreement flag is set up front, before the later MainActivity run decides which
        // screen to open.
        AccountUtil.getInstance().setProtocolAgree(true);
        login();
        String token = AccountUtil.getInstance().getToken();
        // nav is opened beneath the settings page, so the test can see that logging out closes the
        // screens underneath as well.
        NavigationActivity nav = launch(NavigationActivity.class);
        SettingActivity page = launch(SettingActivity.class);
        click(page.getWindow().getDecorView(), "退出登录");
        View dialog = latestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("是否退出当前登录!"));
        click(dialog, "确定");
        waitUntil(nav::isFinishing);
        assertTrue(page.isFinishing());
        assertFalse(AccountUtil.getInstance().hasLogin());
        try {
            serverUser(token);
            fail("the ended token still answers");
        } catch (ApiException e) {
            // After logout the server answers the old token with error code 4.
            assertEquals(4, e.getErrorCode());
        }
        Intent next;
        // Pops every start nav recorded until the one aimed at MainActivity turns up.
        do {
            next = shadowOf(nav).getNextStartedActivity();
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity main = launch(next, MainActivity.class);
        // Advancing the clock by 1300 ms lets MainActivity's delayed step run, after which it must
        // send the logged-out user to AccountLoginActivity.
        idle(1300);
        assertEquals(AccountLoginActivity.class, activityClass(shadowOf(main).getNextStartedActivity()));
    }
}
