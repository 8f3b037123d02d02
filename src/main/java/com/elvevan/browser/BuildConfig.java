package com.elvevan.browser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.kuai.browser";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "kuai_zn";
	public static final int VERSION_CODE = 500500;
	public static final String VERSION_NAME = "3.1.0";
}
