/*
 * Keeps one process-wide binding to a remote content service and sends named function calls to it
 * as JSON. bindService stores a Runnable in pendingTasks and starts the bind. When the service
 * connects, the shared ServiceConnection stores the IContentService proxy, resets the binding
 * state and runs every pending task. On disconnect it clears connected and schedules a
 * ReconnectTask 10 seconds later. The three invoke methods share this static state: each returns
 * early unless appContext and contentService are set, stamps the request with the cached package
 * name and a fixed client version, serializes it with fastjson, then calls the service
 * asynchronously, synchronously, or synchronously with a callback.
 */
package com.alipay.iot.common.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.audio.api.IContentService;
import com.alipay.iot.audio.api.IServiceCallback;
import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.AndroidServiceUtil;
import com.alipay.iot.common.utils.AndroidVersionUtil;
import com.alipay.iot.common.utils.ContentThreadSwitcher;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 作为 client 基类, 提供 CONTENT_SERVICE 服务通道
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice",Product = "刷脸业务",Level = "base-component",ExportJarName = "unknown")
public class ClientServiceIPC {

    /**
     * Package-visible so that ReconnectTask logs under the same tag.
     */
    static final String logTag = ClientServiceIPC.class.getSimpleName();

    /**
     * Set only in onServiceConnected and kept after a disconnect, so the invoke methods also check
     * connected before calling it.
     */
    private static IContentService contentService = null;

    /**
     * Also cleared in onServiceConnected, because bindService already resets it as soon as its
     * bind call returns.
     */
    private static volatile boolean binding = false;

    /**
     * Written by the connection callbacks and read by the invoke methods and by ReconnectTask
     * without any lock.
     */
    static boolean connected = false;

    /**
     * Application context saved by bindService; the invoke methods also lock on it while they fill
     * in clientPkgName.
     */
    static Context appContext;

    /**
     * May hold null entries, because bindService adds the runnable without a check. Entries are
     * removed only by ReconnectTask, so every new connection runs all registered tasks again.
     */
    static List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();

    /**
     * Counts ReconnectTask attempts since the last successful connection; ReconnectTask gives up
     * at 50.
     */
    static int reconnectCount = 0;

    /**
     * Filled lazily, once, by whichever invoke method runs first; it is then copied into every
     * request.
     */
    private static String clientPkgName = null;

    /**
     * Shared connection for the main bind; the second bind in bindService uses a separate no-op
     * connection, so its callbacks never change this state.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            ContentClientLogger.d(logTag, "content service connected");

            // 更新状态
            connected = true;
            binding = false;
            // Restarts the retry budget so that a later disconnect gets a full 50 attempts again.
            reconnectCount = 0;

            contentService = IContentService.Stub.asInterface(binder);

            // 消费pending
            for (Runnable runnable : pendingTasks) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            ContentClientLogger.d(logTag, "content service disconnect");

            connected = false;
            // Retries on the main thread after 10 * 1000 ms, which is 10 seconds.
            ContentThreadSwitcher.INS.startMainThreadAction(new ReconnectTask(), 10 * 1000);
        }
    };

    /**
     * The caller supplies the request through getParam and receives the parsed response through
     * onFinish.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice",Product = "刷脸业务",Level = "base-component",ExportJarName = "unknown")
    public interface FuncRequestor<I extends BaseReq, O extends BaseResp> {

        /**
         * request parameters
         */
        I getParam();

        /**
         * callback, resp can be null
         */
        void onFinish(O resp);
    }

    /**
     * Asynchronous call. If appContext or contentService is null, or the remote call throws,
     * onFinish is never called. If contentService is set but connected is false, onFinish receives
     * null at once on the caller's thread.
     */
    public static <I extends BaseReq, O extends BaseResp> void invoke(final String funcName, final Class<?> sClazz, final FuncRequestor<I, O> requestor) {

        if (appContext == null || contentService == null) {
            return;
        }

        if (TextUtils.isEmpty(funcName)) {
            ContentClientLogger.e(logTag, "funcName is null");
            return;
        }

        if (requestor == null) {
            ContentClientLogger.e(logTag, "FuncRequestor is null");
            return;
        }

        I param = requestor.getParam();

        if (param == null) {
            ContentClientLogger.e(logTag, "FuncRequestor.param is null");
            return;
        }

        // Double-checked lock on appContext, so the package name is looked up only once even when
        // several threads call at the same time.
        if (clientPkgName == null) {
            synchronized (appContext) {
                if (clientPkgName == null) {
                    String packageName = AndroidVersionUtil.getPackageName(appContext);
                    clientPkgName = packageName;
                }
            }
        }

        //自动填充一些数据
        param.clientPkgName = clientPkgName;
        // Every request carries this fixed client version, whatever the caller put there.
        param.clientVersion = "3.0.6";

        String request = JSON.toJSONString(param);

        if (connected) {
            try {
                // The callback is a binder stub, so the service may invoke onFinish on a binder
                // thread rather than on the caller's thread.
                contentService.invoke(funcName, request, new IServiceCallback.Stub() {

                    @Override
                    public void onFinish(String jsonString) {
                        // Unchecked cast: sClazz must be the class of O, or the caller gets a
                        // ClassCastException when it uses resp.
                        O resp = (O) JSON.parseObject(jsonString, sClazz);
                        requestor.onFinish(resp);
                    }
                });
            } catch (Exception e) {
                ContentClientLogger.e(logTag, "invoke service interface %s error: %s", funcName, e.toString());
            }

        } else {
            requestor.onFinish(null);
        }
    }

    /**
     * Blocks until the service replies. It returns null on any early exit, when not connected, on
     * an empty reply, or when the call throws.
     */
    public static <I extends BaseReq, O extends BaseResp> O syncInvoke(String funcName, I req, Class<?> sClazz) {

        if (appContext == null || contentService == null) {
           return null;
        }

        if (TextUtils.isEmpty(funcName)) {
            ContentClientLogger.e(logTag, "funcName is null");
            return null;
        }

        if (req == null) {
            ContentClientLogger.e(logTag, "request is null");
            return null;
        }

        if (clientPkgName == null) {
            synchronized (appContext) {
                if (clientPkgName == null) {
                    String packageName = AndroidVersionUtil.getPackageName(appContext);
                    clientPkgName = packageName;
                }
            }
        }

        //自动填充一些数据
        req.clientPkgName = clientPkgName;
        req.clientVersion = "3.0.6";

        String request = JSON.toJSONString(req);

        // Checked only after the request is stamped, so req keeps its package name and version
        // even when nothing is sent.
        if (!connected) {
            return null;
        }

        try {
            String respString = contentService.syncInvoke(funcName, request);
            if (!TextUtils.isEmpty(respString)) {
               return (O) JSON.parseObject(respString, sClazz);
            }
        } catch (Exception e) {
            ContentClientLogger.e(logTag, "invoke service interface %s error: %s", funcName, e.toString());
        }

        return null;
    }

    /**
     * Two response types: the direct reply is parsed with sClazz into R and returned, while the
     * later callback is parsed with callbackRespClazz into O and passed to requestor.onFinish.
     */
    public static <I extends BaseReq, O extends BaseResp, R extends BaseResp> R syncInvokeWithCallback(final String funcName, Class<?> sClazz, final FuncRequestor<I, O> requestor, final Class<?> callbackRespClazz) {

        if (appContext == null || contentService == null) {
            return null;
        }

        if (TextUtils.isEmpty(funcName)) {
            ContentClientLogger.e(logTag, "funcName is null");
            return null;
        }

        if (requestor == null) {
            ContentClientLogger.e(logTag, "FuncRequestor is null");
            return null;
        }

        I param = requestor.getParam();

        if (param == null) {
            ContentClientLogger.e(logTag, "FuncRequestor.param is null");
            return null;
        }

        if (clientPkgName == null) {
            synchronized (appContext) {
                if (clientPkgName == null) {
                    String packageName = AndroidVersionUtil.getPackageName(appContext);
                    clientPkgName = packageName;
                }
            }
        }

        //自动填充一些数据
        param.clientPkgName = clientPkgName;
        param.clientVersion = "3.0.6";

        String request = JSON.toJSONString(param);

        if (!connected) {
            return null;
        }

        try {
            String respString = contentService.syncInvokeWithCallback(funcName, request, new IServiceCallback.Stub() {

                @Override
                public void onFinish(String jsonString) {
                    O resp = (O) JSON.parseObject(jsonString, callbackRespClazz);
                    requestor.onFinish(resp);
                }
            });
            if (!TextUtils.isEmpty(respString)) {
                return (R) JSON.parseObject(respString, sClazz);
            }
        } catch (Exception e) {
            ContentClientLogger.e(logTag, "invoke service interface %s error: %s", funcName, e.toString());
        }

        return null;
    }

    /**
     * 绑定 content 服务, 并登记 runnable
     */
    public static boolean bindService(Context context, Runnable runnable) {

        // Registers the runnable in pendingTasks on every path, so it runs again after each
        // reconnection. The result is whether the bind request was accepted, not whether the
        // service is already connected.
        if (context == null) {
            return false;
        }

        // When already connected, the runnable runs at once on the caller's thread and is also
        // stored, so onServiceConnected will rerun it after a reconnect.
        if (connected) {
            ContentClientLogger.d(logTag, "service already connected");
            if (runnable != null) {
                runnable.run();
            }
            pendingTasks.add(runnable);
            return true;

        } else {
            pendingTasks.add(runnable);

            if (!binding) {
                binding = true;
                ContentClientLogger.d(logTag, "bind content service");
                // Storing the application context rather than the given context keeps the static
                // field independent of any single component.
                appContext = context.getApplicationContext();
                boolean ok = AndroidServiceUtil.bindRemoteService(appContext,
                        ClientServiceProtocol.CONTENT_SERVICE_PACKAGE,
                        ClientServiceProtocol.CONTENT_SERVICE_ACTION,
                        serviceConnection);
                // Reset right after the call returns, so the flag only guards against entering
                // this branch again during the bind call itself. Completion is reported later
                // through onServiceConnected.
                binding = false;
                return ok;

            } else {
                ContentClientLogger.d(logTag, "binding ongoing");
                // Binds again with a no-op connection, so success here never sets connected. The
                // queued runnable still waits for the shared connection to call back.
                return AndroidServiceUtil.bindRemoteService(appContext,
                        ClientServiceProtocol.CONTENT_SERVICE_PACKAGE,
                        ClientServiceProtocol.CONTENT_SERVICE_ACTION,
                        new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                                //IGNORED, 不处理结果
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName componentName) {
                                //IGNORED
                            }
                        });

            }
        }
    }
}
