/*
 * A bottom-anchored dialog fragment showing the wheel-time layout with cancel and submit buttons.
 * onCreateDialog builds a styled AlertDialog, makes this fragment its show listener and pins the
 * window to the bottom, and onShow then passes the two button ids to the base class's
 * registerClickEvent.
 */
package com.pridebex.beauty.manager.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.pridebex.beauty.manager.R;

  public class WheelTimeDialog extends BaseDialog {

    private int mViewID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog
                .Builder(getContext(), R.style.BTTDialog)
                .setView(R.layout.dialog_wheel_time)
                .create();
        dialog.setOnShowListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Done on show because the AlertDialog installs the layout set with setView only when it
        // is created, so the button views exist only from then.
        registerClickEvent(R.id.cancle,R.id.submit);

    }


}
