package com.ixvovik.ui.completion.jw;

/**
 * Popup that displays an IJWCResult for a receiver; show is called again for each new query while
 * it is open.
 */
public interface IJWCResultViewer<T extends IJWCResultItem> {

    /**
     * 显示联想框
     * @param data
     * @param receiver
     */
    public void show(IJWCResult<T> data, IJWCResultReceiver<T> receiver);

    /**
     * 联想框关闭
     */
    public void hide();

    /**
     * 获取联想框中选中的联想数据
     * @return
     */
    public T getSelectedCompletionItem();

    /**
     * 联想框中的 滚动数据
     * @param keyCode
     */
    public void scrollView(int keyCode);

    /**
     * 联想框是否可见
     * @return
     */
    public boolean isVisible();

    /**
     * 联想框焦点状态
     * @return
     */
    public boolean isFocus();

    public interface IJWCResultViewerListener {

    }
}
