/*
 * Serializable group of public type, template, required, index and action fields with no methods;
 * callers set them directly.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;

public class AdNative implements Serializable {
	public String type;
	public String template_id;
	public String required_value;
	public int required_field;
	public String index_value;
    public int action_type;
    public int index;

}
