/*
 * Shows completion results in a popup JWebTop browser window parented to the application's top
 * window. The first show creates the browser asynchronously; once setHtmlLoaded marks the page
 * loaded, later shows call the subclass's refresh with the stored data and query. After creation,
 * a dispatcher keyed by the window handle handles the page's messages: a close resets state so the
 * next show creates a new window, and losing activation hides the popup unless the text field
 * holds focus.
 */
package com.ixvovik.ui.completion.jw.impl;

import com.alibaba.fastjson.JSONObject;
import com.ixvovik.b2l.dispatcher.JSONRequest;
import com.ixvovik.b2l.dispatcher.impl.ManualRegistDispatcher;
import com.ixvovik.ui.browser.jwebtop.ECJWebtopJSONDispater;
import com.ixvovik.ui.browser.jwebtop.JWebTopSetting;
import com.ixvovik.ui.completion.jw.IJWCResult;
import com.ixvovik.ui.completion.jw.IJWCResultItem;
import com.ixvovik.ui.completion.jw.IJWCResultReceiver;
import com.ixvovik.ui.completion.jw.IJWCResultViewer;
import com.ixvovik.util.sys.OS;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.jwebtop.JWebTopConfigs;
import org.jwebtop.JWebTopNative;
import org.jwebtop.listener.JWebTopBrowserCreated;

public abstract class JWCResultViewerImpl<T extends IJWCResultItem> implements IJWCResultViewer<T> {

    protected abstract Window getTopWindow();

    protected abstract String getViewerUrl();

    protected final int WIDTH = 703;
    protected final int HEIGHT = 254;


    protected IJWCResultReceiver<T> receiver;
    protected ManualRegistDispatcher dispatcher;

    protected boolean htmlLoaded = false;
    /**
     * Set while an asynchronous creation is pending, so repeated shows do not start a second
     * browser.
     */
    private boolean isCreating = false;
    /**
     * Native handle of the popup browser; 0 until it is created and again after it closes.
     */
    protected long hWnd = 0;

    protected String query = null;
    protected int     step = 20;
    protected transient IJWCResult<T> data;

    protected abstract void refresh();

    @Override
    public void show(IJWCResult<T> data, IJWCResultReceiver<T> receiver) {
        this.data = data;
        this.receiver = receiver;
        JTextComponent component = receiver.getTextComponent();
        this.query = component.getText();
        // Before the page has loaded, a show only updates data and query; no refresh runs.
        if(!htmlLoaded) {
            browserCreating();
        }else{
            refresh();
        }
    }

    private synchronized void browserCreating(){
        if(isCreating) return;
        if(hWnd != 0) return;
        isCreating = true;
        long parentHWnd = JWebTopNative.getWindowHWND(getTopWindow());
        String url = getViewerUrl();
        JWebTopConfigs configs = JWebTopConfigs.createDefaultPopConfigs();
        configs.setDwExStyle(0x08000000L);
        configs.setParentWin(parentHWnd);
        configs.setUrl(url);
        // Outside Linux the window starts zero-sized at the origin; checkBrowserAndFocus sizes and
        // places it when it finds it that way.
        configs.setW(0);
        configs.setH(0);
        configs.setX(0);
        configs.setY(0);
        if(OS.isLinux()) {
           configs.setW(WIDTH);
           configs.setH(HEIGHT);
           // On Linux it is created full-size just below the field: a field at (100, 200) that is
           // 24 high gives a popup at (100, 224).
           JTextComponent component = receiver.getTextComponent();
           Point point = component.getLocationOnScreen();
           Dimension size = component.getSize();
           configs.setX(point.x  );
           configs.setY(point.y + (int)size.getHeight());
        }
        JWebTopSetting.createBrowser(configs,new JWebTopBrowserCreated(){

            @Override
            public void onJWebTopBrowserCreated(long browserHWnd) {
                isCreating = false;
                browserCreated(browserHWnd);
            }
        });
    }

    private void browserCreated(long browserHWnd){
        hWnd = browserHWnd;
        initDispatcher();
        // The injected script forwards each activation change as a window/active message carrying
        // the new state to the dispatcher below.
        JWebTopSetting.executeJS_NoWait(browserHWnd, "addEventListener('JWebTopWindowActive',function(e){" +
                "var msg = {};msg.action = 'window';" +
                "msg.method = 'active';" +
                "msg.value = e.detail.state;" +
                "msg = JSON.stringify(msg);" +
                "JWebTop.invokeRemote_NoWait(msg);" +
                "})");
        ECJWebtopJSONDispater.getInstance().addDispatcher(this.hWnd, this.dispatcher);
    }

    protected void initDispatcher(){
        this.dispatcher = new ManualRegistDispatcher() {};
        this.dispatcher.regist("window", "browserClosed", new ManualRegistDispatcher.IDispatcherAction() {
            @Override
            public void excute(JSONRequest request, JSONObject response) {
                // The old handle is kept so its dispatcher can be removed after the fields are
                // reset; the next show then creates a new browser.
                long closedHWnd = hWnd;
                hWnd = 0;
                htmlLoaded = false;
                ECJWebtopJSONDispater.getInstance().removeDispatcher(closedHWnd);
            }
        });
        this.dispatcher.regist("window", "active", new ManualRegistDispatcher.IDispatcherAction() {
            @Override
            public void excute(JSONRequest request, JSONObject response) {
                int state = JSONObject.parseObject(request.getJson()).getIntValue("value");
                // Only deactivation, state 0, is handled.
                if(state != 0)
                    return;
                try {
                    // Waits 100 ms on this thread so that a focus move back to the field can land
                    // before the check.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(receiver != null){
                    JTextComponent txt = receiver.getTextComponent();
                    if(txt == null || !txt.isFocusOwner()){
                        hide();
                    }
                }
            }
        });
    }

    @Override
    public void hide(){
        // The native window is only hidden, so hWnd stays set and the next show reuses it.
        data = null;
        receiver = null;
        JWebTopNative.hide(hWnd);
    }

    protected void checkBrowserAndFocus(){
        if(receiver == null)
            return;
        JTextComponent component = receiver.getTextComponent();
        if(!component.isShowing())
            return;
        Point point = component.getLocationOnScreen();
        Dimension size = component.getSize();
        // Repositions and restores only when the popup is hidden or its third bound value, the
        // width slot in setBound's order, is zero; focus then returns to the field so typing
        // continues there.
        if( !JWebTopNative.isVisible(hWnd) ||  JWebTopNative.getBound(hWnd)[2] == 0){
            JWebTopNative.setBound(hWnd, point.x, point.y + (int)size.getHeight(), WIDTH, HEIGHT);
            JWebTopNative.restore(hWnd);
            component.requestFocus();
        }
    }

    protected String convertDataToJson(List<? extends Object> data){
        return JSONObject.toJSONString(data);
    }

    @Override
    public boolean isFocus(){
        // Reporting focus while the page loads keeps JWCompletion.focusLost from hiding the popup
        // during creation.
        if(!htmlLoaded)
            return true;
        return hWnd == JWebTopNative.getForegroundWindow();
    }

    public long getHWnd(){
        return hWnd;
    }

    public void setHtmlLoaded(boolean b){
        this.htmlLoaded = b;
        if(receiver == null) return;
        JTextComponent txt = receiver.getTextComponent();
        if(txt == null) return;
        // Once loaded, focus goes back to the current receiver's text field, if there is one.
        txt.grabFocus();
    }

    @Override
    public boolean isVisible(){
        if(hWnd == 0)
            return false;
        return JWebTopNative.isVisible(hWnd);
    }
}
