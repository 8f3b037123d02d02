/*
 * Serializable ad space with an id, a format code and a creative list that starts empty.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Adspace implements Serializable {
	public String aid;
	public int adformat;
	public ArrayList mCreative = new ArrayList();

}
