/*
 * Serializable pair of an integer key and a list of values that starts empty.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Tracking implements Serializable {
	public int tracking_key;
	public ArrayList tracking_value = new ArrayList();

}
