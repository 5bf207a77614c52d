package com.ixvovik.b2l.util;

import java.io.File;

/**
 * 本地html页面加载
 */
public class B2LHtmlLoader {
	/**
	 * @param path html文件路径，相对于工作目录
	 * @return 浏览器加载该文件的URL
	 */
	public static String getHtmlUrl(String path) {
		return new File(path).getAbsoluteFile().toURI().toString();
	}
}
