/*
 * Wraps the DCPC SDK behind the DcpService contract. init connects the SDK and registers the extra
 * getter and delivery callback, retrying as needed; the other methods pass resource queries,
 * loads, listener registration and restart requests on to the SDK or to local helpers. Most
 * forwarding methods first check isInited() and a non-null mDcpApi, and otherwise return null,
 * false or E_CODE_IOTSDK_INIT_FAILED, so calls made before init succeeds fail soft. Shared state
 * is the SDK handle, the context and application id captured by init, the getter and listener
 * helpers built there, and the RestartManager created in onCreate. Every non-empty method first
 * offers its call to PatchProxy and returns the redirected result when one is supported.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.DCPCInstanceAPI;
import com.alipay.iot.dcpc.api.DCPResultCode;
import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback;
import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.event.IDCPEventReporter;
import com.alipay.iot.dcpc.api.log.IDCPLogger;
import com.alipay.iot.dcpc.api.request.RemoteResourceInfo;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.request.ResourceRequestInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.adapter.ResourceAdapter;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2;
import com.alipay.iot.middleware.dynamicrelease.api.entry.RestartAction;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Framework metadata naming the bundle and level this service belongs to; it carries no runtime
 * logic of its own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "框架")
public class DcpServiceImpl extends DcpService {
    /**
     * Stays null unless the instantrun library assigns it. While it is null, each method's
     * PatchProxy guard short-circuits and the method runs its own body. Once it is set, PatchProxy
     * may answer the call instead, and then the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The tag comes from the DcpService base class, not this class, so log lines from this
     * implementation appear under the service's public name.
     */
    private static final String TAG = DcpService.class.getSimpleName();
    private static final int RETRY_TIMES = 10;
    /**
     * The SDK handle, assigned inside initDcpSdk before initialize() is attempted. It can
     * therefore be non-null even while mInited is false, which is why callers check isInited() as
     * well as null.
     */
    private DCPCInstanceAPI mDcpApi;
    /**
     * Created in init once the arguments pass validation, before any SDK call. It is handed to the
     * SDK as its extra getter and holds the per-type getters added through
     * registerResourceExtraGetter.
     */
    private ResourceGetter mResourceGetter;
    /**
     * Wraps listeners for resource types that requireResource does not pass to the SDK directly.
     * It is created in init together with mResourceGetter.
     */
    private ResourceListenerAdapter mResourceListener;
    /**
     * Created only in onCreate. getRestartAction and executeRestartAction dereference it without a
     * null check, so onCreate must run before either is called.
     */
    private RestartManager mRestartManager;
    private String mApplicationId;
    private Context mContext;
    /**
     * The one readiness flag that every guarded method reads. It is written only inside init's
     * retry loop and is true only when both SDK initialisation and notification registration
     * returned CODE_SUCCESS.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    /**
     * Registered with the SDK by registerNotification during init. Its body only logs the
     * application id; the delivered list is not acted on here.
     */
    private ResourceDeliveryCallback mDeliveryCallback = new ResourceDeliveryCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResourceDelivery(String applicationId, List<ResourceInfo> deliveryInfoList) {
            // Same PatchProxy guard as elsewhere. The log line runs only when no redirect handled
            // the call.
            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{applicationId, deliveryInfoList}, this, changeQuickRedirect, false, "onResourceDelivery(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
                BioLog.d(TAG, "onResourceDelivery()...applicationId：" + applicationId);
            }
        }
    };
    /**
     * A load callback whose body only logs the success flag and result list.
     */
    private LoadResourceCallback mLoadCallback = new LoadResourceCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResourceLoaded(boolean success, List<ResourceInfo> loadResultList) {
            // The boolean argument is boxed as a Byte (1 or 0) because PatchProxy takes its
            // arguments as an Object array.
            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), loadResultList}, this, changeQuickRedirect, false, "onResourceLoaded(boolean,java.util.List)", new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
                BioLog.d(TAG, "onResourceLoaded()...success:" + success + " info:" + loadResultList);
            }
        }
    };

    @Override
    public void onCreate(ServiceManager serviceManager) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{serviceManager}, this, changeQuickRedirect, false, "onCreate(com.alipay.iot.framework.api.ServiceManager)", new Class[]{ServiceManager.class}, Void.TYPE).isSupported) {
            BioLog.d(TAG, "onCreate()...");
            // The restart manager is built here rather than in init, so restart methods work even
            // when init never succeeds. They still require onCreate to have run.
            mRestartManager = new RestartManager();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void init(Context context, String applicationId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{context, applicationId}, this, changeQuickRedirect, false, "init(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            BioLog.d(TAG, "init()...context:" + context + " applicationId:" + applicationId);
            // A null context or an empty application id leaves every field untouched and mInited
            // false, so all guarded methods keep returning failure.
            if (context == null || TextUtils.isEmpty(applicationId)) {
                return;
            }
            // Start time for the cost recorded at the end, covering every attempt and every sleep.
            long startTime = SystemClock.elapsedRealtime();
            // The application context is stored instead of the caller's context, so a short-lived
            // context passed in is not held by this long-lived service.
            mContext = context.getApplicationContext();
            mApplicationId = applicationId;
            mResourceGetter = new ResourceGetter(mContext);
            mResourceListener = new ResourceListenerAdapter(mContext);
            // Both codes start as failures so the first pass runs both steps. Each later pass
            // re-runs only the step whose code is still not CODE_SUCCESS.
            int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
            int registerResultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
            String failReason = null;
            // i counts completed passes and attempts is i + 1 for the pass about to run. When the
            // first pass succeeds, the break in finally leaves attempts at 1, and that value is
            // recorded.
            int i = 0;
            int attempts;
            while (true) {
                attempts = i + 1;
                // The limit is the literal 10, giving at most ten passes. Each failed pass ends
                // with a 2-second sleep, so a call that fails every time blocks the calling thread
                // for about 20 seconds.
                if (i >= 10) {
                    break;
                }
                try {
                    // Once the SDK has initialised it is not initialised again. Example: pass 1
                    // gets CODE_SUCCESS from initDcpSdk but a failure from registerNotification;
                    // pass 2 skips initDcpSdk and retries only the registration.
                    if (resultCode != DCPResultCode.CODE_SUCCESS) {
                        resultCode = initDcpSdk(mContext, applicationId);
                    }
                    // Registration depends on the SDK handle and the application id that
                    // initDcpSdk leaves in place, so it runs only after initialisation has
                    // succeeded.
                    if (resultCode == DCPResultCode.CODE_SUCCESS && registerResultCode != DCPResultCode.CODE_SUCCESS) {
                        registerResultCode = registerNotification(mDeliveryCallback);
                    }
                    // The flag is recomputed on each pass from both codes, so a partly successful
                    // pass leaves it false and the loop continues.
                    mInited.set(resultCode == DCPResultCode.CODE_SUCCESS && registerResultCode == DCPResultCode.CODE_SUCCESS);
                    if (mInited.get()) {
                        // The resource adapter is initialised only once both SDK steps have
                        // succeeded. failReason is cleared so that an exception from an earlier
                        // pass is not recorded against a successful init.
                        ResourceAdapter.getInstance().initResourceAdapter();
                        failReason = null;
                    }
                } catch (Exception e) {
                    // Any exception from a pass is kept as the failure reason. The finally block
                    // then decides whether to retry, so one exception does not end the loop.
                    failReason = e.toString();
                } finally {
                    // stop once initialized, otherwise wait before the next attempt
                    if (mInited.get()) {
                        break;
                    }
                    try {
                        // Waits 2 seconds between attempts on the calling thread.
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        // If the sleep is interrupted, the loop stops at once and the interruption
                        // becomes the recorded failure reason, even if fewer than ten passes have
                        // run.
                        failReason = e.toString();
                        break;
                    }
                }
                i = attempts;
            }
            long cost = SystemClock.elapsedRealtime() - startTime;
            // Reports the outcome, both step codes, the attempt count and the last failure reason
            // in one record, whether init succeeded or not.
            RecordManager.recordDcpInited(cost, mInited.get(), resultCode, registerResultCode, attempts, failReason);
            BioLog.d(TAG, "init()...result:" + mInited);
        }
    }

    @Override
    public boolean isInited() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isInited()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reads the atomic flag, so a thread other than the one running init sees the latest value
        // written by the retry loop.
        return mInited.get();
    }

    @Override
    public List<ResourceInfo> getResource(String resourceKey, String version) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceKey, version}, this, changeQuickRedirect, false, "getResource(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        BioLog.d(TAG, "getResource()...resourceKey:" + resourceKey + " version:" + version);
        // Returns null rather than an empty list when the SDK is not ready. Callers must handle
        // null separately from "no matching resource".
        if (!isInited() || mDcpApi == null) {
            return null;
        }
        // The query is scoped to the application id captured by init.
        return mDcpApi.getResourceManager().getResource(mApplicationId, resourceKey, version);
    }

    @Override
    public boolean isResourceExist(String resourceKey, String bundleVersion) {
        boolean result = false;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceKey, bundleVersion}, this, changeQuickRedirect, false, "isResourceExist(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Stays false when the SDK is not ready, so "not initialised" and "resource absent" give
        // the same answer.
        if (isInited() && mDcpApi != null) {
            result = mDcpApi.getResourceManager().isResourceExist(resourceKey, bundleVersion);
        }
        return result;
    }

    @Override
    public boolean registerResourceExtraGetter(ResourceManager.ResourceType resourceType, ResourceExtraGetter extraGetter) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, extraGetter}, this, changeQuickRedirect, false, "registerResourceExtraGetter(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.request.ResourceExtraGetter)", new Class[]{ResourceManager.ResourceType.class, ResourceExtraGetter.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        if (isInited() && mResourceGetter != null) {
            // The legacy getter is wrapped in a new ResourceExtraGetterAdapter before it is stored
            // with the V2 getters. Registration is refused until init has succeeded.
            result = mResourceGetter.addResourceGetter(resourceType, new ResourceExtraGetterAdapter(extraGetter));
        }
        BioLog.d(TAG, "registerResourceExtraGetter()...result:" + result);
        return result;
    }

    @Override
    public boolean registerResourceExtraGetter(ResourceManager.ResourceType resourceType, ResourceExtraGetterV2 resourceExtraGetterV2) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, resourceExtraGetterV2}, this, changeQuickRedirect, false, "registerResourceExtraGetter(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2)", new Class[]{ResourceManager.ResourceType.class, ResourceExtraGetterV2.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        if (isInited() && mResourceGetter != null) {
            // V2 getters are stored as given, without an adapter.
            result = mResourceGetter.addResourceGetter(resourceType, resourceExtraGetterV2);
        }
        BioLog.d(TAG, "registerResourceExtraGetter()...result:" + result);
        return result;
    }

    @Override
    public boolean unregisterResourceExtraGetter(ResourceManager.ResourceType resourceType, ResourceExtraGetter extraGetter) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, extraGetter}, this, changeQuickRedirect, false, "unregisterResourceExtraGetter(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.request.ResourceExtraGetter)", new Class[]{ResourceManager.ResourceType.class, ResourceExtraGetter.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        // Unlike registration, removal does not require isInited(), only that init got far enough
        // to create mResourceGetter. A fresh adapter is built here, so whether the matching entry
        // is found depends on how the getter compares adapters.
        if (mResourceGetter != null) {
            result = mResourceGetter.removeResourceGetter(resourceType, new ResourceExtraGetterAdapter(extraGetter));
        }
        BioLog.d(TAG, "registerResourceExtraGetter()...result:" + result);
        return result;
    }

    @Override
    public boolean unregisterResourceExtraGetter(ResourceManager.ResourceType resourceType, ResourceExtraGetterV2 resourceExtraGetterV2) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, resourceExtraGetterV2}, this, changeQuickRedirect, false, "unregisterResourceExtraGetter(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2)", new Class[]{ResourceManager.ResourceType.class, ResourceExtraGetterV2.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        // The V2 getter is removed by the same reference that was registered.
        if (mResourceGetter != null) {
            result = mResourceGetter.removeResourceGetter(resourceType, resourceExtraGetterV2);
        }
        BioLog.d(TAG, "registerResourceExtraGetter()...result:" + result);
        return result;
    }

    @Override
    public boolean requireResource(ResourceManager.ResourceType resourceType, ResourceRequireListener resourceRequireListener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, resourceRequireListener}, this, changeQuickRedirect, false, "requireResource(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceManager.ResourceType.class, ResourceRequireListener.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited() && mDcpApi != null) {
            ResourceRequireListener listener = resourceRequireListener;
            // BUNDLE, LITE_APP and ROCKET requests pass the caller's listener straight to the SDK.
            // Any other type is routed through mResourceListener, which returns the listener that
            // is actually registered.
            if (!ResourceManager.ResourceType.BUNDLE.equals(resourceType) && !ResourceManager.ResourceType.LITE_APP.equals(resourceType) && !ResourceManager.ResourceType.ROCKET.equals(resourceType)) {
                listener = null;
                if (mResourceListener != null) {
                    listener = mResourceListener.addResourceListener(resourceType, resourceRequireListener);
                }
            }
            // A null listener, for example when the adapter returns none for the type, means no
            // SDK request is made and the result stays a failure.
            if (listener != null) {
                resultCode = mDcpApi.getResourceManager().requireResource(mApplicationId, resourceType, listener);
            }
        }
        BioLog.d(TAG, "requireResource()...result:" + resultCode + " resourceType:" + resourceType);
        // The SDK's int code is reduced to a boolean, so only CODE_SUCCESS counts as true.
        return resultCode == DCPResultCode.CODE_SUCCESS;
    }

    @Override
    public boolean removeListener(ResourceManager.ResourceType resourceType, ResourceRequireListener resourceRequireListener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, resourceRequireListener}, this, changeQuickRedirect, false, "removeListener(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceManager.ResourceType.class, ResourceRequireListener.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        // This needs neither isInited() nor the SDK handle. It only acts on listeners held by the
        // adapter, so a listener for BUNDLE, LITE_APP or ROCKET that went straight to the SDK is
        // not removed here.
        if (mResourceListener != null) {
            result = mResourceListener.removeResourceListener(resourceType, resourceRequireListener);
        }
        return result;
    }

    @Override
    public boolean registerResourceProcessObserver(String resourceKey, ResourceProcessObserver observer) {
        boolean result = false;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceKey, observer}, this, changeQuickRedirect, false, "registerResourceProcessObserver(java.lang.String,com.alipay.iot.dcpc.api.callback.ResourceProcessObserver)", new Class[]{String.class, ResourceProcessObserver.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isInited() && mDcpApi != null) {
            // The SDK call's outcome is not inspected. true means only that the SDK was ready and
            // the observer was handed over.
            mDcpApi.getResourceManager().registerResourceProcessObserver(resourceKey, observer);
            result = true;
        }
        BioLog.d(TAG, "registerResourceProcessObserver()...result:" + result + " resourceKey:" + resourceKey);
        return result;
    }

    private int initDcpSdk(Context context, String applicationId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, applicationId}, this, changeQuickRedirect, false, "initDcpSdk(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The handle is fetched and stored before initialize runs, so it stays set even if
        // initialisation fails or throws.
        mDcpApi = DCPCInstanceAPI.getInstance(context.getApplicationContext());
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        try {
            if (mDcpApi != null) {
                resultCode = mDcpApi.initialize(applicationId);
                // Logging and event hooks are installed after initialize returns, whatever code it
                // returned. If initialize throws, they are skipped for this pass.
                initLogAndRecord();
            }
        } catch (Exception e) {
            // An exception is logged and turned into the initial failure code, so init's loop
            // treats it as an ordinary failed pass.
            BioLog.e(TAG, e);
        }
        BioLog.d(TAG, "initDcpSdk()...result:" + resultCode);
        return resultCode;
    }

    @Override
    public boolean loadResource(LoadResourceCallback loadResourceCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loadResourceCallback}, this, changeQuickRedirect, false, "loadResource(com.alipay.iot.dcpc.api.callback.LoadResourceCallback)", new Class[]{LoadResourceCallback.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited()) {
            if (mDcpApi != null) {
                // This overload always uses the application id from init and returns only whether
                // the code was CODE_SUCCESS.
                resultCode = mDcpApi.getResourceService().loadResource(mApplicationId, loadResourceCallback);
            }
        }
        BioLog.d(TAG, "loadResource()...result:" + resultCode);
        return resultCode == DCPResultCode.CODE_SUCCESS;
    }

    @Override
    public boolean loadResourceWithCustomRequest(List<ResourceRequestInfo> resourceRequestInfos, LoadResourceCallback loadResourceCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceRequestInfos, loadResourceCallback}, this, changeQuickRedirect, false, "loadResourceWithCustomRequest(java.util.List,com.alipay.iot.dcpc.api.callback.LoadResourceCallback)", new Class[]{List.class, LoadResourceCallback.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited() && mDcpApi != null) {
            // Custom request descriptors are passed through unchanged, scoped to init's
            // application id.
            resultCode = mDcpApi.getResourceService().loadResourceWithCustomRequest(mApplicationId, resourceRequestInfos, loadResourceCallback);
        }
        BioLog.d(TAG, "loadResource()...result:" + resultCode);
        return resultCode == DCPResultCode.CODE_SUCCESS;
    }

    private int registerNotification(ResourceDeliveryCallback resourceDeliveryCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceDeliveryCallback}, this, changeQuickRedirect, false, "registerNotification(com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback)", new Class[]{ResourceDeliveryCallback.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        // The extra getter is registered first, and the delivery callback only if that succeeded.
        // The returned code is therefore the first failing step's code, or CODE_SUCCESS when both
        // succeed.
        if (mDcpApi != null) {
            resultCode = mDcpApi.getResourceService().registerResourceExtraGetter(mApplicationId, mResourceGetter);
            if (resultCode == DCPResultCode.CODE_SUCCESS) {
                resultCode = mDcpApi.getResourceService().registerResourceDeliveryNotification(mApplicationId, resourceDeliveryCallback);
            }
        }
        BioLog.d(TAG, "registerNotification()...result:" + resultCode);
        return resultCode;
    }

    @Override
    public int loadResource(String applicationId, LoadResourceCallback loadResourceCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{applicationId, loadResourceCallback}, this, changeQuickRedirect, false, "loadResource(java.lang.String,com.alipay.iot.dcpc.api.callback.LoadResourceCallback)", new Class[]{String.class, LoadResourceCallback.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited() && mDcpApi != null) {
            // Unlike the boolean overload, this one uses the caller's application id and returns
            // the SDK's raw code.
            resultCode = mDcpApi.getResourceService().loadResource(applicationId, loadResourceCallback);
        }
        BioLog.d(TAG, "loadResource()...result:" + resultCode);
        return resultCode;
    }

    @Override
    public int loadResourceWithCustomRequest(String applicationId, List<ResourceRequestInfo> resourceRequestInfos, LoadResourceCallback loadResourceCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{applicationId, resourceRequestInfos, loadResourceCallback}, this, changeQuickRedirect, false, "loadResourceWithCustomRequest(java.lang.String,java.util.List,com.alipay.iot.dcpc.api.callback.LoadResourceCallback)", new Class[]{String.class, List.class, LoadResourceCallback.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited() && mDcpApi != null) {
            // Uses the caller's application id and returns the raw SDK code, or
            // E_CODE_IOTSDK_INIT_FAILED when the SDK is not ready.
            resultCode = mDcpApi.getResourceService().loadResourceWithCustomRequest(applicationId, resourceRequestInfos, loadResourceCallback);
        }
        BioLog.d(TAG, "loadResourceWithCustomRequest()...result:" + resultCode);
        return resultCode;
    }

    @Override
    public int registerResourceDeliveryNotification(String applicationId, ResourceDeliveryCallback resourceDeliveryCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{applicationId, resourceDeliveryCallback}, this, changeQuickRedirect, false, "registerResourceDeliveryNotification(java.lang.String,com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback)", new Class[]{String.class, ResourceDeliveryCallback.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int resultCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited() && mDcpApi != null) {
            // The callback is registered under the application id stored by init. The
            // applicationId parameter is not used in this call.
            resultCode = mDcpApi.getResourceService().registerResourceDeliveryNotification(mApplicationId, resourceDeliveryCallback);
        }
        BioLog.d(TAG, "registerResourceDeliveryNotification()...result:" + resultCode);
        return resultCode;
    }

    private void initLogAndRecord() {
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initLogAndRecord()", new Class[0], Void.TYPE).isSupported) && mDcpApi != null) {
            // Routes each SDK log level to the BioLog method of the same level, keeping the SDK's
            // own tag.
            mDcpApi.setDCPLogger(new IDCPLogger() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void v(String tag, String msg) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        BioLog.v(tag, msg);
                    }
                }

                @Override
                public void d(String tag, String msg) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        BioLog.d(tag, msg);
                    }
                }

                @Override
                public void i(String tag, String msg) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        BioLog.i(tag, msg);
                    }
                }

                @Override
                public void w(String tag, String msg) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "w(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        BioLog.w(tag, msg);
                    }
                }

                @Override
                public void e(String tag, String msg) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "e(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        BioLog.e(tag, msg);
                    }
                }
            });
            mDcpApi.setDCPEventReporter(new IDCPEventReporter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void event(String logKey, Map<String, String> args) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{logKey, args}, this, changeQuickRedirect, false, "event(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
                        // Plain events go to the shared event logger with a fixed second argument
                        // and the SDK's map unchanged.
                        AlipayLoggerFactory.getEventLogger().event(logKey, "smile", args);
                    }
                }

                @Override
                public void behavior(String behaviorName, Map<String, String> args) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{behaviorName, args}, this, changeQuickRedirect, false, "behavior(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
                        // Adds a seedType entry to the SDK's own map, so the caller's map is
                        // modified. A null map skips the tag and is passed on as null.
                        if (!(args == null)) {
                            args.put("seedType", "behavior");
                        }
                        RecordManager.record(behaviorName, args);
                    }
                }

                @Override
                public void performance(String pointName, Map<String, String> args) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{pointName, args}, this, changeQuickRedirect, false, "performance(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
                        if (!(args == null)) {
                            // Same tagging as behavior, with "performance" as the seedType value,
                            // before the record is written.
                            args.put("seedType", "performance");
                        }
                        RecordManager.record(pointName, args);
                    }
                }
            });
        }
    }

    public boolean checkAndRestart(List<ResourceInfo> list) {
        boolean result = false;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "checkAndRestart(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false when onCreate has not run, instead of failing. Otherwise the list is
        // handed to the restart manager unchanged.
        if (mRestartManager != null) {
            result = mRestartManager.checkAndRestart(list);
        }
        return result;
    }

    @Override
    public RestartAction getRestartAction(List<ResourceInfo> list) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "getRestartAction(java.util.List)", new Class[]{List.class}, RestartAction.class);
            if (proxyResult.isSupported) {
                return (RestartAction) proxyResult.result;
            }
        }
        // Delegates without a null check; onCreate must have created mRestartManager first.
        return mRestartManager.getRestartAction(list);
    }

    @Override
    public boolean executeRestartAction(RestartAction restartAction, boolean withStop) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{restartAction, new Byte(withStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "executeRestartAction(com.alipay.iot.middleware.dynamicrelease.api.entry.RestartAction,boolean)", new Class[]{RestartAction.class, Boolean.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // withStop is passed through to the restart manager unchanged.
        return mRestartManager.executeRestartAction(restartAction, withStop);
    }

    @Override
    public int syncRemoteLocalResource(String rpcType, List<RemoteResourceInfo> resourceInfos) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcType, resourceInfos}, this, changeQuickRedirect, false, "syncRemoteLocalResource(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int retCode = DCPResultCode.E_CODE_IOTSDK_INIT_FAILED;
        if (isInited() && mDcpApi != null) {
            // Syncs with the remote resource list through the SDK's resource service. The raw code
            // is returned, or E_CODE_IOTSDK_INIT_FAILED when the SDK is not ready.
            retCode = mDcpApi.getResourceService().syncRemoteLocalResource(rpcType, resourceInfos);
        }
        BioLog.d(TAG, "syncRemoteLocalResource()...result:" + retCode);
        return retCode;
    }
}
