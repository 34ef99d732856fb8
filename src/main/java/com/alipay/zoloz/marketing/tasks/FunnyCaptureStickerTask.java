/*
 * Reads the funnyCaptureSticker configuration. If its JSON has a captureSticker object, that
 * object's fileId, md5, pwd and type become a RemoteResItem. RemoteResService is then asked for an
 * unzip path for that fileId, and a download starts only when none exists. Empty content returns
 * early, and any parse or service error is caught and logged.
 */
package com.alipay.zoloz.marketing.tasks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.zoloz.gray.RemoteResItem;
import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.AbstractMarketingConfigTask;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class FunnyCaptureStickerTask extends AbstractMarketingConfigTask {
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onConfigChecked(String configContent) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{configContent}, this, 支Asm, false, "onConfigChecked(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "funnyCaptureSticker check config = " + configContent);
        if (TextUtils.isEmpty(configContent)) {
            return;
        }
        try {
            JSONObject resObj = JSONObject.parseObject(configContent);
            // A key present with a null value gives a null item, and the next read goes straight
            // to the catch.
            if (resObj.containsKey("captureSticker")) {
                RemoteResItem resItem = new RemoteResItem();
                JSONObject item = resObj.getJSONObject("captureSticker");
                resItem.fileId = item.getString("fileId");
                resItem.md5 = item.getString("md5");
                resItem.pwd = item.getString("pwd");
                resItem.type = item.getString("type");
                String unzipPath = RemoteResService.getInstance().getUnzipPath(resItem.fileId);
                if (TextUtils.isEmpty(unzipPath)) {
                    RemoteResService.getInstance().startDownloadResource(resItem);
                }
            }
        } catch (Throwable e) {
            // Logs under the inherited TAG, unlike CapturePayButtonTask, which uses
            // MarketingConfigManager.TAG.
            BioLog.e(TAG, e);
        }
    }
}
