/*
 * Reacts to marketing-config checks by refreshing one sticker manager, chosen by the type fixed at
 * construction; the config name passed in is never consulted.
 */
package app.quavorio.marketing;

import app.capture.pay.EffectStickerManager;
import app.capture.pay.MidaTorManager;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigCallback;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StickerConfigCallback implements MarketingConfigCallback {
    public final String stickerType;

    public StickerConfigCallback(String type) {
        super();
        this.stickerType = type;
    }

    public void onConfigCheck(Context context, String configName) {
        // Types other than these two do nothing, and each manager is looked up per call through
        // getInstance with the given context.
        if("funnyMidaTor".equals(this.stickerType)) {
            MidaTorManager.getInstance(context).reloadConfig();
        } else if("effectSmileSticker".equals(this.stickerType)) {
            EffectStickerManager.getInstance(context).refreshConfig();
        }
    }

    /**
     * Change notifications are ignored, so only the check hook triggers a reload.
     */
    public void onConfigChange(Context context, String configName) {
    }
}
