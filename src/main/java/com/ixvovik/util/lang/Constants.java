package com.ixvovik.util.lang;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 全局常量
 */
public class Constants {
	/**
	 * 根日志
	 */
	public static final Log rootLog = LogFactory.getLog("com.ixvovik");
}
