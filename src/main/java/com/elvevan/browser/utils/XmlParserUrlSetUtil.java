/*
 * Holds the element and attribute names of the url-set XML file, plus private helpers. They read
 * the current element name, the event type, the title attribute, or an attribute by index from an
 * XmlReader positioned on the current tag.
 */
package com.elvevan.browser.utils;

import java.io.IOException;

/**
 * urlSet.xml 数据解析的辅助类
 */
public class XmlParserUrlSetUtil {

	// xml文件
	private static final String URLSET_XML = "urlset.xml";
	// xml文档的urlSet
	private static final String DOCUMENT_URLSET = "urlSet";
	// xml文档的url
	private static final String DOCUMENT_URL = "url";
	// xml文档 url的一些属性
	private static final String ATTRIBUTE_TITLE = "title";
	private static final String ATTRIBUTE_SHOWURL = "showUrl";
	private static final String ATTRIBUTE_ACTUALURL = "actualUrl";

	private static XmlParserUrlSetUtil sInstance;

	/**
	 * Lazily created and not synchronized.
	 */
	public static XmlParserUrlSetUtil getInstance() {
		if (sInstance == null) {
			sInstance = new XmlParserUrlSetUtil();
		}
		return sInstance;
	}

	/**
	 * The index is zero-based and must be below the current tag's attribute count.
	 */
	private String getAttributeValue(XmlReader xmlReader, int index) {
		String actualUrl = xmlReader.getAttributeValue(index);
		return actualUrl;
	}

	private String getTitle(XmlReader xmlReader) {
		// Looked up by name with no namespace; returns null when the tag has no title attribute.
		String title = xmlReader.getAttributeValue(ATTRIBUTE_TITLE);
		return title;
	}

	private String getName(XmlReader xmlReader) {
		String name = xmlReader.getName();
		return name;
	}

	private int getEventType(XmlReader xmlReader) throws IOException {
		// Yields -1, not a parser event constant, when the underlying parser throws.
		int eventType = xmlReader.getEventType();
		return eventType;
	}
}
