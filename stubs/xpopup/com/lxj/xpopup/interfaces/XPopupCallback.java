// Stand-in for XPopup's XPopupCallback, written for this app.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onShow();

    /** Runs on every close, after the popup's own onDismiss(). */
    void onDismiss();
}
