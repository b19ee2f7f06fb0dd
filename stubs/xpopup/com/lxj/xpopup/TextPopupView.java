// Stand-in for XPopup's built-in popups, written for this app: a confirm (取消/确定), an input confirm
// (an EditText) or a list of choices, built in code.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

class TextPopupView extends CenterPopupView {
    private final String title;
    private final String content;
    private final String[] items;
    private final boolean input;
    private final Object listener;

    TextPopupView(Context context, String title, String content, String[] items, boolean input, Object listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.items = items;
        this.input = input;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int pad = dp(16);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad / 2);
        addView(box);

        // A null or empty title still gets an empty bold row in this stub, while XPopup's built-in
        // confirm and center-list popups hide their title view in that case.
        TextView tvTitle = text(title, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        box.addView(tvTitle);
        if (content != null) {
            box.addView(text(content, 15));
        }
        EditText et = null;
        if (input) {
            et = new EditText(getContext());
            et.setSingleLine();
            box.addView(et);
        }
        if (items != null) {
            ScrollView scroll = new ScrollView(getContext());
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            box.addView(scroll);
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                TextView item = text(items[i], 16);
                item.setOnClickListener(v -> {
                    ((OnSelectListener) listener).onSelect(position, items[position]);
                    close();
                });
                list.addView(item);
            }
            return;
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        box.addView(buttons);
        TextView cancel = text("取消", 16);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        TextView ok = text("确定", 16);
        ok.setTextColor(Color.rgb(0xF5, 0x6C, 0x6C));
        final EditText field = et;
        ok.setOnClickListener(v -> {
            if (listener instanceof OnInputConfirmListener) {
                ((OnInputConfirmListener) listener).onConfirm(field.getText().toString());
            } else if (listener != null) {
                ((OnConfirmListener) listener).onConfirm();
            }
            close();
        });
        buttons.addView(ok);
    }

    private void close() {
        if (popupInfo.autoDismiss) {
            dismiss();
        }
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(dp(8), dp(10), dp(8), dp(10));
        return tv;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
