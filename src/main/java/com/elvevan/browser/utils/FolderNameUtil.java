/*
 * A single shared table that pairs URL fragments with preset bookmark folder titles.
 */
package com.elvevan.browser.utils;

import com.elvevan.browser.R;
import com.core.utils.Tools;

import java.util.ArrayList;

/**
 * Maps URL fragments to the preset bookmark folders, so a new bookmark lands in a matching one.
 */
public class FolderNameUtil {

    private static FolderNameUtil sInstance;

    private ArrayList<BookMarkFolderBean> mFolderList = new ArrayList<BookMarkFolderBean>();

    /**
     * Adding in this order sets the list order; "bbs", "forum" and "thread" share the thread
     * folder, and "book" and "novel" share the book folder.
     */
    private FolderNameUtil() {
        add("bbs", R.string.thread);
        add("forum", R.string.thread);
        add("thread", R.string.thread);
        add("book", R.string.book);
        add("novel", R.string.book);
        add("music", R.string.music);
        add("video", R.string.video);
    }

    public static synchronized FolderNameUtil getInstance() {
        if (sInstance == null) {
            sInstance = new FolderNameUtil();
        }
        return sInstance;
    }

    private void add(String url, int folderTitle) {
        // The title string is resolved only once, when the singleton is first built.
        mFolderList.add(new BookMarkFolderBean(url, Tools.getResourceString(folderTitle)));
    }

    public ArrayList<BookMarkFolderBean> getmFolderList() {
        // Returns the shared list itself, so changes made by a caller affect every user.
        return mFolderList;
    }

    public static class BookMarkFolderBean {
        /**
         * The URL fragment this folder is matched by.
         */
        private String mUrl;
        private String mType;

        public BookMarkFolderBean(String url, String type) {
            mUrl = url;
            mType = type;
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * The title of the preset folder.
         */
        public String getType() {
            return mType;
        }
    }
}
