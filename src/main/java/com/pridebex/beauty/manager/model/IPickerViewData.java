package com.pridebex.beauty.manager.model;

/**
 * @Description: 滚轮选择接口
 */
public interface IPickerViewData {
    /**
     * @description 获取需要被显示的文本
     */
    String getPickerViewText();
}
