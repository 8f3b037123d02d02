package com.news.sdk.net.bean;

/**
 * A news channel: the numeric id and display name read from the channel list JSON.
 */
public class ChannelItem {
    private int id;
    private String name;

    public ChannelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
