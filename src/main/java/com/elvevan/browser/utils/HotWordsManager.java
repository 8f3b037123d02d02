/*
 * Keeps one shared list of hot search words and tells registered callbacks when it changes or when
 * a network request fails. getHotWords first builds the list from words cached by LYCache and only
 * asks the network when that cache is empty. A request starts only while no other is marked in
 * flight, and the flag is cleared again on both success and error. Cache loads notify callbacks
 * through onUpdateHotWords, posted to a Handler. Network results reach onRequestSuccess or
 * onRequestFailed directly from the response listeners.
 */
package com.elvevan.browser.utils;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvevan.browser.netinterface.NetInterfaceFacade;
import com.core.model.data.HotWordsBean;
import com.core.model.data.SuggestBean;
import com.core.utils.LYCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HotWordsManager {

    private AtomicBoolean mIsWankaHotWordsReqesting = new AtomicBoolean(false);
    private AtomicBoolean mIsBaiduHotWordsReqesting = new AtomicBoolean(false);


    /**
     * Bound to the Looper of the thread that first calls getInstance, since the singleton is built
     * then; updateHotWords posts its callbacks to that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Callbacks are called in registration order, and null entries are skipped.
     */
    private List<HotWordsCallback> mHotWordsCallbackList = new ArrayList<HotWordsCallback>();

    /**
     * Shared list guarded by synchronizing on itself; getHotWordsList and the callbacks receive
     * this same list object, not a copy.
     */
    private List<HotWordsBean> mHotWords = new ArrayList<HotWordsBean>();


    private HotWordsManager() {

    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance.
     */
    private static class HotWordsManagerHolder {
        private static HotWordsManager sHotWordsManager = new HotWordsManager();
    }

    public static HotWordsManager getInstance() {
        return HotWordsManagerHolder.sHotWordsManager;
    }

    public List<HotWordsBean> getHotWordsList() {
        return mHotWords;
    }

    public void requestHotWordsFromNetWork() {
        requestBaiduHotWordsFromNet();
    }

    public void getHotWords() {
        getBaiduHotWords();
    }

    private void getBaiduHotWords() {
        List<HotWordsBean> baiduList = getBaiduHotWordsFromGNCache();
        // An empty cache triggers a network request; otherwise the cached words replace the
        // current list without any request.
        if (baiduList.size() == 0) {
            requestBaiduHotWordsFromNet();
        } else {
            syncUpdateHotWords(baiduList);
        }
    }

    /**获取百度的热词在本地缓存**/
    private List<HotWordsBean> getBaiduHotWordsFromGNCache() {
        // Maps each cached SuggestBean's title and real URL onto a new HotWordsBean, keeping the
        // cache order.
        List<HotWordsBean> baiduList = new ArrayList<HotWordsBean>();
        List<SuggestBean> suggestList = LYCache.getInstance().getHotSearchWords();
        int len = suggestList.size();
        for (int i = 0; i < len; i++) {
            HotWordsBean bean = new HotWordsBean();
            bean.setKeyWors(suggestList.get(i).getTitle());
            bean.setUrl(suggestList.get(i).getRealUrl());
            baiduList.add(bean);
        }
        return baiduList;
    }

    // replace the hot-words with the given list and notify the callbacks
    private void syncUpdateHotWords(List<HotWordsBean> resultList) {
        synchronized (mHotWords) {
            mHotWords.clear();
            mHotWords.addAll(resultList);
            updateHotWords(mHotWords);
        }
    }

    private void requestBaiduHotWordsFromNet() {
        // Skips the request while one is already marked in flight, so repeated calls before a
        // response start only one request.
        if (!mIsBaiduHotWordsReqesting.get()) {
            mIsBaiduHotWordsReqesting.set(true);
            NetInterfaceFacade.getInstance().requestSearchHotWords(mBaiduSuccessListener, mBaiduErrorListener);
        }
    }

    private Response.Listener<List<HotWordsBean>> mBaiduSuccessListener = new Response.Listener<List<HotWordsBean>>() {
        @Override
        public void onResponse(List<HotWordsBean> response) {
            fillBaiduHotWordsToCache(response);
            requestSuccess();
            mIsBaiduHotWordsReqesting.set(false);
        }


        private void requestSuccess() {
            for (int i = 0; i < mHotWordsCallbackList.size(); i++) {
                HotWordsCallback callback = mHotWordsCallbackList.get(i);
                if (callback != null) {
                    synchronized (mHotWords) {
                        // Callbacks get no success call while the list is empty, for example after
                        // an empty first response.
                        if (mHotWords.size() > 0) {
                            callback.onRequestSuccess(mHotWords);
                        }
                    }
                }
            }
        }

        private void fillBaiduHotWordsToCache(List<HotWordsBean> response) {
            synchronized (mHotWords) {
                // An empty response leaves the previous words in place rather than clearing them.
                if (response.size() > 0) {
                    mHotWords.clear();
                }
            }
            for (int i = 0, len = response.size(); i < len; i++) {
                synchronized (mHotWords) {
                    mHotWords.add(response.get(i));
                }
            }
            mIsBaiduHotWordsReqesting.set(false);
        }
    };

    private Response.ErrorListener mBaiduErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Every registered callback is told of the failure, and the flag is cleared so that
            // the next call can retry.
            for (int i = 0; i < mHotWordsCallbackList.size(); i++) {
                HotWordsCallback callback = (HotWordsCallback) mHotWordsCallbackList.get(i);
                if (callback != null) {
                    callback.onRequestFailed(error);
                }
            }
            mIsBaiduHotWordsReqesting.set(false);
        }
    };

    public void registerHotWordsCallback(HotWordsCallback callback) {
        mHotWordsCallbackList.add(callback);
    }

    public void unRegiseterHotWordsCallback(HotWordsCallback callback) {
        mHotWordsCallbackList.remove(callback);
    }

    public void unRegisterHotWordsCallback() {
        mHotWordsCallbackList.clear();
    }

    /**
     * Posts the notification instead of calling directly, so callbacks run on the Handler's thread
     * after syncUpdateHotWords has released the lock.
     */
    private void updateHotWords(final List<HotWordsBean> list) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mHotWordsCallbackList.size(); i++) {
                    HotWordsCallback callback = (HotWordsCallback) mHotWordsCallbackList.get(i);
                    if (callback != null) {
                        callback.onUpdateHotWords(list);
                    }
                }
            }
        };
        mHandler.post(run);
    }

    public interface HotWordsCallback {

        void onRequestSuccess(List<HotWordsBean> response);

        void onRequestFailed(VolleyError error);

        void onUpdateHotWords(List<HotWordsBean> response);
    }
}
