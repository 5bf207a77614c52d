// Stand-in for the JWebTop native engine (not the engine): see README.
package org.jwebtop;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a record per browser window instead of a native window; renders nothing.
 */
public class JWebTopNative {
	private static long lastHandle = 0;
	private static final Map<Long, int[]> bounds = new HashMap<Long, int[]>();// x, y, w, h
	private static final Map<Long, Boolean> visible = new HashMap<Long, Boolean>();
	private static final Map<Window, Long> windows = new WeakHashMap<Window, Long>();

	static synchronized long newBrowser(int x, int y, int w, int h) {
		long hWnd = ++lastHandle;
		bounds.put(hWnd, new int[] { x, y, w, h });
		visible.put(hWnd, Boolean.TRUE);
		return hWnd;
	}

	static synchronized void closeBrowser(long hWnd) {
		bounds.remove(hWnd);
		visible.remove(hWnd);
	}

	/**
	 * Gives each Window a counter value, shared with newBrowser and kept in a weak map, where the
	 * real engine returns the window's native handle.
	 */
	public static synchronized long getWindowHWND(Window window) {
		Long hWnd = windows.get(window);
		if (hWnd == null) {
			hWnd = ++lastHandle;
			windows.put(window, hWnd);
		}
		return hWnd;
	}

	public static long getForegroundWindow() {
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		return window == null ? 0 : getWindowHWND(window);
	}

	public static synchronized void hide(long hWnd) {
		if (visible.containsKey(hWnd))
			visible.put(hWnd, Boolean.FALSE);
	}

	public static synchronized void restore(long hWnd) {
		if (visible.containsKey(hWnd))
			visible.put(hWnd, Boolean.TRUE);
	}

	public static synchronized boolean isVisible(long hWnd) {
		return Boolean.TRUE.equals(visible.get(hWnd));
	}

	public static synchronized void setBound(long hWnd, int x, int y, int w, int h) {
		if (bounds.containsKey(hWnd))
			bounds.put(hWnd, new int[] { x, y, w, h });
	}

	public static synchronized int[] getBound(long hWnd) {
		int[] bound = bounds.get(hWnd);
		return bound == null ? new int[4] : bound.clone();
	}
}
