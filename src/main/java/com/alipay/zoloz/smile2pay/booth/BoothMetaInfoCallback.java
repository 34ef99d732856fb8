/*
 * Narrows BoothCallback for meta-info delivery. Calls to event() reach a sealed, empty onEvent and
 * are dropped. metaInfo() Base64-encodes the given string and passes the encoded text to
 * onMetaInfo, logging instead of throwing on any failure.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

/**
 * Smile/Booth数据回调监听二次封装类，用于将metaInfo数据转成base64
 * 然后再将数据交给onMetaInfo方法回调出来.
 * 
 * @see com.alipay.zoloz.smile2pay.booth.BoothCallback
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
public abstract class BoothMetaInfoCallback extends BoothCallback {

    final protected void onEvent(int code, Map<String, Object> params) {
    }

    public final void metaInfo(String metaInfo, Map<String, Object> params) {
        try {
            // Bytes come from the platform default charset. URL_SAFE uses '-' and '_' in place of
            // '+' and '/', and NO_WRAP omits line breaks, so the result is a single line. A null
            // metaInfo throws here and is caught and logged below.
            String base64Info = Base64.encodeToString(metaInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            onMetaInfo(base64Info, params);
        } catch (Throwable e) {
            String paramsText = params == null ? null : TextUtils.join(",", params.entrySet());
            Log.e(TAG, "metaInfo() metaInfo=[" + metaInfo + "], params=[" + paramsText + "]", e);
        }
    }

    protected abstract void onMetaInfo(String metaInfo, Map<String, Object> params);

}
