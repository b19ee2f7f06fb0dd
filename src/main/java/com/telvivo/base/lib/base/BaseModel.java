package com.telvivo.base.lib.base;

import java.io.Serializable;

/**
 * 数据模型（可放入 Bundle / Intent）
 */
public interface BaseModel extends Serializable {
}
