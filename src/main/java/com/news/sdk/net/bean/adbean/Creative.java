package com.news.sdk.net.bean.adbean;

import com.core.model.data.adbbean.Event;

import java.util.ArrayList;

/**
 * The core creative with its events typed.
 */
public class Creative extends com.core.model.data.adbbean.Creative {
    public ArrayList<Event> mEvent = new ArrayList<Event>();
}
