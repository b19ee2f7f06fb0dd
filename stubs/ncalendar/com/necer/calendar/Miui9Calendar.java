// Stand-in for NCalendar's Miui9Calendar, written for this app: the month/week calendar of BaseCalendar,
// with the layout's own children shown below it.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class Miui9Calendar extends BaseCalendar {
    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
