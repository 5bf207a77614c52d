/*
 * Keeps handlers keyed by "action/method". dispatch runs the matching handler and reports whether
 * one was found.
 */
package com.ixvovik.b2l.dispatcher.impl;

import com.alibaba.fastjson.JSONObject;
import com.ixvovik.b2l.dispatcher.JSONRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 手工注册action/method处理函数的分发器
 */
public abstract class ManualRegistDispatcher {
	public interface IDispatcherAction {
		void excute(JSONRequest request, JSONObject response);
	}

	private Map<String, IDispatcherAction> actions = new HashMap<String, IDispatcherAction>();

	public void regist(String action, String method, IDispatcherAction dispatcherAction) {
		// Registering the same pair again replaces the earlier handler.
		actions.put(action + "/" + method, dispatcherAction);
	}

	/**
	 * @return 是否有注册的处理函数执行了该消息
	 */
	public boolean dispatch(String action, String method, JSONRequest request, JSONObject response) {
		IDispatcherAction dispatcherAction = actions.get(action + "/" + method);
		if (dispatcherAction == null)
			return false;
		// The handler fills the shared response; returning true stops DispatcherChain from trying
		// later dispatchers.
		dispatcherAction.excute(request, response);
		return true;
	}
}
