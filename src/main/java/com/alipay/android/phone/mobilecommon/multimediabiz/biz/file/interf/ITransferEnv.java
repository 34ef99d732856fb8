/*
 * Describes the context a transfer runs in: name, business type, task model, callback state and
 * cancel state, plus a network check.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface ITransferEnv {
    String getName();
    String getBizType();
    APMultimediaTaskModel getTaskInfo();
    boolean hasCallback();
    String peekFirstCallbackName();
    boolean isCanceled();
    void checkCanceled();

    /**
     * Takes an int network type code; which codes count as no network is left to the implementer.
     */
    boolean isNoNetwork(int netType);
}
