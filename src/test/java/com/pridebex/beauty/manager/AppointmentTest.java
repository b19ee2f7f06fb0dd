/*
 * Exercises the appointment screens with a signed-in staff account against ClinicServer's seeded
 * bookings. It covers the week calendar's dots and the day's cards, paging a week, cancelling from
 * a card and from the detail screen, and booking for an existing and a new customer. Most tests
 * start from center(), which waits until both of the centre's loads have landed. Helpers find a
 * card by customer name, answer a started picker with a hand-built result, and drive the date
 * dialog and the two time wheels. Expected placements rest on half-hour slots counted from 9:00.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cncoderx.wheelview.Wheel3DView;
import com.pridebex.beauty.manager.activity.AppointCenterActivity;
import com.pridebex.beauty.manager.activity.AppointDetailActivity;
import com.pridebex.beauty.manager.activity.BookAddActivity;
import com.pridebex.beauty.manager.activity.ChoiseProjectsActivity;
import com.pridebex.beauty.manager.activity.OldConsumerListActivity;
import com.pridebex.beauty.manager.model.AppointmentRecordListVo;
import com.pridebex.beauty.manager.model.AtUserBean;
import com.pridebex.beauty.manager.model.AtUserVO;
import com.pridebex.beauty.manager.model.ProjectResult;
import com.pridebex.beauty.manager.network.APIService;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

/** D1–D4: the week view with day cards, cancelling, the detail screen, booking. */
public class AppointmentTest extends AppTestSupport {
    /**
     * Fixed when the test instance is created, so every date one test builds refers to the same
     * day.
     */
    private final LocalDate today = new LocalDate();

    @Before
    public void signIn() throws Exception {
        // Each test needs a stored token; the screens and the direct API calls below both read it
        // from AccountUtil.
        login();
    }

    private AppointCenterActivity center() {
        // launch returns before the server answers, so cards and dots are missing until the wait
        // below succeeds.
        AppointCenterActivity a = launch(AppointCenterActivity.class);
        // the day's cards and the week's dots come from two calls, in either order
        waitUntil(() -> card(a, "王芳") != null && dotted(a, today));
        return a;
    }

    /** The day card whose customer is name, or null. */
    private static View card(Activity a, String name) {
        // Each child of rl_appoint_add is one card with a tv_name; the first card whose name
        // matches exactly is returned, so with duplicate names the earliest child wins.
        ViewGroup cards = a.findViewById(R.id.rl_appoint_add);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View c = cards.getChildAt(i);
            if (name.equals(((TextView) c.findViewById(R.id.tv_name)).getText().toString())) return c;
        }
        return null;
    }

    /** Whether the day's calendar cell carries the dot ("17\n•"). */
    private static boolean dotted(Activity a, LocalDate day) {
        // The cell text is the day number, a newline and the dot, matched exactly, so an undotted
        // cell showing only the number never matches; hidden cells are skipped by withText.
        return withText(a.findViewById(R.id.miuiCalendar), day.getDayOfMonth() + "\n•") != null;
    }

    private static String title(Activity a) {
        return ((AppCompatActivity) a).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void weekViewDotsTheBookedDaysAndPlacesTodaysCardsOnTheHalfHourGrid() {
        AppointCenterActivity a = center();
        // The title is the year, 年, the unpadded month and 月, so month 3 shows as 3月.
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", title(a));
        // seeded: yesterday, today, tomorrow, in three and in eight days; the week runs Sunday to Saturday
        LocalDate sunday = today.minusDays(today.getDayOfWeek() % 7);
        // getDayOfWeek runs 1 for Monday to 7 for Sunday, so % 7 makes Sunday 0 and the column for
        // Sunday index 0.
        for (int i = 0; i < 7; i++) {
            // d is each column's offset from today; on a Wednesday (3) the columns run d = -3 to
            // 3.
            int d = i - today.getDayOfWeek() % 7;
            // Only offsets inside the shown week are checked: on a Friday d runs -5 to 1, so the
            // booking three days ahead is not visited, and the one eight days ahead never is.
            boolean booked = d == -1 || d == 0 || d == 1 || d == 3;
            assertEquals("day " + d, booked, dotted(a, sunday.plusDays(i)));
        }

        View wang = card(a, "王芳"), zhang = card(a, "张伟"), li = card(a, "李娜");
        // texts lists the visible, non-empty TextViews in layout order. Only Wang's card shows the
        // 取消 link, and Zhang's card has neither the link nor a remark.
        assertEquals("水光补水|取消|王芳|老客|客户要求安排靠窗位置|", texts(wang));
        assertEquals("面部清洁,肩颈按摩|张伟|老客|", texts(zhang));
        assertEquals("首次到店", ((TextView) card(a, "安琪").findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("新客", ((TextView) card(a, "安琪").findViewById(R.id.tv_type)).getText().toString());
        // Backgrounds are compared by the drawable resource they were created from, one per
        // appointment status, as Robolectric's drawable shadow records.
        assertEquals(R.drawable.bg_layer_appoint_status1, shadowOf(wang.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_layer_appoint_status2, shadowOf(zhang.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_layer_appoint_status3, shadowOf(li.getBackground()).getCreatedFromResId());

        // The three cases fit slot = half hours since 9:00, top = slot × h + h/2, height = half
        // hours booked × h; 14:00-15:30 is slot 10, top 10.5 h, height 3 h.
        int h = a.getResources().getDimensionPixelSize(R.dimen.view_appoint_height);
        // 10:00-11:00 is slot 2 for two slots, 14:00-15:30 slot 10 for three, 16:30-17:30 slot 15 for two
        assertGrid(wang, h * 2 + h / 2, h * 2);
        assertGrid(zhang, h * 10 + h / 2, h * 3);
        assertGrid(li, h * 15 + h / 2, h * 2);
    }

    /**
     * Reads the RelativeLayout params the centre set, so the computed placement is checked, not a
     * measured layout.
     */
    private static void assertGrid(View card, int top, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
        assertEquals(top, lp.topMargin);
        assertEquals(height, lp.height);
    }

    @Test
    public void pagingAWeekReloadsTheDotsAndTheSameWeekdaysCards() throws Exception {
        // Booked through the API before the centre opens, on the same weekday next week with a
        // remark of its own, so paging forward must show it.
        LocalDate next = today.plusWeeks(1);
        // A LocalDate prints as yyyy-MM-dd, so appending the clock time gives the same form the
        // seeded bookings use.
        assertEquals("预约成功", ServiceUtil.createService(APIService.class).addAppointment(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "type", "2", "baseId", "104",
                "projectJson", "[{\"projectId\":1,\"projectName\":\"面部清洁\",\"projectNumber\":1}]",
                "starTime", next + " 15:00:00", "endTime", next + " 16:00:00", "remark", "下周复诊"))
                .execute().body().getMessage());
        AppointCenterActivity a = center();
        // › is matched by its text; click climbs to the nearest ancestor that has a click
        // listener.
        click(a.findViewById(R.id.miuiCalendar), "›");
        // the dots and the day's cards come from two calls, in either order
        waitUntil(() -> card(a, "李娜") != null && card(a, "王芳") == null && dotted(a, next));
        assertEquals(next.getYear() + "年" + next.getMonthOfYear() + "月", title(a));
        // The remark shows that the 李娜 card now displayed is the one booked above, not a seeded
        // one.
        assertEquals("下周复诊", ((TextView) card(a, "李娜").findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void aCardsCancelMarksItCancelledAndReloads() {
        AppointCenterActivity a = center();
        // Taken before the click, so the final wait counts only the requests that the cancel
        // caused.
        int before = server.requestCount();
        card(a, "王芳").findViewById(R.id.tv_cancel).performClick();
        // The card's text set loses 取消 once the reloaded day arrives; the wait covers both the
        // cancel call and the reload.
        waitUntil(() -> texts(card(a, "王芳")).equals("水光补水|王芳|老客|客户要求安排靠窗位置|"));
        assertEquals("取消成功", toast());
        // A cancelled card takes the same third-status background that 李娜's seeded card uses.
        assertEquals(R.drawable.bg_layer_appoint_status3, shadowOf(card(a, "王芳").getBackground()).getCreatedFromResId());
        waitUntil(() -> server.requestCount() == before + 3); // cancel, then the week and the day again
    }

    @Test
    public void detailShowsTheAppointmentAndCancelsItAfterConfirming() {
        AppointCenterActivity a = center();
        // A click only records the start of the detail screen under Robolectric; follow builds
        // that activity from the recorded intent.
        card(a, "王芳").performClick();
        Activity d = follow(a);
        assertEquals(AppointDetailActivity.class, d.getClass());
        waitUntil(() -> texts(d).contains("王芳"));
        String shown = texts(d);
        // Each fragment is wrapped in | so it must be the whole text of one view; the name and
        // phone share a view, separated by three spaces.
        assertTrue(shown, shown.contains("|老客|") && shown.contains("|王芳   13900000101|") && shown.contains("|水光补水|")
                && shown.contains("|" + today + " 10:00-11:00|") && shown.contains("|客户要求安排靠窗位置|"));

        click(d.getWindow().getDecorView(), "取消预约");
        Dialog confirm = latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否取消预约!"));
        // The confirm dialog's button is found by its text, like any other view.
        click(confirm.getWindow().getDecorView(), "确定");
        // The detail screen finishing is the sign that the cancel call has returned.
        waitUntil(d::isFinishing);
        assertEquals("取消成功", toast());
        // the centre heard the cancel event and reloaded the day
        waitUntil(() -> card(a, "王芳").findViewById(R.id.tv_cancel).getVisibility() == View.GONE);

        // Opened straight from a key_id int extra rather than from a card; for this appointment no
        // 取消预约 button may be shown.
        Activity again = launch(new Intent(a, AppointDetailActivity.class).putExtra("key_id", 201), AppointDetailActivity.class);
        waitUntil(() -> texts(again).contains("王芳"));
        assertNull(withText(again.getWindow().getDecorView(), "取消预约"));
    }

    @Test
    public void bookingForAnExistingCustomerShowsInTheWeekTheDetailAndTheirRecords() throws Exception {
        AppointCenterActivity a = center();
        // 新增预约 starts the booking form; the cast fails if any other activity was started.
        click(a.getWindow().getDecorView(), "新增预约");
        BookAddActivity b = (BookAddActivity) follow(a);
        View root = b.getWindow().getDecorView();

        // tv_customer_old starts OldConsumerListActivity; its answer is faked as one AtUserVO in
        // an AtUserBean, with the phone in arg0.
        b.findViewById(R.id.tv_customer_old).performClick();
        AtUserVO vo = new AtUserVO();
        vo.id = 102;
        vo.name = "陈静";
        vo.arg0 = "13900000102";
        AtUserBean picked = new AtUserBean();
        picked.atList = new ArrayList<>();
        picked.atList.add(vo);
        answer(b, OldConsumerListActivity.class, picked);
        // This form joins the name and phone with four spaces.
        assertNotNull(withText(root, "陈静    13900000102"));

        chooseProjects(b);
        pickTime(b, today, 6, 9); // 12:00-13:30
        assertNotNull(withText(root, today + " 12:00-13:30"));
        ((EditText) b.findViewById(R.id.et_content)).setText("带朋友来");
        click(root, "提交");
        waitUntil(b::isFinishing);
        assertEquals("预约成功", toast());

        // The open centre updates without a relaunch, so the new card's arrival is waited for
        // rather than checked at once.
        waitUntil(() -> card(a, "陈静") != null);
        View c = card(a, "陈静");
        // The projects keep the order of the faked choice, and the remark comes from et_content.
        assertEquals("面部清洁,水光补水|取消|陈静|老客|带朋友来|", texts(c));
        int h = a.getResources().getDimensionPixelSize(R.dimen.view_appoint_height);
        // 12:00-13:30 is slot 6 with three half hours, under the same grid rule as the seeded
        // cards.
        assertGrid(c, h * 6 + h / 2, h * 3);

        c.performClick();
        Activity d = follow(a);
        waitUntil(() -> texts(d).contains("陈静"));
        assertTrue(texts(d).contains("|" + today + " 12:00-13:30|"));

        // Checked through the API: the customer's records must include the new booking with its
        // exact start and end, seconds included.
        AppointmentRecordListVo records = ServiceUtil.createService(APIService.class).user_findAppointmentRecordList(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "consumerId", "102", "page", "1", "pageSize", "30"))
                .execute().body().getResult();
        boolean found = false;
        for (AppointmentRecordListVo.ListBean r : records.list) {
            // With |= one match keeps found true; a list without a match, or an empty one, leaves
            // it false.
            found |= r.appointmentStartTime.equals(today + " 12:00:00") && r.appointmentEndTime.equals(today + " 13:30:00");
        }
        assertTrue(found);
    }

    @Test
    public void bookingForANewCustomerChecksEveryFieldInTurn() {
        // Opened directly, with no centre behind it, so only the form's checks and the final
        // submit are tested.
        BookAddActivity b = launch(BookAddActivity.class);
        View root = b.getWindow().getDecorView();
        // Each 提交 with a gap shows one toast naming the first missing item, so the fields are
        // filled in the order the form checks them.
        click(root, "提交");
        assertEquals("请选择客户", toast());

        // 老客 opens a chooser dialog; picking 新客 hides the old-customer row and brings in the name
        // and phone checks.
        click(root, "老客");
        click(latestDialog().getWindow().getDecorView(), "新客");
        assertEquals(View.GONE, b.findViewById(R.id.ll_customer_old).getVisibility());
        click(root, "提交");
        assertEquals("客户姓名不能为空", toast());
        ((EditText) b.findViewById(R.id.et_name)).setText("周敏");
        click(root, "提交");
        assertEquals("联系方式不能为空", toast());
        ((EditText) b.findViewById(R.id.et_phone)).setText("13700001234");
        click(root, "提交");
        assertEquals("请选择服务", toast());
        chooseProjects(b);
        click(root, "提交");
        assertEquals("请选择预约时间", toast());

        // A past date is refused with a toast before any time wheel opens, which is why the latest
        // dialog is still the date picker.
        pickDate(b, today.minusDays(1));
        assertEquals("预约日期不能早于今天", toast());
        assertTrue("no time wheel", latestDialog() instanceof DatePickerDialog);
        // End index 2 is before start index 4, that is 10:00 after 11:00.
        pickTime(b, today.plusDays(2), 4, 2);
        assertEquals("结束时间不能小于开始时间", toast());
        // Equal indices, 11:00 to 11:00, get the same refusal.
        pickTime(b, today.plusDays(2), 4, 4);
        assertEquals("结束时间不能小于开始时间", toast());
        // Indices 0 and 1, 9:00 to 9:30, two days ahead, form the first span the form accepts.
        pickTime(b, today.plusDays(2), 0, 1);
        click(root, "提交");
        waitUntil(b::isFinishing);
        assertEquals("预约成功", toast());
    }

    /** Picks 面部清洁 and 水光补水 the way the multi-choice project screen answers. */
    private void chooseProjects(BookAddActivity b) {
        // tv_project starts the project chooser; its answer carries the names, the ids and a
        // projectJson for the two projects.
        b.findViewById(R.id.tv_project).performClick();
        ProjectResult p = new ProjectResult();
        p.names = "面部清洁,水光补水";
        p.ids = "1,2";
        p.projectJson = "[{\"projectId\":1,\"projectName\":\"面部清洁\",\"projectNumber\":1},"
                + "{\"projectId\":2,\"projectName\":\"水光补水\",\"projectNumber\":1}]";
        answer(b, ChoiseProjectsActivity.class, p);
        assertNotNull(withText(b.getWindow().getDecorView(), "面部清洁,水光补水"));
    }

    /** Hands the picker's KEY_BEAN back to the fragment that started it, as the system would. */
    private static void answer(Activity caller, Class<?> picker, java.io.Serializable bean) {
        // The latest started intent must name the expected picker class, so a wrong navigation
        // fails here before any result is handed over.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The bean goes back under KEY_BEAN with RESULT_OK; Robolectric takes the request code
        // from the started intent.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("KEY_BEAN", bean));
    }

    private static void pickDate(BookAddActivity b, LocalDate day) {
        View time = b.findViewById(R.id.tv_time);
        time.performClick();
        DatePickerDialog dlg = (DatePickerDialog) latestDialog();
        // DatePickerDialog counts months from 0 and Joda from 1, hence the minus one.
        dlg.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, such as a refusal toast or the opening of
        // the time wheel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day, then the start and end entries of the time wheels (default_array_time). */
    private static void pickTime(BookAddActivity b, LocalDate day, int start, int end) {
        pickDate(b, day);
        Dialog wheel = latestDialog();
        Wheel3DView from = wheel.findViewById(R.id.wheel3d), to = wheel.findViewById(R.id.wheel3d_2v);
        assertEquals(2, from.getCurrentIndex()); // 10:00
        assertEquals(4, to.getCurrentIndex()); // 11:00
        // Each wheel index is one half hour from 9:00, so index 6 is 12:00 and index 9 is 13:30.
        from.setCurrentIndex(start);
        to.setCurrentIndex(end);
        wheel.findViewById(R.id.submit).performClick();
        // The tests that expect a refused span also pass this wait, so the wheel closes whether or
        // not the span is accepted.
        waitUntil(() -> !wheel.isShowing());
    }
}
