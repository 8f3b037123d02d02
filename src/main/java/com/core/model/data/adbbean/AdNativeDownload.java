/*
 * Holds a click id and a destination link as private strings with plain accessors; unlike its
 * neighbours, it is not Serializable.
 */
package com.core.model.data.adbbean;

public class AdNativeDownload {
	private String clickid;
	private String dstlink;

	public String getClickid() {
		return clickid;
	}

	public String getDstlink() {
		return dstlink;
	}

	public void setClickid(String clickid) {
		this.clickid = clickid;
	}

	public void setDstlink(String dstlink) {
		this.dstlink = dstlink;
	}

}
