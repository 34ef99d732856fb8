/*
 * Base class for local event listeners: smileEvent calls the subclass's onSmileEvent and logs any
 * Throwable as a warning, so a failing listener never breaks dispatch. equals and hashCode are
 * fixed to object identity so the registry sets keep each listener instance once.
 */
package com.alipay.zoloz.smile2pay.event;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public abstract class SmileEventCallback {
    private static final String TAG = "SmileEvent";

    protected abstract void onSmileEvent(SmileEvent smileEvent);

    public final void smileEvent(SmileEvent smileEvent) {
        try {
            onSmileEvent(smileEvent);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Final so that no subclass can make two distinct listeners collide in, or fail removal from,
     * the registry sets.
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }
}
