/*
 * Runs a face-token authorization through the AuthTokenManager service and routes the answer back
 * to the caller's AuthCallback. auth stores the callback in a concurrent map keyed by ftoken, then
 * on a worker thread asks the service for a token, passing the device product key. The service's
 * result or error bundle carries the ftoken again, and onSuccessCallback or onFailCallback use it
 * to remove the matching callback and invoke it on the main looper. Because the entry is removed
 * before delivery, each callback fires at most once, and cancel or destroy before the answer
 * arrives means it never fires.
 */
package com.alipay.bizoperation.framework.booth.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.bizoperation.framework.auth.api.AuthTokenCallback;
import com.alipay.bizoperation.framework.auth.api.AuthTokenManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class AuthManager {

    private static final String TAG = AuthManager.class.getSimpleName();
    /**
     * Lazily created single instance shared by every caller of ins(), so all pending callbacks
     * live in one map.
     */
    private static AuthManager sIns;

    private AuthManager() {
    }

    /**
     * Double-checked locking: the class lock is taken only while sIns is still null, and the
     * second check keeps two racing threads from building two instances.
     */
    public static AuthManager ins() {
        if (sIns == null) {
            synchronized (AuthManager.class) {
                if (sIns == null) {
                    sIns = new AuthManager();
                }
            }
        }
        return sIns;
    }

    /**
     * Pending callbacks keyed by ftoken, shared by the caller's thread, the worker thread and the
     * service's callback thread, hence the concurrent map. ConcurrentHashMap rejects null, so
     * ftoken and callback must both be non-null.
     */
    private Map<String, AuthCallback> callbackMap = new ConcurrentHashMap<>();

    public void auth(final Context context, final String ftoken, AuthCallback callback) {
        BioLog.i(TAG, "auth ftoken=" + ftoken + ",callback=" + callback);
        // A second auth with the same ftoken replaces the earlier callback, which then never hears
        // back. The entry is stored before the worker starts, so even a fast answer finds it.
        callbackMap.put(ftoken, callback);
        BioLog.i(TAG, "auth ftoken=" + ftoken);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AuthTokenManager authTokenManager =
                        ServiceManager.getInstance().getService(AuthTokenManager.class);
                if (authTokenManager != null) {
                    authTokenManager.auth(ftoken, DeviceInfo.getInstance().getProductKey(context),
                            null, new AuthTokenCallback() {
                                @Override
                                public void onError(Bundle bundle) {
                                    BioLog.i(TAG, "auth onError bundle=" + bundle);
                                    // A null bundle delivers nothing and leaves the callback in
                                    // the map until cancel or destroy.
                                    if (bundle != null) {
                                        // The callback is found by the ftoken the service echoes
                                        // back, not the one captured here, so the two must match
                                        // for delivery.
                                        String authFaceToken = bundle.getString("ftoken");
                                        String authErroCode = bundle.getString("code");
                                        String authErrorMsg = bundle.getString("msg");
                                        BioLog.i(TAG,
                                                "auth onError authFaceToken=" + authFaceToken
                                                        + ",authErroCode=" + authErroCode
                                                        + ",authErrorMsg=" + authErrorMsg);
                                        onFailCallback(authFaceToken, authErroCode, authErrorMsg);
                                    }
                                }

                                @Override
                                public void onResult(Bundle bundle) {
                                    BioLog.i(TAG, "auth onResult bundle=" + bundle);
                                    if (bundle != null) {
                                        String authFaceToken = bundle.getString("ftoken");
                                        String authToken = bundle.getString("authToken");
                                        BioLog.i(TAG, "auth onResult authFaceToken="
                                                + authFaceToken + ",authToken=" + authToken);
                                        onSuccessCallback(authFaceToken, authToken);
                                    }
                                }
                            });
                } else {
                    // Without the service no callback is invoked, and the entry stays pending
                    // until cancel or destroy.
                    BioLog.e(TAG, "no payresult component found");
                }
            }
        }, "AuthManager");
    }

    private void onSuccessCallback(String faceToken, final String authToken) {
        // Removing before posting means a later answer for the same ftoken finds nothing and
        // cannot call this callback a second time.
        final AuthCallback authCallback = callbackMap.remove(faceToken);
        BioLog.i(TAG, "onSuccessCallback faceToken=" + faceToken + ",authCallback=" + authCallback);
        if (authCallback != null) {
            // Delivery moves to the main looper, so callers receive onResult on the main thread
            // rather than on the service's thread.
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    BioLog.i(TAG, "onSuccessCallback authCallback=" + authCallback);
                    if (authCallback != null) {
                        authCallback.onResult(authToken);
                    }
                }
            });
        }
    }

    private void onFailCallback(String faceToken, final String code, final String msg) {
        final AuthCallback authCallback = callbackMap.remove(faceToken);
        BioLog.i(TAG, "onFailCallback faceToken=" + faceToken + ",authCallback=" + authCallback);
        if (authCallback != null) {
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    BioLog.i(TAG, "onFailCallback authCallback=" + authCallback);
                    if (authCallback != null) {
                        authCallback.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Only forgets the callback so that a later answer is dropped; the request already handed to
     * AuthTokenManager is not told to stop.
     */
    public void cancel(String faceToken) {
        BioLog.i(TAG, "cancel ftoken=" + faceToken);
        callbackMap.remove(faceToken);
    }

    /**
     * Drops every pending callback at once, while the singleton itself stays usable for new auth
     * calls.
     */
    public void destroy() {
        BioLog.i(TAG, "destroy");
        callbackMap.clear();
    }
}
