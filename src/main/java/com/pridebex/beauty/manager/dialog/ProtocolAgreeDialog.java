/*
 * Shows a non-cancelable consent dialog whose message links to the user agreement and privacy
 * policy pages, and reports agree or exit through OnProtocolListener. showDialog inflates the
 * layout, styles the message with setProtocolTxt, and wires both buttons to tell the listener and
 * then dismiss the dialog held in the static mAlertDialog, which is set when the dialog is shown.
 */
package com.pridebex.beauty.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;

/**
 * 隐私协议
 */
public class ProtocolAgreeDialog {
    /**
     * The last dialog shown by showDialog; the button handlers dismiss it but leave the reference
     * set.
     */
    public static AlertDialog mAlertDialog;

    public static void showDialog(Context context, final OnProtocolListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_protocol_agree, null, false);
        builder.setView(contentView);
        TextView tvProtocol = contentView.findViewById(R.id.tv_protocol);
        setProtocolTxt(context, tvProtocol);
        Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
        Button okBtn = contentView.findViewById(R.id.ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onExit();
                }
                if (null != mAlertDialog) {
                    mAlertDialog.dismiss();
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAgree();
                }
                if (null != mAlertDialog) {
                    mAlertDialog.dismiss();
                }
            }
        });
        mAlertDialog = builder.show();
    }

    public interface OnProtocolListener {
        void onAgree();

        void onExit();
    }

    /**
     * Public, so any TextView can get the same linked message. Each clickable range opens its page
     * through AppPageDispatch with the given context.
     */
    public static void setProtocolTxt(Context context, TextView textView) {
        String text = "APP需要您同意《用户协议》和《隐私政策》并联网方可使用。";

        SpannableString spannableString = new SpannableString(text);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolUser(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link drawing so the span keeps this blue without an
                // underline.
                ds.setColor(Color.parseColor("#2196F3"));
                ds.setUnderlineText(false); // 不添加下划线
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolPrivacy(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2196F3"));
                ds.setUnderlineText(false); // 不添加下划线
            }
        };

        // The offsets are character indices into the literal text above: 8 to 14 covers the six
        // characters of the first bracketed title, brackets included, and 15 to 21 covers the
        // second, so changing the text means recounting them.
        spannableString.setSpan(clickableSpan1, 8, 8 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, 15, 15 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The color spans repeat the same blue over the same two ranges as the click spans.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 8, 8 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 15, 15 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
