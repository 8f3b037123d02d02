package com.elvevan.browser;

import android.text.TextUtils;

import com.core.db.DBFacade;
import com.core.db.HotSiteDBProxy;
import com.core.db.LocalHotSiteProvider;
import com.core.db.LocalOnlineAppProvider;
import com.core.db.LocalWebSiteProvider;
import com.core.db.WebSiteDBProxy;
import com.core.model.data.BookMarkBean;
import com.core.model.data.HotSiteBean;
import com.core.model.data.OnlineAppItem;
import com.core.model.data.SearchEngineBean;
import com.core.model.data.WebSiteBean;
import com.core.support.PlatformUtils;
import com.core.utils.Log;
import com.news.sdk.utils.PreferanceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Seeds local tables on first start. There is one eager singleton per process.
 */
public class DataInitialiseWorker {

    private static DataInitialiseWorker sInstance = new DataInitialiseWorker();

    public static DataInitialiseWorker getInstance() {
        return sInstance;
    }

    private DataInitialiseWorker() {
    }

    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException.
     */
    public void init() {
        mThread.start();
    }

    private Thread mThread = new Thread() {
        @Override
        public void run() {
            // Seeding runs on this thread only while the first-start flag is set.
            if (PreferanceUtil.isFirstStart()) {
                initLocalOnlineApp();
                initLocalHotSite();
                // Marked done even if seeding failed, because both seeding methods catch their
                // exceptions.
                PreferanceUtil.firstStart();
            }
        }
    };

    public void initSearchEngine(){
        SearchEngineBean bean = new SearchEngineBean();
        bean.setTitle("百度");
        bean.setUrl("https://m.baidu.com/s?from=1019278a&word={searchTerms}");
        DBFacade.getInstance(BrowserApplication.getInstance()).getSearchEngineDBHelper().insert(bean);
    }

    public void initLocalOnlineApp() {
        // An IOException from reading the bundled items is logged and the insert is skipped.
        try {
            initLocalNormalOnlineApps();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initLocalNormalOnlineApps() throws IOException  {
        List<OnlineAppItem> items = new CopyOnWriteArrayList<>(LocalOnlineAppProvider.getInstance().getLocalNormalItems());
        DBFacade.getInstance(BrowserApplication.getInstance()).getOnlineAppDBHelper().insertListByItemId(items);
    }

    private void initLocalUnicomBookmarks() throws IOException {
        String operators = PlatformUtils.getOperators();
        if (!TextUtils.isEmpty(operators) && "OP02".equals(operators)) {
            List<OnlineAppItem> unicomItems = new CopyOnWriteArrayList<>(LocalOnlineAppProvider.getInstance().getLocalUnicomItem());
            DBFacade.getInstance(BrowserApplication.getInstance()).getOnlineAppDBHelper().insertListByItemId(unicomItems);
            initLocalSpecialBookmark(unicomItems);
        }
    }

    private void initLoacalMobileOnlineApps() throws IOException {
        String operators = PlatformUtils.getOperators();
        if (!TextUtils.isEmpty(operators) && "OP01".equals(operators)) {
            List<OnlineAppItem> mobileItems = new CopyOnWriteArrayList<>(LocalOnlineAppProvider.getInstance().getLocalMobileItem());
            DBFacade.getInstance(BrowserApplication.getInstance()).getOnlineAppDBHelper().insertListByItemId(mobileItems);
            initLocalSpecialBookmark(mobileItems);
        }
    }

    /* 预导移动或联通专用链接 */
    private void initLocalSpecialBookmark(List<OnlineAppItem> unicomItems) {
        List<BookMarkBean> beans = new ArrayList<>();
        for (OnlineAppItem item : unicomItems) {
            BookMarkBean bean = new BookMarkBean();
            bean.setTitle(item.getTitle());
            bean.setIcon(item.getIcon());
            bean.setUrl(item.getUrl());
            beans.add(bean);
        }
        DBFacade.getInstance(BrowserApplication.getInstance()).getBookmarkDBHelper().insertList(beans);
    }

    /**
     *  预导个人中默认的网站
     */
    public void initLocalHotSite(){
        // Logs the bundled and stored site names, then seeds only when the table is empty.
        try {
            List<HotSiteBean> list = LocalHotSiteProvider.getInstance().getLocalHotSite();

            for (HotSiteBean bean: list){
                Log.d("YYTT","111111111bean = " + bean.getName());
            }
            HotSiteDBProxy hotsite = DBFacade.getInstance(BrowserApplication.getInstance()).getHotSiteDBHelper();
            List<HotSiteBean> dbList = hotsite.selectAll();
            for (HotSiteBean bean: dbList){
                Log.d("YYTT","2222222 = " + bean.getName());
            }
            // Existing rows are kept, so a repeated first-start run does not overwrite them.
            if (dbList.size() == 0){
                hotsite.refreshList(list);
            }


        }catch (Exception e){
            // Any failure, a null list included, is logged and swallowed.
            e.printStackTrace();
        }

    }

    /**
     *  预导个人中默认的网站
     */
    public void initLoaclWebSite(){
        // The same empty-table rule as initLocalHotSite, applied to web sites.
        try {
            List<WebSiteBean> list = LocalWebSiteProvider.getInstance().getLocalWebSite();
            WebSiteDBProxy hotsite = DBFacade.getInstance(BrowserApplication.getInstance()).getWebSiteDBHelper();
            List<WebSiteBean> dbList = hotsite.selectAll();
            if (dbList.size() == 0){
                hotsite.refreshList(list);
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
