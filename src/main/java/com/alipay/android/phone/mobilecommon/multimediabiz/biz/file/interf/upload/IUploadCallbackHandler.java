/*
 * Upload counterpart of the download callback handler; it adds single add and size so callers can
 * grow and count the held APFileUploadCallback set.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IUploadCallbackHandler extends IUploadNotify{

    void add(APFileUploadCallback callback);

    void addAll(IUploadCallbackHandler iCallbackHandler);

    /**
     * Merges a plain set, whereas the overload above takes another handler's callbacks.
     */
    void addAll(Set<APFileUploadCallback> uploadCallbackSet);

    Set<APFileUploadCallback> getCallbacks();

    int size();

    String peekCallbackName();

    boolean isEmptyCallback();

}
