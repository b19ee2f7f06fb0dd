/*
 * Carries the chosen clients as a public list, passed under "KEY_BEAN" to the client picker.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 选中的客户
 */
public class AtUserBean implements BaseModel {
    public List<AtUserVO> atList;
}
