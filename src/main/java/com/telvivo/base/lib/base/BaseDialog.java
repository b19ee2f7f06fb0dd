/*
 * DialogFragment base that forwards show, click and dismiss events to listeners set from outside.
 * Subclasses call registerClickEvent once the dialog exists. Each registered view then reports its
 * id to the click listener and dismisses the dialog, which in turn fires the dismiss listener.
 */
package com.telvivo.base.lib.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框基类：显示、点击、关闭回调交给外部监听
 */
public abstract class BaseDialog extends DialogFragment implements DialogInterface.OnShowListener {

    public interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog, View view, int layoutClickId);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private OnShowListener mOnShowListener;
    private OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing in this class attaches itself to the Dialog as its show listener, so this runs
        // only if a subclass does that.
        if (mOnShowListener != null) mOnShowListener.onShow(dialog);
    }

    /**
     * 点击这些视图时回调 OnClickListener，然后关闭对话框
     */
    protected void registerClickEvent(int... viewIds) {
        final Dialog dialog = getDialog();
        // getDialog() is null before the dialog has been created, so a call made too early
        // registers nothing.
        if (dialog == null) return;
        for (final int id : viewIds) {
            View v = dialog.findViewById(id);
            // Ids missing from the layout are skipped.
            if (v == null) continue;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the clicked view and the id it was registered under before
                    // dismiss runs; with no listener the dialog still closes.
                    if (mOnClickListener != null) mOnClickListener.onClick(dialog, view, id);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so DialogFragment finishes its own dismissal before the listener is
        // told.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
    }
}
