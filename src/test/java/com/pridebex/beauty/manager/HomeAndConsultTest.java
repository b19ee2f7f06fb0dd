/*
 * Tests the home page's daily figures and tiles and the consultation screens: the paged
 * consultation list, the new-consultation form and its field checks, the customer picker grouped
 * by pinyin, and the single and multi project pickers. Data is added through the same Retrofit
 * APIService the app uses, with the logged-in token, so screens opened later see it as if another
 * device had written it. Pickers are opened with follow and their answers handed back with
 * returnResult. Rows are counted through the RecyclerView inside RefreshRecyclerView, and
 * server.requestCount shows that a refused submit sent no request.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridebex.beauty.manager.activity.AdviceAddActivity;
import com.pridebex.beauty.manager.activity.AdviceManageActivity;
import com.pridebex.beauty.manager.activity.AgendaActivity;
import com.pridebex.beauty.manager.activity.AppointCenterActivity;
import com.pridebex.beauty.manager.activity.ArrangeActivity;
import com.pridebex.beauty.manager.activity.BirthdayActivity;
import com.pridebex.beauty.manager.activity.BookAddActivity;
import com.pridebex.beauty.manager.activity.ChoiseProjectsActivity;
import com.pridebex.beauty.manager.activity.MsgFriendListActivity;
import com.pridebex.beauty.manager.activity.NavigationActivity;
import com.pridebex.beauty.manager.activity.OldConsumerListActivity;
import com.pridebex.beauty.manager.activity.VisitManageActivity;
import com.pridebex.beauty.manager.model.ConsultVo;
import com.pridebex.beauty.manager.model.ConsumerVo;
import com.pridebex.beauty.manager.model.ProjectResult;
import com.pridebex.beauty.manager.network.APIService;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** B1–B2 home page, C1–C4 consultations and their customer and project pickers. */
public class HomeAndConsultTest extends AppTestSupport {

    private static APIService api() {
        return ServiceUtil.createService(APIService.class);
    }

    private static String token() {
        return AccountUtil.getInstance().getToken();
    }

    /** Records a consultation for an existing customer the way another device would. */
    private static void addConsult(int customerId) throws Exception {
        // The test treats a key of 1 in the answer as success. Unlike the type 1 call in the
        // client tests, which sends a name and phone, this one names the customer only by userId.
        assertEquals(1, api().addConsult(Datas.paramsOf("token", token(), "userId", "" + customerId, "type", "2",
                "projectId", "1", "isSuccess", "1", "channel", "线下自然流量", "terminal", "2")).execute().body().getKey());
    }

    /** Pulls the list down, as the user's swipe does. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // is read by reflection and called after setRefreshing(true), the state a real pull
        // leaves.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    private static RecyclerView list(Activity act) {
        return ((RefreshRecyclerView) act.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
    }

    private static int rows(Activity act) {
        return list(act).getAdapter().getItemCount();
    }

    /** Picks an entry of the XPopup list that the click opened. */
    private static void choose(Activity act, int viewId, String entry) {
        // latestDialog is read after the click, so it is the popup that click opened.
        act.findViewById(viewId).performClick();
        click(latestDialog().getWindow().getDecorView(), entry);
    }

    private static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The single picker is recognised by its action bar title '服务明细'. The named project must load
     * before it can be tapped, and returnResult carries the choice back to the form.
     */
    private void pickProject(Activity form, String name) {
        form.findViewById(R.id.tv_project).performClick();
        Activity picker = follow(form);
        assertEquals("服务明细", ((AppCompatActivity) picker).getSupportActionBar().getTitle());
        waitUntil(() -> withText(picker.getWindow().getDecorView(), name) != null);
        click(picker.getWindow().getDecorView(), name);
        returnResult(form, picker);
    }

    @Test
    public void homeShowsDashesUntilTheFiguresLoadAndPullReloads() throws Exception {
        login();
        // A local socket that accepts connections but never answers, with a backlog of one, keeps
        // every home request waiting, so the page shows '--' placeholders. Closing it makes the
        // requests fail, which raises a toast while the placeholders stay.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String base = F.BASE_URL;
            // F.BASE_URL is swapped before launch so the page's requests go to the silent socket.
            // It is restored before the pull so the reload reaches the test server.
            F.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort();
            NavigationActivity nav = launch(NavigationActivity.class);
            View today = nav.findViewById(R.id.rv_work_today);
            waitUntil(() -> texts(today).contains("生日提醒"));
            assertEquals("--|今日咨询|--|今日预约|--|今日回访|--|生日提醒|", texts(today));
            // The total income field stays empty, not '--', while its request is pending.
            assertEquals("", ((TextView) nav.findViewById(R.id.tv_money_all)).getText().toString());
            silent.close();
            waitUntil(() -> toast() != null);
            assertEquals("--|今日咨询|--|今日预约|--|今日回访|--|生日提醒|", texts(today));

            F.BASE_URL = base;
            pull(nav.findViewById(R.id.swiperefreshlayout));
            waitUntil(() -> !texts(today).contains("--"));
            // seed: two consultations, three live appointments, one visit and one birthday today; fees 168 + 280 of 1517
            assertEquals("2|今日咨询|3|今日预约|1|今日回访|1|生日提醒|", texts(today));
            // The commission shown is a tenth of the service fee: 448.00 gives 44.80.
            assertTrue(texts(nav).contains("448.00|今日服务费|44.80|今日提成|1517.00|收入|1|新增订单|"));

            // One more consultation for client 103 raises today's count from 2 to 3 after the next
            // pull.
            addConsult(103);
            pull(nav.findViewById(R.id.swiperefreshlayout));
            waitUntil(() -> texts(today).startsWith("3|今日咨询"));
        }
    }

    @Test
    public void theTilesAndTheMessageButtonOpenTheirScreens() throws Exception {
        login();
        NavigationActivity nav = launch(NavigationActivity.class);
        View grid = nav.findViewById(R.id.rv_work_type);
        waitUntil(() -> texts(grid).contains("待办事项"));
        // the recording entry's two controls share this layout and stay hidden here
        assertFalse(nav.findViewById(R.id.tv_record).isShown() || nav.findViewById(R.id.btn_record).isShown());
        // Each tile is matched by index to the screen it must start. getNextStartedActivity
        // removes the intent, so each check sees only its own tap.
        String[] tiles = {"咨询管理", "预约中心", "回访管理", "生日提醒", "我的排班", "待办事项"};
        Class<?>[] screens = {AdviceManageActivity.class, AppointCenterActivity.class, VisitManageActivity.class,
                BirthdayActivity.class, ArrangeActivity.class, AgendaActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(grid, tiles[i]);
            assertEquals(screens[i], activityClass(shadowOf(nav).getNextStartedActivity()));
        }
        nav.findViewById(R.id.tv_msg).performClick();
        assertEquals(MsgFriendListActivity.class, activityClass(shadowOf(nav).getNextStartedActivity()));
    }

    @Test
    public void consultationsPageBy30AndSearchByName() throws Exception {
        login();
        // Thirty added consultations plus the seed's five make 35. The first page holds 30, and
        // scrolling to row 29 loads the last 5.
        for (int i = 0; i < 30; i++) addConsult(105);
        AdviceManageActivity act = launch(AdviceManageActivity.class);
        waitUntil(() -> rows(act) == 30);
        list(act).scrollToPosition(29);
        waitUntil(() -> rows(act) == 35);

        search(act.findViewById(R.id.et_search), "安琪");
        waitUntil(() -> rows(act) == 1);
        // A failed consultation's row adds its reason after '原因：'. The date is matched by pattern,
        // not by a fixed value.
        assertTrue(texts(list(act)).matches("安琪\\|\\d{4}-\\d\\d-\\d\\d 11:40:00\\|热玛吉\\|失败\\|原因：\\|价格偏高，需要考虑\\|"));
        search(act.findViewById(R.id.et_search), "王芳");
        // Several rows may match this name, so only the first is checked.
        waitUntil(() -> texts(list(act)).startsWith("王芳"));
        assertTrue(texts(list(act)).matches("王芳\\|[-\\d :]+\\|水光补水\\|成功\\|"));
    }

    /**
     * Missing fields are toasted one at a time in a fixed order: customer, phone, name, channel,
     * project, result, then the reason when the result is 失败.
     */
    @Test
    public void aNewCustomersConsultationIsCheckedSentListedAndKept() throws Exception {
        login();
        AdviceManageActivity manage = launch(AdviceManageActivity.class);
        waitUntil(() -> rows(manage) == 5);
        click(manage.getWindow().getDecorView(), "新增咨询");
        Activity form = follow(manage);
        assertEquals(AdviceAddActivity.class, form.getClass());
        View submit = form.findViewById(R.id.btn_submit_login);
        // The request count taken here must be unchanged after every refused submit.
        int sent = server.requestCount();

        submit.performClick();
        assertEquals("请选择客户", toast());
        choose(form, R.id.tv_type, "新客");
        submit.performClick();
        assertEquals("请填写手机号", toast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        submit.performClick();
        assertEquals("请填写真实姓名", toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("周敏");
        choose(form, R.id.tv_gender, "女");
        submit.performClick();
        assertEquals("请选择渠道", toast());
        choose(form, R.id.tv_channel, "会员转介绍");
        submit.performClick();
        assertEquals("请选择咨询服务", toast());
        assertEquals(sent, server.requestCount());

        pickProject(form, "热玛吉");
        assertEquals("热玛吉", ((TextView) form.findViewById(R.id.tv_project)).getText().toString());
        // Choosing a project loads the picker list, which sends requests, so the count is taken
        // again before the next refused submits.
        sent = server.requestCount();
        submit.performClick();
        assertEquals("请选择转化结果", toast());
        choose(form, R.id.tv_trans, "失败");
        submit.performClick();
        assertEquals("请填写抗拒点", toast());
        assertEquals(sent, server.requestCount());

        ((EditText) form.findViewById(R.id.et_reason)).setText("想再对比几家");
        submit.performClick();
        waitUntil(form::isFinishing);
        assertEquals("添加成功", toast());
        // The new consultation leads the list, raising it from 5 to 6 rows.
        waitUntil(() -> rows(manage) == 6);
        assertTrue(texts(list(manage)).startsWith("周敏|"));
        assertTrue(texts(list(manage)).contains("|热玛吉|失败|原因：|想再对比几家|"));

        // The stored record is read back through the API. Searching by the new phone finds the
        // customer, and the consultation keeps the project, the channel and gender '2' for the
        // picked '女'.
        List<ConsumerVo> found = api().oldConsumerList(Datas.paramsOf("token", token(), "condition", "13912345678"))
                .execute().body().getResult();
        assertEquals("周敏", found.get(0).name);
        List<ConsultVo> records = api().user_findConsultRecordList(Datas.paramsOf("token", token(),
                "consumerId", "" + found.get(0).baseId, "page", "1", "pageSize", "30")).execute().body().getResult();
        assertEquals("热玛吉", records.get(0).projectName);
        assertEquals("会员转介绍", records.get(0).channel);
        assertEquals("2", records.get(0).gender);
    }

    @Test
    public void theCustomerPickerSearchesGroupsByPinyinAndReturnsTheTappedCustomer() throws Exception {
        login();
        Activity form = launch(AdviceAddActivity.class);
        form.findViewById(R.id.tv_customer_old).performClick();
        Activity picker = follow(form);
        assertEquals(OldConsumerListActivity.class, picker.getClass());
        View root = picker.getWindow().getDecorView();
        ExpandableListView groups = picker.findViewById(R.id.winners_listview);
        waitUntil(() -> texts(groups).startsWith("A|安琪|13900000108|C|陈静|13900000102|H|黄丽|"));

        // pressing "L" on the side index shows the letter and brings group L to the top
        View index = picker.findViewById(R.id.assort);
        // The side index is treated as 27 equal slots, so 11.5/27 of its height is the middle of
        // slot 11, counted from 0, which the popup confirms as 'L'.
        float y = index.getHeight() * 11.5f / 27;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("L|", texts(popup.getContentView()));
        // The list scrolls so that group L leads; the groups keep their order.
        waitUntil(() -> texts(groups).startsWith("L|刘洋|13900000105|李娜|13900000104|W|"));
        // Lifting the finger hides the letter popup.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        assertFalse(popup.isShowing());

        // The picker's search field is set_titlebar_name; searching '陈' leaves a single group with
        // one row.
        search(picker.findViewById(R.id.set_titlebar_name), "陈");
        waitUntil(() -> texts(groups).equals("C|陈静|13900000102|"));
        click(root, "陈静");
        returnResult(form, picker);
        // The form shows the picked customer as name and phone separated by four spaces.
        assertEquals("陈静    13900000102", ((TextView) form.findViewById(R.id.tv_customer_old)).getText().toString());

        choose(form, R.id.tv_channel, "线上推广流量");
        pickProject(form, "光子嫩肤");
        choose(form, R.id.tv_trans, "成功");
        form.findViewById(R.id.btn_submit_login).performClick();
        waitUntil(form::isFinishing);
        assertEquals("添加成功", toast());
        // Customer 102 had no earlier consultation, so the new record is the only one.
        List<ConsultVo> records = api().user_findConsultRecordList(Datas.paramsOf("token", token(),
                "consumerId", "102", "page", "1", "pageSize", "30")).execute().body().getResult();
        assertEquals(1, records.size());
        assertEquals("光子嫩肤", records.get(0).projectName);
    }

    @Test
    public void theMultiProjectPickerKeepsTicksAcrossPagesAndReturnsThem() throws Exception {
        login();
        // Thirty added projects plus the six in the seed make 36, so the picker loads two pages of
        // 30 and 6.
        for (int i = 1; i <= 30; i++) server.addProject("套餐" + i);
        Activity book = launch(BookAddActivity.class);
        book.findViewById(R.id.tv_project).performClick();
        Activity picker = follow(book);
        assertEquals(ChoiseProjectsActivity.class, picker.getClass());
        View root = picker.getWindow().getDecorView();
        waitUntil(() -> rows(picker) == 30);
        click(root, "完成");
        // 完成 with nothing ticked is refused and the picker stays open.
        assertEquals("请选择相关项目", toast());
        assertFalse(picker.isFinishing());
        click(root, "水光补水");
        click(root, "热玛吉");
        click(root, "完成");
        returnResult(book, picker);
        assertEquals("水光补水,热玛吉", ((TextView) book.findViewById(R.id.tv_project)).getText().toString());

        book.findViewById(R.id.tv_project).performClick();
        Activity again = follow(book);
        View root2 = again.getWindow().getDecorView();
        waitUntil(() -> rows(again) == 30);
        // The reopened picker shows 热玛吉 still ticked, and tapping 水光补水 unticks it.
        assertTrue(withText(root2, "热玛吉").isSelected());
        click(root2, "水光补水");
        list(again).scrollToPosition(29);
        waitUntil(() -> rows(again) == 36);
        list(again).scrollToPosition(35);
        waitUntil(() -> withText(root2, "套餐30") != null);
        click(root2, "套餐30");
        // Scrolling back rebinds the top rows, which checks that a tick stays with its project
        // rather than with a recycled view.
        list(again).scrollToPosition(0);
        waitUntil(() -> withText(root2, "水光补水") != null);
        assertFalse(withText(root2, "水光补水").isSelected());
        click(root2, "完成");
        // The result holds a ProjectResult: names and ids joined by commas, plus a JSON list
        // giving each project a count of 1.
        ProjectResult result = (ProjectResult) shadowOf(again).getResultIntent().getSerializableExtra("KEY_BEAN");
        assertEquals("热玛吉,套餐30", result.names);
        assertEquals("4,36", result.ids);
        assertEquals("[{\"projectId\":4,\"projectName\":\"热玛吉\",\"projectNumber\":1},"
                + "{\"projectId\":36,\"projectName\":\"套餐30\",\"projectNumber\":1}]", result.projectJson);
    }
}
