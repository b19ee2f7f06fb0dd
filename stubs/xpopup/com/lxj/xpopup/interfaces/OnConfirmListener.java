// Stand-in for XPopup's OnConfirmListener, written for this app.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
