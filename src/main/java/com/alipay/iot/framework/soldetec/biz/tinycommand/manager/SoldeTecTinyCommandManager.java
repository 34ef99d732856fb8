/*
 * Connects this app to a background tiny-command hub service: it binds to the hub, registers under
 * a service key and token, sends outbound commands and answers inbound requests. Outbound commands
 * go from requestByMid into requestCommandAsync, which wraps each one in a Command and either
 * queues it by key, with at most one in flight per queue, or runs it at once. Each run packs the
 * payload, sends it and settles the caller's listener on the first of success, error or timeout.
 * Inbound payloads reach mRequestListener, are unpacked, turned into entities and routed by mid to
 * the listeners in mMessageMap; replies go back through respond. start must run before anything is
 * sent, and stop makes later runs fail; the started and connected flags, the queues and the
 * listener map are shared by main-looper, worker and hub callback threads.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.monitor.BehaviorLogger;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.EntityFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.ack.AckEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.event.EventEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCachedData;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.RequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.resp.ResponseEntity;
import com.alipay.iot.framework.soldetec.biz.utils.AntEventUtils;
import com.alipay.iot.framework.soldetec.biz.utils.CodeEnum;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.iot.iohub.TinyCommandManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.tools.msgpack.MsgPackManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton; every entity sender reaches it through getInstance, so all hub traffic
 * of the app goes through one instance and one binding.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")

public final class SoldeTecTinyCommandManager {

    public static final String TAG = "SoldeTecTinyCommandManager";

    /**
     * Key this client registers under in the connection callback, and the target service key of
     * every command built by requestByMid, EntitySender.event and EntitySender.send.
     */
    private static final String SERVICE_KEY = "service_ABCP";

    /**
     * Fallback returned by serviceToken when the app's manifest meta-data gives no string for
     * SETTING_SERVICE_TOKEN.
     */
    private static final String SERVICE_TOKEN = "YOUR_SERVICE_TOKEN";

    /** The setting (manifest meta-data) that gives the token of SERVICE_KEY at the hub app. */
    private static final String SETTING_SERVICE_TOKEN = "tinycommand.service.token";

    /**
     * Queue key of every requestByMid command; whether it is queued depends on supportSenderQueue,
     * while any other key, such as the mids used by EntitySender, depends on supportMidQueue.
     */
    private static final String DEFAULT_QUEUE_KEY = "sender";

    /**
     * Volatile so that the double-checked locking below never hands another thread a reference to
     * a half-built instance.
     */
    private static volatile SoldeTecTinyCommandManager sInstance;

    /**
     * Lazily creates the instance; the second null check inside the class lock stops two racing
     * first callers from building two managers.
     */
    public static SoldeTecTinyCommandManager getInstance() {
        if (sInstance == null) {
            synchronized (SoldeTecTinyCommandManager.class) {
                if (sInstance == null) {
                    sInstance = new SoldeTecTinyCommandManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set only by the first init that has a non-null context; used for packing, unpacking, the
     * token lookup and connect-state reports.
     */
    Context mContext;

    /**
     * Stays null until init runs with a non-null context; stop, respond and executeCommand check
     * it to tell whether init ever ran.
     */
    TinyCommandManager mTinyCommandManager;

    /**
     * Guarded by this instance's monitor; start sets it before the bind completes and stop clears
     * it, and queued work checks it under the same lock.
     */
    boolean isStarted = false;

    /**
     * Set on the connect worker only after init and request-listener registration finish, cleared
     * on disconnect; while false, command runs wait on serviceConnectedLock for up to 5 seconds.
     */
    boolean isServiceConnected;

    /**
     * Monitor that command runs wait on until the connection setup notifies them.
     */
    final Object serviceConnectedLock = new Object();

    /**
     * Main-looper handler on which every timeout runnable is posted and later removed;
     * requestByMid also hands it to the proxy listener.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One queue per key; reads and writes are done while holding this map. An entry is made by the
     * first queued command of its key and removed when executeCommand finds its queue empty.
     */
    final Map<String, TinyCommandQueue> mTinyCommandQueueMap = new HashMap<String, TinyCommandQueue>();

    /**
     * Receives hub state changes and connect info, and supplies the target biz tid added to
     * behaviour logs.
     */
    final TinyConnectExecutor mTinyConnectExecutor = new TinyConnectExecutor();

    /**
     * Counts unpatch failures seen both on inbound requests and on replies to sent commands; on
     * the send path, once it exceeds 2, bsdiff support in MsgPackManager is switched off.
     */
    public static int FAIL_UNPATCH_COUNT = 0;

    /**
     * Sub-codes of the code-1001 error reply built when an inbound payload cannot be handled;
     * invalid_json and invalid_unpatchOp are also matched in replies from the peer.
     */
    private static final String SUB_CODE_INVALID_JSON = "invalid_json";
    public static final String SUB_CODE_INVAILID_EMPTYDATA = "invalid_emptydata";
    public static final String SUB_CODE_INVAILID_UNPATCH = "invalid_unpatchOp";
    private static final String SUB_CODE_INVALID_REQUEST = "invalid_request";

    /**
     * Id of the last inbound request; duplicateDatahandle compares each new id only with this one,
     * so only back-to-back repeats are found. Example: ids 7, 7 flag the second; 7, 8, 7 flag
     * none.
     */
    private volatile long cachedLastRequestId = 0;

    /**
     * Callback for one queued command; executeCommand calls at most one of its methods once per
     * command, because the first outcome sets isResponse and clears the listener.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")

    public interface TinyCommandResponseListener {

        void onSuccess(long requestId, String payload);

        void onError(long requestId, String errCode, String errMsg);
    }

    /**
     * One outbound send, built only by requestCommandAsync; it stays mutable because its listener
     * is cleared after the first outcome.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
    static class Command {

        /**
         * 目标服务key
         */
        String targetServiceKey;

        /**
         * 请求数据
         */
        String payload;

        /**
         * 超时时间
         */
        long timeOutMills;

        /**
         * 返回回调
         */
        TinyCommandResponseListener listener;

        /**
         * SystemClock.uptimeMillis at creation; used for the total time and for the et value
         * logged after the send, both of which include queue and connection waits.
         */
        long startTime;

        /**
         * Logged as param1 of the send behaviour log; not sent to the hub by this class.
         */
        String appId;

        /**
         * 内部传递的唯一消息标识
         */
        String mid;

        /**
         * 分队列标识
         */
        String key;

        /**
         * Its page selects the msgpack cache entry; the reply handler reads ext.page, so a null
         * ext ends in that handler's catch and is reported as E62001.
         */
        TinyCommandExt ext;

        private Command() {
        }

        /**
         * Used as the pageName value of the receive-exception event, so keep it null-safe.
         */
        @Override
        public String toString() {
            return "Command{" +
                    "targetServiceKey='" + targetServiceKey + '\'' +
                    ", payload='" + payload + '\'' +
                    ", timeOutMills=" + timeOutMills +
                    ", listener=" + listener +
                    ", startTime=" + startTime +
                    ", appId='" + appId + '\'' +
                    ", mid='" + mid + '\'' +
                    ", key='" + key + '\'' +
                    ", ext=" + ext +
                    '}';
        }
    }

    /**
     * FIFO of commands for one key, with an isExecuting flag so only one command of the key is in
     * flight; both are guarded by the waitQueue monitor.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
    static class TinyCommandQueue {
        private final String key;
        /**
         * 命令队列
         */
        final Queue<Command> waitQueue = new LinkedList<Command>();

        /**
         * Set by poll when it hands out a command and cleared by resetState once that command
         * settles; while set, later polls return null.
         */
        boolean isExecuting;

        TinyCommandQueue(String key) {
            this.key = key;
        }

        /**
         * Snapshot only; a concurrent offer or poll may change the size right after it is read.
         */
        int getQueueSize() {
            synchronized (waitQueue) {
                return waitQueue.size();
            }
        }

        /**
         * Must run before executeCommand in next; otherwise poll would keep returning null and the
         * remaining commands of this key would never run.
         */
        void resetState() {
            synchronized (waitQueue) {
                isExecuting = false;
            }
        }

        /**
         * A null command is ignored and not counted.
         */
        void offer(Command command) {
            if (command != null) {
                synchronized (waitQueue) {
                    waitQueue.offer(command);
                }
                Log.i(TAG, "TinyCommandQueue offer, " + key);
            }
        }

        /**
         * Returns null when the queue is empty or a command is in flight, otherwise removes the
         * head and marks the queue busy. Example: A and B offered back to back; the first call
         * gets A, the second sees size 1 but gets null, and B runs from A's next().
         */
        Command poll() {
            Command command;
            synchronized (waitQueue) {
                if (waitQueue.isEmpty()) {
                    Log.i(TAG, "TinyCommandQueue poll empty, " + key);
                    command = null;
                } else if (isExecuting) {
                    Log.i(TAG, "TinyCommandQueue poll executing, " + key);
                    command = null;
                } else {
                    command = waitQueue.poll();
                    isExecuting = true;
                    Log.i(TAG, "TinyCommandQueue poll success, " + key);
                }
            }
            return command;
        }
    }

    /**
     * 队列维度待执行服务数量
     */
    int mTotalQueueSize;

    /**
     * Synchronized so it reads isStarted under the same lock start and stop use.
     */
    public final synchronized boolean isStart() {
        return isStarted;
    }

    /**
     * A null status means the hub manager was never created.
     */
    private void sendTinyCommandState(TinyStatus tinyStatus) {
        mTinyConnectExecutor.execute(mContext, tinyStatus);
    }

    /**
     * Every hub state change is passed on to the connect executor; returning 0 is the value the
     * hub callback expects from this listener.
     */
    private final TinyCommandManager.TinyCommandStateListener mTinyCommandStateListener = new TinyCommandManager.TinyCommandStateListener() {
        @Override
        public int onStateChange(int state) {
            Log.i(TAG, "state change -> " + state);
            sendTinyCommandState(new TinyStatus(state));
            return 0;
        }
    };

    /**
     * Reports the current state on demand, or null when init has not run.
     */
    public final void notifyCurrentTinyCommandState() {
        if (mTinyCommandManager == null) {
            sendTinyCommandState(null);
        } else {
            sendTinyCommandState(new TinyStatus(mTinyCommandManager.getState()));
        }
    }

    /**
     * Only the first call with a non-null context has any effect; later calls keep the first
     * context. A failed logger registration is only logged and does not stop init.
     */
    private synchronized void init(Context context) {
        if (mTinyCommandManager == null) {
            if (context == null) {
                Log.i(TAG, "init fail context null");
                return;
            }
            mContext = context;
            mTinyCommandManager = TinyCommandManager.getInstance(context);
            try {
                CustomLog.registerLogger(new IoHubLog());
            } catch (Throwable throwable) {
                BioLog.w(TAG, throwable);
            }
        }
    }

    /**
     * Reads the manifest meta-data of this app's own package; a missing bundle, a missing key or a
     * failed package lookup all fall back to SERVICE_TOKEN.
     */
    private static String serviceToken(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString(SETTING_SERVICE_TOKEN) != null) {
                return metaData.getString(SETTING_SERVICE_TOKEN);
            }
        } catch (PackageManager.NameNotFoundException e) {
            BioLog.w(TAG, e);
        }
        return SERVICE_TOKEN;
    }

    /**
     * 启动TC Service服务
     * 这里会走到后台绑定服务的动作
     */
    public final synchronized void start(Context context) {
        // init runs on every call, but the binding is only made when not started, so repeated
        // start calls bind once; isStarted is set before the bind completes, so commands issued
        // meanwhile wait for the connection.
        init(context);
        if (!isStarted) {
            isStarted = true;
            Log.i(TAG, "start bind");
            mTinyCommandManager.bind(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Hub init and listener registration run on a worker thread instead of the
                    // binder callback thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The return value of init is only logged; a non-zero result does not
                            // keep the connected flag from being set.
                            int ret = mTinyCommandManager.init(SERVICE_KEY, serviceToken(mContext));
                            mTinyCommandManager.setStateListener(mTinyCommandStateListener);
                            final int state = mTinyCommandManager.getState();
                            Log.i(TAG, "service connected init ret=" + ret + "; state=" + state);
                            // Inbound requests reach mRequestListener only after this
                            // registration.
                            mTinyCommandManager.registerRequestListener(mRequestListener);
                            // Set before notifyAll so that waiting command runs that wake and
                            // re-check the flag see true.
                            isServiceConnected = true;
                            synchronized (serviceConnectedLock) {
                                serviceConnectedLock.notifyAll();
                            }
                            sendTinyCommandState(new TinyStatus(state));
                        }
                    }, "TC-notify");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.i(TAG, "service disconnected");
                    // isStarted is left alone; later command runs wait 5 seconds for a reconnect
                    // and then fail with E62003.
                    isServiceConnected = false;
                }
            });
            // The source label is chosen by DeviceUtils.isDragonflyDevice; the same choice is made
            // in every behaviour log of this class.
            LoggerFactory.getBehaviorLogger().add("startTinyCommandService").param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos").submit();
        }
    }

    /**
     * 停止TC后台服务的绑定
     */
    public final synchronized void stop() {
        // A no-op when the hub manager was never created or is not started.
        if (mTinyCommandManager == null) {
            Log.i(TAG, "stop ignore, not init");
            return;
        }
        if (!isStarted) {
            Log.i(TAG, "stop ignore, not start");
            return;
        }
        // Cleared before unbinding; command runs already queued then fail with E62002 when they
        // check it.
        isStarted = false;
        Log.i(TAG, "stop unbind");
        mTinyCommandManager.unbind();
        mTinyConnectExecutor.stop();

        // Unregistering runs on a serial worker, so it may finish after stop returns.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                int ret = mTinyCommandManager.unregisterRequestListener();
                Log.i(TAG, "stop unregister ret=" + ret);
            }
        }, "TC-start", TAG);
        LoggerFactory.getBehaviorLogger().add("stopTinyCommandService").param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos").submit();
    }

    /**
     * Entry point for every request the hub pushes: drop back-to-back duplicates, unpack, refresh
     * the page cache, build a behaviour log, turn the payload into an entity and route it. Any
     * failure is answered with a code-1001 error reply.
     */
    private final TinyCommandManager.TinyCommandRequestListener mRequestListener = new TinyCommandManager.TinyCommandRequestListener() {
        @Override
        public int onReceiveRequest(final long requestId, String payload) {
            Log.i(TAG, "onReceiveRequest id=" + requestId + "; payload=" + payload);

            // A repeated id is skipped only when supportDuplicateIoHubData is on; otherwise it is
            // reported and processed again.
            if (duplicateDatahandle(requestId)) {
                return 0;
            }

            // Inbound requests are unpacked with a null page, unlike replies to sent commands,
            // which pass the command's page.
            TinyMsgPackManager.MsgPackResult unPackResult = TinyMsgPackManager.getInstance().unpack(mContext, payload, null);

            // Decoded data that still holds a literal backslash-u sequence is only reported as a
            // decode error; processing goes on.
            if (unPackResult.data != null && unPackResult.data.contains("\\u")) {
                Map<String, String> map = new HashMap<String, String>(4);
                map.put("subCode", CodeEnum.ERROR_DECODE.getSubCode());
                map.put("requestId", String.valueOf(requestId));
                map.put("subMsg", StringUtils.getAppendString(CodeEnum.ERROR_DECODE.getSubMessage(), "payload = ", payload, ", after decode, data = ", unPackResult.data));
                AntEventUtils.eventMsgPack(map);
            }

            // From here on the decoded text is used, also in the error reply's logs.
            payload = unPackResult.data;

            updateCacheDataFromPayLoad(payload, requestId);

            BioLog.i(TAG, String.format("onReceiveRequest id= %s; unPackResult= %s, update payload = %s", requestId, unPackResult, payload));
            // Built before parsing so that both the success path and the catch block submit it;
            // dim1 is the unpacked data size.
            BehaviorLogger logger = LoggerFactory.getBehaviorLogger()
                    .add("tinyCommandReceive")
                    .param("requestId", String.valueOf(requestId))
                    .param("mpType", "unpackRec")
                    .param("mpRet", unPackResult.errMsg)
                    .param("tqs", String.valueOf(mTotalQueueSize))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param("unPackResult", unPackResult.toString())
                    .dim1(unPackResult.dataSize);
            String targetBizTid = mTinyConnectExecutor.getTargetBizTid();
            if (targetBizTid != null) {
                logger.param("targetBizTid", targetBizTid);
            }
            if (unPackResult.success) {
                logger.dim2(unPackResult.msgpackSize).dim3(unPackResult.base64Size);
            }
            try {
                // A RequestEntity carries its own appId; for any other type, appId and ext come
                // from the proxy listener that requestByMid registered under the same mid, and
                // stay null when none is found.
                Entity entity = EntityFactory.get(payload);
                String appId = null;
                TinyCommandExt tinyCommandExt = null;
                if (entity instanceof RequestEntity) {
                    appId = ((RequestEntity) entity).appId;
                } else {
                    EntityResponseListener responseListener = mMessageMap.get(entity.mid);
                    if (responseListener instanceof ProxyEntityResponseListener) {
                        appId = ((ProxyEntityResponseListener) responseListener).getAppId();
                        tinyCommandExt = ((ProxyEntityResponseListener) responseListener).getExt();
                    }
                }
                entity.baseExt = tinyCommandExt;
                // The entity handles itself first, with a sender bound to this request id, mid and
                // appId; its replies go out through respond and it may add to the logger before
                // the submit below.
                entity.invoke(new EntitySender(requestId, entity.mid, appId, logger));

                logger.submit();
                BioLog.d(TAG, "onReceiveRequest, logger = " + logger.toString());
                // A response ends its exchange, so its listener is removed; events and acks only
                // look the listener up, because more messages may follow under the same mid.
                if (entity instanceof ResponseEntity) {
                    handleResponseEntity((ResponseEntity) entity);
                    final EntityResponseListener listener = mMessageMap.remove(entity.mid);
                    Log.i(TAG, "receive response remove mid=" + entity.mid + "; " + listener);
                    if (listener != null) {
                        listener.onResponse(requestId, (ResponseEntity) entity);
                    }
                } else if (entity instanceof EventEntity) {
                    final EntityResponseListener listener = mMessageMap.get(entity.mid);
                    Log.i(TAG, "receive event mid=" + entity.mid + "; " + listener);
                    if (listener != null) {
                        listener.onEvent(requestId, (EventEntity) entity);
                    }
                } else if (entity instanceof AckEntity) {
                    final EntityResponseListener listener = mMessageMap.get(entity.mid);
                    Log.i(TAG, "receive ack mid=" + entity.mid + "; " + listener);
                    if (listener != null) {
                        listener.onAck(requestId, (AckEntity) entity);
                    }
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "get Entity error", throwable);
                logger.param5("FAIL").param7("unknown_command").param8(throwable.getMessage()).submit();

                ResponseEntity.Response response = new ResponseEntity.Response();
                response.code = 1001;
                if (throwable instanceof JSONException) {
                    BioLog.i(TAG, String.format("JSONException, setTargetDictionaryVersion =0， e=%s, payload = %s", throwable, payload));
                    // Same dictionary-version reset that handleResponseEntity does when the peer
                    // reports invalid JSON.
                    MsgPackManager.getInstance().setTargetDictionaryVersion((short) 0);
                    response.subCode = SUB_CODE_INVALID_JSON;
                } else if (throwable instanceof NullPointerException) {
                    if (unPackResult != null && SUB_CODE_INVAILID_UNPATCH.equals(unPackResult.errMsg)) {
                        // This increment is not followed by the bsdiff switch-off of the send
                        // path.
                        FAIL_UNPATCH_COUNT++;
                        String msg = String.format("onReceiveRequest,  subCode =%s, payload = %s, failCount = %s", SUB_CODE_INVAILID_UNPATCH, payload, FAIL_UNPATCH_COUNT);
                        BioLog.i(TAG, msg);
                        Map<String, String> eventMap = new HashMap<String, String>(4);
                        eventMap.put("subCode", CodeEnum.RECEIVERESPONSE_EXCEPTION.getSubCode());
                        eventMap.put("subMsg", msg);
                        AntEventUtils.eventMsgPack(eventMap);
                        response.subCode = SUB_CODE_INVAILID_UNPATCH;
                    } else {
                        response.subCode = SUB_CODE_INVAILID_EMPTYDATA;
                    }
                } else {
                    response.subCode = SUB_CODE_INVALID_REQUEST;
                }
                response.subMessage = throwable.getMessage();
                ResponseEntity entity = new ResponseEntity();
                entity.response = response;
                // The ext wraps the error entity so respond has one to pack with; the reply goes
                // out with a null appId and an empty mid.
                TinyCommandExt ext = new TinyCommandExt(entity);
                respond(null, requestId, "", entity.toPayload(), ext);
            }
            return 0;
        }
    };

    /**
     * Runs on responses received as inbound requests and on direct replies to requestByMid; only
     * the invalid_json sub-code triggers the reset and event.
     */
    private void handleResponseEntity(ResponseEntity entity) {
        if (entity != null && entity.response != null && SUB_CODE_INVALID_JSON.equals(entity.response.subCode)) {
            Log.i(TAG, "receive invalid json data, force stop msgpack，setTargetDictionaryVersion =0，entity.response.result" + entity.response.result);
            MsgPackManager.getInstance().setTargetDictionaryVersion((short)0);
            Map<String, String> params = new HashMap<String, String>(4);
            params.put("subCode", CodeEnum.INVALID_JSON_REDUCTION.getSubCode());
            params.put("subMsg", CodeEnum.INVALID_JSON_REDUCTION.getSubMessage());
            AntEventUtils.eventMsgPack(params);
        }
    }

    public final String getTargetBizTid() {
        return mTinyConnectExecutor.getTargetBizTid();
    }

    /**
     * Ignored, with a log line, when not started.
     */
    public final void resendConnectInfo() {
        if (isStart()) {
            mTinyConnectExecutor.resendConnectInfo();
        } else {
            Log.i(TAG, "resendConnectInfo fail, not start");
        }
    }

    /**
     * mid to listener for exchanges started by requestByMid; removed on response, error or that
     * method's timeout, kept across events and acks. Concurrent because hub callbacks, main-looper
     * timeouts and workers all use it; it rejects null keys.
     */
    private final Map<String, EntityResponseListener> mMessageMap = new ConcurrentHashMap<String, EntityResponseListener>();

    /**
     * A null key means no queueing; "sender" follows supportSenderQueue and any other key follows
     * supportMidQueue. Example: an event whose mid is m1 is queued under m1 only when mid queues
     * are enabled.
     */
    private boolean isEnableTinyQueue(String key) {
        if (key == null) {
            return false;
        }
        return DEFAULT_QUEUE_KEY.equals(key) ? SoldeTecRemoteConfigManager.getInstance().supportSenderQueue() : SoldeTecRemoteConfigManager.getInstance().supportMidQueue();
    }

    /**
     * 按mid发送请求，并登记其响应监听
     */
    public final synchronized void requestByMid(final String appId, final String mid, final String payload, final long timeOutMills, final TinyCommandExt ext, final EntityResponseListener listener) {
        // A null or empty mid is rejected at once with E60999 and request id 0, and nothing is
        // registered or sent.
        if (TextUtils.isEmpty(mid)) {
            Log.i(TAG, "invalid mid");
            if (listener != null) {
                listener.onError(0, "E60999", "invalid mid");
            }
            return;
        }

        final Runnable timeOutRunnable;
        // The exchange timeout is armed only for a positive value; when it fires it removes the
        // mid and reports E60012 unless a response or error removed it first. With zero or less,
        // the entry lives until a response or error.
        if (timeOutMills > 0) {
            timeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    final EntityResponseListener listener = mMessageMap.remove(mid);
                    Log.i(TAG, "command execute timeout mid=" + mid + "; " + listener);
                    if (listener != null) {
                        listener.onError(0, "E60012", ECode.getMessage("E60012"));
                    }
                }
            };
            mHandler.postDelayed(timeOutRunnable, timeOutMills);
        } else {
            timeOutRunnable = null;
        }
        // Registered before sending so that a response arriving as an inbound request already
        // finds the appId and ext for this mid.
        mMessageMap.put(mid, new ProxyEntityResponseListener(appId, ext, listener, mHandler, timeOutRunnable));

        // Transport timeout is a fixed 10 s, separate from timeOutMills, which only bounds the
        // whole exchange; every such command goes through the "sender" queue.
        requestCommandAsync(mid, DEFAULT_QUEUE_KEY, appId, SERVICE_KEY, payload, 10 * 1000, ext, new TinyCommandResponseListener() {
            @Override
            public void onSuccess(long requestId, String responsePayload) {
                // The hub's direct reply is parsed as well: a response ends the exchange and an
                // ack keeps it open; any other entity type is ignored, and a parse failure is only
                // logged, leaving the mid for the timeout or a later response.
                try {
                    BioLog.i(TAG, String.format("requestCommandAsync onSuccess: payLoad = %s", responsePayload));
                    Entity entity = EntityFactory.get(responsePayload);
                    if (entity instanceof ResponseEntity) {
                        handleResponseEntity((ResponseEntity) entity);
                        final EntityResponseListener listener = mMessageMap.remove(mid);
                        Log.i(TAG, "async response remove mid=" + mid + "; " + listener);
                        if (listener != null) {
                            listener.onResponse(requestId, (ResponseEntity) entity);
                        }
                    } else if (entity instanceof AckEntity) {
                        final EntityResponseListener listener = mMessageMap.get(mid);
                        Log.i(TAG, "receive ack mid=" + mid + "; " + listener);
                        if (listener != null) {
                            listener.onAck(requestId, (AckEntity) entity);
                        }
                    }
                } catch (Throwable throwable) {
                    Log.e(TAG, "requestCommandAsync onSuccess， get Entity error", throwable);
                }
            }

            @Override
            public void onError(long requestId, String errCode, String errMsg) {
                // Transport failures (E62001 to E62004) end the exchange and drop the mid, so a
                // later response for it finds no listener.
                final EntityResponseListener listener = mMessageMap.remove(mid);
                if (listener != null) {
                    listener.onError(requestId, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Runs at most one command per call. An empty queue is removed from the map, so the next offer
     * makes a fresh one. Example: size 3 and a successful poll pass 2 as qs; a null poll passes a
     * null command, which returns at once.
     */
    final void executeCommand(TinyCommandQueue tinyCommandQueue) {
        if (tinyCommandQueue != null) {
            int queueSize = tinyCommandQueue.getQueueSize();
            Log.i(TAG, "execute TinyCommandQueue size=" + queueSize + "; key=" + tinyCommandQueue.key + "; totalQueueSize=" + mTotalQueueSize);
            if (queueSize == 0) {
                if (tinyCommandQueue.key != null) {
                    synchronized (mTinyCommandQueueMap) {
                        mTinyCommandQueueMap.remove(tinyCommandQueue.key);
                    }
                }
                return;
            }
            Command command = tinyCommandQueue.poll();
            if (command != null) {
                mTotalQueueSize--;
            }
            executeCommand(command, --queueSize);
        }
    }

    /**
     * Runs one command on the serial worker; isResponse makes the first outcome, whether reply,
     * error or timeout, the only one reported, and that outcome calls next to advance the
     * command's queue.
     */
    private void executeCommand(final Command command, final int queueSize) {
        if (command == null) {
            return;
        }
        ThreadUtils.executeSerially(new Runnable() {
            private boolean isResponse;

            @Override
            public void run() {
                // Checked under the instance lock so it agrees with start and stop; a stopped or
                // never-initialised manager fails with E62002.
                synchronized (SoldeTecTinyCommandManager.this) {
                    if (mTinyCommandManager == null || !isStarted) {
                        onError(0, "E62002", ECode.getMessage("E62002"));
                        return;
                    }
                }
                // Waits once for up to 5 seconds; an interrupt is only logged and the flag is
                // checked again, giving E62003 if still not connected.
                if (!isServiceConnected) {
                    Log.i(TAG, "requestCommandAsync wait to connected");
                    synchronized (serviceConnectedLock) {
                        try {
                            serviceConnectedLock.wait(5000);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "requestCommandAsync wait error", e);
                        }
                    }
                    Log.i(TAG, "requestCommandAsync wait end isServiceConnected=" + isServiceConnected);
                    if (!isServiceConnected) {
                        onError(0, "E62003", ECode.getMessage("E62003"));
                        return;
                    }
                }

                // Armed before sending with one second of slack on top of the transport timeout,
                // e.g. 10000 ms gives 11000 ms; if no reply cancels it, the command ends with
                // E62004.
                final Runnable timeOutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "requestCommandAsync no response, total=" + (SystemClock.uptimeMillis() - command.startTime));
                        String errMsg = ECode.getMessage("E62004");
                        onError(0, "E62004", errMsg);
                    }
                };
                mHandler.postDelayed(timeOutRunnable, command.timeOutMills + 1000);

                // One-slot array passed to the hub call with the callback; listeners receive slot
                // 0 as the request id, and the log after the call prints it.
                final long[] tripReqId = new long[1];

                Log.i(TAG, "requestCommandAsync execute before pack");
                // Packed with the last argument true here, and false on the resend below and in
                // respond.
                final TinyMsgPackManager.MsgPackResult packResult = TinyMsgPackManager.getInstance().pack(mContext, command.payload, command.ext, true);
                // Start of the send; time in the log is measured from here and totalTime from the
                // command's creation.
                final long executeTime = SystemClock.uptimeMillis();
                mTinyCommandManager.requestCommandAsync(command.targetServiceKey, packResult.data, new TinyCommandManager.TinyCommandResponseCallback() {
                    @Override
                    public int onReceiveResponse(final long requestId, final int code, final String payload) {
                        try {
                            // Cancelled first, so a slow unpack or logging step cannot let the
                            // timeout fire a second outcome.
                            mHandler.removeCallbacks(timeOutRunnable);

                            final long now = SystemClock.uptimeMillis();
                            final long time = now - executeTime;
                            final long totalTime = now - command.startTime;

                            // Unpacked with the command's page, unlike inbound requests, which
                            // pass null.
                            TinyMsgPackManager.MsgPackResult unPackResult = TinyMsgPackManager.getInstance().unpack(mContext, payload, command.ext.page);

                            // A null unpack result ends the command with E62001 and the transport
                            // code in the message.
                            if (unPackResult == null) {
                                BioLog.i(TAG, "requestCommandAsync end, unPackResult is null");
                                String errMsg = ECode.getMessage("E62001") + "(" + code + ")， unPackResult failed";
                                onError(tripReqId[0], "E62001", errMsg);
                                return 0;
                            }

                            if (unPackResult.data != null && unPackResult.data.contains("\\u")) {
                                Map<String, String> map = new HashMap<String, String>(4);
                                map.put("subCode", CodeEnum.ERROR_DECODE.getSubCode());
                                map.put("requestId", String.valueOf(requestId));
                                map.put("subMsg", StringUtils.getAppendString(CodeEnum.ERROR_DECODE.getSubMessage(), "payload = ", payload, ", after decode, data = ", unPackResult.data));
                                AntEventUtils.eventMsgPack(map);
                            }

                            final String data = unPackResult.data;
                            BehaviorLogger logger = LoggerFactory.getBehaviorLogger().add("sendTinyCommand")
                                    .param("requestId", String.valueOf(requestId))
                                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                                    .param("time", String.valueOf(time))
                                    .param1(command.appId)
                                    .param2(command.mid)
                                    .param5(code == 0 ? "SUCCESS" : "FAIL")
                                    .param6(String.valueOf(totalTime))
                                    .param7(String.valueOf(code))
                                    .param8(data)
                                    .param("mpType", "packReq")
                                    .param("mpRet", packResult.errMsg)
                                    .param("qs", String.valueOf(queueSize))
                                    .param("tqs", String.valueOf(mTotalQueueSize))
                                    .dim1(packResult.dataSize)
                                    .param("packResult", packResult != null ? packResult.getMeasurement() : "null")
                                    .param("unPackResult", unPackResult != null ? unPackResult.getMeasurement() : "null");
                            BioLog.i(TAG, String.format("requestCommandAsync end, requestId = %s, code = %s, response time = %s, total time = %s, qs = %s, tqs = %s, payload = %s, packResult = %s, unPackResult = %s", requestId, code, time, totalTime, queueSize, mTotalQueueSize, data, packResult, unPackResult));
                            String targetBizTid = mTinyConnectExecutor.getTargetBizTid();
                            if (targetBizTid != null) {
                                logger.param("targetBizTid", targetBizTid);
                            }
                            if (packResult.success) {
                                logger.dim2(packResult.msgpackSize).dim3(packResult.base64Size);
                            }
                            logger.submit();

                            if (code == 0) {
                                // The hub accepted the send but the peer could not apply the
                                // patch: the page cache is dropped, the failure counter raised,
                                // and the command re-sent; the resend's reply settles it. Example:
                                // counts 1 and 2 keep bsdiff; the third failure makes 3 > 2 and
                                // turns it off.
                                if (isRemoteUnpackFail(data)) {
                                    BioLog.d(TAG, "unpatch fail，remove CachedData， send commandData again， payload = " + data);
                                    // remove cachedData
                                    TinyMsgPackManager.getInstance().removeCachedData(command.ext.page);
                                    FAIL_UNPATCH_COUNT++;
                                    if (FAIL_UNPATCH_COUNT > 2) {
                                        MsgPackManager.getInstance().setIsSupportBsdiff(false);
                                    }
                                    Map<String, String> map = new HashMap<String, String>(4);
                                    map.put("subCode", CodeEnum.UNPACK_FAILED_REDUCTION.getSubCode());
                                    map.put("subMsg", CodeEnum.UNPACK_FAILED_REDUCTION.getSubMessage() + FAIL_UNPATCH_COUNT);
                                    AntEventUtils.eventMsgPack(map);
                                    // send commandData again
                                    mHandler.postDelayed(timeOutRunnable, command.timeOutMills + 1000);
                                    final TinyMsgPackManager.MsgPackResult packResult = TinyMsgPackManager.getInstance().pack(mContext, command.payload, command.ext, false);
                                    final long[] trips = new long[1];
                                    mTinyCommandManager.requestCommandAsync(command.targetServiceKey, packResult.data, new TinyCommandManager.TinyCommandResponseCallback() {
                                        @Override
                                        public int onReceiveResponse(long requestId, int code, String payload) {
                                            BioLog.i(TAG, String.format("resend requestCommandAsync, requestId = %s, code = %d, payload = %s", requestId, code, payload));
                                            mHandler.removeCallbacks(timeOutRunnable);
                                            if (code == 0) {
                                                onSuccess(trips[0], payload);
                                            } else {
                                                onError(trips[0], "E62001",
                                                        String.format("%s, ( %s ), onReceiveResponse", ECode.getMessage("E62001"), code));
                                            }
                                            return 0;
                                        }
                                    }, trips, command.timeOutMills);
                                } else {
                                    BioLog.d(TAG, "requestCommandAsync end, succeed, update cachedData");
                                    // The cache is refreshed from the payload that was sent, keyed
                                    // by its page, with the hub's request id.
                                    updateCacheDataFromPayLoad(command.payload, requestId);
                                    onSuccess(tripReqId[0], data);
                                }
                            } else {
                                // A non-zero transport code clears the page cache and fails with
                                // E62001, e.g. code 5 gives the E62001 message followed by (5).
                                BioLog.d(TAG, "requestCommandAsync end, failed, remove CachedData");
                                // remove cachedData
                                TinyMsgPackManager.getInstance().removeCachedData(command.ext.page);
                                String errMsg = ECode.getMessage("E62001") + "(" + code + ")";
                                onError(tripReqId[0], "E62001", errMsg);
                            }
                        } catch (Exception e) {
                            String errMsg = String.format("%s, ( %s ), onReceiveResponse, e = %s", ECode.getMessage("E62001"), code, e);
                            BioLog.e(TAG, errMsg);
                            onError(tripReqId[0], "E62001", errMsg);
                            Map<String, String> map = new HashMap<String, String>(4);
                            map.put("subCode", CodeEnum.RECEIVERESPONSE_EXCEPTION.getSubCode());
                            map.put("subMsg", CodeEnum.RECEIVERESPONSE_EXCEPTION.getSubMessage() + errMsg);
                            map.put("pageName", String.valueOf(command));
                            AntEventUtils.eventMsgPack(map);
                        }
                        return 0;
                    }
                }, tripReqId, command.timeOutMills);
                // et is the delay from creation to send, which includes the queue wait and any
                // wait for the connection.
                Log.i(TAG, "requestCommandAsync execute id=" + tripReqId[0] + "; et=" + (executeTime - command.startTime));

            }

            // The first call reports to the listener and advances the queue; later calls, for
            // example the timeout after a reply, are only logged.
            void onError(long requestId, String errCode, String errMsg) {

                Log.i(TAG, "executeCommand response fail, errCode=" + errCode + "; errMsg=" + errMsg + "; isResponse=" + isResponse + "; key=" + command.key + "; mid=" + command.mid);
                if (!isResponse) {
                    if (command.listener != null) {
                        command.listener.onError(requestId, errCode, errMsg);
                    }
                    command.listener = null;
                    next();
                }
            }

            void onSuccess(long requestId, String payload) {
                Log.i(TAG, "executeCommand response success; isResponse=" + isResponse + "; key=" + command.key + "; mid=" + command.mid);
                if (!isResponse) {
                    if (command.listener != null) {
                        command.listener.onSuccess(requestId, payload);
                    }
                    command.listener = null;
                    next();
                }
            }

            // Looks up the queue by the command's key, so a command that skipped queueing advances
            // a queue only if one exists for that key.
            private void next() {
                isResponse = true;
                if (command.key != null) {
                    final TinyCommandQueue tinyCommandQueue;
                    synchronized (mTinyCommandQueueMap) {
                        tinyCommandQueue = mTinyCommandQueueMap.get(command.key);
                    }
                    if (tinyCommandQueue != null) {
                        tinyCommandQueue.resetState();
                        executeCommand(tinyCommandQueue);
                    }
                }
            }
        }, "TC-requestCommandAsync", TAG + "-async");
    }

    /**
     * 分队列异步请求
     */
    private void requestCommandAsync(final String mid, final String key, final String appId, final String targetServiceKey, final String payload, final long timeOutMills, final TinyCommandExt ext, TinyCommandResponseListener listener) {

        // Not synchronized itself; requestByMid calls it under the instance lock, while
        // EntitySender.event and send call it directly. startTime is set here, so queue time
        // counts toward the totals.
        Log.i(TAG, "requestCommandAsync start target=" + targetServiceKey + "; payload=" + payload + "; timeout=" + timeOutMills + "; key=" + key + "; mid=" + mid);

        Command command = new Command();
        command.appId = appId;
        command.startTime = SystemClock.uptimeMillis();
        command.targetServiceKey = targetServiceKey;
        command.payload = payload;
        command.timeOutMills = timeOutMills;
        command.listener = listener;
        command.mid = mid;
        command.key = key;
        command.ext = ext;

        // Queued path: offer, count, then try to run; if another command of the key is in flight,
        // poll returns null and this one waits for that command's next().
        if (isEnableTinyQueue(key)) {
            TinyCommandQueue tinyCommandQueue;
            synchronized (mTinyCommandQueueMap) {
                tinyCommandQueue = mTinyCommandQueueMap.get(key);
                if (tinyCommandQueue == null) {
                    tinyCommandQueue = new TinyCommandQueue(key);
                    mTinyCommandQueueMap.put(key, tinyCommandQueue);
                }
            }
            tinyCommandQueue.offer(command);
            mTotalQueueSize += 1;
            executeCommand(tinyCommandQueue);
        } else {
            // Unqueued commands run at once with qs 0 and are not counted in mTotalQueueSize.
            executeCommand(command, 0);
        }
    }

    /**
     * The executor is stopped before the new connect info is given to it.
     */
    private void sendDragonflyConnectInfo(Map result) {
        Log.i(TAG, "sendDragonflyConnectInfo result=" + result);
        mTinyConnectExecutor.stop();
        mTinyConnectExecutor.receiveConnectInfo(result);
    }

    /**
     * Returns false when bsdiff msgpack is disabled or the payload is not JSON with a params key;
     * otherwise true, even when params has no page or the cached data is rejected and nothing is
     * written.
     */
    final boolean updateCacheDataFromPayLoad(String payLoad, long requestId) {
        boolean needUpdate = true;

        if (!SoldeTecRemoteConfigManager.getInstance().supportTinyCommandMsgPackBsdiff()) {

            BioLog.i(TAG, "updateCacheDataFromPayLoad, not support tiny bsdiff command");

            needUpdate = false;
        } else {
            JSONObject payLoadJson = FastJsonProxy.parseObject(payLoad);

            if (payLoadJson == null || !payLoadJson.containsKey("params")) {
                BioLog.i(TAG, "updateCacheDataFromPayLoad parseObject(payload) failed, payLoad = " + payLoad);
                return false;
            }

            // params is read as text and parsed again, so the page and operateType lookups below
            // work on it as an object.
            JSONObject params = FastJsonProxy.parseObject(payLoadJson.getString("params"));

            if (params != null && params.containsKey("page")) {
                BioLog.i(TAG, String.format("updateCacheDataFromPayLoad, page = %s, operateTypes = %s, requestId = %s", params.getString("page"), params.getString("operateType"), requestId));

                TinyCachedData tinyCachedData = new TinyCachedData();

                // The cache is keyed by page name and holds the operateType, request id and whole
                // payload; only the MD5 of the payload goes into the event.
                if (tinyCachedData.setTinyCachedData(params.getString("page"), params.getString("operateType"), requestId, payLoad)) {
                    TinyMsgPackManager.getInstance().updateCachedData(params.getString("page"), tinyCachedData);
                    Map<String, String> params1 = new HashMap<String, String>(4);
                    params1.put("subCode", CodeEnum.UPDATE_CACHEDDATA_UPDATE.getSubCode());
                    params1.put("subMsg", String.format("updateCacheDataFromPayLoad, page = %s, requestId = %s, md5(data) = %s", params.getString("page"), requestId, MD5Utils.encodeToHexMD5(payLoad)));
                    AntEventUtils.eventMsgPack(params1);
                    return needUpdate;
                }
            }
        }
        return needUpdate;
    }

    /**
     * True only for JSON whose response object has subCode invalid_unpatchOp, e.g.
     * {"response":{"subCode":"invalid_unpatchOp"}}; a null parse, a missing key or any other
     * sub-code gives false.
     */
    final boolean isRemoteUnpackFail(String jsonLoad) {
        // 远程解包失败
        boolean isFail = false;

        JSONObject responseJson = FastJsonProxy.parseObject(jsonLoad);

        if (responseJson != null &&
                responseJson.containsKey("response")) {

            JSONObject response = responseJson.getJSONObject("response");

            if (response != null && response.containsKey("subCode")) {
                if (SUB_CODE_INVAILID_UNPATCH.equals(response.getString("subCode"))) {
                    isFail = true;
                }
            }
        }

        return isFail;
    }

    /**
     * On a match the stored id stays the same, the repeat is reported with the config decision,
     * and the config flag is returned; on no match the new id is stored and false returned.
     */
    private boolean duplicateDatahandle(long requestId) {
        boolean handled = false;
        if (cachedLastRequestId == requestId) {
            handled = SoldeTecRemoteConfigManager.getInstance().supportDuplicateIoHubData();
            Map<String, String> map = new HashMap<String, String>(4);

            map.put("subCode", CodeEnum.DUPLICATED_DATA.getSubCode());
            map.put("subMsg", CodeEnum.DUPLICATED_DATA.getSubMessage());
            map.put("requestId", String.valueOf(requestId));
            map.put("param2", String.valueOf(handled));
            AntEventUtils.eventMsgPack(map);
        } else {
            cachedLastRequestId = requestId;
        }
        return handled;
    }

    /**
     * 回复请求
     */
    private synchronized void respond(final String appId, final long requestId, final String mid, final String payload, final TinyCommandExt ext) {
        // The started checks and scheduling run under the instance lock, but packing and the hub
        // call run later on a serial worker; this catch only covers the scheduling, not failures
        // inside the worker.
        try {
            if (mTinyCommandManager == null) {
                Log.i(TAG, "respond ignore, not init");
                return;
            }
            if (!isStarted) {
                Log.i(TAG, "respond ignore, not start");
                return;
            }

            final long startTime = SystemClock.uptimeMillis();
            Log.i(TAG, "respond start id=" + requestId + "; payload=" + payload);

            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    // Replies are packed with the flag false, as on the resend path.
                    TinyMsgPackManager.MsgPackResult packResult = TinyMsgPackManager.getInstance().pack(mContext, payload, ext, false);
                    final String data = packResult.data;
                    // A return of 0 is logged as SUCCESS, anything else as FAIL; the result is not
                    // passed back to the caller.
                    int ret = mTinyCommandManager.respond(requestId, data);

                    final long time = SystemClock.uptimeMillis() - startTime;
                    BioLog.i(TAG, String.format("sendTinyRespond end, requestId = %s, ret = %s, response packResult = %s, time = %s, tqs = %s", requestId, ret, packResult.getMeasurement(), time, mTotalQueueSize));
                    BehaviorLogger logger = LoggerFactory.getBehaviorLogger().add("sendTinyRespond")
                            .param("requestId", String.valueOf(requestId))
                            .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                            .param1(appId)
                            .param2(mid)
                            .param5(ret == 0 ? "SUCCESS" : "FAIL")
                            .param6(String.valueOf(time))
                            .param7(String.valueOf(ret))
                            .param("mpType", "packRespond")
                            .param("mpRet", packResult.errMsg)
                            .param("tqs", String.valueOf(mTotalQueueSize))
                            .param("result", packResult != null ? packResult.getMeasurement() : "")
                            .dim1(packResult.dataSize);
                    String targetBizTid = mTinyConnectExecutor.getTargetBizTid();
                    if (targetBizTid != null) {
                        logger.param("targetBizTid", targetBizTid);
                    }
                    if (packResult.success) {
                        logger.dim2(packResult.msgpackSize).dim3(packResult.base64Size);
                    }
                    logger.submit();

                }
            }, "TC-respond", TAG + "-respond");
        } catch (Exception e) {
            BioLog.i(TAG, "respond: " + String.valueOf(e));
            Map<String, String> map = new HashMap<String, String>(4);
            map.put("subCode", CodeEnum.RESPONSE_EXCEPTION.getSubCode());
            map.put("subMsg", String.format("response, page = %s, requestId = %s, mid = %s, data = %s, e = %s", ext == null ? null : ext.page, requestId, mid, payload, LogUtils.getExceptionInfo(e, 10)));
            AntEventUtils.eventMsgPack(map);
        }
    }

    /**
     * onResponse ends an exchange; onEvent and onAck may come several times for one mid; onError
     * comes from mid validation (E60999), the exchange timeout (E60012) or transport failures.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")

    public interface EntityResponseListener {
        void onResponse(long requestId, ResponseEntity entity);

        void onEvent(long requestId, EventEntity entity);

        void onAck(long requestId, AckEntity entity);

        void onError(long requestId, String errCode, String errMsg);
    }

    /**
     * Bound to one inbound request: the reply methods answer that request id through respond,
     * while event and send start new outbound commands keyed by the mid with no listener, so their
     * outcome is only logged.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
    static class EntitySender implements Sender {

        /**
         * Logger of the inbound request; entity handling may add to it before the request listener
         * submits it.
         */
        private final BehaviorLogger logger;

        public EntitySender(long requestId, String mid, String appId, BehaviorLogger logger) {
            this.requestId = requestId;
            this.mid = mid;
            this.appId = appId;
            this.logger = logger;
        }

        @Override
        public BehaviorLogger getLogger() {
            return logger;
        }

        private final long requestId;

        private final String mid;

        private final String appId;

        @Override
        public long getRequestId() {
            return requestId;
        }

        @Override
        public void responseWithAck(TinyCommandExt ext) {
            // The ack carries the mid of the request being answered.
            final AckEntity ack = new AckEntity();
            ack.mid = mid;
            SoldeTecTinyCommandManager.getInstance().respond(appId, requestId, mid, ack.toPayload(), ext);
        }

        @Override
        public void response(TinyCommandExt ext) {
            // Answers the request with an empty payload.
            SoldeTecTinyCommandManager.getInstance().respond(appId, requestId, mid, "", ext);
        }

        @Override
        public void responseWithResult(int code, String subCode, String subMessage, final Map result, TinyCommandExt ext) {
            // Sends the result as a reply to this sender's request id, unlike send, which issues
            // it as a new command.
            ResponseEntity.Response response = new ResponseEntity.Response();
            response.code = code;
            response.subCode = subCode;
            response.subMessage = subMessage;
            response.result = result;
            ResponseEntity entity = new ResponseEntity();
            entity.mid = mid;
            entity.response = response;
            SoldeTecTinyCommandManager.getInstance().respond(appId, requestId, mid, entity.toPayload(), ext);
        }

        @Override
        public void event(String eventId, String data, TinyCommandExt ext) {
            EventEntity.Event event = new EventEntity.Event();
            event.eventId = eventId;
            event.data = data;
            EventEntity eventEntity = new EventEntity();
            eventEntity.event = event;
            eventEntity.mid = mid;
            // Sent as a new command with a fixed 10 s transport timeout; using the mid as queue
            // key keeps events of one mid in order when mid queues are enabled.
            SoldeTecTinyCommandManager.getInstance().requestCommandAsync(mid, mid, appId, SERVICE_KEY, eventEntity.toPayload(), 10 * 1000, ext, null);
        }

        @Override
        public void send(int code, String subCode, String subMessage, Map result, TinyCommandExt ext) {
            ResponseEntity.Response response = new ResponseEntity.Response();
            response.code = code;
            response.subCode = subCode;
            response.subMessage = subMessage;
            response.result = result;
            ResponseEntity entity = new ResponseEntity();
            entity.mid = mid;
            entity.response = response;
            // Same entity as responseWithResult, but sent as a new queued command to SERVICE_KEY
            // instead of as a reply to the request id.
            SoldeTecTinyCommandManager.getInstance().requestCommandAsync(mid, mid, appId, SERVICE_KEY, entity.toPayload(), 10 * 1000, ext, null);
        }

        @Override
        public void notifyDragonfly(Map result) {
            // The connect executor is stopped before it receives the new info.
            SoldeTecTinyCommandManager.getInstance().sendDragonflyConnectInfo(result);
        }
    }

}
