/*
 * Shows a non-cancelable appointment reminder dialog with cancel and ok buttons that report the
 * user's choice through OnAppointListener. showDialog inflates the layout, wires both buttons,
 * then shows the dialog and keeps it in the static mAlertDialog. Each button tells the listener,
 * if one was given, and then dismisses and clears that static reference.
 */
package com.pridebex.beauty.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridebex.beauty.manager.R;

/**
 * 预约提醒弹窗
 */
public class AppointAlertDialog {

    /**
     * Holds only the most recently shown dialog, until a button dismisses it. Both buttons dismiss
     * whatever this points to when clicked, not necessarily the dialog that owns the button.
     */
    public static AlertDialog mAlertDialog;

    public static void showDialog(Context context, final OnAppointListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With cancel off, the back key and outside taps cannot close it, so one of the two
        // buttons is the only way out and the listener always gets an answer that way.
        builder.setCancelable(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_appoint, null, false);
        builder.setView(contentView);

        TextView tvContent = contentView.findViewById(R.id.tv_protocol);
        Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
        Button okBtn = contentView.findViewById(R.id.ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dismiss: onNo for this button, onHave for the ok
                // button below.
                if (null != listener) {
                    listener.onNo();
                }
                if (null != mAlertDialog) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onHave();
                }
                if (null != mAlertDialog) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
        // builder.show() creates and displays the dialog at once, and the returned dialog is what
        // the click handlers above dismiss.
        mAlertDialog = builder.show();
    }

    public interface OnAppointListener {
        void onHave();

        void onNo();
    }
}
