/*
 * Turns response text or image bytes from a mini-app page into a Base64 detection request and
 * sends it to the main process. Each check method rejects a null page or content, then reads the
 * app id, app version, user id and page URL into a JSON object. The "ua" entry marks the request
 * as text or image. The JSON goes to a TinyAppEdgeRiskTask run over IPC, whose reply is only
 * logged on failure.
 */
package com.alipay.edge.contentsecurity.extension;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.ipc.TinyAppIpcUtils;
import com.alipay.mobile.nebulaappproxy.utils.Callback;
import com.alipay.mobile.nebulaappproxy.utils.TinyappUtils;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TinyAppEdgeRiskEnter {
    private static final String TAG = "TinyAppEdgeRiskEnter";

    private static TinyAppEdgeRiskEnter mInstance = null;


    private TinyAppEdgeRiskEnter() {

    }

    /**
     * Builds the single instance on the first call and returns that same object every time after.
     */
    public static TinyAppEdgeRiskEnter getInstance() {
        if (mInstance == null) {
            mInstance = new TinyAppEdgeRiskEnter();
        }
        return mInstance;
    }


    /**
     * 立即进行风险判定，在主进程中执行
     *
     * @param content 待风险判定字符串
     */
    public void checkTextRiskNow(H5Page h5Page, String url, String content, JSONObject extraData) {
        try {
            if (h5Page == null) {
                H5Log.e(TAG, "checkTextRiskNow. h5Page is null");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                H5Log.e(TAG, "checkTextRiskNow. content is null");
                return;
            }
            // The text is encoded with the platform default charset, decoded as UTF-8 and encoded
            // again. On a UTF-8 default this gives the plain UTF-8 bytes.
            byte[] srcBytes = (new String(content.getBytes(), "UTF-8")).getBytes();
            // NO_WRAP keeps the Base64 on one line. For example, "abc" gives the 4-character
            // string "YWJj".
            String contentTextReal = Base64.encodeToString(srcBytes, Base64.NO_WRAP);
            String appId = TinyAppParamUtils.getAppId(h5Page);
            String appVersion = (h5Page == null) ? null
                    : H5Utils.getString(h5Page.getParams(), DetectConst.KEY_APP_VERSION);
            String userId = TinyappUtils.getUserId();
            String refererUrl = (h5Page == null) ? null : h5Page.getUrl();
            JSONObject extra = new JSONObject();
            extra.put(DetectConst.KEY_APP_ID, appId);
            extra.put(DetectConst.KEY_APP_VERSION, appVersion);
            extra.put(DetectConst.KEY_CONTENT_TEXT, contentTextReal);
            extra.put(DetectConst.KEY_UID, userId);
            extra.put(DetectConst.KEY_REFERER_URL, refererUrl);
            // The length sent is that of the Base64 string, as a decimal string: "4" for "abc".
            extra.put(DetectConst.KEY_CONTENT_LENGTH, "" + contentTextReal.length());
            // TinyAppEdgeRiskTask.run reads "ua" to choose the text branch.
            extra.put("ua", "text_detect");
            Callback<JSONObject> callback = new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject param) {
                    // A reply that lacks "success", or has it false, counts as a failure and is
                    // only logged.
                    if (!H5Utils.getBoolean(param, "success", false)) {
                        H5Log.d(TAG, "checkTextRiskNow. checkTextRisk failed");
                    }
                }
            };
            // The task runs in the main process, with extra as its params; nothing waits for the
            // reply here.
            TinyAppIpcUtils.runOnMainProcess(new TinyAppEdgeRiskTask().setParam(extra).setCallback(callback));
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }


    /**
     * Image counterpart of checkTextRiskNow. Here only null content is rejected, so an empty array
     * is still sent, with length "0".
     */
    public void checkImageRiskNow(H5Page h5Page, String url, byte[] content, JSONObject extraData) {
        H5Log.d(TAG, "checkImageRiskNow");
        try {
            if (h5Page == null) {
                H5Log.e(TAG, "checkImageRiskNow. h5Page is null");
                return;
            }
            if (content == null) {
                H5Log.e(TAG, "checkImageRiskNow. content is null");
                return;
            }
            String contentPictureData = Base64.encodeToString(content, Base64.NO_WRAP);
            String appId = TinyAppParamUtils.getAppId(h5Page);
            String appVersion = (h5Page == null) ? null
                    : H5Utils.getString(h5Page.getParams(), DetectConst.KEY_APP_VERSION);
            String userId = TinyappUtils.getUserId();
            String refererUrl = (h5Page == null) ? null : h5Page.getUrl();
            JSONObject extra = new JSONObject();
            extra.put(DetectConst.KEY_APP_ID, appId);
            extra.put(DetectConst.KEY_APP_VERSION, appVersion);
            extra.put(DetectConst.KEY_CONTENT_PICTURE_DATA, contentPictureData);
            // Unlike the text request, the image request also carries the resource URL.
            extra.put(DetectConst.KEY_CONTENT_PICTURE_URL, url);
            extra.put(DetectConst.KEY_UID, userId);
            extra.put(DetectConst.KEY_REFERER_URL, refererUrl);
            extra.put(DetectConst.KEY_CONTENT_LENGTH, "" + contentPictureData.length());
            // Selects the image branch in TinyAppEdgeRiskTask.run.
            extra.put("ua", "picture_detect");

            Callback<JSONObject> callback = new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject param) {
                    if (!H5Utils.getBoolean(param, "success", false)) {
                        H5Log.d(TAG, "checkImageRisk failed");
                    }
                }
            };
            TinyAppIpcUtils.runOnMainProcess(new TinyAppEdgeRiskTask().setParam(extra).setCallback(callback));
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }

}
