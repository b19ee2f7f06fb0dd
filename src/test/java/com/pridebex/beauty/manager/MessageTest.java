/*
 * Tests the message centre, conversation list, search and chat, the Umeng push handlers and the
 * push-token service under Robolectric, against the test server. Activities built through open are
 * kept in opened and torn down after each test, because the chat screen runs a poll timer that
 * would otherwise keep going. Helpers reach into the RefreshRecyclerView for its list, item count,
 * bound data and laid-out rows. send posts a message through the API as the logged-in account, as
 * another device would, so an open chat learns of it only through its poll, a push or a reload.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.entity.LocalMedia;
import com.pridebex.beauty.manager.activity.ChatMsgListActivity;
import com.pridebex.beauty.manager.activity.HealthLogDetailActivity;
import com.pridebex.beauty.manager.activity.MsgFriendListActivity;
import com.pridebex.beauty.manager.activity.MsgFriendSearchActivity;
import com.pridebex.beauty.manager.activity.MsgListActivity;
import com.pridebex.beauty.manager.activity.MsgTalkListActivity;
import com.pridebex.beauty.manager.activity.PhotoViewActivity;
import com.pridebex.beauty.manager.model.MessageLogVo;
import com.pridebex.beauty.manager.network.APIService;
import com.pridebex.beauty.manager.service.PushTokenService;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J1–J5 messages and chat, P1 the push handlers, P2 the push-token upload. */
// Umeng's classes carry no stack-map frames; instrumenting them lets the JVM load the served SDK.
@Config(instrumentedPackages = {"com.umeng", "com.alibaba", "com.taobao", "anet.channel", "anetwork.channel", "org.android", "com.ta.", "com.ut."})
public class MessageTest extends AppTestSupport {
    // Only controllers made by open are listed here; screens opened with launch are not torn down
    // by closeScreens.
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy(); // stops the chat's poll timer
    }

    // key_id carries the id of the user on the other side of the chat.
    private ChatMsgListActivity chat(int toUserId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatMsgListActivity.class).putExtra("key_id", toUserId);
        return open(i, ChatMsgListActivity.class).get();
    }

    private <A extends Activity> ActivityController<A> open(Intent i, Class<A> cls) {
        // setup takes the activity through create, start and resume, so its first load starts
        // right away.
        ActivityController<A> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        return c;
    }

    private static RefreshRecyclerView refresh(Activity a) {
        return a.findViewById(R.id.rrv_refresh_recycleview);
    }

    private static RecyclerView list(Activity a) {
        return refresh(a).getRecyclerView();
    }

    private static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    private static MessageLogVo msg(Activity a, int position) {
        // Reads the bound data item rather than the view; the cast holds only for lists whose
        // adapter is a BaseAdapter of MessageLogVo.
        return (MessageLogVo) ((BaseAdapter<?>) list(a).getAdapter()).getData(position);
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        // RecyclerView binds holders only for positions that are laid out, so the test scrolls
        // first and waits until the holder exists.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(Activity a, Class<?> cls) {
        // Pops the next started intent, checks it exists and targets cls, and returns it so the
        // caller can check its extras.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls, activityClass(next));
        return next;
    }

    /** The same staff account writing from another device. */
    private static void send(int toUserId, String text) throws Exception {
        // Expects key 1 from sendMessage, which this test treats as the server accepting the
        // message.
        assertEquals(1, ServiceUtil.createService(APIService.class).sendMessage(Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "toUserId", "" + toUserId, "type", "1", "content", text)).execute().body().getKey());
    }

    @Test
    public void conversationsNewestFirstOpenTheChatAndTheAddItemOpensSearch() throws Exception {
        login();
        MsgFriendListActivity act = launch(MsgFriendListActivity.class);
        waitUntil(() -> count(act) == 2);
        String t = texts(list(act));
        // Two conversations, newest first; each row shows the number and name, and the last row
        // has no number.
        assertTrue(t, t.startsWith("13900000101|") && t.contains("|王芳|13900000104|") && t.endsWith("|李娜|"));
        click(list(act), "王芳");
        // Tapping a conversation opens the chat with that customer's id, 101 here.
        assertEquals(101, started(act, ChatMsgListActivity.class).getIntExtra("key_id", 0));
        shadowOf(act).clickMenuItem(R.id.action_complete);
        started(act, MsgFriendSearchActivity.class);
    }

    @Test
    public void searchFindsConsumersByTheTypedNumberAndOpensTheChat() throws Exception {
        login();
        MsgFriendSearchActivity act = launch(MsgFriendSearchActivity.class);
        // The search opens with a list of more than one consumer before anything is typed.
        waitUntil(() -> count(act) > 1);
        EditText box = act.findViewById(R.id.et_search);
        box.setText("0105");
        // The IME search action runs the query, and the four typed digits narrow the list to the
        // one consumer, id 105.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(act) == 1);
        assertTrue(texts(list(act)).startsWith("13900000105|刘洋|"));
        click(list(act), "刘洋");
        assertEquals(105, started(act, ChatMsgListActivity.class).getIntExtra("key_id", 0));
    }

    @Test
    public void theChatShowsHistoryOldestFirstAndASentTextJoinsIt() throws Exception {
        login();
        ChatMsgListActivity act = chat(104);
        waitUntil(() -> count(act) == 3);
        // Time labels carry the date, then a space, then the time, so yesterday's date plus a
        // space prefixes each label.
        String yesterday = LocalDate.now().minusDays(1) + " ";
        View own = row(act, 0), picture = row(act, 1), reply = row(act, 2);
        // own message on the right (no avatar), the customer's on the left; a time label only after a gap of over 2 min
        assertEquals(yesterday + "10:00:00|李女士您好，光子嫩肤后注意防晒哦。|", texts(own));
        assertNull(own.findViewById(R.id.cimg_head));
        assertEquals(yesterday + "10:05:00|", texts(picture));
        assertNotNull(picture.findViewById(R.id.cimg_head));
        assertNotNull(picture.findViewById(R.id.img_pic));
        assertEquals("收到，谢谢提醒|", texts(reply));
        assertNotNull(reply.findViewById(R.id.cimg_head));

        int before = server.requestCount();
        act.findViewById(R.id.tv_send).performClick();
        // A short idle gives a wrongly sent request time to reach the server before the request
        // count is compared.
        idle(100);
        assertEquals("an empty text is not sent", before, server.requestCount());
        EditText box = act.findViewById(R.id.et_comment);
        box.setText("李女士，明天见");
        act.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> count(act) == 4);
        // A successful send clears the input box.
        assertEquals("", box.getText().toString());
        View sent = row(act, 3);
        assertTrue(texts(sent).endsWith("|李女士，明天见|"));
        assertNull(sent.findViewById(R.id.cimg_head));
        // a keyboard's Enter comes as a key down and a key up: one message
        box.setText("好的");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The test waits for at least five rows and then pauses, so a duplicate send has time to
        // arrive; the server log must then hold exactly 3 old messages plus 2 sent, which is 5.
        waitUntil(() -> count(act) >= 5);
        Thread.sleep(300);
        assertEquals(5, ServiceUtil.createService(APIService.class).messageLog(Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "toUserId", "104", "page", "1", "pageSize", "30")).execute().body().getResult().size());

        MsgFriendListActivity friends = launch(MsgFriendListActivity.class);
        waitUntil(() -> count(friends) == 2);
        // The conversation just written to moves to the top of the list.
        assertTrue(texts(list(friends)).startsWith("13900000104|"));
    }

    @Test
    public void picturesPickedAreUploadedAndSentAsOneMessage() throws Exception {
        login();
        ChatMsgListActivity act = chat(103);
        // Waits for the loading spinner to stop, not for a count, because 0 is also the count
        // before the load.
        waitUntil(() -> !refresh(act).getSwiperefreshlayout().isRefreshing());
        assertEquals(0, count(act));
        act.findViewById(R.id.img_take).performClick();
        List<LocalMedia> picked = new ArrayList<>();
        // The files hold a few raw bytes, not real images; the test checks only that each file's
        // bytes make the round trip unchanged.
        List<byte[]> data = Arrays.asList(new byte[]{1, 2, 3}, new byte[]{4, 5, 6, 7});
        for (int i = 0; i < 2; i++) {
            File f = new File(act.getFilesDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(data.get(i));
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        pickerReturns(picked);
        waitUntil(() -> count(act) == 1);
        // Two picked files must arrive as one picture message (type 2) whose image field joins
        // both URLs with commas.
        assertEquals(2, msg(act, 0).messageType);
        String[] urls = msg(act, 0).image.split(",");
        assertEquals(2, urls.length);
        LinearLayout pictures = row(act, 0).findViewById(R.id.ll_addview);
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        // Tapping the second thumbnail opens the photo viewer with only that picture's URL.
        assertEquals(Arrays.asList(urls[1]), started(act, PhotoViewActivity.class).getStringArrayListExtra("imgs"));
        OkHttpClient http = new OkHttpClient();
        for (int i = 0; i < 2; i++)
            assertArrayEquals(data.get(i), http.newCall(new Request.Builder().url(urls[i]).build()).execute().body().bytes());
    }

    @Test
    public void theChatLoadsThirtyAtATimeAndAPullBringsTheOlderOnes() throws Exception {
        login();
        // 31 messages give one more than a page of 30.
        for (int i = 1; i <= 31; i++) send(103, "第" + i + "条");
        ChatMsgListActivity act = chat(103);
        waitUntil(() -> count(act) == 30);
        // The first page is the newest 30 shown oldest first, so positions 0 to 29 hold messages 2
        // to 31.
        assertEquals("第2条", msg(act, 0).content);
        assertEquals("第31条", msg(act, 29).content);
        SwipeRefreshLayout srl = refresh(act).getSwiperefreshlayout();
        // After the pull, all 31 must show and the pull must be switched off because no older page
        // is left.
        refresh(act).showSwipeRefresh(); // what a pull starts (its release animation never ends under Robolectric)
        waitUntil(() -> count(act) == 31);
        assertEquals("第1条", msg(act, 0).content);
        assertFalse("no older page left to pull", srl.isEnabled());
        // a send reloads the newest page, and the older ones can be pulled again
        ((EditText) act.findViewById(R.id.et_comment)).setText("第32条");
        act.findViewById(R.id.tv_send).performClick();
        // A send reloads only the newest page, messages 3 to 32, and switches the pull back on.
        waitUntil(() -> count(act) == 30 && "第32条".equals(msg(act, 29).content));
        assertTrue(srl.isEnabled());
    }

    @Test
    public void thePollReloadsWhenANewerMessageArrives() throws Exception {
        login();
        ChatMsgListActivity act = chat(101);
        waitUntil(() -> count(act) == 3);
        // Written out of band, so only the screen's poll can bring this message in.
        send(101, "另一台设备发出的消息");
        waitUntil(() -> count(act) == 4);
        assertEquals("另一台设备发出的消息", msg(act, 3).content);
    }

    private static UMessage push(String eventType, String objectId) throws Exception {
        // msg_id is made unique with the uptime clock; with no eventType, put(null) leaves extra
        // out, which the bare notice relies on.
        return new UMessage(new JSONObject().put("msg_id", "m" + SystemClock.uptimeMillis()).put("display_type", "notification")
                .put("body", new JSONObject().put("ticker", "新消息").put("title", "新消息").put("text", "您有一条新消息").put("after_open", "go_app"))
                .put("extra", eventType == null ? null : new JSONObject().put("eventType", eventType).put("objectId", objectId)));
    }

    @Test
    public void aChatPushReloadsOnlyTheChatWithItsUser() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        UHandler handler = PushAgent.getInstance(app).getMessageHandler();
        // The first push warms the SDK up, and the push with no extras must be handled without
        // effect.
        handler.handleMessage(app, push("2", "101")); // the SDK's first message loads its classes (slow)
        handler.handleMessage(app, push(null, null)); // a notice with no extras
        // The clock starts before the chat opens, so the final check measures how soon the push
        // led to a reload.
        long start = System.currentTimeMillis();
        ChatMsgListActivity act = chat(101);
        waitUntil(() -> count(act) == 3);
        send(101, "推送前刚发的消息");
        // A type-1 push for another user and a type-2 push for this one must both leave the chat
        // as it was, as the count of 3 after 300 ms shows.
        handler.handleMessage(app, push("1", "102"));
        handler.handleMessage(app, push("2", "101"));
        idle(300);
        assertEquals(3, count(act));
        handler.handleMessage(app, push("1", "101"));
        waitUntil(() -> count(act) == 4);
        // The 6-second bound is what the test takes as earlier than the chat's first poll.
        assertTrue("reloaded by the push, before the first poll", System.currentTimeMillis() - start < 6000);
    }

    @Test
    public void theTokenTheSdkHandsInLaterIsUploadedAndTheServiceStops() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        AppPageDispatch.beginPushDeviceTokenUpdateServer(app);
        // Threads are listed before the service is created, so the Timer thread it starts can be
        // picked out afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        PushTokenService service = Robolectric.buildService(PushTokenService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        Thread timer = null;
        for (Thread th : Thread.getAllStackTraces().keySet()) if (!before.contains(th) && th.getName().startsWith("Timer")) timer = th;
        Thread.sleep(1500); // the first tick finds no push token yet
        // An empty token from the SDK is stored as it is, and the upload waits for a real one.
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("");
        assertEquals("", AccountUtil.getInstance().getPushToken());
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("umeng-device-1");
        assertEquals("umeng-device-1", AccountUtil.getInstance().getPushToken());
        // Once a real token arrives it must be uploaded, flagged as updated, and the service must
        // stop itself.
        waitUntil(() -> AccountUtil.getInstance().isPushTokenUpdate());
        assertTrue(shadowOf(service).isStoppedBySelf());
        String info = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/anyue/app/user_getUserInfo")
                .post(new FormBody.Builder().add("token", AccountUtil.getInstance().getToken()).build()).build()).execute().body().string();
        // The server's raw user JSON must now carry the token as dev_token.
        assertTrue(info, info.contains("\"dev_token\":\"umeng-device-1\""));
        Thread ticking = timer;
        // Stopping the service must also end its timer thread.
        waitUntil(() -> !ticking.isAlive());
    }

    @Test
    public void theMessageCentreShowsCountersAndNoticesAndAReadChatClearsItsBadge() throws Exception {
        login();
        ActivityController<MsgListActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class), MsgListActivity.class);
        MsgListActivity act = c.get();
        TextView friends = act.findViewById(R.id.tv_friend_count), talks = act.findViewById(R.id.tv_wenzhen_count);
        // Both badges show on entry, and the notice list holds three items.
        waitUntil(() -> friends.getVisibility() == View.VISIBLE && count(act) == 3);
        assertEquals(View.VISIBLE, talks.getVisibility());
        assertTrue(texts(row(act, 0)).startsWith("系统升级通知|" + LocalDate.now() + " 08:00|今晚22:00"));
        ChatMsgListActivity chat = chat(101);
        waitUntil(() -> count(chat) == 3);
        // Reading the chat with 101 first, then pausing and resuming, makes the centre fetch its
        // counters again; the friend badge must go INVISIBLE while the other badge stays.
        c.pause().resume();
        waitUntil(() -> friends.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, talks.getVisibility());
        act.findViewById(R.id.fl_friend).performClick();
        started(act, MsgFriendListActivity.class);
        act.findViewById(R.id.fl_talk).performClick();
        started(act, MsgTalkListActivity.class);
    }

    @Test
    public void reportMessagesOpenTheHealthLogOfTheirRow() throws Exception {
        login();
        MsgTalkListActivity act = launch(MsgTalkListActivity.class);
        waitUntil(() -> count(act) == 2);
        // Each report row shows a customer and the staff member, with their numbers.
        assertEquals("王芳|13900000101|张伟|13900000103|", texts(list(act)));
        click(list(act), "王芳");
        Intent next = started(act, HealthLogDetailActivity.class);
        // The tapped row opens the health log with id 901 and type 11.
        assertEquals(901, next.getIntExtra("key_id", 0));
        assertEquals(11, next.getIntExtra("key_type", 0));
    }
}
