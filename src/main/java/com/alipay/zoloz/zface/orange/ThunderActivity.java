/*
 * Extends OrangeActivity so that, the first time it stops, the window can be made translucent with
 * a transparent background when the capture config allows it. The translucentApplied flag stops
 * later stops from repeating the conversion.
 */
package com.alipay.zoloz.zface.orange;


import android.os.Bundle;

import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderActivity extends OrangeActivity {

    public static final String TAG = "ThunderActivity";
    public boolean translucentApplied = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ConfigService configService = null;
        if (bioServiceManager != null) {
            configService = (ConfigService)
                    bioServiceManager.getBioService(ConfigService.class);
        }
        // Defaults to true when the service manager or the config service is unavailable, so the
        // conversion happens unless the config returns false.
        boolean transparent = configService != null
                ? (boolean) configService.getConfig("capture", "convertTranslucent", true)
                : true;
        if (transparent == true
                && translucentApplied == false) {

            setTranslucent(true);
            translucentApplied = true;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

}
