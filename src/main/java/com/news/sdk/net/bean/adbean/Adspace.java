/*
 * The serializable list of creatives an ad carries, starting empty.
 */
package com.news.sdk.net.bean.adbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Adspace implements Serializable {
    public ArrayList<Creative> mCreative = new ArrayList<Creative>();
}
