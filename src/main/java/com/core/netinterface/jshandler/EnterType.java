package com.core.netinterface.jshandler;

/**
 * 标识进入收藏标签页的方式
 */
public enum EnterType {
	/*
	 * 通过JS执行进入
	 */
	FROM_WEBJS,
	/*
	 * 通过网址导航挡板"+"tab的操作进入
	 */
	FROM_ONLINEAPP;
}
