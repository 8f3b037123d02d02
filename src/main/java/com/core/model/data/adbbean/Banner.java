/*
 * Serializable banner with a type, a creative URL, and integer width and height.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;

public class Banner implements Serializable {
	public String type;
	public String creative_url;
	public int width;
	public int height;

}
