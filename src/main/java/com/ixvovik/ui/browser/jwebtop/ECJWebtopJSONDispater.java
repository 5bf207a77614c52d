/*
 * Routes JSON messages sent by JavaScript in embedded browsers to a DispatcherChain chosen by the
 * browser's native window handle. One shared instance holds the handle-to-chain map. Callers fill
 * it with addDispatcher, which appends to the chain, or with putDispatcher, which replaces it, and
 * clear it with removeDispatcher. The dispatcher method looks up the chain for the incoming handle
 * and returns that chain's reply string to the browser.
 */
package com.ixvovik.ui.browser.jwebtop;

import com.ixvovik.b2l.dispatcher.DispatcherChain;
import com.ixvovik.b2l.dispatcher.impl.ManualRegistDispatcher;
import com.ixvovik.easycost.editor.plugins.util.PluginClassLoader;
import com.ixvovik.util.lang.Constants;

import java.util.HashMap;
import java.util.Map;

import org.jwebtop.listener.JWebtopJSONDispater;

public class ECJWebtopJSONDispater implements JWebtopJSONDispater {// 分发JS消息
	private static final ECJWebtopJSONDispater INSTANCE = new ECJWebtopJSONDispater();

	public static ECJWebtopJSONDispater getInstance() {
		return INSTANCE;
	}

	private ECJWebtopJSONDispater() {

	}

	private Map<Long, DispatcherChain> dispatcherChains = new HashMap<Long, DispatcherChain>();

	/**
	 * The chain for a handle is created on first registration, so later dispatchers for the same
	 * handle join the existing chain.
	 */
	public void addDispatcher(long hWnd, ManualRegistDispatcher dispatcher) {// 注册分发器
		DispatcherChain chain = dispatcherChains.get(Long.valueOf(hWnd));
		if (chain == null) {
			chain = new DispatcherChain();
			dispatcherChains.put(Long.valueOf(hWnd), chain);
		}
		chain.addDispatcher(dispatcher);
	}

	public void putDispatcher(long hWnd, DispatcherChain chain) {
		dispatcherChains.put(Long.valueOf(hWnd), chain);
	}

	public String dispatcher(long browserHWnd, String json) {// 处理JS消息
		if (Constants.rootLog.isDebugEnabled()) {
			Constants.rootLog.debug("分发浏览器JS，浏览器句柄=" + browserHWnd + "，" + json);
		}
		DispatcherChain chain = dispatcherChains.get(Long.valueOf(browserHWnd));
		// A handle with no chain, whether never registered or already removed, gets an empty reply
		// instead of an exception.
		if (chain == null)
			return "";
		return chain.dispatch(json);
	}

	@Override
	public void resetThreadClassLoader() {
		Thread.currentThread().setContextClassLoader(PluginClassLoader.getInstance(null));
	}

	public void removeDispatcher(long hWnd) {
		dispatcherChains.remove(hWnd);
	}

}
