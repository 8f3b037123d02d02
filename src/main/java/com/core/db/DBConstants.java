package com.core.db;

import android.net.Uri;

public class DBConstants {
    public static final String DATABASENAME = "kuaibrowser.db";
    /**
     * Schema version of the database named above.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Compared with update counts in BookmarkDBProxy.insert, where a count at or below zero leads
     * to an insert.
     */
    public static final int ZERO = 0;
    /**
     * Floor for parent values: getValues writes parent only when it is above this.
     */
    public static final int NEGATIVEONE = -1;

    private static final String STR_CONTENT = "content://";
    /**
     * Authority segment of every URI below; the resolver sends calls to the provider registered
     * under this authority.
     */
    public static final String AUTHORITY = "com.kuai.browser.provider";


    // database access
    public static final int CODE_BOOKMARK = 1000;
    /**
     * Integer codes, one per table area, starting after CODE_BOOKMARK; each value differs from the
     * others.
     */
    public static final int CODE_HISTORY = 1001;
    public static final int CODE_ONLINEAPPS = 1002;
    public static final int CODE_RECOMMENDURLSET = 1004;
    public static final int CODE_SEARCHHISTORY = 1005;
    public static final int CODE_SEARCHENGINE = 1006;
    public static final int CODE_BANNERE = 1007;
    public static final int CODE_HOTSITE = 1008;
    public static final int CODE_SEARCHHOTWORDS = 1009;
    public static final int CODE_OFFLINEWEB = 1010;
    public static final int CODE_WELCOME = 1011;
	public static final int CODE_WEBSITE = 1012;
	public static final int CODE_SCENERY = 1013;
	
    /**
     * Each starts with a space, so it can be appended directly to a column name, e.g.
     * last_modify_time DESC.
     */
    public static final String ASC = " ASC";
    public static final String DESC = " DESC";

    // column
    public static final String COLUMN_ID = "_id";
    /**
     * Item id column used by getItemIdSelection.
     */
    public static final String COLUMN_DATA_ID = "data_id";
    public static final String COLUMN_INFO = "info";
    public static final String COLUMN_OPERATION = "operation";

    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_ICON_URL = "icon_url";
    /**
     * Used by getFinalUrlSelection for exact-match lookups.
     */
    public static final String COLUMN_FINAL_URL = "final_url";
    /**
     * 1 marks a folder, 0 a bookmark, as selectAll and selectFolder query them.
     */
    public static final String COLUMN_IS_FOLDER = "is_folder";
    public static final String COLUMN_LAST_MODIFY_TIME = "last_modify_time";
    public static final String COLUMN_DISPLAY_PRIORITY = "display_priority";
    /**
     * Holds the folder id of a bookmark; 0 is treated as top level by BookmarkDBProxy.selectAll.
     */
    public static final String COLUMN_PARENT = "parent";
    /**
     * Written by BookmarkDBProxy.getValues with negatives clamped to 0.
     */
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_VERSION = "version";
    /**
     * Holds PNG bytes written by BookmarkDBProxy.getValues and decoded in createBean.
     */
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_SNAPSHOT_ID = "snapshot_id";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_SNYC_SERVER = "snyc_server";
    public static final String COLUMN_SNYC_STATE = "snyc_state";
    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_THEME = "theme";
    public static final String COLUMN_TEXT_COLOR = "text_color";
    public static final String COLUMN_INITIAL = "initial";
    public static final String COLUMN_SORT = "sort";

    public static final String COLUMN_DELETEABLE = "deleteable";
    public static final String COLUMN_SHOW_URL = "show_url";
    public static final String COLUMN_STATISTICS_URL = "statistics_url";

    public static final String COLUMN_IMAGE_MD5 = "image_md5";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_INSERT_TIME = "insert_time";
    public static final String COLUMN_EXTRA_INFO = "extraInfo";
    public static final String COLUMN_PATH = "local_path";
    public static final String COLUMN_FILESIZE = "local_file_size";

    // Table Names
    public static final String TABLENAME_BOOKMARK = "tb_bookmark";
    public static final String TABLENAME_HISTORY = "tb_history";
    public static final String TABLENAME_ONLINEAPP = "tb_online_app";
    public static final String TABLENAME_RECOMMENDURLSET = "tb_recommend_urlset";
    public static final String TABLENAME_SEARCHHISTORY = "tb_search_history";
    public static final String TABLENAME_SEARCHENGINE = "tb_search_engine";
    public static final String TABLENAME_BANNER = "tb_banner";
    public static final String TABLENAME_HOTSITE = "tb_hotsite";
    public static final String TABLENAME_WEBSITE = "tb_website";
    public static final String TABLENAME_SPLASHAD = "tb_splash_ad";
    public static final String TABLENAME_OFFLINELIST = "tb_offline";
    public static final String TABLENAME_SCENERY = "tb_scenery";
    public static final String TABLENAME_SEARCHHOTWORD = "tb_search_hotword";

    /**
     * Target of every BookmarkDBProxy query and write.
     */
    public static final Uri URI_BOOKMARK = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_BOOKMARK);

    /**
     * History table URI, built the same way from the authority and table name.
     */
    public static final Uri URI_HISTORY = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_HISTORY);

    public static final Uri URI_ONLINEAPPS = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_ONLINEAPP);
    public static final Uri URI_RECOMMENDURLSET = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_RECOMMENDURLSET);
    public static final Uri URI_SEARCHHISTORY = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_SEARCHHISTORY);
    public static final Uri URI_SEARCHENGINE = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_SEARCHENGINE);
    public static final Uri URI_BANNER = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_BANNER);
    public static final Uri URI_HOTSITE = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_HOTSITE);
    public static final Uri URI_WEBSITE = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_WEBSITE);
    public static final Uri URI_SEARCHHOTWORDS = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_SEARCHHOTWORD);
    public static final Uri URI_OFFLINELIST = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_OFFLINELIST);
    public static final Uri URI_SPLASH_AD = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_SPLASHAD);
    /**
     * Scenery table URI, built the same way as the others.
     */
    public static final Uri URI_SCENERY = Uri.parse(STR_CONTENT
            + AUTHORITY + "/" + TABLENAME_SCENERY);
}
