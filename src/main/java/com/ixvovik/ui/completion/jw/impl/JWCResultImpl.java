/*
 * Keeps completion results in insertion order in a linked list. Single lookups outside the list
 * give null, and range reads are clamped to the list and returned as copies.
 */
package com.ixvovik.ui.completion.jw.impl;

import com.ixvovik.ui.completion.jw.IJWCResult;
import com.ixvovik.ui.completion.jw.IJWCResultItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 系统联想数据返回格式结果 系统增加如下方法来帮助数据增加
 */
public class JWCResultImpl<T extends IJWCResultItem> implements IJWCResult<T> {

    /**
     * 构造函数
     */
    public JWCResultImpl(){
    }

    List<T> values = new LinkedList<T>();

    /**
     * 添加一个元素到List 尾部
     */
    public void addItem(T item){
        this.values.add(item);
    }

    /**
     * 添加一个元素到List 第index个位置
     */
    @Override
    public void addItem(int index, T item) {
        this.values.add(index, item);
    }

    /**
     * 获取List 所有元素
     * @return
     */
    public List<T> getValues(){
        // Returns the backing list itself, so changes made through it change this result.
        return this.values;
    }

    /**
     * 获取List size
     * @return
     */
    public int getSize(){
        return this.values.size();
    }

    /**
     * 获取List 一个元素
     * @param num
     * @return
     */
    public T getValue(int num){
        // Out-of-range indexes give null rather than an exception.
        if(num < 0 ||  num >= values.size())
            return null;
        return values.get(num);
    }

    /**
     * 获取List 一组元素
     * @param start        开始位置
     * @param length       读取个数
     */
    public List<T> getValues(int start, int length){
        // length becomes the exclusive end index, capped at the size: with 5 items, start 3 and
        // length 10 give end 5 and items 3 and 4, while start 6 gives an empty list.
        length += start;
        if(length >= values.size()){
            length = values.size();
        }
        if(start >= length)
            return new ArrayList<T>(0);
        else
            return new ArrayList<T>(values.subList(start, length));

    }
}
