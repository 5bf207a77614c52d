// Stand-in for the JWebTop native engine (not the engine): see README.
package org.jwebtop;

/**
 * Settings of a new browser window.
 */
public class JWebTopConfigs {
	long dwExStyle, parentWin;
	String url;
	int x, y, w, h;

	public static JWebTopConfigs createDefaultPopConfigs() {
		return new JWebTopConfigs();
	}

	public void setDwExStyle(long dwExStyle) {
		this.dwExStyle = dwExStyle;
	}

	public void setParentWin(long parentWin) {
		this.parentWin = parentWin;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}
}
