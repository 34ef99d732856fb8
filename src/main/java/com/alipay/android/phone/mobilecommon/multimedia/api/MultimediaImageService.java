package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.mobile.framework.service.ext.ExternalService;

/** The image service of the media module, found by its name in the framework. */
public abstract class MultimediaImageService extends ExternalService {

    public abstract <T extends APImageQuery> APImageQueryResult<T> queryImageFor(T query);
}
