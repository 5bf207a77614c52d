/*
 * Checks that ECJWebtopJSONDispater routes each page message by browser handle to the dispatchers
 * added for that handle. Unknown handles and unhandled methods give empty text. answering builds a
 * dispatcher whose single handler answers with a prefix plus the message's value.
 */
package com.ixvovik.ui.browser.jwebtop;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.ixvovik.b2l.dispatcher.DispatcherChain;
import com.ixvovik.b2l.dispatcher.JSONRequest;
import com.ixvovik.b2l.dispatcher.impl.ManualRegistDispatcher;

import org.junit.Test;

public class ECJWebtopJSONDispaterTest {
	private static final String LOAD = "{\"action\":\"list\",\"method\":\"load\",\"value\":\"a\"}";
	private static final String SAVE = "{\"action\":\"list\",\"method\":\"save\",\"value\":\"b\"}";

	private static ManualRegistDispatcher answering(String method, final String answer) {
		ManualRegistDispatcher dispatcher = new ManualRegistDispatcher() {};
		dispatcher.regist("list", method, new ManualRegistDispatcher.IDispatcherAction() {
			public void excute(JSONRequest request, JSONObject response) {
				response.put("answer", answer + JSONObject.parseObject(request.getJson()).getString("value"));
			}
		});
		return dispatcher;
	}

	@Test
	public void routesPageMessagesByBrowserHandle() {
		ECJWebtopJSONDispater dispater = ECJWebtopJSONDispater.getInstance();
		// Both adds for handle 7 take effect, since the next two checks expect load and save each
		// to be answered.
		dispater.addDispatcher(7, answering("load", "first:"));
		dispater.addDispatcher(7, answering("save", "second:"));
		assertEquals("{\"answer\":\"first:a\"}", dispater.dispatcher(7, LOAD));
		assertEquals("{\"answer\":\"second:b\"}", dispater.dispatcher(7, SAVE));
		assertEquals("", dispater.dispatcher(8, LOAD));
		assertEquals("", dispater.dispatcher(7, "{\"action\":\"list\",\"method\":\"drop\"}"));

		DispatcherChain chain = new DispatcherChain();
		chain.addDispatcher(answering("load", "third:"));
		// putDispatcher replaces what handle 7 had, so save, handled only by the earlier
		// dispatchers, now gets empty text.
		dispater.putDispatcher(7, chain);
		assertEquals("{\"answer\":\"third:a\"}", dispater.dispatcher(7, LOAD));
		assertEquals("", dispater.dispatcher(7, SAVE));

		// After removal, handle 7 behaves like an unknown handle.
		dispater.removeDispatcher(7);
		assertEquals("", dispater.dispatcher(7, LOAD));
	}
}
