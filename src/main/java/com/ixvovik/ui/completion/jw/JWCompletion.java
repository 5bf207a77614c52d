/*
 * Drives completion for one text field at a time. setReceiver attaches caret, key and focus
 * listeners to the receiver's field; each caret change queues a refresh that asks the provider for
 * results and hands them to the viewer, and key presses let the user move through or accept the
 * viewer's selection. The provider must be set before any caret change and the viewer before any
 * key event, since neither is null-checked there. hideCompletion detaches the field and clears the
 * receiver, so no query runs until setReceiver is called again.
 */
package com.ixvovik.ui.completion.jw;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public abstract class JWCompletion<T extends IJWCResultItem> implements CaretListener, KeyListener, FocusListener {

    /**
     * 构造函数
     */
    protected JWCompletion() {
    }

    /**
     * 代理界面文本框 CaretUpdate监听器(光标监听器)
     * 是主要的联想触发函数，当有联想查询提供者提供查询条件后，将查询条件传递给联想查询提供者，调用其查询联想的结果集。
     * 在显示联想框
     * @param e
     */
    @Override
    synchronized public void caretUpdate(CaretEvent e) {
        // Deferring the refresh to a later event-thread turn lets it read the field's text after
        // the current edit has been applied.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                completionRefresh();
            }
        });
    }

    /**
     * 系统联想控件
     */
    protected IJWCResultProvider<T>     provider;
    /**
     * 系统联想框架
     */
    protected IJWCResultViewer<T>       viewer;
    /**
     * 联想数据接收者
     */
    protected IJWCResultReceiver<T>     receiver;


    //set arrow_right to enter
    @Override
    public void keyPressed(KeyEvent e){
       dispatchKeyEvent(e);
    }

    @Override
    public void keyReleased(KeyEvent e){
        dispatchKeyEvent(e);
    }

    @Override
    public void keyTyped(KeyEvent e){
       dispatchKeyEvent(e);
    }

    /**
     * 获取输入框 上下文数据
     * @param e     系统输入框输入KEY事件，由狗子函数通知
     */
    private void dispatchKeyEvent(KeyEvent e) {
        if(e == null)
            return;
        int keyCode = e.getKeyCode();
        // Escape hides on both press and release; key-typed events carry no key code, so they
        // never match here.
        if(keyCode == KeyEvent.VK_ESCAPE){
            hideCompletion();
            return;
        }
        if (e.getID() != KeyEvent.KEY_PRESSED)
            return;

        JTextComponent comp = this.activeComponent;
        boolean compEditable = comp != null && comp.isEditable();
        // With nothing selected, Enter and navigation keys are left unconsumed and reach the field
        // as usual.
        T item = viewer.getSelectedCompletionItem();
        if (item == null)
            return;

        // Right arrow accepts the selection like Enter.
        if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_RIGHT) {
            e.consume();
            // Enter and Right are consumed even for a read-only field, but the item is only
            // delivered when the field is editable.
            if(compEditable)
                receiver.receive(item);
        } else if (keyCode == KeyEvent.VK_UP ||
                keyCode == KeyEvent.VK_DOWN ||
                keyCode == KeyEvent.VK_PAGE_UP ||
                keyCode == KeyEvent.VK_PAGE_DOWN ||
                keyCode == KeyEvent.VK_HOME ||
                keyCode == KeyEvent.VK_END) {
            e.consume();
            viewer.scrollView(keyCode);
        }
    }
    //set arrow_right to enter end

    @Override
    public void focusGained(FocusEvent e) { }

    @Override
    public void focusLost(FocusEvent e) {
        // Focus moving into the popup keeps it open; only the viewer is hidden here, so the
        // receiver and the field's listeners stay attached.
        if(viewer != null && !viewer.isFocus()){
            viewer.hide();
        }
    }

    private void completionRefresh() {
        if(receiver == null) return;
        JTextComponent comp = receiver.getTextComponent();
        if(!comp.isShowing() || !comp.isEditable()){
            return;
        }
        String cur = comp.getText();
        // Blank text never queries, and unchanged text is skipped, so moving the caret inside "ab"
        // without editing sends nothing new.
        if(cur.trim().length() == 0) return;
        if(cur.equals(preQuery)) return;
        preQuery = cur;
        IJWCResult<T> data = provider.query(this, receiver);
        viewer.show(data, receiver);

    }

    /**
     * The field currently carrying this object's listeners, or null when detached.
     */
    private JTextComponent   activeComponent = null;

    /**
     * 顺序1 p2
     * 隐藏官方窗口
     */
    public boolean hideCompletion() {
        // Clearing preQuery lets the same text query again after the next setReceiver.
        receiver = null;
        preQuery = null;
        clearComponnetListeners();
        viewer.hide();
        return true;
    }


    private String preQuery = null;
    /**
     * 顺序1 p1
     * 设置要代理的界面组件
     * @param receiver
     */
    public void setReceiver(IJWCResultReceiver<T> receiver){
        this.receiver = receiver;
        assert SwingUtilities.isEventDispatchThread();
        JTextComponent component = receiver.getTextComponent();
        if (component != this.activeComponent) {
            clearComponnetListeners();
            if (component != null) {
                component.addCaretListener(this);
                // Removing and re-adding the existing key listeners puts this object first among
                // them, so it handles and can consume Enter, Right and navigation keys before the
                // other listeners run.
                KeyListener[] kls = component.getKeyListeners();
                for (KeyListener keyListener : kls)
                    component.removeKeyListener(keyListener);
                component.addKeyListener(this);
                for (KeyListener keyListener : kls)
                    component.addKeyListener(keyListener);
                component.addFocusListener(this);
            }
            this.activeComponent = component;
        }
    }

    public void clearComponnetListeners(){
        if (activeComponent != null) {
            activeComponent.removeCaretListener(this);
            activeComponent.removeKeyListener(this);
            activeComponent.removeFocusListener(this);
            activeComponent = null;
        }
    }


    /**
     * 顺序0
     * 设置联想数据查询提供者
     * @param provider
     */
    public void setProvider(IJWCResultProvider<T> provider) {
        this.provider = provider;
    }
}
