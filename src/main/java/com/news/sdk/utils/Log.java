/*
 * Gives this package a Log class that adds nothing to com.core.utils.Log.
 */
package com.news.sdk.utils;

public class Log extends com.core.utils.Log {
}
