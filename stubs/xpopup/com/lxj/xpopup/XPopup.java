// Stand-in for XPopup, written for this app: the Builder with its confirm, list, input and custom popups.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder autoOpenSoftInput(boolean open) {
            info.autoOpenSoftInput = open;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.callback = callback;
            return this;
        }

        public Builder hasShadowBg(boolean shadow) {
            info.hasShadowBg = shadow;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            info.autoDismiss = dismiss;
            return this;
        }

        public BasePopupView asConfirm(String title, String content, OnConfirmListener listener) {
            return asCustom(new TextPopupView(context, title, content, null, false, listener));
        }

        public BasePopupView asCenterList(String title, String[] data, OnSelectListener listener) {
            return asCustom(new TextPopupView(context, title, null, data, false, listener));
        }

        public BasePopupView asInputConfirm(String title, String content, OnInputConfirmListener listener) {
            return asCustom(new TextPopupView(context, title, content, null, true, listener));
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info;
            return popup;
        }
    }
}
