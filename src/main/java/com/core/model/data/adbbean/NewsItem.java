/*
 * Serializable news feed entry with publish and creation times, title, URL, image list and count,
 * source, id, provider, comment count, type code, channel id and a read flag. It also holds shared
 * constants for the type codes, their position values and the provider strings. Fields are private
 * with plain accessors, and AdItem reuses all of them by extending this class.
 */
package com.core.model.data.adbbean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsItem implements Serializable {
    /**
     * Type codes run from 0 to 6; TYPE_COUNT below equals the number of these codes.
     */
    public static final int NEWS_TYPE_NO_PIC = 0;
    public static final int NEWS_TYPE_PIC_ONE_BIG = 1;
    public static final int NEWS_TYPE_PIC_ONE_SMALL = 2;
    public static final int NEWS_TYPE_PIC_TWO = 3;
    public static final int NEWS_TYPE_PIC_THREE = 4;
    public static final int NEWS_TYPE_AD_BIG_PIC = 5;
    public static final int NEWS_TYPE_AD_SMALL_PIC = 6;

    /** 存在tab 点击后的position */
    public static final int NEWS_TYPE_NO_PIC_POSITION = 0;
    /**
     * Position values are not consecutive: 0, then 4 to 7, then 30 and 31, so they cannot index
     * the type codes directly or be computed from them.
     */
    public static final int NEWS_TYPE_PIC_ONE_BIG_POSITION = 4;
    public static final int NEWS_TYPE_PIC_ONE_SMALL_POSITION = 5;
    public static final int NEWS_TYPE_PIC_TWO_POSITION = 6;
    public static final int NEWS_TYPE_PIC_THREE_POSITION = 7;
    public static final int NEWS_TYPE_AD_BIG_PIC_POSITION = 30;
    public static final int NEWS_TYPE_AD_SMALL_PIC_POSITION = 31;
    /**
     * Equals the seven NEWS_TYPE codes 0 to 6 above; keep the two in step when adding a code.
     */
    public static final int TYPE_COUNT = 7; // itemtype总数
    public static final String PROVIDER_QIDIAN = "qidian";
    public static final String PROVIDER_KAIJIA = "kaijia";
    public static final String PROVIDER_CHAMU等 = "chamu";
    private long pubtime;
    private long ctime;
    private String title;
    private String url;
    private ArrayList imgs = new ArrayList();
    private int imgcount; // 图片总个数
    private String source; // 来源
    private int nid;
    private String provider;
    private int comment;// 评论数
    private int ntype;
    /**
     * Stored as cid but read and written only through getChannel and setChannel.
     */
    private int cid;
    private boolean isRead = false;

    public int getChannel() {
        return cid;
    }

    public int getComment() {
        return comment;
    }

    public long getCtime() {
        return ctime;
    }

    public int getImgcount() {
        return imgcount;
    }

    public ArrayList getImgs() {
        return imgs;
    }

    public int getNid() {
        return nid;
    }

    public int getNtype() {
        return ntype;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * getPtime and setPtime read and write pubtime.
     */
    public long getPtime() {
        return pubtime;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setChannel(int channel) {
        cid = channel;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    /**
     * Replaces the list reference rather than copying, so the caller's list becomes the stored
     * one; getImgs likewise returns the stored list.
     */
    public void setImgs(ArrayList imgs) {
        this.imgs = imgs;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPtime(long ptime) {
        pubtime = ptime;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Labels itself NewsFeed and lists the times, ids, type, title, URL, comment count, images,
     * image count and read flag; source and provider are left out.
     */
    @Override
    public String toString() {
        return "NewsFeed{" + "pubtime='" + pubtime + "'ctime='" + ctime + "', nid='" + nid + "', channel="
                + cid + "', ntype=" + ntype + "', title='" + title + "', url='" + url + "', comment=" + comment
                + "', imgs=" + imgs + "', imgcount=" + imgcount + "', isRead=" + isRead + "" + '}';
    }
}
