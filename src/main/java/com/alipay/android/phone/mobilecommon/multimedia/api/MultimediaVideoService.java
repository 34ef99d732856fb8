package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** The video service of the media module, found by its name in the framework. */
public abstract class MultimediaVideoService extends ExternalService {

    /** Whether the video of id is on this device. */
    public abstract boolean isVideoAvailable(String id);
}
