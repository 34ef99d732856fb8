/*
 * Plays a voice file bundled with the current tiny app through the IoTVoiceService. voicePlay
 * dispatches under toString's name, voicePlay. handleEvent builds a callback that reports a JSON
 * result to the caller, checks voicePath, looks up the app's unpacked folder, has
 * BuildInVoiceFileHelp return the file and starts playFile. Results carry error 0 on finish and -4
 * on any failure, with the detail in errorCode and errorMsg.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.jsapi.voice.BuildInVoiceFileHelp;
import com.alipay.iot.framework.tiny.storage.AppInfoStorage;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.iotvoice.api.VoiceType;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class VoicePlayJsApi extends BaseCubeJsApi {

    private static final String TAG = "tiny_" + VoicePlayJsApi.class.getSimpleName();
    private IoTVoiceService ioTVoiceService;

    public VoicePlayJsApi(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
        // Fetched once per instance; a null service would throw only when playFile is called.
        ioTVoiceService = ServiceManager.getInstance().getService(IoTVoiceService.class);
    }

    /**
     * 播放语音
     */
    @CLJsApiAsync
    public void voicePlay(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent(toString(), jsonParams, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        // One-element array read by the callback for playId; nothing here changes it, so a finish
        // reports playId 0.
        final long[] ids = {0};
        IPlayCallback iPlayCallback = new IPlayCallback() {
            public void playFinish() {
                BioLog.d(TAG, "voicePlay playFinish");
                JSONObject result = new JSONObject();
                result.put("playId", ids[0]);
                result.put("error", 0);
                context.sendBridgeResult(result);
            }

            @Override
            public void playFail(int errorCode, String errorMessage) {
                // Every failure, local or from the service, uses error -4; e.g. an empty voicePath
                // gives error -4, errorCode -1, errorMsg voicePath is null.
                JSONObject result = new JSONObject();
                result.put("error", -4);
                result.put("errorCode", errorCode);
                result.put("errorMsg", errorMessage);
                context.sendBridgeResult(result);
                BioLog.d(TAG, "voicePlay playFail");
            }

            public void isPlaying() {
                BioLog.d(TAG, "voicePlay isPlaying");
            }
        };
        //@("voicePath") "voicePath",
        String path = event.getJsonParams().getString("voicePath");
        if (TextUtils.isEmpty(path)) {
            iPlayCallback.playFail(-1, "voicePath is null");
            return;
        }
        TinyAppInfo appInfo = AppInfoStorage.getInstance().queryTinyAppInfo(getAppId());
        // With no stored app info the method returns without calling the callback, so this path
        // sends the caller no result.
        if (appInfo == null) {
            return;
        }
        String appRootPath = appInfo.getUnTarFolder();
        BioLog.d(TAG, "appRootPath:" + appRootPath);
        String appId = appInfo.getAppId();
        File file = BuildInVoiceFileHelp.checkOrCopyMp3File(ServiceManager.getInstance().getApplicationContext(), appId, appRootPath, path);
        // A missing or zero-length file fails before the service is called, with the requested
        // path followed by file not exits as the message.
        if (!file.exists() || file.length() <= 0) {
            iPlayCallback.playFail(-1, path + " file not exits");
            return;
        }
        // Plays as a business voice under the tag xPaaS_ plus the app id, e.g. xPaaS_app1;
        // playFinish or playFail answers later.
        ioTVoiceService.playFile(file, "xPaaS_" + appId, VoiceType.VOICE_TYPE_BUSSINESS, iPlayCallback);
    }

    @Override
    public String toString() {
        return "voicePlay";
    }
}
