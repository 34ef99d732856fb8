/*
 * Reads the capturePayBtn configuration, a JSON object that may hold three sub-objects,
 * alipayConfirmPay, confirmPay and confirmButton, each describing one remote resource by fileId,
 * md5, pwd and type. For each sub-object that is present, it builds a RemoteResItem and asks
 * RemoteResService for an unzip path for that fileId. A download starts only when no path exists.
 * The blocks run in that order and do not depend on each other, but one exception ends the whole
 * method.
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
import com.alipay.zoloz.marketing.MarketingConfigManager;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class CapturePayButtonTask extends AbstractMarketingConfigTask {
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onConfigChecked(String configContent) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{configContent}, this, 支Asm, false, "onConfigChecked(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "capturePayBtn check config = " + configContent);
        // Empty or null content means there is nothing to fetch, so no JSON is parsed.
        if (TextUtils.isEmpty(configContent)) {
            return;
        }
        try {
            JSONObject resObj = JSONObject.parseObject(configContent);
            // containsKey only tests presence; a key mapped to null gives a null item, so the next
            // read throws and the later blocks are skipped.
            if (resObj.containsKey("alipayConfirmPay")) {
                RemoteResItem resItem = new RemoteResItem();
                JSONObject item = resObj.getJSONObject("alipayConfirmPay");
                resItem.fileId = item.getString("fileId");
                resItem.md5 = item.getString("md5");
                resItem.pwd = item.getString("pwd");
                resItem.type = item.getString("type");
                // The download starts only when getUnzipPath returns null or empty for this
                // fileId; an existing path skips it.
                String unzipPath = RemoteResService.getInstance().getUnzipPath(resItem.fileId);
                if (TextUtils.isEmpty(unzipPath)) {
                    RemoteResService.getInstance().startDownloadResource(resItem);
                }
            }
            if (resObj.containsKey("confirmPay")) {
                RemoteResItem resItem = new RemoteResItem();
                JSONObject item = resObj.getJSONObject("confirmPay");
                resItem.fileId = item.getString("fileId");
                resItem.md5 = item.getString("md5");
                resItem.pwd = item.getString("pwd");
                resItem.type = item.getString("type");
                String unzipPath = RemoteResService.getInstance().getUnzipPath(resItem.fileId);
                if (TextUtils.isEmpty(unzipPath)) {
                    RemoteResService.getInstance().startDownloadResource(resItem);
                }
            }
            if (resObj.containsKey("confirmButton")) {
                RemoteResItem resItem = new RemoteResItem();
                JSONObject item = resObj.getJSONObject("confirmButton");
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
            // Logs under MarketingConfigManager.TAG rather than the inherited TAG; any parse or
            // service failure ends up here.
            BioLog.e(MarketingConfigManager.TAG, e);
        }
    }
}
