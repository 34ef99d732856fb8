/*
 * On stop, this activity may post a keyboard event with code 10009 to the event bus, then turns
 * its window translucent. The event goes out only when stop-exit is ignored, the activity is not
 * being dismissed and a showing RocketOrangePresentation is attached. Translucency follows the
 * "capture"/"convertTranslucent" config, which defaults to true.
 */
package com.alipay.zoloz.zface.orange;

import app.face.events.QuavoRioEventBus;

import android.os.Bundle;

import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class OrangeTransitionNoneActivity extends OrangeActivity {

    public final static String TAG = "OrangeTransitionNoneActivity";
    /**
     * 该Activity是否将背景改为透明的标志位
     */
    public boolean backgroundConverted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The event goes out only when stop-exit is ignored and no dismissal is under way.
        if (mIgnoreOnStopExit && !mDismissFlag) {

            if (mPresentation != null && mPresentation.isShowing() && mPresentation instanceof RocketOrangePresentation) {
                KeyboardEvenMessage kEvent = new KeyboardEvenMessage();
                kEvent.keyCode = 10009;
                QuavoRioEventBus.getInstance().postEvent(kEvent);
            }
        }

        // Defaults to true when the bio service manager or the config service is absent.
        boolean convertToTranslucentBe = true;
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ConfigService configService = bioServiceManager != null ? (ConfigService) bioServiceManager.getBioService(ConfigService.class) : null;
        if (configService != null) {
            convertToTranslucentBe = (Boolean) configService.getConfig("capture", "convertTranslucent", Boolean.TRUE);
        }
        // The flag makes the change happen at most once per activity instance.
        if (convertToTranslucentBe && !backgroundConverted) {
            setTranslucent(true);
            backgroundConverted = true;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
