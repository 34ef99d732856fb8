/*
 * Builds two underscore-joined location strings for the network layer from the last known location
 * that the LBS proxy returns. Both public methods call queryLastLocation once per field, and each
 * call sends a fresh request with a 60-minute cache interval and address lookup enabled. A null
 * location or a failing getter throws inside the builder's try, so the whole string collapses to
 * empty rather than coming back partly built.
 */
package com.alipay.mobile.common.netsdkextdepend.lbs;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.lbs.LbsInfoManagerAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

/**
 * Location information built from the last known LBS location, joined with "_".
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class DefaultLbsInfoManager extends LbsInfoManagerAdapter {

    /**
     * 60 minutes, which is 3,600,000 ms, passed as each request's cache interval. Being static, it
     * is shared by every instance.
     */
    private static long locationCacheMillis = TimeUnit.MINUTES.toMillis(60L);

    @Override
    public String getKeyLBSInfo() {
        String ret = "";
        try {
            StringBuilder lbsAppend = new StringBuilder();
            // The key string has the shape 3_<age>_<encrypted>_<cityCode>_<adCode>_<accuracy>_
            // with a trailing underscore. getLocationAge turns a null location into "-" by itself,
            // but the following getEncryptLocation call then throws, so the result is still empty.
            lbsAppend.append(getKeyPrefix()).append("_").append(getLocationAge()).append("_");
            lbsAppend.append(queryLastLocation().getEncryptLocation()).append("_");
            lbsAppend.append(queryLastLocation().getCityCode()).append("_").append(queryLastLocation().getAdCode()).append("_");
            lbsAppend.append(queryLastLocation().getAccuracy()).append("_");
            ret = lbsAppend.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DefaultLbsInfoManager", "getKeyLBSInfo ex: " + e.toString());
        }
        return ret;
    }


    @Override
    public String getExtLbsInfo() {
        String ret = "";
        try {
            StringBuilder lbsAppend = new StringBuilder();
            // Produces country_province_city_district_aoiname with no trailing separator. A null
            // field is written by StringBuilder.append as the text "null".
            lbsAppend.append(queryLastLocation().getCountry()).append("_").append(queryLastLocation().getProvince()).append("_");
            lbsAppend.append(queryLastLocation().getCity()).append("_").append(queryLastLocation().getDistrict()).append("_");
            lbsAppend.append(queryLastLocation().getAoiname());
            ret = lbsAppend.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DefaultLbsInfoManager", "getExtLbsInfo ex: " + e.toString());
        }
        return ret;
    }

    private static LBSLocation queryLastLocation() {
        LBSLocation location = null;
        try {
            LBSLocationRequest request = new LBSLocationRequest();
            request.setCacheTimeInterval(locationCacheMillis);
            request.setNeedAddress(true);
            request.setReGeoLevel(5);
            request.setBizType("network_getLastKnown");
            // A throw while building or sending the request returns null. The callers shown here
            // do not check for null and instead fail inside their own try blocks.
            location = LBSLocationManagerProxy.getInstance().getLastKnownLocation(EnvUtil.getContext(), request);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DefaultLbsInfoManager", "getLBSLocation ex: " + e.toString());
        }
        return location;
    }

    private static String getKeyPrefix() {
        return "3";
    }

    // Age of the last known location in seconds, "-" if unavailable.
    private static String getLocationAge() {
        String ret = "-";
        try {
            // Integer division truncates the age: a fix taken 90,500 ms ago gives "90". A null
            // location or a null time throws and keeps "-".
            ret = String.valueOf((System.currentTimeMillis() - queryLastLocation().getLocationtime().longValue()) / 1000L);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DefaultLbsInfoManager", "getAge ex: " + e.toString());
        }
        return ret;
    }
}
