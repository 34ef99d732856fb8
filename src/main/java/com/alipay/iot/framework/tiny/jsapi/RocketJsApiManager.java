/*
 * Registers the container's JS APIs with an ICLRocket, all built around one shared
 * JsApiEventDispatcher. addCommonJsApi hands a fixed set of APIs straight to the rocket. addJsApi
 * also records its API in apiBaseList, so that destroy later calls that API's destroy method. APIs
 * passed only to rocket.addJsApis are not tracked, so destroy never reaches them.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.jsapi.animation.ShowAnimationJsApi;
import com.alipay.iot.framework.tiny.jsapi.storage.StorageJsApi;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class RocketJsApiManager {
    /**
     * Holds only the APIs added through addJsApi. This is the list destroy walks, and it never
     * shrinks.
     */
    private List<BaseCubeJsApi> apiBaseList = new ArrayList<>();
    private ICLRocket rocket = null;
    private JsApiEventDispatcher jsApiEventDispatcher;

    public RocketJsApiManager(ICLRocket rocket, JsApiEventDispatcher jsApiEventDispatcher) {
        this.rocket = rocket;
        this.jsApiEventDispatcher = jsApiEventDispatcher;
    }

    /**
     * Calls destroy on each tracked API in the order they were added and skips null entries. The
     * list itself is left as it is.
     */
    public void destroy() {
        synchronized (apiBaseList) {
            for (BaseCubeJsApi jsApi : apiBaseList) {
                if (jsApi != null) {
                    jsApi.destroy();
                }
            }
        }
    }

    /**
     * Calls rocket.addJsApis directly, so rocket must be non-null here, unlike addJsApi, which
     * checks it. Calling this twice registers a second instance of every API.
     */
    public void addCommonJsApi() {
        rocket.addJsApis(new RpcJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new LogJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new ExitJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new GetDeviceInfoJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new NavigateToMiniProgramJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new PostNotificationJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new FaceVerifyJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new GetSysPropSyncJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new GetVersionSyncJsApi(jsApiEventDispatcher));
        // MessageControlJsApi is the one API in this set that also receives the rocket itself.
        rocket.addJsApis(new MessageControlJsApi(jsApiEventDispatcher, rocket));
        rocket.addJsApis(new VoicePlayJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new SoldeTecJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new ToastJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new ReportJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new RequestJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new SendEventJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new EnvJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new StorageJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new SpeechJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new RsaJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new LottieJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new GetConfigJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new ShowAnimationJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new PictureHandleJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new WindowControlJsApi(jsApiEventDispatcher));
        rocket.addJsApis(new RemoteChannelJsApi(jsApiEventDispatcher));
        // kept for destroy(), which takes the app's registration back
        addJsApi(new RegisterRocketInfoJsApi(jsApiEventDispatcher));
    }

    /**
     * When either rocket or api is null, the API is silently neither tracked nor registered.
     */
    public void addJsApi(BaseCubeJsApi api) {
        if (rocket != null && api != null) {
            apiBaseList.add(api);
            rocket.addJsApis(api);
        }
    }
}
