package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 文件传输 interface
 */
@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface ITransfer {

    /**
     * 通道名称
     */
    String transferName();

    /**
     * 匹配通道
     * @param fileReq
     * @param matchExtParam
     */
    boolean matchNetChannel(APFileReq fileReq, Bundle matchExtParam);

    /**
     * 通道优先级
     */
    int priority();

}
