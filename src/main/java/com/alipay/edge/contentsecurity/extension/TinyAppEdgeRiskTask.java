/*
 * Runs in the main process as an IPC task and passes the detection request to the device security
 * API. run dispatches on "ua" to the text or image method. Each copies the request fields into a
 * string map, logs activation and device status, asks getRiskResult for a verdict and logs its
 * status. The verdict itself is not returned; the reply holds only success or an error code.
 */
package com.alipay.edge.contentsecurity.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.security.EdgeRiskResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.ipc.TinyAppIpcTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TinyAppEdgeRiskTask extends TinyAppIpcTask {
    private static final String TAG = "TinyAppEdgeRiskTask";
    @Override
    public JSONObject run(JSONObject params) {
        JSONObject result = null;
        // A missing or unknown "ua" goes to the final branch and gets error 3.
        String ua = H5Utils.getString(params, "ua");
        if (TextUtils.equals(ua, "text_detect")) {
            boolean success = runTextDetect(params);
            result = obtainResult(success ? 0 : 3);
        } else if (TextUtils.equals(ua, "picture_detect")) {
            boolean success = runImageDetect(params);
            result = obtainResult(success ? 0 : 3);
        } else {
            result = obtainResult(3);
        }
        return result;
    }

    /**
     * Code 0 gives {"success":true}; any other code gives {"error":code} with no "success" key,
     * which the caller's callback reads as failure.
     */
    private JSONObject obtainResult(int errorCode) {
        JSONObject result = new JSONObject();
        if (errorCode == 0) {
            result.put("success", true);
        } else {
            result.put("error", errorCode);
        }
        return result;
    }

    private boolean runTextDetect(JSONObject params){
        // This is the only case that returns false and so yields error 3.
        if (params == null) {
            return false;
        }

        Map<String, String> extra = new HashMap<>();
        extra.put(DetectConst.KEY_SCENE_ID, "tinyapp");
        extra.put(DetectConst.KEY_APP_ID, H5Utils.getString(params, DetectConst.KEY_APP_ID));
        extra.put(DetectConst.KEY_APP_VERSION, H5Utils.getString(params, DetectConst.KEY_APP_VERSION));
        extra.put(DetectConst.KEY_CONTENT_TEXT, H5Utils.getString(params, DetectConst.KEY_CONTENT_TEXT));
        extra.put(DetectConst.KEY_UID, H5Utils.getString(params, DetectConst.KEY_UID));
        // The source field is always sent empty.
        extra.put("source", "");
        // The outgoing key is "referUrl", though it is read from "refererUrl".
        extra.put("referUrl", H5Utils.getString(params, DetectConst.KEY_REFERER_URL));
        extra.put(DetectConst.KEY_CONTENT_LENGTH, H5Utils.getString(params, DetectConst.KEY_CONTENT_LENGTH));
        final String TYPE_ID = "text_detect";

        try {
            // Activation is checked only for the log; getRiskResult is called either way.
            if (APIManager.getInstance().getIsActivated()) {
                H5Log.d(TAG, "runTextDetect. APIManager is activated.");
            } else {
                H5Log.d(TAG, "runTextDetect. APIManager is not activated.");
            }
            H5Log.d(TAG, "runTextDetect. getDeviceStatus=" + APIManager.getInstance().getDeviceAPI().getDeviceStatus());
            // TYPE_ID names the detection type and matches the "ua" value that chose this branch.
            EdgeRiskResult res =
                APIManager.getInstance().getSecurityApi().getRiskResult(TYPE_ID, extra);
            if (res != null) {
                H5Log.d(TAG, "runTextDetect. riskResult.status = " + res.status);
            }
        } catch (Exception e) {
            // A failed SDK call is printed but still ends in true, so the caller sees success.
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }


    private boolean runImageDetect(JSONObject params){
        boolean ret = false;
        if(params != null){
            // Raw Map, filled with the same fields as the text map plus the picture data and URL.
            Map extra = new HashMap();
            extra.put(DetectConst.KEY_SCENE_ID,"tinyapp");
            extra.put(DetectConst.KEY_APP_ID,H5Utils.getString(params, DetectConst.KEY_APP_ID));
            extra.put(DetectConst.KEY_APP_VERSION,H5Utils.getString(params, DetectConst.KEY_APP_VERSION));
            extra.put(DetectConst.KEY_CONTENT_PICTURE_DATA, H5Utils.getString(params, DetectConst.KEY_CONTENT_PICTURE_DATA));
            extra.put(DetectConst.KEY_CONTENT_PICTURE_URL,H5Utils.getString(params, DetectConst.KEY_CONTENT_PICTURE_URL));
            extra.put(DetectConst.KEY_UID,H5Utils.getString(params, DetectConst.KEY_UID));
            extra.put("source","");
            extra.put("referUrl",H5Utils.getString(params, DetectConst.KEY_REFERER_URL));
            extra.put(DetectConst.KEY_CONTENT_LENGTH,H5Utils.getString(params, DetectConst.KEY_CONTENT_LENGTH));
            final String TYPE_ID = "picture_detect";
            // The logged map includes the full Base64 picture data, so this line can be large.
            H5Log.d(TAG, "runImageDetect. properties = " + extra.toString());

            try {

                if (APIManager.getInstance().getIsActivated()) {
                    H5Log.d(TAG, "runImageDetect. APIManager is activated.");
                } else {
                    H5Log.d(TAG, "runImageDetect. APIManager is not activated.");
                }
                H5Log.d(TAG, "runImageDetect. getDeviceStatus=" + APIManager.getInstance().getDeviceAPI().getDeviceStatus());

                EdgeRiskResult res =
                    APIManager.getInstance().getSecurityApi().getRiskResult(TYPE_ID, extra);
                if (res != null) {
                    H5Log.d(TAG, "runImageDetect. riskResult.status = " + res.status);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Reached whenever params is non-null, whether or not the SDK call threw.
            ret = true;
        }

        return ret;

    }
}
