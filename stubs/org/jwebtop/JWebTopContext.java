// Stand-in for the JWebTop native engine (not the engine): see README.
package org.jwebtop;

import org.jwebtop.listener.JWebTopAppInited;
import org.jwebtop.listener.JWebTopBrowserCreated;
import org.jwebtop.listener.JWebTopJSReturn;
import org.jwebtop.listener.JWebtopJSONDispater;

/**
 * Creates browser records in JWebTopNative and prints each URL, JS and JSON call on one line of
 * standard output; it loads no library, renders nothing and runs no JS.
 */
public class JWebTopContext {
	private JWebtopJSONDispater jsonHandler;

	public static void initDLL(String rootDir) {
	}

	public void setJsonHandler(JWebtopJSONDispater jsonHandler) {
		this.jsonHandler = jsonHandler;
	}

	public void createJWebTopByCfgFile(String exe, String configFile, JWebTopAppInited appListener) {
		appListener.onJWebTopAppInited();
	}

	public void setErrorUrl(String url) {
		print(0, "setErrorUrl", url);
	}

	public void createBrowserByFile(String appDefFile, JWebTopBrowserCreated listener) {
		listener.onJWebTopBrowserCreated(JWebTopNative.newBrowser(0, 0, 0, 0));
	}

	public void createBrowser(JWebTopConfigs configs, JWebTopBrowserCreated listener) {
		long hWnd = JWebTopNative.newBrowser(configs.x, configs.y, configs.w, configs.h);
		print(hWnd, "url", configs.url);
		listener.onJWebTopBrowserCreated(hWnd);
	}

	/**
	 * Ends the record and, as the engine does on its own thread, tells the handler that the
	 * browser closed.
	 */
	public void closeBrowser(final long hWnd) {
		JWebTopNative.closeBrowser(hWnd);
		if (jsonHandler == null)
			return;
		Thread engine = new Thread(new Runnable() {
			public void run() {
				jsonHandler.resetThreadClassLoader();
				jsonHandler.dispatcher(hWnd, "{\"action\":\"window\",\"method\":\"browserClosed\"}");
			}
		});
		engine.start();
		try {
			engine.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void setUrl(long hWnd, String url) {
		print(hWnd, "setUrl", url);
	}

	public void setAppendJS(long hWnd, String js) {
		print(hWnd, "setAppendJS", js);
	}

	public void executeJS_NoWait(long hWnd, String js) {
		print(hWnd, "executeJS_NoWait", js);
	}

	public void executeJS_Wait(long hWnd, String js, JWebTopJSReturn jsReturn, String uuid) {
		print(hWnd, "executeJS_Wait", js);
	}

	public void executeJSON_NoWait(long hWnd, String json) {
		print(hWnd, "executeJSON_NoWait", json);
	}

	public void executeJSON_Wait(long hWnd, String json, JWebTopJSReturn jsReturn, String uuid) {
		print(hWnd, "executeJSON_Wait", json);
	}

	private static void print(long hWnd, String call, String text) {
		System.out.println("[JWebTop " + hWnd + "] " + call + ": " + String.valueOf(text).replaceAll("\\s*[\r\n]+\\s*", " "));
	}
}
