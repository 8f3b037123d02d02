/*
 * Holds a response made of a numeric code, a message and a list of ads, where each ad carries
 * text, image and video sizes, a list of images and a list of tracking entries, and a separate
 * nested pair models a list of log records. The classes are plain mutable holders with no logic:
 * every getter returns the field as last set, and nothing checks or converts values. No
 * constructor is declared, so an instance starts with null strings and lists and zero numbers
 * until its setters are called.
 */
package com.priraria.flibs.bean;

import java.util.List;

/**
 * getAds returns null until setAds is called, so a loop over the ads needs a null check first.
 */
public class ZiXunBean  {

    private int code;
    private String msg;
    /**
     * The list is kept by reference: setAds stores the caller's list and getAds hands back that
     * same object, so changes made through either side show up in the other.
     */
    private List<AdsBean> ads;
    
    public List<AdsBean> getAds() {
        return ads;
    }

    public int getCode() {
        return code;
    }
    
    public String getMsg() {
        return msg;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * One entry of ads. The scalar image and video sizes sit beside the images list, and nothing
     * here keeps the two in step.
     */
    public static class AdsBean {

        private String clickUrl;
        /**
         * Numeric kinds such as creativeType and interactionType are stored as raw ints with no
         * enum or range check, so any int is accepted, negatives included.
         */
        private int creativeType;
        private String desc;
        private String extraData;
        private int imageHeight;
        private String imageUrl;
        private int imageWidth;
        private int interactionType;
        /**
         * isPull is a String, not a boolean, so a test on it must compare text, and null means it
         * was never set.
         */
        private String isPull;
        private String title;
        /**
         * Width, height and duration fields stay 0 when never set, which a caller cannot tell
         * apart from a real zero; for example, an AdsBean whose setVideoWidth was never called
         * reports videoWidth 0.
         */
        private int videoDuration;
        private int videoHeight;
        private int videoWidth;
        private List<ImagesBean> images;
        private List<TracksBean> tracks;

        public String getClickUrl() {
            return clickUrl;
        }

        public int getCreativeType() {
            return creativeType;
        }

        public String getDesc() {
            return desc;
        }

        public String getExtraData() {
            return extraData;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getInteractionType() {
            return interactionType;
        }

        public String getIsPull() {
            return isPull;
        }

        public String getTitle() {
            return title;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<TracksBean> getTracks() {
            return tracks;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setCreativeType(int creativeType) {
            this.creativeType = creativeType;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setInteractionType(int interactionType) {
            this.interactionType = interactionType;
        }

        public void setIsPull(String isPull) {
            this.isPull = isPull;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public void setTracks(List<TracksBean> tracks) {
            this.tracks = tracks;
        }

        /**
         * A single image's url with its own width and height. Like the other holders, it stores
         * values as given without checking that sizes are positive.
         */
        public static class ImagesBean {

            private int height;
            private String url;
            private int width;

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * A tracking entry whose params is held as one String rather than a structured object, so
         * any parsing of it happens outside this class.
         */
        public static class TracksBean {

            private String method;
            private String params;
            private int type;
            private String url;

            public String getMethod() {
                return method;
            }

            public String getParams() {
                return params;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Wraps a list of TrackLogBean records. The list is stored and returned by reference and
         * is null until setLogs runs.
         */
        public static class TrackParamsBean {
            private List<TrackLogBean> logs;

            public List<TrackLogBean> getLogs() {
                return logs;
            }

            public void setLogs(List<TrackLogBean> logs) {
                this.logs = logs;
            }
        }

        /**
         * One log record. cid, duration and tm are long while ac and item_type are int, so values
         * above Integer.MAX_VALUE fit only in the long fields.
         */
        public static class TrackLogBean {

            private int ac;
            private String aid;
            private long cid;
            private String content;
            private long duration;
            /**
             * item_type keeps its underscore, and its accessors follow it as getItem_type and
             * setItem_type, so any code that matches names to these accessors must use that exact
             * spelling.
             */
            private int item_type;
            private String recoid;
            private long tm;

            public int getAc() {
                return ac;
            }

            public String getAid() {
                return aid;
            }

            public long getCid() {
                return cid;
            }

            public String getContent() {
                return content;
            }

            public long getDuration() {
                return duration;
            }

            public int getItem_type() {
                return item_type;
            }

            public String getRecoid() {
                return recoid;
            }

            public long getTm() {
                return tm;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setCid(long cid) {
                this.cid = cid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setItem_type(int item_type) {
                this.item_type = item_type;
            }

            public void setRecoid(String recoid) {
                this.recoid = recoid;
            }

            public void setTm(long tm) {
                this.tm = tm;
            }
        }
    }
}
