/*
 * A centered popup that reports an upload result. The constructor stores whether the upload
 * succeeded and the listener, and onCreate picks the message, icon and button text from that flag.
 * Tapping the button calls the listener, if present, and then dismisses, in both outcomes.
 */
package com.pridebex.beauty.manager.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 更新结果弹窗
 */
public class UpdateResultStatePopup extends CenterPopupView {

    private boolean isSuccess;
    private ImageView img;
    private TextView tv_type;
    private TextView tv_sure;
    private OnUpdateResultPopupListener listener;

    public UpdateResultStatePopup(Context context,
                                  boolean isSuccess,
                                  OnUpdateResultPopupListener listener) {
        super(context);
        this.listener = listener;
        this.isSuccess = isSuccess;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_update_result;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_type = Views.find(this, R.id.tv_type);
        // The flag is read only here in onCreate, so it has to come through the constructor;
        // nothing updates the views if it changes later.
        tv_type.setText(isSuccess ? "上传成功！" : "上传失败！");
        img = Views.find(this, R.id.img);
        img.setImageResource(isSuccess ? R.drawable.jkgl124 : R.drawable.jkgl125);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setText(isSuccess ? "我知道了！" : "重新上传！");
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick();
                }
                dismiss();
            }
        });
    }

    public interface OnUpdateResultPopupListener {
        void onClick();
    }


}
