package com.alipay.zoloz.smile2pay.verify;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public abstract class VerifyCallback {
    private static final String TAG = "VerifyCallback";

    /**
     * can not override this method. Please override #onResponse() instead.
     *
     * @param response
     */
    public final void response(Smile2PayResponse response) {
        // Logged before the subclass sees the response, so it appears even if onResponse fails.
        Log.i(TAG, getClass().getSimpleName() + ".onResponse(): response=" + response);
        // Any Throwable from onResponse, Errors included, is caught and logged as a warning. It
        // never reaches the code that delivers the response.
        try {
            onResponse(response);
        } catch (Throwable ex) {
            Log.w(TAG, ex);
        }
    }

    /**
     * callback from zoloz.
     *
     * @param response response data
     */
    public abstract void onResponse(Smile2PayResponse response);

    /**
     * Empty by default, so subclasses override it only when needed.
     */
    public void onError(String zimId, Smile2PayResponse response) {
    }

}
