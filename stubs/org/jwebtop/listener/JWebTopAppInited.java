// Stand-in for the JWebTop native engine (not the engine): see README.
package org.jwebtop.listener;

public interface JWebTopAppInited {
	void onJWebTopAppInited();
}
