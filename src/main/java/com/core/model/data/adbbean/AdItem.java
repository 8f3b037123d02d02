/*
 * News item that also carries an Adspace, created fresh with each instance.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;

public class AdItem extends NewsItem implements Serializable {
	public Adspace mAdspace = new Adspace();

}
