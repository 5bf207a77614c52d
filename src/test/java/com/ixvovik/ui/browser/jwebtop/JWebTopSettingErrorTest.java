package com.ixvovik.ui.browser.jwebtop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.ixvovik.util.exception.LogicException;

import org.junit.Test;

/**
 * Runs in a JVM of its own (surefire reuseForks=false): JWebTopSetting's state is static.
 */
public class JWebTopSettingErrorTest {
	@Test
	public void unusableEnginePathRefusesBrowsers() {
		System.setProperty("com.ixvovik.ec.jwebtop.path", "engine\0dir");
		assertFalse(JWebTopSetting.init());
		try {
			JWebTopSetting.createBrowser("app.def", null);
			fail("LogicException expected");
		} catch (LogicException e) {
		}
	}
}
