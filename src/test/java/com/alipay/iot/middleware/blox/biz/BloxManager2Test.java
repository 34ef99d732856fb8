package com.alipay.iot.middleware.blox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.blox.api.BloxParam;
import com.alipay.iot.middleware.blox.api.BloxService;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BloxManager2Test {

    /**
     * As far as it runs without a GPU: the registry's face-beauty service, started
     * without a config of the caller's, hands the effect engine the built-in config of the device
     * model, kept under its MD5 and the app version.
     */
    @Test
    public void initWithoutConfigHandsTheEngineTheModelDefault() throws Exception {
        BloxService blox = (BloxService) ServiceManager.getInstance().getService2(BloxService.class.getName());
        BloxParam param = new BloxParam();
        param.iotConfigJson = "{}";
        blox.initBlox(param, null);

        // The service works in the registry's context (the process's application).
        Context app = BloxManager.getInstance().context;
        String md5 = SharedPreferenceUtils.get(app, "hardware_renderfps_monitor", "iot_config", "");
        File config = new File(app.getExternalCacheDir(), md5 + AppInfo.getInstance().getVersionName() + "iot_config.json");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Models other than the two named ones get neither the FBL beauty nor the GPU screen correction.
        assertTrue(text, text.contains("\"enable_blox_fbl\":false") && text.contains("\"enable_screen_correction_gpu\":false"));
        assertEquals(config.getPath(), ReflectionHelpers.getField(BloxManager.getInstance().effectManager, "mEffectConfigPath"));
    }
}
