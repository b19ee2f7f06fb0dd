// Stand-in for NCalendar's InnerPainter, written for this app: styles the day cells and puts a dot
// under the days of the point list.
package com.necer.painter;

import android.graphics.Color;
import android.widget.TextView;

import com.necer.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter {
    private final BaseCalendar calendar;
    private final Set<String> points = new HashSet<>();

    public InnerPainter(BaseCalendar calendar) {
        this.calendar = calendar;
    }

    /** Days as yyyy-MM-dd. */
    public void setPointList(List<String> list) {
        points.clear();
        if (list != null) {
            points.addAll(list);
        }
        calendar.redraw();
    }

    public void paint(TextView cell, LocalDate date, boolean inPage, boolean selected) {
        cell.setText(date.getDayOfMonth() + "\n" + (points.contains(date.toString()) ? "•" : " "));
        int color = inPage ? Color.DKGRAY : Color.LTGRAY;
        if (date.equals(new LocalDate())) {
            color = Color.rgb(0xF5, 0x6C, 0x6C);
        }
        cell.setTextColor(selected ? Color.WHITE : color);
        cell.setBackgroundColor(selected ? Color.rgb(0xF5, 0x6C, 0x6C) : Color.TRANSPARENT);
    }
}
