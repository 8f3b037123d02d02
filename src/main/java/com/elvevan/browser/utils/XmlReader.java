/*
 * Wraps an Android pull parser reading a UTF-8 input stream. The constructor builds the parser and
 * sets its input, printing and swallowing any failure. getNextEvent, getNextText and getEventType
 * catch exceptions and return -1 or null instead. Every other method forwards straight to the
 * parser and lets its exceptions propagate. next and getNextEvent both advance the same parser.
 */
package com.elvevan.browser.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlReader {
	public static final String CHARSET = "utf-8";
	/**
	 * Stays null if parser creation throws, in which case every later call fails.
	 */
	private XmlPullParser mXmlparser = null;

	public XmlReader(InputStream inputStream) {
		try {
			mXmlparser = Xml.newPullParser();
			mXmlparser.setInput(inputStream, CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a parse error this returns -1 rather than END_DOCUMENT, so read loops must also stop on
	 * -1.
	 */
	public int getNextEvent() throws IOException {
		try {
			return mXmlparser.next();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String getNextText() throws IOException {
		try {
			// Only valid while positioned on a start tag; any failure returns null.
			return mXmlparser.nextText();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getEventType() throws IOException {
		try {
			return mXmlparser.getEventType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String getName() {
		return mXmlparser.getName();
	}

	public String getText() {
		return mXmlparser.getText();
	}

	public int attributeCount() {
		return mXmlparser.getAttributeCount();
	}

	public String getAttributeName(int index) {
		return mXmlparser.getAttributeName(index);
	}

	public String getAttributeValue(String name) {
		// A null namespace matches the attribute by local name alone; returns null when it is
		// absent.
		return  mXmlparser.getAttributeValue(null, name);
	}

	public String getAttributeValue(int index) {
		return mXmlparser.getAttributeValue(index);
	}

	public int getAttributeCount() {
		return mXmlparser.getAttributeCount();
	}

	public int getDepth() {
		return mXmlparser.getDepth();
	}

	/**
	 * Unlike getNextEvent, parse and IO errors reach the caller here.
	 */
	public int next() throws XmlPullParserException, IOException {
		return mXmlparser.next();
	}
}
