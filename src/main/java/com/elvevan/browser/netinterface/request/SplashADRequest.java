/*
 * Fetches the splash-ad list, replaces the stored ads and their cached images, and starts a
 * background thread to download the new images. Parsing and the timestamp go through the shared
 * SplashADJsonParserUtils, and failures go to the base class's default error listener.
 */
package com.elvevan.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvevan.browser.netinterface.CmSplashAdImageDownloadThread;
import com.elvevan.browser.netinterface.parser.SplashADJsonParserUtils;
import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.model.data.ADBean;
import com.core.netinterface.RequestParams;
import com.core.netinterface.request.CoreBaseRequest;
import com.core.utils.ImageCacheUtil;

import java.util.List;

public class SplashADRequest extends CoreBaseRequest<List<ADBean>> {

    private Response.Listener<List<ADBean>> mRequestSuccessListener = new Response.Listener<List<ADBean>>() {
        @Override
        public void onResponse(List<ADBean> splashADList) {
            // A null or empty list starts no download thread.
            if(splashADList == null || splashADList.isEmpty()) return;
            new CmSplashAdImageDownloadThread(splashADList).start();
        }
    };
    
    public SplashADRequest(RequestParams params) {
        super(Request.Method.GET, params.getUrl(),
                mDefaultErrorListener);
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
    protected List<ADBean> parse(String jsonString) {
        List<ADBean> list = null;
        try {
            list = SplashADJsonParserUtils.getInstance().parseJson(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // replaces the stored splash ads and their cached images with the new list
    protected void updateDB(List<ADBean> response) {
        // A null or empty reply keeps the old ads and images. Clearing runs before inserting, so
        // old and new rows never mix.
        if (response != null && !response.isEmpty()) {
            clearDBAndImageCache();
            insertSplashADData(response);
        }
    }

    private void clearDBAndImageCache() {
        DBFacade.getInstance(CoreApplication.getApplication()).getSplashADDBproxyHelper().clean();
        ImageCacheUtil.deleteSplashADImageFolder();
    }

    private void insertSplashADData(List<ADBean> response) {
        // Inserts one row per ad, in list order.
        for(int i = 0; i<response.size();i++){
            ADBean splashADitem = response.get(i);
            DBFacade.getInstance(CoreApplication.getApplication()).getSplashADDBproxyHelper().insert(
                    splashADitem);
        }
    }

    @Override
    protected void saveTimeStamp() {
        SplashADJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<ADBean>> getListener() {
        return mRequestSuccessListener;
    }
}
