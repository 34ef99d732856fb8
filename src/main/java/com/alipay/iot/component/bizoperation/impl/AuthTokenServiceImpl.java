/*
 * Implements AuthTokenManager by collecting device values into an AuthTokenInfo and passing it to
 * a new AuthTokenProxyImpl, which performs the RPC and invokes the callback. These values are
 * getBizTid, sn, supplier id, Wi-Fi and Bluetooth MAC, and apdid token. The four-argument auth
 * takes the product key from the caller and lets the caller's map override any default field. The
 * three-argument auth runs inside a ThreadUtils Runnable, takes the product key from DeviceInfo
 * and chooses the recognition type from a flag. The supplier id and the Wi-Fi MAC are cached in
 * fields after the first non-empty read.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.auth.api.AuthTokenCallback;
import com.alipay.bizoperation.framework.auth.api.AuthTokenManager;
import com.alipay.bizoperation.framework.utils.DeviceUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

/**
 * AuthTokenManager 实现类
 * 根据 ftoken 获取 authToken
 */
@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AuthTokenServiceImpl extends AuthTokenManager {

     private final String TAG = AuthTokenServiceImpl.class.getSimpleName();
     /**
      * Cache for the supplier id, where empty means not yet fetched. Both caches are read and
      * written from whichever thread runs auth, without synchronization.
      */
     private String mSupplierId = "";
     private String mWifiMac = "";

     @Override
     public void auth(String faceToken, String productKey, Map<String,String> args, AuthTokenCallback callback) {
          BioLog.i(TAG,"auth start productKey:"+productKey);
          AuthTokenInfo info = new AuthTokenInfo();
          // This form always sends recType "FACE".
          info.put("faceToken",faceToken);
          info.put("recType","FACE");

          info.put("iotDeviceId",DeviceInfo.getInstance().getBizTid());
          info.put("productKey",productKey);
          info.put("sourceId",getSourceId());
          info.put("wifiMac", getWifiMac(ServiceManager.getInstance().getApplicationContext()));
          info.put("bluetoothMac", DeviceUtils.getBluetoothMac());
          info.put("sn",DeviceInfo.getInstance().getSn());
          info.put("apdidToken",getAppidToken());
          info.put("extInfo","");
          // Caller entries are copied last, so any key that matches a default replaces it. For
          // example, an "extInfo" entry replaces the empty string put above. A null map keeps
          // every default.
          if(args != null) {
               info.putAll(args);
          }
          BioLog.i(TAG,"auth start");
          // A fresh proxy per request, so its per-request fields are not shared with other calls.
          AuthTokenProxyImpl authTokenProxy = new AuthTokenProxyImpl();
          authTokenProxy.getAuthToken(info,callback);
     }

     /**
      * 根据 ftoken 异步获取 authToken
      * @param ftoken      zoloz ftoken
      * @param faceOrCode  Indicates whether ftoken uses a face or code. false represents code, true represents face
      * @param authTokenCallback
      */
     @Override
     public void auth(final String ftoken, final boolean faceOrCode, final AuthTokenCallback authTokenCallback) {
          ThreadUtils.execute(new Runnable() {
               @Override
               public void run() {
                    AuthTokenInfo args = new AuthTokenInfo();
                    args.put("faceToken",ftoken);
                    // true maps to "FACE" and false to "BAR_CODE".
                    args.put("recType",faceOrCode ? "FACE" : "BAR_CODE");

                    args.put("iotDeviceId",DeviceInfo.getInstance().getBizTid());
                    // Unlike the other form, the product key comes from DeviceInfo here. There is
                    // no caller map, so extInfo is always empty.
                    args.put("productKey",DeviceInfo.getInstance().getProductKey());
                    args.put("sourceId",getSourceId());
                    args.put("wifiMac", getWifiMac(ServiceManager.getInstance().getApplicationContext()));
                    args.put("bluetoothMac", DeviceUtils.getBluetoothMac());
                    args.put("sn",DeviceInfo.getInstance().getSn());
                    args.put("apdidToken",getAppidToken());
                    args.put("extInfo","");

                    BioLog.i(TAG, "getAuthToken start");
                    AuthTokenProxyImpl authTokenProxy = new AuthTokenProxyImpl();
                    authTokenProxy.getAuthToken(args, authTokenCallback);
                    BioLog.i(TAG, "getAuthToken end");
               }
          }, "PayResult-getAuthToken");
     }

     public String getSourceId() {
          // Fetched only while the cache is empty, so an empty answer is retried on the next call.
          // The value returned is never null.
          if (TextUtils.isEmpty(mSupplierId)) {
               mSupplierId = APIManager.getInstance().getDeviceAPI().getSupplierId();
          }
          return TextUtils.isEmpty(mSupplierId) ? "" : mSupplierId;
     }

     public String getWifiMac(Context context) {
          // Cached the same way as the supplier id, but the value from DeviceUtils is returned as
          // it is, without replacing null with "".
          if (TextUtils.isEmpty(mWifiMac)) {
               mWifiMac = DeviceUtils.getWifiMac(context);
          }
          return mWifiMac;
     }

     /**
      * Not cached, so the device API is queried on every auth.
      */
     public String getAppidToken() {
          return APIManager.getInstance().getDeviceAPI().getApdidToken();
     }

     public void onCreate(ServiceManager serviceManager) {

     }

     public void onDestroy() {

     }
}
