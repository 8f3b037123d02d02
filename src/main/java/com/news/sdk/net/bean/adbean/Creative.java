package com.news.sdk.net.bean.adbean;

/**
 * The core creative under the news SDK's name.
 */
public class Creative extends com.core.model.data.adbbean.Creative {
}
