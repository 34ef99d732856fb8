/*
 * Abstract file service base that ties the ExternalService lifecycle to the APMFileService
 * operations left to subclasses.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Multimedia file service.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public abstract class MultimediaFileService extends ExternalService
        implements APMFileService {

    /**
     * Declared public and empty; subclasses add any setup work.
     */
    @Override
    public void onCreate(Bundle bundle) {
    }

    /**
     * Empty, so destroying the service releases nothing at this level.
     */
    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
