/*
 * Receiving end of a completion: it supplies the text field whose content becomes the query and
 * takes the item the user accepts.
 */
package com.ixvovik.ui.completion.jw;

import javax.swing.text.JTextComponent;

public interface IJWCResultReceiver<T extends IJWCResultItem> {

    /**
     * 联想框选择的数据将被系统调用传递此接口的接收者receive函数
     * @param value
     */
    void receive(T value);

    /**
     * 联想框会根据此TextComponent的文本框数据作为联想查询的条件传递给联想数据提供者{@link IJWCResultProvider}
     */
    JTextComponent getTextComponent();
}
