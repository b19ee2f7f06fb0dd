/*
 * Drives the client screens against the seeded test server: the client list on the main screen's
 * second tab, a client's profile with its card and record tabs, the four edit screens and the
 * province, city and district picker. Each screen answers through network calls after launch, so
 * the helpers open a screen and then block in waitUntil until a known text appears. save taps 完成
 * and opens the profile the editor starts, so each edit test checks what was stored by reading the
 * reopened profile. Every test logs in first and relies on the seed's client ids 101, 103, 104 and
 * 105 and their stored fields.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridebex.beauty.manager.activity.ChinaCityListActivity;
import com.pridebex.beauty.manager.activity.ClientDetailActivity;
import com.pridebex.beauty.manager.activity.ClientEditAccessActivity;
import com.pridebex.beauty.manager.activity.ClientEditActivity;
import com.pridebex.beauty.manager.activity.ClientEditBaseActivity;
import com.pridebex.beauty.manager.activity.ClientEditInstituActivity;
import com.pridebex.beauty.manager.activity.NavigationActivity;
import com.pridebex.beauty.manager.activity.ReturnVisitLogActivity;
import com.pridebex.beauty.manager.activity.VisitAddActivity;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.network.APIService;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** I1–I4: the client list, a client's profile and records, the four edit screens, the address picker. */
public class ClientTest extends AppTestSupport {

    /**
     * The rows sit in the RecyclerView wrapped by RefreshRecyclerView, so item counts and row
     * texts are read from the inner view it returns.
     */
    private static RecyclerView list(View root) {
        return ((RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
    }

    /**
     * Launches the main screen and taps its rb_two button, which the list test shows brings up the
     * client list under the search field.
     */
    private NavigationActivity clients() {
        NavigationActivity nav = launch(NavigationActivity.class);
        nav.findViewById(R.id.rb_two).performClick();
        return nav;
    }

    /**
     * Setting the text alone starts no search; firing IME_ACTION_SEARCH on the field does. The
     * filtered rows arrive later, so callers wait on the item count.
     */
    private static void search(Activity nav, String text) {
        EditText search = nav.findViewById(R.id.et_search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The client id travels in the key_id extra, and the screen is returned only once its card has
     * loaded.
     */
    private Activity detail(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class).putExtra("key_id", id);
        return loaded(launch(i, ClientDetailActivity.class));
    }

    /**
     * '渠道: ' is part of the profile card, so its presence marks the client request as answered.
     * The unknown-client test launches without this wait because that card never appears.
     */
    private static Activity loaded(Activity detail) {
        waitUntil(() -> texts(detail).contains("渠道: "));
        return detail;
    }

    /** Opens the edit screen the profile started and waits until it shows the stored value. */
    private Activity editor(Activity from, Class<?> expected, String shown) {
        // follow opens the activity the profile asked to start; checking its class catches a tap
        // that opened the wrong editor.
        Activity edit = follow(from);
        assertEquals(expected, edit.getClass());
        // The editor fills its fields from its own request, so typing before a stored value such
        // as '线下自然流量' shows could be overwritten when that answer lands.
        waitUntil(() -> texts(edit).contains(shown));
        return edit;
    }

    /** Taps 完成 in the title bar; the saved client's profile opens anew. */
    private Activity save(Activity edit) {
        // The 完成 item is awaited as a view before it is clicked.
        waitUntil(() -> withText(edit.getWindow().getDecorView(), "完成") != null);
        click(edit.getWindow().getDecorView(), "完成");
        // The profile is started only after the save answer arrives, so the test waits for the
        // started intent before following it.
        waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        return loaded(follow(edit));
    }

    /**
     * Choices open in a dialog; the latest dialog is the one the preceding click opened.
     */
    private static void pick(String text) {
        click(latestDialog().getWindow().getDecorView(), text);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The seed lists eight clients. Searching '赵' matches none and '王' exactly one, whose row
     * shows name, age, level, channel, card number and a '查看' action.
     */
    @Test
    public void theClientListShowsEachClientSearchesAndOpensTheProfile() throws Exception {
        login();
        NavigationActivity nav = clients();
        // The list is found through the search field's parent, since the whole main screen may
        // hold more than one rrv_refresh_recycleview.
        RecyclerView rv = list((View) nav.findViewById(R.id.et_search).getParent());
        waitUntil(() -> rv.getAdapter().getItemCount() == 8);
        assertTrue(texts(rv), texts(rv).startsWith("安琪|19岁|普通|线上推广流量|"));
        assertTrue(texts(rv), texts(rv).contains("杨雪|27岁|VIP|线上推广流量|VIP0003|"));

        search(nav, "赵");
        waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        search(nav, "王");
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("王芳|28岁|VIP|线下自然流量|VIP0001|查看|", texts(rv));
        click(rv, "王芳");
        // peekNextStartedActivity leaves the intent queued, so follow can still open the same
        // profile after its key_id of 101 is checked.
        Intent next = shadowOf(nav).peekNextStartedActivity();
        assertEquals(101, next.getIntExtra("key_id", 0));
        Activity profile = loaded(follow(nav));
        assertTrue(texts(profile).startsWith("客户详情|王芳|28岁|VIP|渠道: 线下自然流量|编辑|基本信息|预约记录|咨询记录|回访记录|"));
    }

    /**
     * Twenty-five type 1 consultations with distinct phone numbers add that many new clients
     * through the API. With the seed's eight that makes 33, so the first page holds 30 and
     * scrolling to the last row loads the remaining 3.
     */
    @Test
    public void aFullPageOffersTheNextPageAtTheBottom() throws Exception {
        login();
        for (int i = 0; i < 25; i++) {
            ServiceUtil.createService(APIService.class).addConsult(Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                    "type", "1", "name", "新客" + i, "phone", "1370000" + (1000 + i), "projectId", "1", "isSuccess", "1")).execute();
        }
        NavigationActivity nav = clients();
        RecyclerView rv = list((View) nav.findViewById(R.id.et_search).getParent());
        waitUntil(() -> rv.getAdapter().getItemCount() == 30);
        rv.scrollToPosition(29);
        waitUntil(() -> rv.getAdapter().getItemCount() == 33);
    }

    @Test
    public void theProfileShowsTheCardAndTheFourRecordTabs() throws Exception {
        login();
        Activity d = detail(103);
        // The seeded appointment falls on the current day, so the expected date is built from
        // LocalDate.now() rather than fixed.
        String day = LocalDate.now().toString();
        // the card and each tab load by their own calls
        waitUntil(() -> texts(d).contains(" 15:30:00|面部清洁|") && texts(d).contains("咨询成功|") && texts(d).contains("查看报告|"));
        String all = texts(d);
        assertTrue(all, all.startsWith("客户详情|张伟|35岁|普通|渠道: 线上推广流量|编辑|"));
        assertTrue(all, all.contains("|发质|中性发质|脸型|鹅蛋脸|肤质|混合性皮肤|"));
        assertTrue(all, all.contains("|推荐人|VIP卡号|泊车需求|无|"));
        assertTrue(all, all.contains("|职业|工程师|收入情况|5000-10000|婚姻状况|已婚|生育状况|已育|兴趣爱好|瑜伽,旅行|"));
        assertTrue(all, all.contains("|" + day + " 14:00:00-" + day + " 15:30:00|面部清洁|"));
        assertTrue(all, all.contains("面部清洁：咨询成功|"));
        assertTrue(all, all.contains("查看报告|客户反馈皮肤状态良好，无不适。|"));
    }

    /**
     * Client 999 is not in the seed. The server's message is toasted, no record tabs are drawn,
     * and 编辑 starts nothing.
     */
    @Test
    public void anUnknownClientToastsTheServerMessageAndOffersNoEditing() throws Exception {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class).putExtra("key_id", 999);
        Activity d = launch(i, ClientDetailActivity.class);
        waitUntil(() -> "客户不存在".equals(toast()));
        assertFalse(texts(d).contains("基本信息"));
        click(d.getWindow().getDecorView(), "编辑");
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /**
     * Client 101's return visit 405 has no report yet, so its row offers 添加报告, which opens the add
     * screen for visit 405.
     */
    @Test
    public void aReturnVisitRowAddsAReportOrShowsTheReports() throws Exception {
        login();
        Activity d = detail(101);
        waitUntil(() -> withText(d.getWindow().getDecorView(), "添加报告") != null);
        click(d.getWindow().getDecorView(), "添加报告");
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(VisitAddActivity.class, activityClass(next));
        assertEquals(405, next.getIntExtra("key_id", 0));

        // The report is written straight through the API. The add-ok event is then posted so the
        // open profile reloads its return-visit tab without being relaunched.
        ServiceUtil.createService(APIService.class).editReturnVisit(Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "visitId", "405", "content", "补水后状态稳定", "remark", "")).execute();
        EventBusDispatch.sendAddReturnVisitOk();
        waitUntil(() -> texts(d).contains("查看报告|补水后状态稳定|"));
        click(d.getWindow().getDecorView(), "查看报告");
        next = shadowOf(d).getNextStartedActivity();
        assertEquals(ReturnVisitLogActivity.class, activityClass(next));
        assertEquals(405, next.getIntExtra("key_id", 0));
    }

    /**
     * Client 101 starts with no remark, so the '备注：' heading appears only after the save.
     */
    @Test
    public void editingChannelAndRemarkShowsInTheReopenedProfile() throws Exception {
        login();
        Activity d = detail(101);
        assertFalse(texts(d).contains("备注："));
        click(d.getWindow().getDecorView(), "编辑");
        Activity edit = editor(d, ClientEditActivity.class, "线下自然流量");
        edit.findViewById(R.id.rl_channel).performClick();
        pick("会员转介绍");
        type(edit, R.id.et_remark, "只约周末");
        Activity after = save(edit);
        assertTrue(texts(after), texts(after).contains("|渠道: 会员转介绍|编辑|备注：|只约周末|"));
    }

    /**
     * Each editor must leave the other's fields alone. After the institution save, the hair value
     * from the looks save is still shown.
     */
    @Test
    public void theLooksAndInstitutionEditorsSaveOnlyTheirOwnFields() throws Exception {
        login();
        Activity d = detail(104);
        d.findViewById(R.id.tv_more_access).performClick();
        Activity edit = editor(d, ClientEditAccessActivity.class, "中性发质");
        assertEquals("干性皮肤", ((TextView) edit.findViewById(R.id.et_skin)).getText().toString());
        type(edit, R.id.et_hair, "油性发质");
        type(edit, R.id.et_skin, "敏感肌");
        d = save(edit);
        assertTrue(texts(d), texts(d).contains("|发质|油性发质|脸型|鹅蛋脸|肤质|敏感肌|"));

        d.findViewById(R.id.tv_more_institution).performClick();
        // '酒精过敏' is one of client 104's stored allergy tags and marks the institution editor as
        // loaded.
        edit = editor(d, ClientEditInstituActivity.class, "酒精过敏");
        assertEquals("王芳", ((TextView) edit.findViewById(R.id.et_recommend)).getText().toString());
        type(edit, R.id.et_recommend, "陈静");
        type(edit, R.id.et_vip, "VIP0099");
        type(edit, R.id.et_parkrequire, "");
        d = save(edit);
        assertTrue(texts(d), texts(d).contains("|过敏标签|酒精过敏|印象标签|注重效果|推荐人|陈静|VIP卡号|VIP0099|泊车需求|"));
        assertTrue(texts(d), texts(d).contains("|发质|油性发质|"));
    }

    @Test
    public void thePersonalEditorPicksAnAddressAndChoicesAndSavesThem() throws Exception {
        login();
        Activity d = detail(105);
        d.findViewById(R.id.tv_more_client).performClick();
        Activity edit = editor(d, ClientEditBaseActivity.class, "销售经理");
        edit.findViewById(R.id.et_xingzuo).performClick();
        pick("射手座");
        edit.findViewById(R.id.et_marry).performClick();
        pick("离异");
        type(edit, R.id.et_job, "店长");

        edit.findViewById(R.id.et_address).performClick();
        // The request intent is kept before follow consumes it, because receiveResult needs that
        // same intent to route the picker's answer back.
        Intent request = shadowOf(edit).peekNextStartedActivity();
        Activity city = follow(edit);
        assertEquals(ChinaCityListActivity.class, city.getClass());
        RecyclerView rv = city.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(rv).contains("广东省"));
        // Province, city and district share one list: each tap replaces the rows. The district tap
        // finishes the picker with RESULT_OK and the three names joined by commas in key_name.
        assertEquals("北京市|上海市|广东省|浙江省|", texts(rv));
        click(rv, "广东省");
        waitUntil(() -> texts(rv).startsWith("广州市|深圳市|"));
        click(rv, "深圳市");
        waitUntil(() -> texts(rv).startsWith("罗湖区|"));
        click(rv, "福田区");
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        Intent result = shadowOf(city).getResultIntent();
        assertEquals("广东省,深圳市,福田区", result.getStringExtra("key_name"));
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is handed to the editor by hand.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("广东省,深圳市,福田区", ((TextView) edit.findViewById(R.id.et_address)).getText().toString());

        d = save(edit);
        // Fields left untouched, such as income and ethnicity, keep their stored values through
        // the save.
        assertTrue(texts(d), texts(d).contains("|星座|射手座|地址|广东省,深圳市,福田区|民族|汉族|职业|店长|收入情况|5000-10000|婚姻状况|离异|"));
    }
}
