// Stand-in for the mini-app engine library libiotiny-lib (JS engine and renderer, not rebuilt): a Robolectric shadow of CLNative's natives. It keeps each created mini-app (its rocket, JS APIs, package, fired events), launches an app whose package it is given, and lets a run act as the app's script: call its JS APIs by name and read the answers they send back.
package com.alipay.iot.iotiny.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiBase;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.iotiny.cl.CLNative;
import com.alipay.iot.iotiny.cl.CLocalJsApiCallback;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ICLViewCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MiniAppEngine {
    /** One mini-app instance the engine made (nCreateApp). */
    public static final class App {
        public final long identify;
        public final CLBaseRocket rocket;
        final ICLViewCallback viewCallback;
        public final List<CLJsApiBase> jsApis = new ArrayList<>();
        /** Events fired into the app, as "name:params". */
        public final List<String> events = new ArrayList<>();
        public volatile String appId;
        public volatile byte[] pkg;
        public volatile boolean started;

        App(long identify, CLBaseRocket rocket, ICLViewCallback viewCallback) {
            this.identify = identify;
            this.rocket = rocket;
            this.viewCallback = viewCallback;
        }
    }

    private static final AtomicInteger sIds = new AtomicInteger();
    private static final AtomicInteger sCallbackIds = new AtomicInteger();
    private static final Map<Long, App> sApps = new ConcurrentHashMap<>();
    private static final Map<Integer, String> sAnswers = new ConcurrentHashMap<>();

    private MiniAppEngine() {
    }

    /** The started app with this id, or null. */
    public static App findApp(String appId) {
        for (App app : sApps.values()) {
            if (app.started && appId.equals(app.appId)) {
                return app;
            }
        }
        return null;
    }

    /** The app the engine made for this rocket, or null. */
    public static App appOf(CLBaseRocket rocket) {
        for (App app : sApps.values()) {
            if (app.rocket == rocket) {
                return app;
            }
        }
        return null;
    }

    /**
     * Calls a JS API of the app as its script would: a sync API answers at once, an async one
     * through its callback, awaited for up to five seconds while the main looper runs.
     * Returns the answer JSON, or null when no API of the app has that name or none came.
     */
    public static String callJsApi(App app, String name, String params) throws Exception {
        for (CLJsApiBase api : new ArrayList<>(app.jsApis)) {
            for (Method method : api.getClass().getMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }
                if (method.isAnnotationPresent(CLJsApiSync.class)) {
                    return (String) method.invoke(api, params);
                }
                if (method.isAnnotationPresent(CLJsApiAsync.class)) {
                    int callbackId = sCallbackIds.incrementAndGet();
                    method.invoke(api, params, new CLocalJsApiCallback((int) app.identify, callbackId));
                    for (int i = 0; i < 500 && !sAnswers.containsKey(callbackId); i++) {
                        ShadowLooper.idleMainLooper();
                        Thread.sleep(10);
                    }
                    return sAnswers.remove(callbackId);
                }
            }
        }
        return null;
    }

    private static App app(long identify) {
        return sApps.get(identify);
    }

    private static void launch(final App app, byte[] pkg) {
        app.pkg = pkg;
        if (app.viewCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    app.viewCallback.onLaunchStatusChanged(app.identify, app.appId, 0, 0, "launched");
                }
            });
        }
    }

    @Implements(value = CLNative.class, isInAndroidSdk = false)
    public static class ShadowCLNative {
        @Implementation
        protected static int nInit(boolean debug, ICLNativeCallback nativeCallback, int fontSize, int dpi,
                                   String fontFamily, byte[] fontFileBuffer, boolean enableLog, String extraParams) {
            return 0;
        }

        @Implementation
        protected static int nGetVersionCode() {
            return 1;
        }

        @Implementation
        protected static String nGetVersionName() {
            return "stand-in";
        }

        @Implementation
        protected static long nCreateApp(CLBaseRocket rocket, ICLViewCallback viewCallback, String params) {
            long identify = sIds.incrementAndGet();
            sApps.put(identify, new App(identify, rocket, viewCallback));
            return identify;
        }

        @Implementation
        protected static int nGetRocketId(long identify) {
            return app(identify) == null ? 0 : (int) identify;
        }

        @Implementation
        protected static int nAddJsApis(long identify, CLJsApiBase jsApi) {
            App app = app(identify);
            if (app == null) {
                return -1;
            }
            app.jsApis.add(jsApi);
            return 0;
        }

        /** An app launches (status 0) once it has its package; without one the engine asks for it. */
        @Implementation
        protected static int nStartApp(long identify, String appId, byte[] pkgBuffer, boolean preload, String params) {
            App app = app(identify);
            if (app == null) {
                return -1;
            }
            app.appId = appId;
            app.started = true;
            if (pkgBuffer != null && pkgBuffer.length > 0) {
                launch(app, pkgBuffer);
            } else {
                try {
                    JSONObject request = new JSONObject();
                    request.put("app_id", appId);
                    request.put("rocket_id", (int) identify);
                    CLNative.onStaticMethodInvoke("requestPackage", request.toString());
                } catch (Exception e) {
                    return -21;
                }
            }
            return 0;
        }

        @Implementation
        protected static int nStopApp(long identify) {
            return sApps.remove(identify) == null ? -1 : 0;
        }

        @Implementation
        protected static int nOnPackageLoaded(int rocketId, byte[] pkgBuffer) {
            App app = app(rocketId);
            if (app == null) {
                return -1;
            }
            launch(app, pkgBuffer);
            return 0;
        }

        @Implementation
        protected static int nFireEvent(long identify, String componentId, String eventName, String eventParams, boolean isActivity) {
            App app = app(identify);
            if (app == null) {
                return -1;
            }
            app.events.add(eventName + ":" + eventParams);
            return 0;
        }

        @Implementation
        protected static int nFireEventToComponent(long identify, String componentId, String eventName, String eventParams) {
            return nFireEvent(identify, componentId, eventName, eventParams, false);
        }

        @Implementation
        protected static int nEvaluateJavascript(long identify, String script) {
            return app(identify) == null ? -1 : 0;
        }

        @Implementation
        protected static int nDoAndReleaseJsApiCallback(int rocketId, int callbackId, String result, boolean atFront) {
            sAnswers.put(callbackId, result);
            return 0;
        }

        /** The app's state as the automator reads it: its id, JS APIs and the events it got. */
        @Implementation
        protected static int nUIAutomatorDump(int rocketId, String filter, int callbackId) {
            App app = app(rocketId);
            if (app == null) {
                return -1;
            }
            try {
                JSONObject tree = new JSONObject();
                tree.put("ui_automator_callback_id", callbackId);
                tree.put("ui_automator_success", true);
                tree.put("app_id", app.appId);
                JSONArray apis = new JSONArray();
                for (CLJsApiBase api : app.jsApis) {
                    apis.put(String.valueOf(api));
                }
                tree.put("js_apis", apis);
                tree.put("events", new JSONArray(app.events));
                CLNative.onStaticMethodInvoke("doAutomatorCallback", tree.toString());
            } catch (Exception e) {
                return -21;
            }
            return 0;
        }

        /** An action is handed to the app as the event "UIAutomatorPerform". */
        @Implementation
        protected static int nUIAutomatorPerform(int rocketId, String paramsJson, int callbackId) {
            App app = app(rocketId);
            if (app == null) {
                return -1;
            }
            app.events.add("UIAutomatorPerform:" + paramsJson);
            try {
                JSONObject result = new JSONObject();
                result.put("ui_automator_callback_id", callbackId);
                result.put("ui_automator_success", true);
                CLNative.onStaticMethodInvoke("doAutomatorCallback", result.toString());
            } catch (Exception e) {
                return -21;
            }
            return 0;
        }

        @Implementation
        protected static int nAddFontFromStream(byte[] stream, String name) {
            return stream == null ? -1 : 0;
        }

        @Implementation
        protected static int nOnSurfaceCreated(long identify, Surface surface) {
            return app(identify) == null ? -1 : 0;
        }

        @Implementation
        protected static int nOnSurfaceChanged(long identify, Surface surface) {
            return app(identify) == null ? -1 : 0;
        }

        @Implementation
        protected static int nOnSurfaceDestroyed(long identify) {
            return app(identify) == null ? -1 : 0;
        }

        @Implementation
        protected static int nSetOnFrameListener(long identify, ICLRocket.OnFrameListener listener) {
            return app(identify) == null ? -1 : 0;
        }

        @Implementation
        protected static int nRequestVsync(long identify) {
            return app(identify) == null ? -1 : 0;
        }
    }
}
