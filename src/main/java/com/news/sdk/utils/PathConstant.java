/*
 * Two relative path names, a root segment and a download segment.
 */
package com.news.sdk.utils;

public class PathConstant {
    public static final String ROOT_PATH = "Browser";
    public static final String DOWNLOAD_PATH = "download";
}
