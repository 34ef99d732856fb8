/*
 * Resolves a downloadable Lottie resource package to local paths for script code. lottieUtils
 * moves the work onto a background task, builds a RemoteResItem from the JSON params and asks
 * RemoteResService for the package's unzip folder. If there is none yet, it reports error Q30403
 * and starts the download; otherwise findLottieCacheFile picks a .json file inside that folder.
 * Results go back as JSON through sendErrorResult or sendSuccessResult, which both hand them to
 * doAndReleaseCallback.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.zoloz.gray.RemoteResItem;
import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny",
    ExportJarName = "api",Level = "container",Product = "容器")
public class LottieJsApi extends BaseCubeJsApi {
    public LottieJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void lottieUtils(final String params, final CLJsApiCallback callback) {
        BioLog.i(TAG, "[lottie] params=" + params);
        // The lookup and any download start run off the calling thread; the second argument labels
        // the task "LottieJsApi".
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RemoteResItem remoteResItem = new RemoteResItem();
                try {
                    JSONObject jsonObject = JSON.parseObject(params);
                    remoteResItem.fileId = jsonObject.getString("fileId");
                    remoteResItem.md5 = jsonObject.getString("md5");
                    remoteResItem.pwd = jsonObject.getString("pwd");
                    remoteResItem.type = jsonObject.getString("type");
                    String unzipPath = RemoteResService.getInstance().getUnzipPath(remoteResItem.fileId);
                    // 如果找不到解压路径，需要下载
                    if (TextUtils.isEmpty(unzipPath)) {
                        // 发送错误码
                        sendErrorResult(callback, "Q30403", remoteResItem.fileId + " is downloadeding");
                        RemoteResService.getInstance().startDownloadResource(remoteResItem);
                    } else {
                        // 从解压路径下，寻找json文件的路径
                        String jsonPath = findLottieCacheFile(unzipPath);

                        if (TextUtils.isEmpty(jsonPath)) {
                            // 解压路径下没有找到json文件
                            sendErrorResult(callback, "Q30403", "jsonPath is empty");
                        } else {
                            // 可以正常使用jsonPath这个路径了
                            sendSuccessResult(callback, unzipPath, jsonPath);
                        }
                    }
                } catch (Exception e) {
                    // Any failure is reported with the same code Q30403 and the exception text as
                    // the message. This covers unparsable params and a missing or non-directory
                    // unzip folder thrown by findLottieCacheFile.
                    sendErrorResult(callback, "Q30403", e.toString());
                }
            }
        }, "LottieJsApi");
    }

    /**
     * Builds {"errorCode", "errorMessage", "error": -1}; with a null callback the result is only
     * logged.
     */
    private void sendErrorResult(CLJsApiCallback callback, String errorCode, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        jsonObject.put("errorMessage", errorMessage);
        jsonObject.put("error", -1);
        BioLog.i(TAG, "[sendErrorResult] result=" + jsonObject.toJSONString());
        if (callback != null) {
            callback.doAndReleaseCallback(jsonObject.toJSONString());
        }
    }

    /**
     * Success carries the unzip folder as filePath and the chosen file as jsonPath, with "error"
     * set to 0 here versus -1 in sendErrorResult.
     */
    private void sendSuccessResult(CLJsApiCallback callback, String filePath,String jsonPath) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("filePath", filePath);
        jsonObject.put("jsonPath", jsonPath);
        jsonObject.put("error", 0);
        BioLog.i(TAG, "[sendSuccessResult] result=" + jsonObject.toJSONString());
        if (callback != null) {
            callback.doAndReleaseCallback(jsonObject.toJSONString());
        }
    }

    /**
     * Returns the absolute path of the first entry whose name ends in ".json", in the order
     * listFiles gives, which is not sorted; returns "" when none matches. Subdirectories are not
     * searched. Example: a folder holding images/ and data.json yields .../data.json. A null
     * listing from listFiles would raise NullPointerException, which the caller turns into a
     * Q30403 error.
     */
    private String findLottieCacheFile(String cachePath) throws Exception {
        String jsonPath = "";
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            throw new Exception("cacheFileNotExist");
        }

        if (!cacheFile.isDirectory()) {
            throw new Exception("cacheFileNotDirectory");
        }
        for (File cache : cacheFile.listFiles()) {
            if(cache.getName().endsWith(".json")){
                jsonPath = cache.getAbsolutePath();
                BioLog.i(TAG,"jsonPath = " + jsonPath);
                break;
            }
        }
        return jsonPath;
    }
}
