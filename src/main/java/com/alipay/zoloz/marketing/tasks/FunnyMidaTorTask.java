/*
 * Reads the funnyMidaTor configuration, a JSON object whose videoStickers key holds an array of
 * resource descriptors. For each element it fetches the file through RemoteResService unless an
 * unzip path already exists. Like EffectSmileStickerTask, it overrides the onConfigChecked variant
 * that takes a Context and follows the same per-element flow.
 */
package com.alipay.zoloz.marketing.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.zoloz.gray.RemoteResItem;
import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.AbstractMarketingConfigTask;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class FunnyMidaTorTask extends AbstractMarketingConfigTask {
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onConfigChecked(Context context, String configContent) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context, configContent}, this, 支Asm, false, "onConfigChecked(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "funnyMidaTor check config = " + configContent);
        if (TextUtils.isEmpty(configContent)) {
            return;
        }
        try {
            JSONObject resObj = JSONObject.parseObject(configContent);
            // Content without videoStickers passes without error; nothing is downloaded and
            // nothing is logged beyond the content line.
            if (resObj.containsKey("videoStickers")) {
                JSONArray videoStickers = resObj.getJSONArray("videoStickers");
                // Elements run in array order; an exception on one element ends the loop, so later
                // elements are not processed in this call.
                for (int i = 0; i < videoStickers.size(); i++) {
                    JSONObject item = videoStickers.getJSONObject(i);
                    RemoteResItem resItem = new RemoteResItem();
                    resItem.fileId = item.getString("fileId");
                    resItem.md5 = item.getString("md5");
                    resItem.pwd = item.getString("pwd");
                    resItem.type = item.getString("type");
                    // The download starts only when the path is null or empty; for example, two
                    // stickers that both already have unzip paths start no download.
                    String unzipPath = RemoteResService.getInstance().getUnzipPath(resItem.fileId);
                    if (TextUtils.isEmpty(unzipPath)) {
                        RemoteResService.getInstance().startDownloadResource(resItem);
                    }
                }
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }
}
