/*
 * Callback that logs each stop response under the SmileSoldeTec tag and ignores every event it
 * receives.
 */
package app.soldetec;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class SoldeTecStopCallback implements SoldeTecCallback {
    @Override
    public void onResponse(SoldeTecResponse soldeTecResponse) {
        // The response is joined into the message by string concatenation, so its toString output
        // is what appears, and a null response logs as null.
        BioLog.i("SmileSoldeTec", "stopSoldeTecService soldeTecResponse=" + soldeTecResponse);
    }

    @Override
    public void onEvent(String event, String error, Bundle bundle) {

    }
}
