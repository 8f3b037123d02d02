/*
 * Serializable key-value pair of an integer key and a string value.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;

public class Event implements Serializable {
	public int event_key;
	public String event_value;

}
