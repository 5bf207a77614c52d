// Stand-in for the JWebTop native engine (not the engine): see README.
package org.jwebtop.listener;

/**
 * Receives the JSON messages of every browser, by browser handle.
 */
public interface JWebtopJSONDispater {
	String dispatcher(long browserHWnd, String json);

	void resetThreadClassLoader();
}
