/*
 * Serializable ad creative: ids, an ad mark, a source code that starts at -1, an index, a Banner
 * created with each instance, and five lists that start empty, of which only mEvent is typed to
 * Event.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Creative implements Serializable {
	public String cid;
	public String admark;
	public int source = -1;
	public int index;

	public Banner banner = new Banner();

	public ArrayList mImpression = new ArrayList();
	public ArrayList mClick = new ArrayList();
	public ArrayList<Event> mEvent = new ArrayList<Event>();
	public ArrayList mTracking = new ArrayList();
	public ArrayList mAd_native = new ArrayList();

}
