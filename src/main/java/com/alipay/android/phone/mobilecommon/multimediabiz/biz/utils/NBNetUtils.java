package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.mobile.common.nbnet.api.NBNetFactory;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadClient;

/** Whether files go through the NBNet channel (the MMTC switches), and its client. */
public class NBNetUtils {

    public static boolean getNBNetDLSwitch() {
        return ConfigUtils.getMmtcConfig().checkDlSwitch();
    }

    /** The switch holds for every business alike. */
    public static boolean getNBNetDLSwitch(String businessId) {
        return getNBNetDLSwitch();
    }

    public static boolean getNBNetUPSwitch() {
        return ConfigUtils.getMmtcConfig().checkUpSwitch();
    }

    public static boolean getNBNetUPSwitch(String businessId) {
        return getNBNetUPSwitch();
    }

    /** In milliseconds. */
    public static int getDwonloadFileConfigTimeout() {
        return (int) ConfigUtils.net().dsFileDownloadTimeOut;
    }

    public static NBNetDownloadClient getNBNetDownloadClient() {
        return NBNetFactory.getDefault().getDownloadClient();
    }
}
