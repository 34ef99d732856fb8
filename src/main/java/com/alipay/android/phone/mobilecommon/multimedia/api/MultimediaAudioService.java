/*
 * Abstract base for the audio service that joins the framework's ExternalService lifecycle with
 * the APMAudioServiceProtocol operations, which subclasses implement.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMAudioServiceProtocol;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public abstract class MultimediaAudioService extends ExternalService
        implements APMAudioServiceProtocol {
    /**
     * Left empty, so creating the service needs no setup at this level.
     */
    @Override
    protected void onCreate(Bundle bundle) {
    }
}
