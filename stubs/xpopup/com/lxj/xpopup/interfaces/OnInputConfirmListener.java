// Stand-in for XPopup's OnInputConfirmListener, written for this app.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
