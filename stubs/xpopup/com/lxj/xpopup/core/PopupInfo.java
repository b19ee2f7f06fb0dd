// Stand-in for XPopup's popup options, written for this app: what XPopup.Builder passes to a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public XPopupCallback callback;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput;
    /** Built-in popups close themselves after a confirm or a pick. */
    public boolean autoDismiss = true;
}
