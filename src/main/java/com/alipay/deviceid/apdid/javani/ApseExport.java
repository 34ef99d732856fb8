/*
 * Loads a native library once and exposes its functions for initialisation, packing device data,
 * and mapping an IP address for an id and port. The singleton keeps the first Context passed in,
 * and later calls reuse it whatever their argument. init gathers attack info in Java before
 * handing the context to native init. getRealIpAddress parses a prefixed phone IP string before
 * calling native code.
 */
package com.alipay.deviceid.apdid.javani;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ApseExport {

    private static ApseExport mInstance = null;

    private Context mContext = null;

    /**
     * Loading in the constructor means the native methods are bound before the singleton is handed
     * out.
     */
    private ApseExport(Context context)
    {
        mContext = context;
        NativeLoader nativeLoader = NativeLoader.getInstance(context);
        nativeLoader.load();
    }

    /**
     * The whole method is synchronized, so concurrent first calls still build only one instance.
     */
    synchronized public static ApseExport getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApseExport(context);
        }
        return mInstance;
    }

    public long init() {
        // The returned value is not used here; the call is simply made before native init runs.
        DeviceInfo.getInstance().getAttackInfo(mContext);
        return init(mContext);
    }

    public byte[] packDeviceData(String appId) {
        return zipAndEncryptData(mContext, appId);
    }

    public String getRealIpAddress(String appId, int port) {
        String rtn = "";
        String phoneIp = DeviceInfo.getInstance().getPhoneIpEx();
        String mDomain  = appId;
        String mAddrFamily = null;
        int mAddrFamilyWrap = -1;

        if (mDomain != null) {
            if (mDomain.length() == 0) {
            }else {
                if ((phoneIp != null) && (phoneIp.startsWith("1:"))) {
                    // substring(2) drops the two-character family prefix and its colon.
                    mAddrFamily = phoneIp.substring(2);
                    mAddrFamilyWrap = 1;
                } else if ((phoneIp != null) && (phoneIp.startsWith("2:"))) {
                    mAddrFamily = phoneIp.substring(2);
                    mAddrFamilyWrap = 2;
                }
                String ip = null;
                if ((mAddrFamily != null) && (mAddrFamily.length() > 0) && (mAddrFamilyWrap == 1)) {
                    ip = mAddrFamily;
                }

                if ((mAddrFamily != null) && (mAddrFamily.length() > 0) && (mAddrFamilyWrap == 2)) {
                    ip = "0.0.0.0";
                }   

                if (ip != null && ip.length() > 0) {
                    rtn = getMappedIpAddressNative(ip, appId, port);
                }else {
                    rtn = "";
                }
            }
        }   

        return rtn;
    }

    private native long init(Object configObj);

    private native byte[] zipAndEncryptData(Context context, String dataStr);

    public native String[] getAttackInfo(Context context, int count, int mox,
                                         int limint, int sol1, int sol2, String mode);

    private native String getMappedIpAddressNative(String ip, String appId, int port);
}
