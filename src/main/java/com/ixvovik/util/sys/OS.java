/*
 * Reports whether os.name starts with "linux", ignoring case.
 */
package com.ixvovik.util.sys;

/**
 * 操作系统判断
 */
public class OS {
	public static boolean isLinux() {
		return System.getProperty("os.name").toLowerCase().startsWith("linux");
	}
}
