/*
 * Feeds a tiny-app container its extra JS APIs, tags "env" events with a trace id, and turns
 * certain keyboard key codes into a TitleBackClick event fired at the app. attachTinyInterface
 * stores the interface and registers this object with the EventDispatcher; release unregisters it
 * and clears the context, so the two calls belong together. The interface stored at attach time is
 * passed to every JS API built in getExtendJsApis, so calling that method before
 * attachTinyInterface builds them with null. The context comes from attachWindow, or from the
 * application context when no window was attached.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.container.module.cubeview.PbRpcMultipleBoothFacadeBuildJsApi;
import com.alipay.bizoperation.framework.container.module.cubeview.PbRpcMultipleBoothFacadeQueryJsApi;
import com.alipay.bizoperation.framework.container.module.cubeview.PlayBackgroundAudioJsApi;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.api.GetSmileDataJsApiInterface;
import com.alipay.iot.component.bizoperation.api.JsApiExtend;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.ControlProviderAdapter;
import com.alipay.iot.framework.tiny.api.jsapi.ITinyInterface;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.Event;
import com.alipay.zoloz.common.event.EventDispatcher;
import com.alipay.zoloz.common.event.EventHandler;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(
        BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件"
)
@SuppressLint("ParcelCreator")
public class RocketProgramComponentControlProvider extends ControlProviderAdapter implements EventHandler {

    private static final String TAG = RocketProgramComponentControlProvider.class.getSimpleName();
    /**
     * Set by attachTinyInterface and not cleared by release. It is read by getExtendJsApis and
     * handleEvent.
     */
    private ITinyInterface mTinyInterface;

    @Override
    public void attachWindow(Window window) {
        super.attachWindow(window);
        // The window's context takes precedence; getExtendJsApis only substitutes the application
        // context while this field is still null.
        mContext = window.getContext();
    }

    @Override
    public void attachTinyInterface(ITinyInterface tinyInterface) {
        mTinyInterface = tinyInterface;
        EventDispatcher.getInstance().registerEventHandler(this);
    }

    @Override
    public List<BaseCubeJsApi> getExtendJsApis(String appId) {
        // List order: APIs from JsApiExtend, then the smile-data API, then the three built-in
        // APIs. The built-in ones are added even when BizOperationService or its JsApiExtend is
        // missing.
        List<BaseCubeJsApi> apis = new ArrayList<>();
        BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
        if (bizOperationService != null) {
            JsApiExtend jsApiExtend = bizOperationService.getJsApiExtend();
            if (jsApiExtend != null) {
                List<BaseCubeJsApi> extendJsApi = jsApiExtend.getExtendJsApi(mTinyInterface);
                if (extendJsApi != null) {
                    apis.addAll(extendJsApi);
                }
                if (mContext == null) {
                    // The fallback is stored in the field, so later calls reuse it until release
                    // sets it back to null.
                    mContext = ServiceManager.getInstance().getApplicationContext();
                }
                // The last two arguments are passed as null, and a null result is simply left out
                // of the list.
                GetSmileDataJsApiInterface getSmileDataJsApi = jsApiExtend.getSmileDataJsApi(mContext, mTinyInterface, null, null);
                if (getSmileDataJsApi != null) {
                    apis.add(getSmileDataJsApi);
                }
            }
        }
        apis.add(new PlayBackgroundAudioJsApi(mTinyInterface));
        apis.add(new PbRpcMultipleBoothFacadeBuildJsApi(mTinyInterface));
        apis.add(new PbRpcMultipleBoothFacadeQueryJsApi(mTinyInterface));

        return apis;
    }

    //生命周期
    @Override
    public void release() {
        EventDispatcher.getInstance().unregisterEventHandler(this);
        mContext = null;
    }

    @Override
    public boolean interceptEvent(TinyEvent event, TinyBridgeContext context) {
        // Only "env" events get extraData, which replaces whatever extraData the event already
        // carried. The method returns false for every event, including "env".
        if (TextUtils.equals(event.action, "env")) {
            JSONObject extraData = new JSONObject();
            // Cast to String, so a non-string trace id throws. A missing trace id puts null into
            // soldeTecTraceId.
            String uniqueId = (String) LoggerFactory.getLogContext().getBizExternParams().get("OpenRocketTraceId");
            extraData.put("soldeTecTraceId", uniqueId);
            event.extraData = extraData;
        }
        return false;
    }

    @Override
    public void dispatchEvent(TinyEvent event, TinyBridgeContext context) {

    }

    /**
     * Shared by attachWindow, getExtendJsApis and release. Unlike mTinyInterface it is
     * package-private.
     */
    Context mContext;

    @Override
    public void handleEvent(Event e) {

        Object obj = e.getObj();
        // Events whose payload is not a KeyboardEvenMessage are ignored entirely.
        if (obj instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage keyboardEvenMessage = (KeyboardEvenMessage) obj;
            switch (keyboardEvenMessage.keyCode) {
                // Key codes 8 and 24 both fire TitleBackClick, skipped if no interface has been
                // attached yet. Every other code only reaches the log below.
                case 8:
                case 24:
                    if (mTinyInterface != null)
                        mTinyInterface.fireEvent("TitleBackClick");
                    break;
                default:
                    break;

            }
            // Runs for every keyboard message, including those that fired nothing.
            BioLog.i(TAG, "onMessageEvent code " + keyboardEvenMessage.keyCode + " text " + keyboardEvenMessage.text);
        }
    }
}
