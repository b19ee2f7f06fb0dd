/*
 * Base for classes that keep a typed reference to the fragment they serve.
 */
package com.telvivo.base.lib.base;

/**
 * 界面的数据处理者，持有对应的 Fragment
 */
public abstract class BaseAppointer<V extends BaseFragment> {

    protected V view;

    public BaseAppointer(V view) {
        this.view = view;
    }
}
