// Stand-in for OkGo's Progress, written for this app: how far an upload has got.
package com.lzy.okgo.model;

public class Progress {
    /** 0..1 */
    public float fraction;
}
