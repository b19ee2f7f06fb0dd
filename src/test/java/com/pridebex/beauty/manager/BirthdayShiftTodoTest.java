/*
 * Checks three list screens with a signed-in staff account against ClinicServer's seed: the
 * birthday tabs for today and tomorrow, the shift tabs for this week and next, and the to-do list
 * with its confirm dialog. On the birthday and shift screens the first fragment holds the tab
 * pages as child fragments, and each page is told apart by an int id argument. page() reaches into
 * them, so both tabs can be read without selecting either. The to-do test reads done state from
 * each row's tv_flag selection, then relaunches the screen to see that the change was stored.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pridebex.beauty.manager.activity.AgendaActivity;
import com.pridebex.beauty.manager.activity.ArrangeActivity;
import com.pridebex.beauty.manager.activity.BirthdayActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** F1 birthdays, G1 shifts, H1 to-dos. */
public class BirthdayShiftTodoTest extends AppTestSupport {

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** The view of the pager page built with argument id (1 or 2). */
    private static View page(Activity act, int id) {
        // The activity's first fragment is taken as the host. Each of its children must carry an
        // int id argument, and the first child whose id matches is returned.
        Fragment host = ((FragmentActivity) act).getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("id") == id) return f.getView();
        }
        throw new AssertionError("no page " + id);
    }

    private static String md(LocalDate d) {
        // Drops the four-digit year, leaving the -MM-dd part of the yyyy-MM-dd form.
        return d.toString().substring(4);
    }

    @Test
    public void birthdayTabsListTodaysAndTomorrowsBirthdays() {
        Activity act = launch(BirthdayActivity.class);
        assertTrue(texts(act).contains("今日生日|明日生日|"));
        waitUntil(() -> texts(page(act, 1)).contains("王芳") && texts(page(act, 2)).contains("陈静"));
        String today = texts(page(act, 1)), tomorrow = texts(page(act, 2));
        // Each page lists one person: the name, then a birth date with any year and today's month
        // and day, matched as the whole joined text.
        assertTrue(today, today.matches("王芳\\|\\d{4}" + md(LocalDate.now()) + "\\|"));
        assertTrue(tomorrow, tomorrow.matches("陈静\\|\\d{4}" + md(LocalDate.now().plusDays(1)) + "\\|"));
    }

    /**
     * Column and header ids for the weekday columns, Monday first; the day numbers 1 to 7 below
     * index them from 1.
     */
    private static final int[] COLUMNS = {R.id.ll_dd1, R.id.ll_dd2, R.id.ll_dd3, R.id.ll_dd4, R.id.ll_dd5, R.id.ll_dd6, R.id.ll_dd7};
    private static final int[] HEADERS = {R.id.tv_dd1, R.id.tv_dd2, R.id.tv_dd3, R.id.tv_dd4, R.id.tv_dd5, R.id.tv_dd6, R.id.tv_dd7};

    private static String column(View page, int day) {
        // day is 1-based, 1 for Monday through 7 for Sunday.
        return texts(page.findViewById(COLUMNS[day - 1]));
    }

    private static TextView header(View page, int day) {
        return page.findViewById(HEADERS[day - 1]);
    }

    @Test
    public void shiftTabsShowTheWeekOfTodayAndTheNextWithRestDaysGreyed() {
        Activity act = launch(ArrangeActivity.class);
        assertTrue(texts(act).contains("这周排班|下周排班|"));
        // Sunday's column shows at least the rest mark once loaded, so waiting on it in both tabs
        // covers both loads.
        waitUntil(() -> column(page(act, 1), 7).length() > 0 && column(page(act, 2), 7).length() > 0);
        // with(MONDAY) moves to the Monday of the current ISO week; on a Sunday it goes back six
        // days.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int tab = 1; tab <= 2; tab++) {
            View page = page(act, tab);
            LocalDate first = monday.plusWeeks(tab - 1);
            // substring(8) keeps the two-digit day of month, so a working day's header shows only
            // that number.
            assertEquals(first.toString().substring(8), header(page, 1).getText().toString());
            // A shift is the start time, " -", a newline and the end time in one TextView.
            assertEquals("09:00 -\n18:00|", column(page, 1));
            assertEquals("13:00 -\n21:00|", column(page, 3));
            assertEquals(first.plusDays(4).toString().substring(8), header(page, 5).getText().toString());
            // a day without shifts: the selected (grey) rest mark and an empty header
            assertEquals("休息|", column(page, 7));
            // The rest mark is the column's first child; it is shown grey by being selected.
            assertTrue(((LinearLayout) page.findViewById(R.id.ll_dd7)).getChildAt(0).isSelected());
            assertEquals("", header(page, 7).getText().toString());
        }
        // the seed leaves next Saturday free
        assertEquals("09:00 -\n18:00|", column(page(act, 1), 6));
        assertEquals("休息|", column(page(act, 2), 6));
    }

    private static boolean done(Activity act, String content) {
        View row = withText(act.getWindow().getDecorView(), content);
        // A row is the parent of the content TextView, and its tv_flag is selected when the to-do
        // is done.
        return ((View) row.getParent()).findViewById(R.id.tv_flag).isSelected();
    }

    @Test
    public void confirmingAnOpenToDoMarksItDoneAndAReloadShowsIt() {
        Activity act = launch(AgendaActivity.class);
        waitUntil(() -> texts(act).contains("补充李娜的过敏信息"));
        // Checks order as well as presence: the five contents must appear one after another in
        // this order.
        assertTrue(texts(act).contains("给王芳确认明天的预约时间|整理本周客户回访记录|联系陈静准备生日礼品|准备周末活动物料|补充李娜的过敏信息|"));
        assertFalse(done(act, "整理本周客户回访记录"));
        assertTrue(done(act, "补充李娜的过敏信息"));

        // a finished one asks nothing
        click(act.getWindow().getDecorView(), "补充李娜的过敏信息");
        // Null means no dialog at all has been shown yet in this test, so clicking a finished item
        // opened nothing.
        assertNull(latestDialog());

        click(act.getWindow().getDecorView(), "整理本周客户回访记录");
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确认该事项已完成!"));
        click(dialog.getWindow().getDecorView(), "确定");
        // The flag changes only after the server answers, so it is waited for.
        waitUntil(() -> done(act, "整理本周客户回访记录"));

        // A fresh launch reloads the list from the server, so a set flag here shows the change was
        // stored and not only drawn.
        Activity again = launch(AgendaActivity.class);
        waitUntil(() -> texts(again).contains("补充李娜的过敏信息"));
        assertTrue(done(again, "整理本周客户回访记录"));
        assertFalse(done(again, "给王芳确认明天的预约时间"));
    }
}
