/*
 * Wraps the raw text of one page message; handlers parse it themselves.
 */
package com.ixvovik.b2l.dispatcher;

/**
 * 页面发来的一条JSON消息
 */
public class JSONRequest {
	private final String json;

	public JSONRequest(String json) {
		this.json = json;
	}

	/**
	 * @return 整条消息的JSON文本
	 */
	public String getJson() {
		return json;
	}
}
