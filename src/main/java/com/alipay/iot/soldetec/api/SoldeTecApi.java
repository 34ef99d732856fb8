/*
 * Client-side facade, reached through a lazily created singleton, that checks and enriches init
 * arguments. It forwards service start, stop and invoke calls to an IBPaaSApi implementation
 * created on the first valid init. Until that implementation exists, start and invoke report
 * through the callback with code 1001 and E69009 instead of throwing; stop does the same when no
 * component matches. Requests whose params carry a non-empty type go to a SoldetecComponent from
 * ComponentFactory rather than the plain IBPaaSApi path. init also hands the implementation to
 * SubscriberManager, which serves subscribe and unsubscribe.
 */
package com.alipay.iot.soldetec.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.component.SoldetecComponent;
import com.alipay.iot.soldetec.api.component.ComponentFactory;
import com.alipay.iot.soldetec.api.ipc.IpcListener;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.log.Logger;
import com.alipay.iot.soldetec.api.manager.SubscriberManager;
import com.alipay.iot.soldetec.api.remote.RemoteViewAPI;
import com.alipay.iot.soldetec.api.remote.RemoteViewAPIImpl;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.EventCallback;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.iot.soldetec.api.service.impl.SoldeTecApiImpl;
import com.alipay.iot.soldetec.api.utils.SoldeTecUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
public class SoldeTecApi {
    public static final String TAG = SoldeTecApi.class.getSimpleName();

    /**
     * Application context saved by init. The map overload of startSoldeTecService reads its
     * package name only behind the mSoldeTecApi null check, so init has already set it by then.
     */
    private Context mAppContext;

    /**
     * Created on the first init that passes validation and reused by later inits. It stays null
     * until then, and the forwarding methods check for that.
     */
    private IBPaaSApi mSoldeTecApi;

    private RemoteViewAPI mRemoteViewAPI;

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static SoldeTecApi sInstance;

    private SoldeTecApi() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static SoldeTecApi getInstance() {
        if (sInstance == null) {
            synchronized (SoldeTecApi.class) {
                if (sInstance == null) {
                    sInstance = new SoldeTecApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param context    - Application context
     * @param appId      - appId，非空
     * @param appVersion - appVersion
     * @param extInfo    - 扩展配置信息
     * @param callback   - 初始化回调
     */
    public void init(Context context, String appId, String appVersion, Bundle extInfo, SoldeTecInitCallback callback) {
        Log.i(TAG, "init appId=" + appId + ",appVersion=" + appVersion + ",extInfo=" + extInfo);
        // A null context or empty appId fails at once with E69003 and leaves earlier state
        // untouched; appVersion may be null.
        if (context == null || TextUtils.isEmpty(appId)) {
            Log.e(TAG, "context appId and appVersion can not be null!!");
            if (callback != null) {
                callback.onFail("E69003");
            }
            return;
        }
        // Keeps the application context, not the passed one, for later package-name lookups.
        mAppContext = context.getApplicationContext();
        // A missing extInfo is replaced so the key writes below always have a target. A Bundle
        // supplied by the caller is modified in place.
        if (extInfo == null) {
            extInfo = new Bundle();
        }

        //auto set appId, packageName, version
        extInfo.putString(KEY_EXT_APP_ID, appId);
        // appId and version are always overwritten, but a caller-supplied packageName is kept. The
        // AppInfo below still takes context.getPackageName().
        if(!extInfo.containsKey(KEY_EXT_APP_PACKAGE_NAME)){
         extInfo.putString(KEY_EXT_APP_PACKAGE_NAME, context.getPackageName());
        }
        // appVersion can be null here, for example from the four-argument init, and is then stored
        // as a null value.
        extInfo.putString(KEY_EXT_APP_VERSION, appVersion);

        // Only the first valid init creates the implementation; later inits reuse it and call its
        // init again with the new arguments.
        if (mSoldeTecApi == null) {
            synchronized (this) {
                if (mSoldeTecApi == null) {
                    mSoldeTecApi = new SoldeTecApiImpl(context);
                }
            }
        }

        // KEY_SOLDETEC_IPC_TIME_OUT wins when present, then KEY_EXT_TIME_OUT, then 120000 ms. For
        // example, "5000" or Integer 5000 gives 5000. "abc" throws, is logged, and leaves 120000.
        // A Double is ignored and leaves 120000.
        long initTimeout = INIT_TIMEOUT_DEFAULT;
        if (extInfo.containsKey(KEY_SOLDETEC_IPC_TIME_OUT)) {
            try {
                // 超时值可为String、Integer或Long，其他类型使用默认值
                Object timeoutObj = extInfo.get(KEY_SOLDETEC_IPC_TIME_OUT);
                if(timeoutObj instanceof String){
                    initTimeout = Long.parseLong((String) timeoutObj);
                } else if (timeoutObj instanceof Integer) {
                    initTimeout = (Integer) timeoutObj;
                } else if (timeoutObj instanceof Long) {
                    initTimeout = (Long) timeoutObj;
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            Log.i(TAG, "custom timeout " + initTimeout);
        } else {
            initTimeout = extInfo.getLong(KEY_EXT_TIME_OUT, INIT_TIMEOUT_DEFAULT);
        }
        //set AppInfo
        AppInfo appInfo = new AppInfo(appId, context.getPackageName(), appVersion, extInfo);
        mSoldeTecApi.init(appId, appInfo, extInfo, initTimeout, callback);
        // SubscriberManager receives the implementation on every init call, after the
        // implementation's init call returns.
        SubscriberManager.getInstance().setSoldeTecApi(mSoldeTecApi);
    }

    /**
     * 同 {@link #init(Context, String, String, Bundle, SoldeTecInitCallback)}，appVersion 为 null
     */
    public void init(Context context, String appId, Bundle extInfo, SoldeTecInitCallback callback) {
        init(context, appId, null, extInfo, callback);
    }

    /**
     * 日志设置
     *
     * @param logger
     */
    public static void setLogger(Logger logger) {
        // Static, so a logger can be set before getInstance or init; it is passed straight to
        // SoldeTecApiImpl.
        SoldeTecApiImpl.setLogger(logger);
    }

    /**
     * 开启服务
     *
     * @param componentFullId - 组件ID
     * @param serviceCode     - 服务编码
     * @param params          - 入参
     * @param callback        - 回调
     * @return sessionId - 会话ID，用于进一步对该服务进行控制，如
     * {@link #invoke(String, String, Map, String, SoldeTecCallback)} 或者
     * {@link #stopSoldeTecService(String, String, Bundle, String, SoldeTecCallback)} 关闭
     */
    public String startSoldeTecService(String componentFullId,
                                    String serviceCode,
                                    Bundle params,
                                    SoldeTecCallback callback) {
        // Before init, the callback gets code 1001 with E69009, and the empty string is returned
        // in place of a session id.
        if (mSoldeTecApi == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new SoldeTecResponse(1001, "E69009", null, null));
            }
            return "";
        }
        return mSoldeTecApi.startService(componentFullId, serviceCode, params, callback);
    }

    public String startSoldeTecService(final String componentId,
                                    String serviceCode,
                                    Map<String, Object> params,
                                    SoldeTecCallback callback) {
        Log.i(TAG, "[startService] appId=" + componentId + ",serviceCode=" + serviceCode + ",params=" + params + ",callback=" + callback);
        if (mSoldeTecApi == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new SoldeTecResponse(1001, "E69009", null, null));
            }
            return "";
        }
        String type = "";
        // When params are present, type decides the route, and packageName is written into the
        // caller's map so that both routes see it. Null params go straight to the Bundle path.
        if (params != null) {
            type = (String) params.get(KEY_EXT_TYPE);
            params.put(KEY_EXT_APP_PACKAGE_NAME, mAppContext.getPackageName());
        }
        if (TextUtils.isEmpty(type)) {
            // With no type, the map is converted to a Bundle, and the implementation's session id
            // is returned.
            return mSoldeTecApi.startService(componentId, serviceCode, SoldeTecUtils.map2Bundle(params), callback);
        } else {
            // For a typed request, the component that ComponentFactory picks for these params
            // starts the service. The method then returns the empty string, so no session id comes
            // back on this route.
            SoldetecComponent component = ComponentFactory.getInstance().getComponent(
                    mSoldeTecApi, params);
            component.startService(componentId, serviceCode, params, callback);
        }
        return "";
    }

    /**
     * 停止服务
     *
     * @param componentId - 组件ID
     * @param serviceCode - 服务编码
     * @param params      - 服务停止入参
     * @param sessionId   - 通过{@link #startSoldeTecService(String, String, Map, SoldeTecCallback)} 返回的值获取
     * @param callback    - 回调
     */
    public void stopSoldeTecService(String componentId,
                                 String serviceCode,
                                 Bundle params,
                                 String sessionId,
                                 SoldeTecCallback callback) {
        Log.i(TAG, "stopSoldeTecService appId=" + componentId + ",serviceCode=" + serviceCode + ",params=" + params);
        // The component lookup runs first. When a component matches, it stops the service with the
        // converted map, and neither the callback nor the sessionId is passed on.
        Map<String, Object> map = SoldeTecUtils.bundle2Map(params);
        SoldetecComponent component = ComponentFactory.getInstance().getComponent(
                mSoldeTecApi, map);
        if (component != null) {
            component.stopService(componentId, serviceCode, map);
        } else {
            // Only the plain route needs init; it forwards the original Bundle, not the converted
            // map.
            if (mSoldeTecApi == null) {
                Log.e(TAG, "should init first!!");
                if (callback != null) {
                    callback.onResponse(new SoldeTecResponse(1001, "E69009", null, null));
                }
                return;
            }
            mSoldeTecApi.stopSoldeTecService(sessionId, componentId, serviceCode, params, callback);
        }
    }

    /**
     * @param componentId
     * @param serviceCode
     * @param params
     * @param sessionId
     * @param callback
     */
    public void stopSoldeTecService(String componentId,
                                 String serviceCode,
                                 Map<String, Object> params,
                                 String sessionId,
                                 SoldeTecCallback callback) {
        Log.i(TAG, "stopSoldeTecService appId=" + componentId + ",serviceCode=" + serviceCode + ",params=" + params);
        // Follows the same component-first rule as the Bundle overload. When nothing matches, the
        // map is converted and handed to that overload, which looks up a component again before
        // forwarding.
        SoldetecComponent component = ComponentFactory.getInstance().getComponent(
                mSoldeTecApi, params);
        if (component != null) {
            component.stopService(componentId,serviceCode, params);
        } else {
            Bundle extInfo = SoldeTecUtils.map2Bundle(params);
            stopSoldeTecService(componentId, serviceCode, extInfo, sessionId, callback);
        }
    }

    /**
     * 调用服务
     *
     * @param componentFullId - 组件ID
     * @param invokeType      - 事件类型
     * @param params          - 调用参数
     * @param sessionId       - 通过 {@link #startSoldeTecService(String, String, Bundle, SoldeTecCallback)}返回的值获取，非空
     * @param callback        - 回调
     */
    public void invoke(String componentFullId,
                       String invokeType,
                       Map<String, Object> params,
                       String sessionId,
                       SoldeTecCallback callback) {
        Log.i(TAG, "invoke appId=" + componentFullId + ",componentId=" + invokeType + ",params=" + params + ",sessionId=" + sessionId);
        if (mSoldeTecApi == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new SoldeTecResponse(1001, "E69009", null, null));
            }
            return;
        }
        // Public invokes need a session id from startSoldeTecService. If it is empty, the callback
        // gets code 1001 with E69016.
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "sessionId cannot empty!!");
            if (callback != null) {
                callback.onResponse(new SoldeTecResponse(1001, "E69016", null, null));
            }
            return;
        }
        // Passes false as the final flag, whereas invokeInner passes true.
        mSoldeTecApi.invoke(componentFullId, invokeType, params, sessionId, callback, false);
    }

    /**
     * @hide
     * <p>
     * 内部调用，不需要sessionId
     */
    protected void invokeInner(String componentFullId,
                               String invokeType,
                               Map<String, Object> params,
                               SoldeTecCallback callback) {

        // Uses the same init check as invoke, but no session id is required: an empty string and a
        // true flag are forwarded.
        if (mSoldeTecApi == null) {
            Log.e(TAG, "should init first!!");
            if (callback != null) {
                callback.onResponse(new SoldeTecResponse(1001, "E69009", null, null));
            }
            return;
        }
        mSoldeTecApi.invoke(componentFullId, invokeType, params, "", callback, true);
    }

    /**
     * @hide
     * IPC 监听
     *
     * @param ipcListener 监听者
     */
    protected void addIpcListener(IpcListener ipcListener) {
        Log.i(TAG, "addIpcListener listener=" + ipcListener + ",mSoldeTecApiImpl=" + mSoldeTecApi);
        // Before init, the listener is dropped without error and never registered, so it has to be
        // added again after init.
        if (mSoldeTecApi != null) {
            mSoldeTecApi.addIpcListener(ipcListener);
        }
    }

    /**
     * @hide
     */
    protected void removeIpcListener(final IpcListener ipcListener) {
        Log.i(TAG, "removeIpcListener listener=" + ipcListener);
        if (mSoldeTecApi != null) {
            mSoldeTecApi.removeIpcListener(ipcListener);
        }
    }

    /**
     * @hide
     * @return
     */
    public synchronized RemoteViewAPI getRemoteViewAPI() {
        // Lazy creation under the lock. If the constructor throws, the error is logged, null is
        // returned, and the next call tries again.
        if (mRemoteViewAPI == null) {
            try {
                mRemoteViewAPI = new RemoteViewAPIImpl();
            } catch (Throwable e) {
                Log.e(TAG, "create RemoteViewAPI error", e);
            }
        }
        return mRemoteViewAPI;
    }

    /**
     * 监听事件
     * <p>
     * {@link SoldeTecApi#unsubscribe(String, String)}
     *
     * @param topic
     * @param target
     * @param params
     * @param eventCallback
     */
    public void subscribe(String topic, String target, Bundle params, EventCallback eventCallback) {
        // There is no init check here; subscriptions go to SubscriberManager, which init gives the
        // implementation.
        SubscriberManager.getInstance().subscribe(topic, target, params, eventCallback);
    }

    /**
     * 取消监听
     *
     * @param topic
     * @param target
     */
    public void unsubscribe(String topic, String target) {
        SubscriberManager.getInstance().unsubscribe(topic, target);
    }

    /**
     * 120000 ms, used when no usable timeout value is found in extInfo.
     */
    public static final long INIT_TIMEOUT_DEFAULT = 2 * 60 * 1000; // millis

    /**
     * 初始化时间超时时间 {@link SoldeTecApi#init(Context, String, String, Bundle, SoldeTecInitCallback)}的第四个参数bundle内key
     */
    public static final String KEY_SOLDETEC_IPC_TIME_OUT = "__soldetec_ipc_timeout__";

    public static final String KEY_SOLDETEC_EXTINFO = "__soldetec_extInfo";

    public static final String KEY_SOLDETEC_MONITOR_ID = "soldeTecMonitorId";

    public static final String KEY_SESSION_ID = "soldetecSessionId";

    public static final String KEY_EXECUTOR = "soldetecExecutor";

    public static final String KEY_COMPONENT_ID = "componentId";

    public static final String KEY_DISABLE_EVENT = "soldetecDisableEvent";

    public static final String KEY_START_TIMESTAMP = "soldetecStartTimestamp";

    public static final String KEY_IS_HIGH_FREQUENCY_ON_EVENT = "soldetecHighFrequencyOnEvent";

    public static final String KEY_IS_HIGH_FREQUENCY_ON_EVENT_SAMPLING_RATE = "soldetecHighFrequencyOnEventSamplingRate";

    public static final String KEY_IS_INNER_INVOKE = "soldetecInnerInvoke";


    /**
     * type字段的值,即标识booth组件自身
     */
    public static final String TYPE_COMPONENT_BOOTH_VALUE = "booth";

    /**
     * type 字段的值,即标识adContent组件自身
     */
    public static final String TYPE_COMPONENT_AD_CONTENT_VALUE = "AdContent";
    /**
     * 从业务请求参数里面判断如果type字段存在,到底属于哪一种组件
     */
    public static final String KEY_EXT_TYPE = "type";


    /**
     * init writes this key from the appId argument, overriding any caller value.
     */
    public static final String KEY_EXT_APP_ID = "appId";

    /**
     * init sets this key only if it is absent, and startSoldeTecService writes it into map params.
     */
    public static final String KEY_EXT_APP_PACKAGE_NAME = "packageName";

    public static final String KEY_EXT_APP_VERSION = "version";

    public static final String KEY_EXT_BOOTH_TOKEN = "boothToken";

    public static final String KEY_EXT_BOOTH_ROOT_VIEW = "bootRootView";

    /**
     * init reads this key only when KEY_SOLDETEC_IPC_TIME_OUT is absent.
     */
    @Deprecated
    public static final String KEY_EXT_TIME_OUT = "timeout";

    public static final String KEY_DISPLAY_X = "displayX";
    public static final String KEY_DISPLAY_Y = "displayY";
    public static final String KEY_DISPLAY_WIDTH = "displayWidth";
    public static final String KEY_DISPLAY_HEIGHT = "displayHeight";

    public static final String KEY_EXT_TPL_APPID = "ext_tpl_app_id";
    public static final String KEY_EXT_TPL_APPVERSION = "ext_tpl_app_version";
    public static final String KEY_EXT_TPL_DISPLAYMODE = "ext_tpl_display_mode";

}
