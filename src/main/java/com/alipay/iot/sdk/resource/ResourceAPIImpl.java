/*
 * Routes each resource request, cancellation, delivery registration and event report to one of two
 * backends. One is a remote resource manager reached through a binder; the other is a local
 * ResourceDataController, used once activeLiteInfo has stored non-null lite info. initialize must
 * run first, because most methods read the stored context to get the caller's package name. The
 * binder comes from reconnect, which also replays the delivery callbacks cached by name during
 * remote-mode registration. Results are integer codes passed through from the backend, with -101
 * for empty names or caught failures and -102 for an inactive SDK or a missing backend.
 */
package com.alipay.iot.sdk.resource;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.iot.sdk.lite.resource.ResourceDataController;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.resource.IResourceInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息总线实现类
 * 接收各种类型资源的获取、提供、执行、结果，通过模块层关联各种资源属性、数据、以及通知消息。
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ResourceAPIImpl implements ResourceAPI {
    private static final String TAG = ResourceAPIImpl.class.getSimpleName();
    /**
     * Upper bound on binder lookups in reconnect. With a 500 ms pause after each failure, ten
     * failures mean about 5 seconds of blocking.
     */
    private static final int MAX_RECONNECT_COUNT = 10;

    /**
     * Stays null until connectResourceManager succeeds, and every remote-path method returns -102
     * while it is null.
     */
    private IResourceInterface mResourceInterface;
    private Context mContext;
    /**
     * Holds delivery callbacks registered in remote mode, keyed by resource name, so a second
     * registration for a name replaces the first. reconnect replays these against the new binder.
     */
    private Map<String, ResourceDeliveryCallback> mResourceHandleCallback = new HashMap<String, ResourceDeliveryCallback>();
    /**
     * Set by activeLiteInfo before activation is even attempted, so routing depends only on this
     * being non-null, whatever the controller answered.
     */
    private LiteActivateInfo mLiteActivateInfo; //不为空，代表资源为轻量级
    /**
     * Created in initialize and serves every call while lite info is set.
     */
    private ResourceDataController mResourceLiteData;

    @Override
    public void initialize(Context now, String appId) {
        // The context's package name identifies the caller to both backends.
        mContext = now;
        mResourceLiteData = new ResourceDataController();
        mResourceLiteData.initial(now);

    }

    @Override
    public void initialize(Context now, String appId, InitFinishCallback cb) {
        initialize(now, appId);
        if (cb != null) {
            // Success is reported as soon as the synchronous setup above returns.
            cb.initFinished(true);
        }
    }

    @Override
    public boolean activeLiteInfo(LiteActivateInfo activateInfo) {
        // Passing null here sends later calls back to the remote binder.
        mLiteActivateInfo = activateInfo;
        if (mResourceLiteData != null) {
            return mResourceLiteData.activeLiteBio(activateInfo);
        }
        // Without initialize there is no controller, so this returns false even though non-null
        // info has already switched routing to lite mode.
        return false;
    }

    @Override
    public int getResource(String resourceName, GetResourceCallback callback) {
        //still not activated
        if (!APIManager.getInstance().getIsActivated()) {
            // Only the two getResource methods check activation.
            return -102;
        }
        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }
        if (TextUtils.isEmpty(resourceName)) {
            return -101;
        }
        int result = 0;
        try {
            // Null lite info sends the request to the remote binder, which also receives the
            // package name; otherwise the local controller handles it. The backend's own code is
            // returned unchanged.
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                result = mResourceInterface.getResource(resourceName, packageName, callback);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                result = mResourceLiteData.getResource(resourceName, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Catching Throwable maps any failure, including a binder RemoteException or a runtime
            // error, to -101.
            result = -101;
        }
        return result;
    }

    /**
     * Ranged requests exist only in lite mode. The controller check comes before the mode check,
     * so an uninitialized instance gets -102, while an initialized instance in remote mode gets
     * -1.
     */
    @Override
    public int getResource(String resourceName, List<ResourceRequestInfo> requestInfos,
                           boolean isTranslate, GetResourceCallback callback) {
        //still not activated
        if (!APIManager.getInstance().getIsActivated()) {
            return -102;
        }
        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }
        if (mResourceLiteData == null) {
            return -102;
        }
        if (mLiteActivateInfo == null) {
            return -1;
        }
        int result = 0;
        try {
            result = mResourceLiteData.getResource(resourceName, requestInfos,  isTranslate, callback);
        } catch (Throwable e) {
            // Unlike the single-name variant, this failure is not printed.
            result = -101;
        }
        return result;
    }

    @Override
    public int cancelGetResource(String resourceName, GetResourceCallback callback) {
        // The default is overwritten on every path that reaches a backend. There is no activation
        // check here, so a cancel is forwarded even before activation.
        int result = -102;
        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }
        try {
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                result = mResourceInterface.cancelGetResource(resourceName, packageName, callback);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                result = mResourceLiteData.cancelGetResource(resourceName, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -101;
        }
        return result;
    }

    @Override
    public int registerResourceDeliveryNotification(String resourceName, ResourceExtraGetter extraGetter, ResourceDeliveryCallback callback) {
        int result = 0;
        try {
            // The lookup sits inside the try, so a missing context surfaces as -101 through the
            // catch instead of propagating.
            String packageName = mContext.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return -101;
            }
            if (TextUtils.isEmpty(resourceName)) {
                return -101;
            }

            if (mLiteActivateInfo == null) {
                // Cached before the binder check, so a registration made while disconnected
                // returns -102 but is still replayed by reconnect once a binder is found.
                mResourceHandleCallback.put(resourceName, callback);
                if (mResourceInterface == null) {
                    return -102;
                }
                result = mResourceInterface.registerResourceDeliveryNotification(resourceName, packageName, callback);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                // Only the lite path forwards extraGetter; the remote call never sees it.
                result = mResourceLiteData.registerResourceDeliveryNotification(resourceName,packageName, extraGetter, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -101;
        }
        return result;
    }

    @Override
    public int unregisterResourceDeliveryNotification(String resourceName) {
        // On the remote path this stays 0 whatever the manager answers, and a caught exception
        // also leaves it at 0.
        int result = 0;
        String packageName = mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }
        if (TextUtils.isEmpty(resourceName)) {
            return -101;
        }
        try {
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                // the remote result only decides whether the cached callback is dropped
                if (mResourceInterface.unregisterResourceDeliveryNotification(resourceName, packageName) == 0
                        && mResourceHandleCallback.containsKey(resourceName)) {
                    mResourceHandleCallback.remove(resourceName);
                }
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                // The controller takes the package name first, the reverse of the remote call's
                // argument order.
                result = mResourceLiteData.unregisterResourceDeliveryNotification(packageName, resourceName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int reportResourceEventState(ResourceEventInfo resourceEventInfo) {
        String packageName = mContext.getPackageName();
        int result = 0;
        if (TextUtils.isEmpty(packageName)) {
            return -101;
        }
        try {
            if (mLiteActivateInfo == null) {
                if (mResourceInterface == null) {
                    return -102;
                }
                result = mResourceInterface.reportResourceEventState(packageName, resourceEventInfo);
            } else {
                if (mResourceLiteData == null) {
                    return -102;
                }
                // The controller's result is not kept, so this path returns 0 unless the
                // controller is missing.
                mResourceLiteData.reportResourceEventState(resourceEventInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void finallize() {
        // Only the context is released. The binder, the cached callbacks and the lite state
        // remain, and initialize must run again before methods that read the context.
        mContext = null;
    }

    /**
     * Asks the worker service for the binder registered under 1020 and wraps it as the resource
     * interface. Returns true only for a non-null wrapper, and false on any exception.
     */
    private boolean connectResourceManager(IWorker2ServiceInterface workerInterface)  {
        boolean result = false;
        try {
            AlipayIoTLogger.i(TAG, "connectResourceManager");
            mResourceInterface = com.alipay.iot.service.resource.IResourceInterface.Stub.asInterface(
                    workerInterface.queryBinder(1020));
            result = mResourceInterface != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Blocks the calling thread between attempts. The cached callbacks are replayed even after all
     * ten attempts fail, and in that case each remote-mode call returns -102.
     */
    public void reconnect(IWorker2ServiceInterface workerInterface) {
        try {
            int retryCount = 0;
            while (retryCount < MAX_RECONNECT_COUNT) {
                if (connectResourceManager(workerInterface)) {
                    AlipayIoTLogger.i(TAG, "reconnect success. IResourceInterface");
                    break;
                }
                retryCount++;
                // The sleep only follows a failed attempt. An interrupt jumps to the outer catch
                // and skips the replay.
                Thread.sleep(500);
            }
            if (!mResourceHandleCallback.isEmpty()) {
                AlipayIoTLogger.d(TAG, "resource reconnect callbacks");
                Set<Map.Entry<String, ResourceDeliveryCallback>> resourceEntry =  mResourceHandleCallback.entrySet();
                for (Map.Entry<String, ResourceDeliveryCallback> test : resourceEntry) {
                    String resourceName = test.getKey();
                    // Putting an existing key back into the map being iterated only replaces a
                    // value, so the iteration is undisturbed. Null extras are enough because the
                    // remote path ignores them.
                    registerResourceDeliveryNotification(resourceName, null, test.getValue());
                }
            }
        } catch (Exception e) {
        }
    }


}
