/*
 * Handles the resultPageUsableSticker entry by logging its content under the inherited TAG; no
 * JSON is read and nothing is fetched.
 */
package com.alipay.zoloz.marketing.tasks;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.AbstractMarketingConfigTask;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResultPageUsableStickerTask extends AbstractMarketingConfigTask {

    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onConfigChecked(String configContent) {
        // When 支Asm is set and PatchProxy reports the call as supported, the method returns before
        // logging.
        if (支Asm != null && PatchProxy.proxy(new Object[]{configContent}, this, 支Asm, false, "onConfigChecked(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Content is printed as it arrives; null shows as the text null.
        BioLog.d(TAG, "resultPageUsableSticker check config = " + configContent);
    }
}
