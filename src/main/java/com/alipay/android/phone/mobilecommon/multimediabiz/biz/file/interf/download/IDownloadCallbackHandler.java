/*
 * Extends the download notifier with a set of APFileDownCallback listeners that can be merged from
 * another handler or a set, read back, and checked for emptiness.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IDownloadCallbackHandler extends IDownloadNotify{

    void addAll(IDownloadCallbackHandler iDownloadNotify);

    void addAll(Set<APFileDownCallback> downCallbackSet);

    Set<APFileDownCallback> getCallbacks();

    String peekCallbackName();

    boolean isEmptyCallback();

}
