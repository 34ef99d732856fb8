/*
 * Bridges the showAnimation JS call to a native presentation. The async entry point only forwards
 * the call id to the dispatcher, and handleEvent later receives the parsed event. Asset paths in
 * the parameters are resolved against the tiny app's unpacked folder. A single presentation,
 * shared by all instances through a static field, is then created or refreshed on the main thread
 * and shown. The JS side gets its success reply only when that presentation is dismissed.
 */
package com.alipay.iot.framework.tiny.jsapi.animation;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.storage.AppInfoStorage;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class ShowAnimationJsApi extends BaseCubeJsApi {
    public ShowAnimationJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public String toString() {
        return "showAnimation";
    }

    /**
     * Shared by every instance so that repeated calls update one presentation instead of stacking
     * new ones; it is created and shown on the main looper, but the else branch of handleEvent
     * resets it on the calling thread.
     */
    private static AnimationPresentation mAnimationPresentation = null;

    @CLJsApiAsync
    public void showAnimation(String id, CLJsApiCallback callback) {
        // toString() supplies the action name, so the event handled below is tagged
        // "showAnimation".
        dispatchEvent(toString(), id, callback);
    }

    @Override
    protected void handleEvent(final TinyEvent tinyEvent, final TinyBridgeContext context) {
        super.handleEvent(tinyEvent, context);
        try {
            // When the presentation cannot be used, the cached instance is dropped and the call
            // fails at once instead of waiting for a dismiss.
            if (AnimationPresentation.canUse()) {
                final AnimationData animationData = AnimationData.parse(tinyEvent.jsonParams);
                // Without app info the three paths stay exactly as parsed.
                TinyAppInfo tinyAppInfo = AppInfoStorage.getInstance().queryTinyAppInfo(getAppId());
                if (tinyAppInfo != null) {
                    animationData.jsonPath = addRocketDir(animationData.jsonPath, tinyAppInfo);
                    animationData.binFilePath = addRocketDir(animationData.binFilePath, tinyAppInfo);
                    animationData.imagePath = addRocketDir(animationData.imagePath, tinyAppInfo);
                }
                // The reply waits until dismissal, and clearing the listener afterwards keeps one
                // request from being answered twice.
                animationData.onDismissListener = new AnimationData.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BioLog.i(TAG, "dismiss");
                        context.sendSuccess();
                        animationData.onDismissListener = null;
                    }
                };
                // Creation, data update and show all run on the main thread; the Context declared
                // inside is the application context and shadows the bridge context captured by the
                // dismiss listener.
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        UIFlowService uiFlowService = ServiceManager.getInstance().getService(UIFlowService.class);
                        if (mAnimationPresentation == null) {
                            Context context = ServiceManager.getInstance().getApplicationContext();
                            // The display is chosen once, from the first call's displayData; later
                            // calls pass their new data only through updateData.
                            mAnimationPresentation = new AnimationPresentation(context, uiFlowService.getDisplay(context, animationData.displayData), animationData);
                        } else {
                            mAnimationPresentation.updateData(animationData);
                        }
                        // The window type is adjusted before every show, including when the
                        // instance is reused.
                        uiFlowService.fixWindowType(mAnimationPresentation.getWindow());
                        mAnimationPresentation.show();
                    }
                });
            } else {
                mAnimationPresentation = null;
                context.sendError();
            }
        } catch (Exception e) {
            // Failures here are only logged, so the JS caller receives no reply.
            BioLog.e(TAG, e);
        }
    }

    /**
     * Keeps an empty path, or a path that already exists, as it is; otherwise it tries the path
     * relative to the app's unpacked folder. For example, "anim/a.json" becomes
     * <unTarFolder>/anim/a.json when that file exists, and it is returned unchanged when neither
     * file exists.
     */
    private String addRocketDir(String path, TinyAppInfo tinyAppInfo) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file = new File(tinyAppInfo.getUnTarFolder(), path);
                }
                if (file.exists()) {
                    path = file.getPath();
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return path;
    }
}
