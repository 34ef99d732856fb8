/*
 * Maps page URLs onto pages of a locally installed offline H5 package. isAvailable and getAppInfo
 * query the Nebula H5AppProvider through H5Service. getOffinePageName combines the availability
 * check with a match against a fixed list of page file names. When the URL also contains the
 * template marker, it rebuilds a path under "/www/" and keeps the query string. setParams writes
 * either the offline appId and page path or the original URL into a launch Bundle.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.BoothConst;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class OfflineURL {

    private final static String TAG = OfflineURL.class.getSimpleName();
    public static OfflineURL instance;
    private static final String OFFLINE_TYPE = "face-result-h5template";
    /**
     * Public and mutable; the constructor overwrites it with BoothConst.PAYRESULT_APPID, so the
     * literal holds only until getInstance first runs.
     */
    public static String APP_ID ="202103012000";

    /**
     * Order matters, because isInOfflinePages returns the first name that matches.
     */
    private List<String> offlinePage = new ArrayList<String>();

    private OfflineURL() {
        APP_ID = BoothConst.PAYRESULT_APPID;
        offlinePage.add("card_gift_display.html");
        offlinePage.add("common_sendme.html");
        offlinePage.add("coupon_display.html");
        offlinePage.add("gift_coupon_display.html");
        offlinePage.add("member_card_display.html");
        offlinePage.add("sendme_result.html");
        offlinePage.add("platform_coupon_display.html");
    }

    public static OfflineURL getInstance() {
        // The second null check inside the class lock keeps two threads that both saw null from
        // building two instances.
        if (null == instance) {
            synchronized (OfflineURL.class) {
                if (null == instance) {
                    instance = new OfflineURL();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when H5Service, the provider or the app info is missing. Otherwise it returns
     * the provider's verdict for the installed app version.
     */
    public boolean isAvailable(String appId) {
        BioLog.i(TAG, " hasH5App appId=" + appId);
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        boolean available = false;
        if (h5Service == null) {
            available = false;
        } else {
            H5AppProvider h5AppProvider = h5Service.getProviderManager().getProvider(H5AppProvider.class.getName());
            BioLog.i(TAG, " hasH5App h5AppProvider=" + h5AppProvider);
            if (h5AppProvider != null) {
                AppInfo appInfo = h5AppProvider.getAppInfo(appId);
                BioLog.i(TAG, " hasH5App appInfo=" + appInfo);
                if (appInfo != null) {
                    available = h5AppProvider.isAvailable(appId, appInfo.version);
                } else {
                    available = false;
                }
            }
        }
        return available;
    }

    /**
     * Null when H5Service, the provider or the app record is missing.
     */
    public AppInfo getAppInfo(String appId) {
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        AppInfo appInfo = null;
        if (h5Service != null) {
            H5AppProvider h5AppProvider = h5Service.getProviderManager().getProvider(H5AppProvider.class.getName());
            BioLog.i(TAG, " hasH5App h5AppProvider=" + h5AppProvider);
            if (h5AppProvider != null) {
                appInfo = h5AppProvider.getAppInfo(appId);
            }
        }
        return appInfo;
    }

    /**
     * A null bundle gets nothing written, but the URL is still logged. The nbupdate flag and appId
     * are set only on the offline branch.
     */
    public void setParams(Bundle bundle, String url) {
        if (bundle != null) {
            String offlinePageUrl = getOffinePageName(url);
            if (!TextUtils.isEmpty(offlinePageUrl)) {
                bundle.putString("appId", APP_ID);
                bundle.putString("url", offlinePageUrl);
                bundle.putString("nbupdate", "syncforce");
            } else {
                bundle.putString("url", url);
            }
        }
        BioLog.i(TAG, "setParams " + url);
    }

    /**
     * Returns "" for empty input, when the package is unavailable, or when no listed page matches.
     * For example, a URL containing "face-result-h5template/coupon_display.html?id=7" yields
     * "coupon_display.html?id=7", then "/www/coupon_display.html?id=7" when app info is found.
     */
    public String getOffinePageName(String url) {
        String offinePageName = "";
        if (!TextUtils.isEmpty(url)) {
            boolean avaiable = isAvailable(APP_ID);
            if (avaiable) {
                String s = isInOfflinePages(url);
                if (url.contains(OFFLINE_TYPE) && !TextUtils.isEmpty(s)) { //满足离线包url
                    String pageUrl = s;
                    // Only the text between the first and second "?" is kept; anything after a
                    // second "?" is dropped.
                    String[] temp = url.split("\\?");
                    if (temp != null && temp.length > 1) {
                        pageUrl = pageUrl + "?" + temp[1];
                    }
                    AppInfo appInfo = getAppInfo(APP_ID);
                    // Without app info, the page name and query are returned without the "/www/"
                    // prefix.
                    if (appInfo != null) {
                        pageUrl = "/www/" + pageUrl;
                        BioLog.i(TAG, "getOffinePageName pageUrl " + pageUrl);
                    }
                    offinePageName = pageUrl;
                }
            }
        }
        return offinePageName;
    }

    /**
     * Matches "/name" or "\name" anywhere in the URL, so a name inside the query string also
     * matches. Returns "" for empty input or no match.
     */
    public String isInOfflinePages(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String page : offlinePage) {
                if (url.contains("/" + page) || url.contains("\\" + page)) {
                    return page;
                }
            }
        }
        return "";
    }

}
