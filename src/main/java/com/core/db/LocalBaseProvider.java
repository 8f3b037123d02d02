/*
 * Loads a named properties file from the application's assets, reading it as UTF-8, for the
 * subclass providers that turn its entries into list items.
 */
package com.core.db;

import com.core.CoreApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class LocalBaseProvider {
	private static final String UTF_8 = "UTF-8";
	
	/**
	 * Any failure to open or parse is only printed, so callers get an empty or partly filled
	 * Properties object instead of an exception; the finally block closes both streams.
	 */
	protected Properties getProperties(String propertiesName) {
		InputStream inputStream = null;
		Properties properties = new Properties();
		InputStreamReader isr = null;
		try {
			inputStream = CoreApplication.getApplication().getAssets().open(propertiesName);
			isr = new InputStreamReader(inputStream, UTF_8);
			properties.load(isr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(isr != null) {
				try {
					isr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}
}
