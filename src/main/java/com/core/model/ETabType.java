/*
 * Three tab kinds. CreateTabParameter holds one of these as its tab type.
 */
package com.core.model;

public enum ETabType {
	TYPE_WEBVIEW,
	TYPE_NAVIGATION,
	TYPE_NEWSVIEW;
}
