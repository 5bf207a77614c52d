/*
 * Lazily creates one process-wide class loader. The parent given on the first call is fixed, and
 * later arguments are ignored.
 */
package com.ixvovik.easycost.editor.plugins.util;

/**
 * 插件类加载器（单例）
 */
public class PluginClassLoader extends ClassLoader {
	private static PluginClassLoader instance = null;

	private PluginClassLoader(ClassLoader parent) {
		super(parent);
	}

	/**
	 * @param parent 首次创建时的父加载器，为null时使用加载本类的加载器
	 */
	public static synchronized PluginClassLoader getInstance(ClassLoader parent) {
		if (instance == null)
			instance = new PluginClassLoader(parent != null ? parent : PluginClassLoader.class.getClassLoader());
		return instance;
	}
}
