// Stand-in for NCalendar's calendar view, written for this app: a month grid of day cells (or one
// week row after toWeek()) under a ‹ title › header, built from TextViews; the selected day decides
// the page shown. Children from the layout follow below the grid.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class BaseCalendar extends LinearLayout {
    private final InnerPainter painter = new InnerPainter(this);
    private final TextView title;
    private final LinearLayout grid;
    private OnCalendarChangedListener listener;
    private LocalDate selected = new LocalDate();
    private boolean week;
    private boolean initialized;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(cell("‹"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title = cell("");
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(cell("›"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.getChildAt(0).setOnClickListener(v -> page(-1));
        header.getChildAt(2).setOnClickListener(v -> page(1));
        addView(header);
        LinearLayout days = new LinearLayout(context);
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            days.addView(cell(d), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(days);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        redraw();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    public void toWeek() {
        week = true;
        redraw();
    }

    /** date: yyyy-MM-dd. */
    public void jumpDate(String date) {
        select(LocalDate.parse(date), DateChangeBehavior.API);
    }

    /** The days shown: the whole month grid with the days of the months around it, or one week. */
    public List<LocalDate> getCurrPagerDateList() {
        LocalDate first = week ? selected : selected.withDayOfMonth(1);
        LocalDate start = first.minusDays(first.getDayOfWeek() % 7);
        int count = 7;
        if (!week) {
            int cells = first.getDayOfWeek() % 7 + first.dayOfMonth().getMaximumValue();
            count = (cells + 6) / 7 * 7;
        }
        List<LocalDate> dates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }

    public void redraw() {
        title.setText(selected.getYear() + "年" + selected.getMonthOfYear() + "月");
        grid.removeAllViews();
        LinearLayout row = null;
        for (LocalDate date : getCurrPagerDateList()) {
            if (row == null || row.getChildCount() == 7) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView cell = cell("");
            boolean inPage = week || date.getMonthOfYear() == selected.getMonthOfYear();
            painter.paint(cell, date, inPage, date.equals(selected));
            cell.setOnClickListener(v -> select(date, inPage ? DateChangeBehavior.CLICK : DateChangeBehavior.CLICK_PAGE));
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Next (1) or previous (-1) page; selects the same day there, or the month's first day. */
    private void page(int step) {
        if (week) {
            select(selected.plusWeeks(step), DateChangeBehavior.PAGE);
            return;
        }
        LocalDate first = selected.withDayOfMonth(1).plusMonths(step);
        int day = selected.getDayOfMonth();
        select(day <= first.dayOfMonth().getMaximumValue() ? first.withDayOfMonth(day) : first, DateChangeBehavior.PAGE);
    }

    /**
     * No date range is checked here, so any date can be selected; NCalendar itself keeps dates
     * inside its interval, which by default runs from 1901 to 2099.
     */
    private void select(LocalDate date, DateChangeBehavior behavior) {
        selected = date;
        redraw();
        notifyChange(behavior);
    }

    private void notifyChange(DateChangeBehavior behavior) {
        if (listener != null) {
            listener.onCalendarChange(this, selected.getYear(), selected.getMonthOfYear(), selected, behavior);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            initialized = true;
            notifyChange(DateChangeBehavior.INITIALIZE);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }
}
