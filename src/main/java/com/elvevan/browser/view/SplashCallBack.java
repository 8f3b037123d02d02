/*
 * Single-method callback that an implementer uses to start the browser activity.
 */
package com.elvevan.browser.view;

/**
 *自定义的启动图接口回调
 *
 */

public interface SplashCallBack {
	public void startBrowserActivity();
}
