/*
 * Exercises JWebTopSetting. Created browsers must report distinct handles, closing a browser must
 * reach only the dispatchers added for its handle, and createJWebTop must call its listener. The
 * engine path property points at a fresh temporary folder, for which init is expected to succeed.
 */
package com.ixvovik.ui.browser.jwebtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixvovik.b2l.dispatcher.JSONRequest;
import com.ixvovik.b2l.dispatcher.impl.ManualRegistDispatcher;
import com.ixvovik.easycost.editor.plugins.util.PluginClassLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.jwebtop.JWebTopConfigs;
import org.jwebtop.listener.JWebTopAppInited;
import org.jwebtop.listener.JWebTopBrowserCreated;

public class JWebTopSettingTest {
	@ClassRule
	public static TemporaryFolder engineDir = new TemporaryFolder();

	@Test
	public void createdBrowsersGetHandlesAndTheirCloseIsDispatched() throws Exception {
		System.setProperty("com.ixvovik.ec.jwebtop.path", engineDir.getRoot().getPath());
		assertTrue(JWebTopSetting.init());
		final List<Long> handles = new ArrayList<Long>();
		JWebTopBrowserCreated listener = new JWebTopBrowserCreated() {
			public void onJWebTopBrowserCreated(long browserHWnd) {
				handles.add(browserHWnd);
			}
		};
		// One browser comes from configs and one from an app definition file. Both listener calls
		// must have run by the time createBrowser returns, for the size check below.
		JWebTopSetting.createBrowser(JWebTopConfigs.createDefaultPopConfigs(), listener);
		JWebTopSetting.createBrowser("app.def", listener);
		assertEquals(2, handles.size());
		assertNotEquals(handles.get(0), handles.get(1));

		final List<ClassLoader> closed = new ArrayList<ClassLoader>();
		ManualRegistDispatcher dispatcher = new ManualRegistDispatcher() {};
		dispatcher.regist("window", "browserClosed", new ManualRegistDispatcher.IDispatcherAction() {
			public void excute(JSONRequest request, JSONObject response) {
				closed.add(Thread.currentThread().getContextClassLoader());
			}
		});
		ECJWebtopJSONDispater.getInstance().addDispatcher(handles.get(1), dispatcher);
		JWebTopSetting.closeBrowser(handles.get(0));
		// The close handler is registered only for the second handle, so closing the first reaches
		// nothing.
		assertEquals(0, closed.size());
		JWebTopSetting.closeBrowser(handles.get(1));
		assertEquals(1, closed.size());
		// The close message is expected to arrive on an engine thread whose context class loader
		// has been reset to the plugin loader.
		assertSame(PluginClassLoader.getInstance(null), closed.get(0));
	}

	@Test
	public void createJWebTopCallsItsListener() {
		final List<String> inited = new ArrayList<String>();
		JWebTopAppInited listener = new JWebTopAppInited() {
			public void onJWebTopAppInited() {
				inited.add("inited");
			}
		};
		JWebTopSetting.createJWebTop("app.cfg", listener);
		JWebTopSetting.createJWebTop("app.cfg", listener, "Linux_JWebTop", "config/html/common/linkFail.html");
		assertEquals(2, inited.size());
	}
}
