package com.ixvovik.ui.completion.jw;

import java.util.List;

/**
 * Ordered result list shown by the completion viewer; positions are zero-based indexes into that
 * list.
 */
public interface IJWCResult<T extends IJWCResultItem> {

    /**
     * 获取List size
     */
    public int getSize();
    /**
     * 获取List 一个元素
     */
    public T getValue(int num);
    /**
     * 获取List 一组元素
     */
    public List<T> getValues(int start, int length);
    /**
     * 获取List 所有元素
     */
    public List<T> getValues();

    /**
     * 添加一个元素到List 尾部
     */
    public void addItem(T item);
    /**
     * 添加一个元素到List 第index个位置
     */
    public void addItem(int index, T item);
}
