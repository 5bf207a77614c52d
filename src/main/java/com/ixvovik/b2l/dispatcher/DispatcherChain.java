/*
 * Routes one JSON page message to the first added dispatcher that has a handler for its action and
 * method, and returns that handler's response as JSON text.
 */
package com.ixvovik.b2l.dispatcher;

import com.alibaba.fastjson.JSONObject;
import com.ixvovik.b2l.dispatcher.impl.ManualRegistDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 分发器链：页面消息{"action":…,"method":…,"value":…}交给注册了该action和method的分发器
 */
public class DispatcherChain {
	private List<ManualRegistDispatcher> dispatchers = new ArrayList<ManualRegistDispatcher>();

	public void addDispatcher(ManualRegistDispatcher dispatcher) {
		dispatchers.add(dispatcher);
	}

	/**
	 * @return 处理结果的JSON文本；没有分发器处理时为""
	 */
	public String dispatch(String json) {
		// Parsed once, and the same request and response objects are offered to every dispatcher
		// in turn.
		JSONObject msg = JSONObject.parseObject(json);
		JSONRequest request = new JSONRequest(json);
		JSONObject response = new JSONObject();
		// The order of adding decides which dispatcher wins when two register the same action and
		// method.
		for (ManualRegistDispatcher dispatcher : dispatchers) {
			if (dispatcher.dispatch(msg.getString("action"), msg.getString("method"), request, response))
				return response.toJSONString();
		}
		return "";
	}
}
