/*
 * Wraps one process-wide JWebTop context held in static fields. init resolves the engine
 * directory, loads the native engine from it, creates the context and installs the shared
 * ECJWebtopJSONDispater as its JSON handler. The create and executeJS_NoWait methods first call
 * check, which runs init lazily and throws LogicException while the error flag is set. Each
 * browser created here receives an appended bridge script before the caller's listener runs, so
 * page scripts can call Java through b2l.dispatch and Java can reach functions registered with
 * b2l.regist. The remaining helpers forward a browser handle and arguments straight to the
 * context.
 */
package com.ixvovik.ui.browser.jwebtop;

import com.ixvovik.b2l.util.B2LHtmlLoader;
import com.ixvovik.util.exception.LogicException;
import com.ixvovik.util.lang.Constants;
import com.ixvovik.util.sys.OS;

import java.io.File;
import java.io.IOException;

import org.jwebtop.JWebTopConfigs;
import org.jwebtop.JWebTopContext;
import org.jwebtop.listener.JWebTopAppInited;
import org.jwebtop.listener.JWebTopBrowserCreated;
import org.jwebtop.listener.JWebTopJSReturn;

/**
 * JWebTop内嵌浏览器控件封装类
 *
 */
public class JWebTopSetting {
	/**
	 * 浏览器创建的内部消息标识（EC消息）
	 */
	public static final String Action_Window = "window";// 创建浏览器窗口消息
	public static final String Action_UserInfo = "user";// 加载用户帐号消息
	public static String JWEBTOP_KEY = "xulEnv";
	/**
	 * Null until init succeeds, and set back to null when init fails.
	 */
	private static JWebTopContext ctx = null;// JWebTop全局应用上下文
	/**
	 * Set only in init's IOException branch; check refuses to create anything while it is true.
	 */
	private static boolean isError = false;// JWebTop目录异常，无法创建创建浏览器控件
	/**
	 * init replaces this with a canonical path ending in the separator. For example, a relative
	 * config/jwebtop becomes its absolute form plus the separator, so executable names can be
	 * appended directly.
	 */
	private static String ROOT_DIR = "xulEnv";// 应用根路径
	
	public static JWebTopContext getJWebTopContext() {
		return ctx;
	}

	/**
	 * 初始化JWebTop引擎
	 * 
	 * @return 是否初始化成功
	 */
	public static boolean init() {

		// An existing context means init already ran, so the engine is not loaded a second time.
		if (ctx != null)
			return !isError;
		// The system property overrides the default engine directory, which is relative to the
		// working directory.
		String xulpath = System.getProperty("com.ixvovik.ec.jwebtop.path");
		if(xulpath == null){
			xulpath = "config/jwebtop";
		}
		File jwebtop_root = new File(xulpath);// xulEnv目录
		try {
			// getCanonicalPath is the step that can throw IOException here. The native engine is
			// loaded before the context is constructed.
			ROOT_DIR = jwebtop_root.getCanonicalPath()+File.separator;// 设置应用根路径
			JWebTopContext.initDLL(ROOT_DIR);// 初始化JWebTop引擎
			ctx = new JWebTopContext();
			// Every browser of this context reports its JS messages through the same singleton,
			// which picks a chain by browser handle.
			ctx.setJsonHandler(ECJWebtopJSONDispater.getInstance());// 设置浏览器JS分发器
		} catch (IOException e) {
			// Clearing the context together with the flag leaves the class in its failed state for
			// check.
			ctx = null;
			isError = true;
			if (Constants.rootLog.isErrorEnabled())
				Constants.rootLog.error("初始化JWebTop出错", e);

		}

		return !isError;
	}

	/**
	 * 
	 * @param configFile 应用的配置文件
	 * @param appListener JWebTop应用初始化完成事件
	 */
	public static void createJWebTop(final String configFile, final JWebTopAppInited appListener) {
		check();
		// The engine executable is chosen by operating system. The wrapping listener installs the
		// error page before the caller's listener is told that the application is ready.
		ctx.createJWebTopByCfgFile(OS.isLinux() ? ROOT_DIR+"/Linux_JWebTop" : ROOT_DIR+"/ec_editorx.exe", configFile, new JWebTopAppInited() {
			public void onJWebTopAppInited() {
				// The failure page URL is resolved through B2LHtmlLoader only when the inited
				// event fires.
				String url = B2LHtmlLoader.getHtmlUrl("config/html/common/linkFail.html");
				ctx.setErrorUrl(url);
				appListener.onJWebTopAppInited();
			};
		});
	}
	
	/**
	 * 创建并初始化JWebTop控件
	 * 
	 * @param configFile 应用根据的配置文件内容
	 * @param appListener JWebTop应用初始化完成事件监听回调
	 * @param browserExe JWebTop默认使用的浏览器控件,如果文件不存在,则使用jwebtop目录下的
	 * @param failPage 导航到失败的页面
	 */
	public static void createJWebTop(final String configFile, final JWebTopAppInited appListener, final String browserExe, final String failPage) {
		check();
		String exepath = browserExe;
		// A browserExe path that exists as given, absolute or relative to the working directory,
		// is used unchanged. Otherwise it is resolved under ROOT_DIR, so a missing "x.exe" becomes
		// ROOT_DIR + "x.exe".
		File f = new File(browserExe);
		if(!f.exists()){
			exepath = ROOT_DIR+browserExe;
		}
		
		ctx.createJWebTopByCfgFile(exepath, configFile, new JWebTopAppInited() {
			public void onJWebTopAppInited() {
				String url = B2LHtmlLoader.getHtmlUrl(failPage);
				ctx.setErrorUrl(url);
				appListener.onJWebTopAppInited();
			};
		});
	}

	/**
	 * Called by the methods that need a context. It initialises on demand, so callers need not
	 * call init first.
	 */
	private static void check() {// 检测是否可用
		if (ctx == null)
			init();
		if (isError)
			throw new LogicException("无法创建JWebTop控件！");
	}

	/**
	 * 初始化浏览器
	 * 
	 * @param appDefFile
	 *            浏览器窗口定义描述文件（二进制）
	 * @param browserListener
	 *            浏览器实例化完成后回调事件
	 */
	public static void createBrowser(String appDefFile, final JWebTopBrowserCreated browserListener) {
		check();
		// The caller's listener is wrapped so the bridge script is appended to the new browser
		// before the caller sees its handle.
		ctx.createBrowserByFile(appDefFile, new JWebTopBrowserCreated() {
			@Override
			public void onJWebTopBrowserCreated(long browserHWnd) {// 浏览器创建完成
				// The script builds a table of functions Java can call by method name and exposes
				// its invoker as invokeByDLL. The b2l.created flag keeps the b2l setup from
				// running twice in one page. b2l.dispatch serialises {action, method, value} to
				// JSON. It sends with invokeRemote_CallBack when a non-empty callback is given,
				// and with invokeRemote_NoWait otherwise.
				setAppendJS(browserHWnd, "window.__b2l__invoke____ByJava___actions = {};// \u9700\u8981\u88abJava\u8c03\u7528\u7684actions\r\nwindow.__b2l__invoke____ByJava = function(jsons) {// \u5728java\u4e2d\u8c03\u7528\u6b64\u51fd\u6570\r\n\ttry {\r\n\t\tvar tmp = __b2l__invoke____ByJava___actions[jsons.method];\r\n\t\tif (tmp)return tmp(jsons);\r\n\t} catch (e) {\r\n\t\talert(e)\r\n\t}\r\n}\r\nwindow.invokeByDLL = window.__b2l__invoke____ByJava\r\n\tif((typeof b2l) != 'object')b2l={};\r\n if(!b2l.created){\r\n b2l.created=true;\r\n\ttry {\r\n\t\tif (typeof (window.ErrorContext) != 'object') {\r\n\t\t\twindow.ErrorContext = {}\r\n\t\t\twindow.ErrorContext.error = function(msg, type) {\r\n\t\t\t\tif (msg.msg) alert('\u51fa\u9519\u4e86\uff1a' + msg.msg)\r\n\t\t\t}\r\n\t\t}\r\n\t\tb2l.json2string = function(json) {\r\n\t\t\treturn JSON.stringify(json);\r\n\t\t}\r\n\t\tfunction initPCFunctions() {\r\n\t\t\tb2l.dblclick = function(element, listener) {\r\n\t\t\t\telement.dblclick(listener)\r\n\t\t\t}\r\n\t\t}\r\n\t\tfunction initTouchFunctions() {\r\n\t\t\tb2l.dblclick = function(element, listener) {\r\n\t\t\t\telement.click(listener)\r\n\t\t\t}\r\n\t\t}\r\n\t\tvar invokeLocalServiceImpl = null;\r\n\t\tinvokeLocalServiceImpl = function(jsonstring, callback) {\r\n\t\t\tif (callback != null && callback.length > 0) {\r\n\t\t\t\tJWebTop.invokeRemote_CallBack(jsonstring, callback)\r\n\t\t\t} else {\r\n\t\t\t\tJWebTop.invokeRemote_NoWait(jsonstring)\r\n\t\t\t}\r\n\t\t}\r\n\t\tinitPCFunctions();\r\n\t\tb2l.dispatch = function(action, method, value, callback) {\r\n\t\t\tvar msg = {}// \u5f85\u53d1\u9001\u7684JSON\u6d88\u606f\u5bf9\u8c61\r\n\t\t\tmsg.action = action;\r\n\t\t\tmsg.method = method;\r\n\t\t\tif (value) msg.value = value;\r\n\t\t\tmsg = b2l.json2string(msg)\r\n\t\t\tinvokeLocalServiceImpl(msg, callback);\r\n\t\t}\r\n\t\tb2l.regist = function(funName, fun) {\r\n\t\t\ttry {\r\n\t\t\t\t__b2l__invoke____ByJava___actions[funName] = fun;\r\n\t\t\t} catch (e) {\r\n\t\t\t\talert('regist:' + e)\r\n\t\t\t}\r\n\t\t}\r\n\t} catch (e) {\r\n\t\tif (e.stack) {\r\n\t\t\twindow.ErrorContext.error('\u52a0\u8f7d\u6846\u67b6\u51fa\u9519\u4e86[name=' + e.name + ']:' + e.message + '/' + e.description + '\\r\\n' + e.stack, 1)\r\n\t\t} else {\r\n\t\t\twindow.ErrorContext.error('\u52a0\u8f7d\u6846\u67b6\u51fa\u9519\u4e86[name=' + e.name + ']:' + e.message + '/' + e.description, 1)\r\n\t\t}\r\n\t}\r\n};\r\n");// 添加JS
				// The caller is notified only after the script has been appended.
				browserListener.onJWebTopBrowserCreated(browserHWnd);// 通知内部浏览器创建事件
			}
		});
	}

	/**
	 * 创建浏览器
	 * 
	 * @param configs
	 *            浏览器基本框架定义
	 * @param browserListener
	 *            浏览器创建完成事件回调方法
	 */
	public static void createBrowser(JWebTopConfigs configs, final JWebTopBrowserCreated browserListener) {
		check();
		ctx.createBrowser(configs, new JWebTopBrowserCreated() {
			@Override
			public void onJWebTopBrowserCreated(long browserHWnd) {
				// The same bridge script as the file-based overload, so browsers built from
				// configs expose the same b2l API.
				setAppendJS(browserHWnd, "window.__b2l__invoke____ByJava___actions = {};// \u9700\u8981\u88abJava\u8c03\u7528\u7684actions\r\nwindow.__b2l__invoke____ByJava = function(jsons) {// \u5728java\u4e2d\u8c03\u7528\u6b64\u51fd\u6570\r\n\ttry {\r\n\t\tvar tmp = __b2l__invoke____ByJava___actions[jsons.method];\r\n\t\tif (tmp)return tmp(jsons);\r\n\t} catch (e) {\r\n\t\talert(e)\r\n\t}\r\n}\r\nwindow.invokeByDLL = window.__b2l__invoke____ByJava\r\n\tif((typeof b2l) != 'object')b2l={};\r\n if(!b2l.created){\r\n b2l.created=true;\r\n\ttry {\r\n\t\tif (typeof (window.ErrorContext) != 'object') {\r\n\t\t\twindow.ErrorContext = {}\r\n\t\t\twindow.ErrorContext.error = function(msg, type) {\r\n\t\t\t\tif (msg.msg) alert('\u51fa\u9519\u4e86\uff1a' + msg.msg)\r\n\t\t\t}\r\n\t\t}\r\n\t\tb2l.json2string = function(json) {\r\n\t\t\treturn JSON.stringify(json);\r\n\t\t}\r\n\t\tfunction initPCFunctions() {\r\n\t\t\tb2l.dblclick = function(element, listener) {\r\n\t\t\t\telement.dblclick(listener)\r\n\t\t\t}\r\n\t\t}\r\n\t\tfunction initTouchFunctions() {\r\n\t\t\tb2l.dblclick = function(element, listener) {\r\n\t\t\t\telement.click(listener)\r\n\t\t\t}\r\n\t\t}\r\n\t\tvar invokeLocalServiceImpl = null;\r\n\t\tinvokeLocalServiceImpl = function(jsonstring, callback) {\r\n\t\t\tif (callback != null && callback.length > 0) {\r\n\t\t\t\tJWebTop.invokeRemote_CallBack(jsonstring, callback)\r\n\t\t\t} else {\r\n\t\t\t\tJWebTop.invokeRemote_NoWait(jsonstring)\r\n\t\t\t}\r\n\t\t}\r\n\t\tinitPCFunctions();\r\n\t\tb2l.dispatch = function(action, method, value, callback) {\r\n\t\t\tvar msg = {}// \u5f85\u53d1\u9001\u7684JSON\u6d88\u606f\u5bf9\u8c61\r\n\t\t\tmsg.action = action;\r\n\t\t\tmsg.method = method;\r\n\t\t\tif (value) msg.value = value;\r\n\t\t\tmsg = b2l.json2string(msg)\r\n\t\t\tinvokeLocalServiceImpl(msg, callback);\r\n\t\t}\r\n\t\tb2l.regist = function(funName, fun) {\r\n\t\t\ttry {\r\n\t\t\t\t__b2l__invoke____ByJava___actions[funName] = fun;\r\n\t\t\t} catch (e) {\r\n\t\t\t\talert('regist:' + e)\r\n\t\t\t}\r\n\t\t}\r\n\t} catch (e) {\r\n\t\tif (e.stack) {\r\n\t\t\twindow.ErrorContext.error('\u52a0\u8f7d\u6846\u67b6\u51fa\u9519\u4e86[name=' + e.name + ']:' + e.message + '/' + e.description + '\\r\\n' + e.stack, 1)\r\n\t\t} else {\r\n\t\t\twindow.ErrorContext.error('\u52a0\u8f7d\u6846\u67b6\u51fa\u9519\u4e86[name=' + e.name + ']:' + e.message + '/' + e.description, 1)\r\n\t\t}\r\n\t}\r\n};\r\n");

				browserListener.onJWebTopBrowserCreated(browserHWnd);
			}
		});
	}

	

	/**
	 * 设置指定浏览器控件加载的URL
	 * 
	 * @param hWnd
	 *            浏览器控件在内部的句柄
	 * @param url
	 *            要加载的URL
	 */
	public static void setUrl(long hWnd, String url) {
		// There is no check call here, so ctx must already be set by init or a create call; with a
		// null ctx this throws NullPointerException.
		ctx.setUrl(hWnd, url);
	}

	/**
	 * 设置浏览器需要追加的JS代码
	 * 
	 * @param browserHWnd
	 *            浏览器控件在内部的句柄
	 * @param js
	 */
	public static void setAppendJS(long browserHWnd, String js) {
		// Also used by both createBrowser overloads, inside their callbacks, where ctx is already
		// set.
		ctx.setAppendJS(browserHWnd, js);
	}

	/**
	 * 关闭浏览器控件
	 * 
	 * @param hWnd
	 *            浏览器控件在内部的句柄
	 */
	public static void closeBrowser(long hWnd) {
		ctx.closeBrowser(hWnd);
	}

	/**
	 * 添加Cookie（目前为空实现）
	 * @param value
	 * @param curl
	 */
	public static void addCookie(String value,String curl) {
	}
	/**
	 * 执行JS
	 * ，不需要返回结果
	 * @param hWnd 浏览器句柄
	 * @param js js代码
	 */
	public static void executeJS_NoWait(long hWnd, String js) {
		// Unlike the neighbouring execute methods, this one initialises on demand and throws
		// LogicException if the engine is unavailable.
		check();
		ctx.executeJS_NoWait(hWnd, js);
		
	}

	/**
	 * 执行JS
	 * ，需要返回结果
	 * @param hWnd 浏览器句柄
	 * @param functionName 要执行的js代码
	 * @param jsReturn 执行后的js返回结果
	 * @param uuid jsReturn回调标识
	 */
	public static void executeJS_Wait(long hWnd, String functionName,JWebTopJSReturn jsReturn, String uuid) {
		// The result is delivered to jsReturn asynchronously; uuid lets the listener match the
		// reply to this call.
		ctx.executeJS_Wait(hWnd, functionName,jsReturn,uuid);
	}

	/**
	 * 执行json字符串
	 * ，不需要返回结果
	 * @param hWnd 浏览器句柄
	 * @param jsonString json字符串
	 */
	public static void executeJSON_NoWait(long hWnd, String jsonString) {
		ctx.executeJSON_NoWait(hWnd, jsonString);
	}


	/**
	 * 执行json字符串
	 * ，需要返回结果
	 * @param hWnd 浏览器句柄
	 * @param jsonString 执行的json字符串
	 * @param jsReturn 执行后的js返回结果
	 * @param uuid jsReturn回调标识
	 */
	public static void executeJSON_Wait(long hWnd, String jsonString,
			JWebTopJSReturn jsReturn, String uuid) {
		// Like executeJS_Wait, this relies on an earlier successful init and delivers the result
		// through jsReturn tagged with uuid.
		ctx.executeJSON_Wait(hWnd, jsonString,jsReturn,uuid);
	}

}
