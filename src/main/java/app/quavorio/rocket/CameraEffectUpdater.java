/*
 * Runnable that merges the marketing tracking parameters registered under "effectSmileSticker"
 * into the owner's shared eventInfo map. It then passes the camera a custom-info bundle under that
 * same key, holding the sticker's 3D flag and the eventInfo map.
 */
package app.quavorio.rocket;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.marketing.MarketingConfigManager;

import java.util.HashMap;
import java.util.Map;

import app.capture.pay.EffectStickerManager;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraEffectUpdater implements Runnable {
    public final RocketQuavoRioService owner;

    public CameraEffectUpdater(RocketQuavoRioService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map<String, String> marketingParams = MarketingConfigManager.getInstance(owner.appContext).getEventTrackParams("effectSmileSticker");
        // A null result adds nothing, and eventInfo keeps whatever entries it already had.
        if (marketingParams != null) {
            owner.eventInfo.putAll(marketingParams);
        }
        boolean is3DSticker = EffectStickerManager.getInstance(owner.appContext).is3DSticker;
        Map<String, Object> params = new HashMap<>();
        params.put("is3DSticker", is3DSticker);
        // params holds the eventInfo map itself, not a copy.
        params.put("eventInfo", owner.eventInfo);
        CameraInterface.getInstance().setCameraCustomInfo("effectSmileSticker", params);
    }
}
