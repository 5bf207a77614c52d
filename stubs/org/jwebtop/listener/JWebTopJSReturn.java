// Stand-in for the JWebTop native engine (not the engine): see README.
package org.jwebtop.listener;

/**
 * Result callback of the *_Wait calls; the stand-in runs no JS, so it never calls back.
 */
public interface JWebTopJSReturn {
}
