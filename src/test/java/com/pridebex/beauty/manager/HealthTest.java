/*
 * Tests the health-reminder calendar on the NaviTabTwoActivity screen, the reminder detail and
 * send-list screens, a health report, the customer health info page and the evaluation result. All
 * of it runs against seeded server data after a login that runs before every test. The calendar
 * helpers read the calendar view directly: page lists the dates of the visible page, cell maps a
 * date to its day TextView by its index in a seven-column grid, and dots collects the days whose
 * label ends in a bullet. A day's reminders are read as joined texts from fl_unsend and fl_send,
 * and most checks first wait for the network answer.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.wheelview.Wheel3DView;
import com.pridebex.beauty.manager.activity.ClientResultActivity;
import com.pridebex.beauty.manager.activity.CustomerInfoActivity;
import com.pridebex.beauty.manager.activity.FriendSendListActivity;
import com.pridebex.beauty.manager.activity.HealthLogDetailActivity;
import com.pridebex.beauty.manager.activity.NaviTabTwoActivity;
import com.pridebex.beauty.manager.activity.PhotoViewActivity;
import com.pridebex.beauty.manager.activity.RecordDetailActivity;
import com.pridebex.beauty.manager.activity.RemindDetailActivity;
import com.necer.calendar.BaseCalendar;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** M1–M4 health reminders, N1 report detail, N2 customer health info, N3 evaluation result. */
public class HealthTest extends AppTestSupport {

    /**
     * Every screen here needs a session token, so login runs before each test.
     */
    @Before
    public void signIn() throws Exception {
        login();
    }

    /**
     * tv_title_date is filled once the selected day is known, so a non-empty title marks the tab
     * as ready.
     */
    private NaviTabTwoActivity tabTwo() {
        NaviTabTwoActivity host = launch(NaviTabTwoActivity.class);
        waitUntil(() -> title(host).getText().length() > 0);
        return host;
    }

    private static TextView title(Activity host) {
        return host.findViewById(R.id.tv_title_date);
    }

    private static String unsent(Activity host) {
        return texts(host.findViewById(R.id.fl_unsend));
    }

    private static String sent(Activity host) {
        return texts(host.findViewById(R.id.fl_send));
    }

    /**
     * Month and day are not zero-padded: month 3 and day 7 give '3月7号（点击即发送）'.
     */
    private static String dayTitle(LocalDate d) {
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "号（点击即发送）";
    }

    private <A extends Activity> A open(Class<A> cls, int id) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key_id", id), cls);
    }

    /** The page's days that carry a reminder dot. */
    private static Set<LocalDate> dots(Activity host) {
        Set<LocalDate> out = new HashSet<>();
        // A reminder dot is drawn as a trailing '•' on the day's label, so only labels ending in
        // it count.
        for (LocalDate d : page(host)) if (cell(host, d).getText().toString().endsWith("•")) out.add(d);
        return out;
    }

    private static List<LocalDate> page(Activity host) {
        List<LocalDate> out = new ArrayList<>();
        // The calendar reports its page in joda-time LocalDate, whose toString is ISO yyyy-MM-dd,
        // so java.time parses it as is.
        for (org.joda.time.LocalDate d : ((BaseCalendar) host.findViewById(R.id.miuiCalendar)).getCurrPagerDateList())
            out.add(LocalDate.parse(d.toString()));
        return out;
    }

    private static TextView cell(Activity host, LocalDate day) {
        // The index counts days across the page: the tenth day, i = 9, sits in row 9 / 7 = 1 and
        // column 9 % 7 = 2. Callers must pass a date on the current page.
        int i = page(host).indexOf(day);
        // The day grid is taken as the calendar's third child, holding one row ViewGroup per week.
        ViewGroup grid = (ViewGroup) ((ViewGroup) host.findViewById(R.id.miuiCalendar)).getChildAt(2);
        return (TextView) ((ViewGroup) grid.getChildAt(i / 7)).getChildAt(i % 7);
    }

    /**
     * The seed places reminders today, tomorrow and five days on. Only those on the visible page
     * can carry dots, hence retainAll.
     */
    @Test
    public void calendarShowsDotsAndTheSelectedDaysUnsentAndSentReminders() {
        NaviTabTwoActivity host = tabTwo();
        LocalDate today = LocalDate.now();
        assertEquals(dayTitle(today), title(host).getText().toString());
        // Both the lists and the dots come from network answers, so both are awaited before any
        // compare.
        waitUntil(() -> unsent(host).length() > 0 && !dots(host).isEmpty());
        assertEquals("未发送|15:00|提醒王芳术后按时涂抹修复霜|", unsent(host));
        assertEquals("已发送|20:00|提醒张伟复诊|", sent(host));
        Set<LocalDate> expected = new HashSet<>(Arrays.asList(today, today.plusDays(1), today.plusDays(5)));
        expected.retainAll(page(host));
        assertEquals(expected, dots(host));

        // a row opens the reminder, its "发送" title the send list
        View row = ((ViewGroup) host.findViewById(R.id.ll_addview_sub)).getChildAt(0);
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RemindDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1101, next.getIntExtra("key_id", 0));
        row.findViewById(R.id.tv_title).performClick();
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendSendListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1101, next.getIntExtra("key_id", 0));
        ((ViewGroup) host.findViewById(R.id.ll_addview_sub_send)).getChildAt(0).performClick();
        // The first row of the sent list is reminder 1102.
        assertEquals(1102, shadowOf(host).getNextStartedActivity().getIntExtra("key_id", 0));

        LocalDate tomorrow = today.plusDays(1);
        if (!page(host).contains(tomorrow)) { // a month's last day on a Saturday: page on first
            click(host.getWindow().getDecorView(), "›");
            waitUntil(() -> !title(host).getText().toString().equals(dayTitle(today)));
        }
        // Tapping another day reloads both lists. Tomorrow holds one unsent reminder and nothing
        // sent, so the sent text is empty.
        cell(host, tomorrow).performClick();
        waitUntil(() -> title(host).getText().toString().equals(dayTitle(tomorrow)) && unsent(host).contains("陈静"));
        assertEquals("未发送|10:00|提醒陈静生日护理套餐|", unsent(host));
        assertEquals("", sent(host));
    }

    /** Fills the add popup and finishes it; at null leaves the time unpicked. */
    private static void addReminder(Activity host, String content, LocalDateTime at) {
        // 添加提醒 opens a popup dialog whose et_comment and tv_date fields are filled in place.
        click(host.getWindow().getDecorView(), "添加提醒");
        View popup = latestDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.et_comment)).setText(content);
        if (at != null) {
            popup.findViewById(R.id.tv_date).performClick();
            DatePickerDialog date = (DatePickerDialog) latestDialog();
            // DatePickerDialog counts months from zero, hence the minus one.
            date.updateDate(at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth());
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The time picker opens only once the main looper runs the work posted by the date
            // confirm, so the looper is idled before latestDialog is read; the same is done after
            // the time confirm so tv_date is updated.
            shadowOf(Looper.getMainLooper()).idle();
            TimePickerDialog time = (TimePickerDialog) latestDialog();
            time.updateTime(at.getHour(), at.getMinute());
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The popup shows the picked moment zero-padded as 'yyyy年MM月dd日 HH:mm', which proves
            // both pickers reached it.
            assertEquals(at.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm")),
                    ((TextView) popup.findViewById(R.id.tv_date)).getText().toString());
        }
        click(popup, "完成");
    }

    @Test
    public void addingAReminderNeedsContentAndShowsItOnItsDay() {
        NaviTabTwoActivity host = tabTwo();
        waitUntil(() -> unsent(host).length() > 0);
        // Empty content is refused with a toast and the popup stays open, so it is dismissed by
        // hand before the next add.
        addReminder(host, "", null);
        assertEquals("请输入提醒内容", toast());
        assertTrue(latestDialog().isShowing());
        latestDialog().dismiss();

        // no time picked: now
        addReminder(host, "提醒安琪今晚敷面膜", null);
        waitUntil(() -> unsent(host).contains("提醒安琪今晚敷面膜"));
        assertEquals("添加成功", toast());

        LocalDate today = LocalDate.now();
        // the wheel keeps today's day of the month
        LocalDateTime at = LocalDate.of(today.getYear() + 1, 1, today.getDayOfMonth()).atTime(8, 30);
        // Clearing old toasts lets the wait below see this add's '添加成功' rather than the earlier
        // one.
        ShadowToast.reset();
        ViewGroup rows = host.findViewById(R.id.ll_addview_sub);
        View todays = rows.getChildAt(0);
        addReminder(host, "提醒黄丽复查", at);
        // the add reloads today's list (its rows are rebuilt); that answer must not land after the jumped-to day's
        waitUntil(() -> "添加成功".equals(toast()) && rows.getChildAt(0) != todays);

        // the year/month wheel jumps there
        TextView month = host.findViewById(R.id.tv_month_cur);
        // Tapping the month label marks it selected and opens a dialog of year and month wheels.
        month.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(month.isSelected());
        Dialog wheel = latestDialog();
        ((Wheel3DView) wheel.findViewById(R.id.wheel3d)).setCurrentIndex(at.getYear() - 2010);
        ((Wheel3DView) wheel.findViewById(R.id.wheel3d_2v)).setCurrentIndex(0);
        click(wheel.getWindow().getDecorView(), "确定");
        waitUntil(() -> unsent(host).contains("提醒黄丽复查"));
        assertEquals("未发送|08:30|提醒黄丽复查|", unsent(host));
        assertEquals(dayTitle(at.toLocalDate()), title(host).getText().toString());
        // The month strip shows the months before and after the jumped-to January, which crosses
        // into the prior year. The label is no longer selected once the wheel closes.
        assertEquals(today.getYear() + "年12月|" + at.getYear() + "年1月|" + at.getYear() + "年2月|",
                texts((View) month.getParent()));
        assertFalse(month.isSelected());
    }

    /**
     * Reminder 1102 is already sent, so its detail offers no 发送. 1101 is unsent and can be sent or
     * deleted.
     */
    @Test
    public void reminderDetailShowsTimeAndContentSendsAndDeletesAfterConfirm() {
        NaviTabTwoActivity host = tabTwo();
        waitUntil(() -> unsent(host).length() > 0);
        String day = LocalDate.now().toString();
        // The tab is opened first so the deletion's refresh event has a calendar to reload.
        RemindDetailActivity sent = open(RemindDetailActivity.class, 1102);
        waitUntil(() -> texts(sent).contains("提醒张伟复诊"));
        assertTrue(texts(sent), texts(sent).contains("提醒时间|" + day + " 20:00:00|提醒内容|提醒张伟复诊|"));
        assertNull(withText(sent.getWindow().getDecorView(), "发送"));

        RemindDetailActivity detail = open(RemindDetailActivity.class, 1101);
        waitUntil(() -> texts(detail).contains("提醒王芳术后按时涂抹修复霜"));
        assertTrue(texts(detail).contains("提醒时间|" + day + " 15:00:00|"));
        click(detail.getWindow().getDecorView(), "发送");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FriendSendListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1101, next.getIntExtra("key_id", 0));

        click(detail.getWindow().getDecorView(), "删除");
        View confirm = latestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("确认删除提醒详情!"));
        click(confirm, "确定");
        // The detail finishes only after the delete answer arrives, so isFinishing is awaited
        // before the toast is read.
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", toast());
        // the refresh event reloads the calendar page
        waitUntil(() -> host.findViewById(R.id.fl_unsend).getVisibility() == View.GONE);
        // With 1101 gone, today has no unsent reminder, so fl_unsend is hidden and only 1102
        // remains sent.
        assertEquals("已发送|20:00|提醒张伟复诊|", sent(host));
    }

    private static RecyclerView rows(Activity act) {
        return ((RefreshRecyclerView) act.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
    }

    /**
     * Sending with nothing ticked is refused. A phone search narrows the eight customers to one, a
     * tap ticks that row, and sending finishes the screen.
     */
    @Test
    public void sendListSearchesByPhoneAndSendsTheReminderToTheTickedCustomers() {
        FriendSendListActivity send = open(FriendSendListActivity.class, 1101);
        waitUntil(() -> rows(send).getAdapter().getItemCount() == 8);
        click(send.getWindow().getDecorView(), "发送");
        assertEquals("暂无选择的客户", toast());

        EditText search = send.findViewById(R.id.et_search);
        search.setText("13900000108");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(send).getAdapter().getItemCount() == 1);
        View row = rows(send).getChildAt(0);
        assertEquals("13900000108|安琪|", texts(row));
        row.performClick();
        assertTrue(row.findViewById(R.id.tv_check).isSelected());
        click(send.getWindow().getDecorView(), "发送");
        waitUntil(send::isFinishing);
        assertEquals("发送成功", toast());

        // Opening the tab anew shows 1101 moved to the sent list, ordered by time before 1102, and
        // the unsent block hidden.
        NaviTabTwoActivity host = tabTwo();
        waitUntil(() -> sent(host).contains("提醒王芳"));
        assertEquals("已发送|15:00|提醒王芳术后按时涂抹修复霜|20:00|提醒张伟复诊|", sent(host));
        assertEquals(View.GONE, host.findViewById(R.id.fl_unsend).getVisibility());
    }

    /**
     * Report 901 is opened with key_type 11; its two photos are listed in fixview_recyc.
     */
    @Test
    public void reportDetailShowsTheConsultationWithPhotosAndRecording() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthLogDetailActivity.class)
                .putExtra("key_id", 901).putExtra("key_type", 11);
        HealthLogDetailActivity act = launch(i, HealthLogDetailActivity.class);
        waitUntil(() -> texts(act).contains("王芳"));
        String shown = texts(act);
        assertTrue(shown, shown.contains("时间|" + LocalDate.now().minusDays(1) + " 11:30:00|医生|孙立  主任医师  皮肤科|机构|安悦医疗美容门诊部|客户|王芳|描述|面部泛红、干燥两周。|"
                + "医生建议|停用刺激性护肤品，加强保湿。|用药|医用修复面膜，每日一次|查看录音记录|检查信息|皮肤镜检查：角质层偏薄。|"));
        RecyclerView grid = act.findViewById(R.id.fixview_recyc);
        assertEquals(2, grid.getChildCount());
        // Tapping the second photo opens the viewer at position 1 with every image URL in imgs.
        grid.getChildAt(1).findViewById(R.id.tv_title).performClick();
        Intent photo = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("position", -1));
        assertTrue(photo.getStringArrayListExtra("imgs").get(1).endsWith("report2.png"));

        // The recording row opens the recording detail for record 951.
        act.findViewById(R.id.ll_record).performClick();
        Intent record = shadowOf(act).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(951, record.getIntExtra("key_id", 0));
    }

    @Test
    public void customerInfoShowsTagsBmiAndWeightBarsAndTheAssessment() {
        CustomerInfoActivity act = open(CustomerInfoActivity.class, 101);
        waitUntil(() -> texts(act).contains("王芳"));
        // The bar widths are set after layout, so pending main-looper work runs before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The figures follow from 50 kg at 1.6 m: BMI is 50 / 2.56 = 19.53, shown as 19.5, and the
        // standard range is 20 × 2.56 = 51.2 to 24 × 2.56 = 61.44, shown as 61.4 kg.
        assertTrue(texts(act), texts(act).contains("王芳|28岁|补水|美白|抗衰|昵称|王芳|到访机构|安悦医疗美容门诊部|到访项目|水光补水|"
                + "BMI|19.5|体重|50.0kg|标准体重：|51.2kg| - |61.4kg|评估结果|王芳：皮肤偏干，建议每周补水两次，注意防晒。"));
        // ll_topic holds one view per tag, three for this customer.
        assertEquals(3, ((LinearLayout) act.findViewById(R.id.ll_topic)).getChildCount());
        // 50 kg at 160 cm: BMI 19.5 sits in the second band, the weight under 20·h² in the first
        int quarter = act.findViewById(R.id.ll_bmi).getWidth() / 4;
        int bmi = act.findViewById(R.id.view_progress_bmi).getLayoutParams().width;
        int weight = act.findViewById(R.id.view_progress_weight).getLayoutParams().width;
        float dp = act.getResources().getDisplayMetrics().density;
        assertTrue(bmi + " of " + quarter, bmi > quarter - 19 * dp && bmi <= 2 * quarter - 19 * dp);
        assertTrue(weight + " of " + quarter, weight > 0 && weight <= quarter - 24 * dp);

        // no visits yet (her one booking was cancelled)
        CustomerInfoActivity li = open(CustomerInfoActivity.class, 104);
        waitUntil(() -> texts(li).contains("李娜"));
        assertTrue(texts(li), texts(li).contains("到访机构|暂无|到访项目|暂无|"));
    }

    /**
     * The result rows are asserted at once, with no wait on the network.
     */
    @Test
    public void evaluationResultShowsItsRows() {
        ClientResultActivity act = launch(ClientResultActivity.class);
        assertTrue(texts(act), texts(act).contains("法值|加加减减|脸型|加加减减|法值|加加减减|"));
    }
}
