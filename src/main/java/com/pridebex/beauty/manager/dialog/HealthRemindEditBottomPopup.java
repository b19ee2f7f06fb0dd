/*
 * A bottom popup where the user types reminder content and picks a date and time for it, with the
 * caller reading the results after it closes. Listeners are attached in onShow. Tapping the date
 * field hides the keyboard and opens a date picker, whose choice opens a time picker, whose choice
 * fills scheduleTime and the date label. The finish button requires non-empty content, sets isSend
 * and dismisses, so the caller should check isSend() before using getComment() and getTime().
 */
package com.pridebex.beauty.manager.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.pridebex.beauty.manager.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 健康提醒编辑
 */
public class HealthRemindEditBottomPopup extends BottomPopupView {

    public HealthRemindEditBottomPopup(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    /**
     * Kept apart from the view's context because the system date and time pickers are built on it.
     */
    private Activity activity;
    private TextView tv_date;
    /**
     * Null until a time has been picked; the finish button does not check it, so getTime() can
     * return null even when isSend() is true.
     */
    private String scheduleTime;
    /**
     * Set only by the finish button after its content check passes and never cleared, so once set
     * it stays true for this instance.
     */
    private boolean isSend;


    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Wired in onShow rather than onCreate, so the listeners are set again each time the popup
        // is shown, each replacing the previous one.
        findViewById(R.id.btn_finish)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(getComment())) {
                            Msgs.shortToast(getContext(), "请输入提醒内容");
                            return;
                        }
                        isSend = true;
                        dismiss();
                    }
                });
        findViewById(R.id.tv_date).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(HealthRemindEditBottomPopup.this);
                showDatePickerDialog(true);
            }
        });
        // Assigned after the click listener but before any picker can finish, because the pickers
        // open only from that click.
        tv_date = findViewById(R.id.tv_date);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public String getComment() {
        String s = ((EditText) findViewById(R.id.et_comment))
                .getText()
                .toString();
        return s;
    }

    public String getTime() {
        return scheduleTime;
    }

    public boolean isSend() {
        return isSend;
    }

    /**
     * isStart only picks the dialog title, and the one caller here passes true. The picker opens
     * on today's date.
     */
    public void showDatePickerDialog(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        // Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                activity, // Context
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A fresh Calendar holds the current time of day; only year, month and day
                        // are replaced here and hour and minute later, so seconds and milliseconds
                        // stay those of the moment the date was set.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);  // Month is zero-based
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date dateTime = calendar.getTime();
                        // Show time picker after date selection
                        showTimePickerDialog(activity, dateTime);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // Set title for the dialog
        datePickerDialog.setTitle(isStart ? "开始时间" : "结束时间");

        // Show the dialog
        datePickerDialog.show();
    }

    /**
     * Opens on the current hour and minute in 24-hour mode, and writes the chosen hour and minute
     * into the Date passed in, so that one object carries the final result.
     */
    public void showTimePickerDialog(final Activity activity, final Date dateTime) {
        Calendar calendar = Calendar.getInstance();
        // Create TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                activity, // Context
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Process the selected time
                        dateTime.setHours(hourOfDay);
                        dateTime.setMinutes(minute);
                        // The stored value and the visible label are two different DateUtil
                        // formats of the same moment; getTime() returns the first.
                        scheduleTime = DateUtil.getDateYear5(dateTime);
                        tv_date.setText(DateUtil.getDateYear3(dateTime));
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY), // Hour
                calendar.get(Calendar.MINUTE),         // Minute
                true                                    // Is 24-hour format
        );

        // Show the TimePickerDialog
        timePickerDialog.show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_health_remind_edit_dialog;
    }
}
