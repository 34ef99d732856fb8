/*
 * Reports whether the device has at least one network in the CONNECTED state by asking the system
 * connectivity service. On API 21 and later it walks every Network and looks up each one's
 * NetworkInfo; on older releases it reads the info array directly. The first connected entry ends
 * the search with true.
 */
package com.alipay.bizoperation.framework.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * "net" utilities
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NetUtils {
    private static final String TAG = NetUtils.class.getSimpleName();

    /**
     * 判断网络是否连接
     * @param mContext 上下文Context
     * @return true:已连接; false: 未联网
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context mContext) {
        // A null Context cannot reach the connectivity service, so the answer is simply "not
        // connected".
        if(mContext == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        //判断版本是否是5.0(API 21)或5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivity.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                // Only CONNECTED counts, so a network that is still CONNECTING or is SUSPENDED
                // does not make the result true.
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
