/*
 * Holds one news entry as a plain Serializable bean with no checks on any setter. It stores the
 * title, url, source, publish time, id, channel, images, provider, layout type and read flag. The
 * static int constants form two separate numbering schemes: layout type values and list position
 * values. The string constants hold provider names that can be compared with the provider field.
 */
package com.news.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsItem implements Serializable {
	public static final int NEWS_TYPE_AD_BIG_PIC =3;//大图 type
	public static final int NEWS_TYPE_NO_PIC_POSITION =0;
	public static final int NEWS_TYPE_PIC_ONE_SMALL_POSITION =5;//小一图 position
	public static final int NEWS_TYPE_PIC_ONE_SMALL =1;//小一图 type
	/**
	 * Layout type values run 0 (big one picture), 1 (small one picture), 2 (three pictures) and 3
	 * (big ad picture). NEWS_TYPE_NO_PIC_POSITION is also 0 but belongs to the position scheme, so
	 * a type value and a position value cannot be told apart by number alone.
	 */
	public static final int NEWS_TYPE_PIC_ONE_BIG =0;//大一图 type
	public static final int NEWS_TYPE_PIC_ONE_BIG_POSITION =4;//大一图 position

	public static final int NEWS_TYPE_PIC_THREE =2;//3图  type
	public static final int NEWS_TYPE_PIC_THREE_POSITION =7;//3图 position

	public static final int NEWS_TYPE_PIC_TWO_POSITION =6;//2图 position
	public static final int NEWS_TYPE_AD_BIG_PIC_POSITION =30;
	public static final int NEWS_TYPE_AD_SMALL_PIC_POSITION = 31;

	/**
	 * Equals the count of distinct type values 0 to 3 declared above, so a new type value has to
	 * be kept in step with this count.
	 */
	public static final  int TYPE_COUNT = 4;

	public static final String PROVIDER_KAIJIA = "kaijia";
	public static final String PROVIDER_QIDIAN = "qidian";
	public static final String PROVIDER_CHAMU等 = "chamu";

	public static final int RECOMMEND_CHANNEL = 1;

	/**
	 * Compare the isRead field against this value; a newly built item holds 0 until setRead is
	 * called.
	 */
	public static final int IS_READED = 1;

    private String source;
    private int comment;
    private String title;
    private String url;
    private long ctime;
    /**
     * Starts as an empty list, so getImgs returns non-null unless setImgs is given null. imgcount
     * is stored separately and is not derived from this list's size.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    private int imgcount;
    private long nid;
    /**
     * Reached only through getChannel and setChannel, not under its own name.
     */
    private int cid;

    private String provider;
    
    private int ntype;
    
    private int isRead;

	@Override
	public String toString() {
		return "NewsFeed{" +
				"pubtime='" + "ctime='" + ctime + '\'' +
				", nid='" + nid + '\'' +
				", channel=" + cid + '\'' +
				", ntype=" + ntype + '\'' +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				", comment=" + comment + '\'' +
				", imgs=" + imgs + '\'' +
				", imgcount=" + imgcount + '\'' +
				", isRead=" + isRead +
				'}';
	}

	public int getNtype() {
		return ntype;
	}

	public void setNtype(int ntype) {
		this.ntype = ntype;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getNid() {
		return nid;
	}

	public void setNid(long nid) {
		this.nid = nid;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through this
	 * item.
	 */
	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public int getImgcount() {
		return imgcount;
	}

	public void setImgcount(int imgcount) {
		this.imgcount = imgcount;
	}
	
	public int getChannel() {
		return cid;
	}

	public void setChannel(int channel) {
		this.cid = channel;
	}

	/**
	 * Returns the int flag rather than a boolean; compare it with IS_READED.
	 */
	public int isRead(){
		return isRead;
	}

	public void setRead(int read) {
		isRead = read;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}






}
