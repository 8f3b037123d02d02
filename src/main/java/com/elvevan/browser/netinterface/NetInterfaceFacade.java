/*
 * Gives callers one entry point for network requests. Each public method forwards its arguments
 * unchanged to the matching method on NetInterfaceManager.getInstance() and returns nothing, so
 * results arrive through the Volley listeners passed in or through whatever the manager does with
 * them. The instance is created eagerly in a static field and the constructor is private, so
 * getInstance always returns that one object.
 */
package com.elvevan.browser.netinterface;

import com.android.volley.Response;
import com.elvevan.browser.netinterface.request.SplashADDownloadImageRequest;
import com.elvevan.browser.upgrade.UpgradeCallBack;
import com.core.model.AssociateWordsBean;
import com.core.model.data.AppUpItem;
import com.core.model.data.HotWordsBean;
import com.core.model.data.WeatherBean;

import java.util.List;

/**
 * 网络门面类
 */
public class NetInterfaceFacade {
    /**
     * Built when the class is initialized, which the JVM does once, so no locking is needed in
     * getInstance.
     */
    private static NetInterfaceFacade sFacade = new NetInterfaceFacade();

    public static NetInterfaceFacade getInstance() {
        return sFacade;
    }

    private  NetInterfaceFacade() {

    }

    /**
     * 请求spash广告数据
     */
     public void requestSplashAD(){
         NetInterfaceManager.getInstance().requestSplashAD();
     }

    /**
     * 请求背景数据
     */
    public void requestScenery() {
        NetInterfaceManager.getInstance().requestScenery();
    }

    /**
     * 下载图片
     */
    public void requestDownloadImgFile(boolean isAppSplashAd, String imgUrl, String path, SplashADDownloadImageRequest.DownloadImageListener downloadImageListener){
        // Forwards to requestSplashADDownloadImage. CmSplashAdImageDownloadThread calls this with
        // isAppSplashAd true and a null listener.
        NetInterfaceManager.getInstance().requestSplashADDownloadImage(isAppSplashAd, imgUrl, path, downloadImageListener);
    }

    /**加载热门站点数据*/
    public void requestHotSite(){
        NetInterfaceManager.getInstance().requestHotSite();
    }

    /**
     * 自建地址导航网址
     */
    public void requestWebSite() {
        NetInterfaceManager.getInstance().requestWebSite();
    }

    /**
     * 请求天气
     */
    public void requestWeather(Response.Listener<WeatherBean> listener, Response.ErrorListener errorListener,
                               String province, String city, String district, String cityCode) {
        // The location parts are forwarded in the same order they are received.
        NetInterfaceManager.getInstance().requestWeather(listener, errorListener, province, city, district, cityCode);
    }

    /**
     * 请求开关信息
     */
    public void requestSwitch() {
        NetInterfaceManager.getInstance().requestSwitch();
    }

    /**
     * 请求版本升级信息
     */
    public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> listener,
            Response.ErrorListener errorListener) {
        // The upgrade callback travels alongside the Volley listeners, so the manager receives all
        // three.
        NetInterfaceManager.getInstance().requestAppUP(upgradeCallBack, listener, errorListener);
    }

    /**
     * 加载在线网址导航
     */
    public void requestOnlineApps() {
        NetInterfaceManager.getInstance().requestOnlineApps();
    }

    /**
     * 加载推荐网址集
     */
    public void requestRecommondUrlSet(){
        NetInterfaceManager.getInstance().requestRecommondUrlSet();
    }

    /**
     * 加载搜索引擎
     */
    public void requestSearchEngine() {
        NetInterfaceManager.getInstance().requestSearchEngine();
    }

    /**
     * 请求搜索热词
     */
    public void requestSearchHotWords(Response.Listener<List<HotWordsBean>> listener,
            Response.ErrorListener errorListener) {
        // Hot words are delivered as a list through the success listener, and failures go to the
        // error listener.
        NetInterfaceManager.getInstance().requestSearchHotWords(listener, errorListener);
    }

    /**
     * 获取联想词
     */
    public void requestAssociateWords(String content, Response.Listener<List<AssociateWordsBean>> listener,
            Response.ErrorListener errorListener){
        // The typed content is passed as-is, with no trimming or empty check at this level.
        NetInterfaceManager.getInstance().requestAssociateWords(content, listener, errorListener);
    }
}
