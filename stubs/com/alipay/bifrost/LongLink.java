// Stand-in for the long-link transport library (Robolectric shadows of its natives): the gateway's side lives in this process; RPC goes to the HTTP gateway and file transfers to the file cloud on this machine.
package com.alipay.bifrost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceCallback;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateModel;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateNative;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostDeviceNameModel;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostDeviceNameNative;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollPair;
import com.alipay.android.iot.iotsdk.transport.coll.jni.CollNativeJni;
import com.alipay.android.iot.iotsdk.transport.config.biz.ConfigInfo;
import com.alipay.android.iot.iotsdk.transport.config.jni.ConfigNativeJni;
import com.alipay.android.iot.iotsdk.transport.config.jni.ConfigNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadNativeJni;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadRequestModel;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadNativeJni;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadRequestModel;
import com.alipay.android.iot.iotsdk.transport.logging.biz.LogCfg;
import com.alipay.android.iot.iotsdk.transport.logging.jni.LogNativeJni;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowParamModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowUpdateAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttActivateModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttArrivedMessageModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttNativeJni;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishResultModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttShadowNativeJni;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttSubscribeModel;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcClientNative;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcRequest;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.ResultFeedback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the gateway would see and send. A test (the gateway's side) reads what the device
 * published, reported and collected, and delivers messages, desired shadow values and config.
 */
public final class LongLink {
    private static final String TAG = "LongLink";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger IDS = new AtomicInteger(1);

    static volatile boolean mqttConnected;
    static volatile String deviceId;
    static volatile MqttActivateModel mqttActivation;
    static volatile BifrostDeviceNameModel deviceNameModel;
    static final List<String[]> subscriptions = new CopyOnWriteArrayList<String[]>();
    static final Map<String, String> config = new ConcurrentHashMap<String, String>();
    static volatile boolean configNotify;
    static final Map<String, byte[]> desired = new ConcurrentHashMap<String, byte[]>();
    static final List<MqttShadowAttrModel> registeredAttributes = new CopyOnWriteArrayList<MqttShadowAttrModel>();
    static final Map<Integer, Boolean> canceled = new ConcurrentHashMap<Integer, Boolean>();

    /** Messages the device published. */
    public static final List<MqttPublishModel> published = new CopyOnWriteArrayList<MqttPublishModel>();
    /** Shadow attributes the device reported, by name. */
    public static final Map<String, byte[]> reported = new ConcurrentHashMap<String, byte[]>();
    /** Data the device collected: "bizType|description|activity|data". */
    public static final List<String> collected = new CopyOnWriteArrayList<String>();

    private LongLink() {
    }

    /** The gateway sends a message on a topic the device may have subscribed to. */
    public static void deliver(String topic, byte[] payload, Map<String, String> headers, String bizReqId) {
        MqttArrivedMessageModel message = new MqttArrivedMessageModel();
        message.topicName = topic;
        message.payload = payload;
        message.qos = 1;
        message.bizReqId = bizReqId;
        if (headers != null) {
            List<String> flat = new ArrayList<String>();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                flat.add(e.getKey());
                flat.add(e.getValue());
            }
            message.headersStrings = flat.toArray(new String[0]);
        }
        MqttNativeJniCallbacks.onMessageArrived(message);
    }

    /** The gateway sets the value it wants for a shadow attribute; it is pushed on the next registration push. */
    public static void setDesired(String attrName, byte[] value) {
        desired.put(attrName, value);
    }

    /** The gateway changes a remote config value; the device hears of it when notification is on. */
    public static void putConfig(String key, String value) {
        config.put(key, value);
        if (configNotify) {
            ConfigNativeJniCallbacks.onValueChange(key, value);
        }
    }

    static boolean matches(String filter, boolean pattern, String topic) {
        if (!pattern) {
            return filter.equals(topic);
        }
        String regex = filter.replace("%s", "[^/]+").replace("+", "[^/]+").replace("#", ".*");
        return topic.matches(regex);
    }

    static String setting(String key) {
        Context context = BifrostEnvUtils.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static synchronized byte[] secret() {
        Context context = BifrostEnvUtils.getContext();
        File dir = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        File file = new File(dir, "longlink.secret");
        try {
            if (!file.exists()) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                dir.mkdirs();
                Files.write(file.toPath(), key);
            }
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream s = in) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = s.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

    @Implements(value = Bifrost.class, isInAndroidSdk = false)
    public static class ShadowBifrost {
        @Implementation
        protected static void loadLibrary() {
        }
    }

    @Implements(value = BifrostActivateNative.class, isInAndroidSdk = false)
    public static class ShadowBifrostActivateNative {
        /** The gateway registers the device once and gives it an id, kept in the apps directory. */
        @Implementation
        protected static boolean doActivate(BifrostActivateModel model) {
            try {
                File dir = new File(model.appsDirPath);
                File idFile = new File(dir, "longlink.did");
                if (idFile.exists()) {
                    deviceId = new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8);
                } else {
                    deviceId = Base64.encodeToString(secret(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
                    dir.mkdirs();
                    Files.write(idFile.toPath(), deviceId.getBytes(StandardCharsets.UTF_8));
                }
                return true;
            } catch (Exception e) {
                Log.w(TAG, "doActivate", e);
                return false;
            }
        }

        /** 0 app id (the product key), 2 device id, 3 client version; others are not known. */
        @Implementation
        protected static String getActiveAppInfo(int type) {
            switch (type) {
                case 0:
                    return deviceNameModel == null ? null : deviceNameModel.productKey;
                case 2:
                    return deviceId;
                case 3:
                    return mqttActivation == null ? null : mqttActivation.clientVersion;
                default:
                    return null;
            }
        }

        @Implementation
        protected static void preConnectMultiplexLink() {
        }
    }

    @Implements(value = BifrostDeviceNameNative.class, isInAndroidSdk = false)
    public static class ShadowBifrostDeviceNameNative {
        @Implementation
        protected static boolean initDeviceNameNative(BifrostDeviceNameModel model) {
            deviceNameModel = model;
            // The gateway's answer: the name is known.
            BifrostDeviceNameNative.notifyInitResult(BifrostDeviceCallback.ANT_IOT_DEVICE_NAME_SUCC);
            return true;
        }

        /** The name the gateway gives a device: its product key and serial number. */
        @Implementation
        protected static String getDeviceName() {
            BifrostDeviceNameModel model = deviceNameModel;
            if (model == null) {
                return null;
            }
            return model.productKey + "_" + (model.sn != null ? model.sn : model.physicalId);
        }

        /** HMAC-SHA256 of the text under this device's secret, hex. */
        @Implementation
        protected static String sign(String text) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret(), "HmacSHA256"));
                StringBuilder sb = new StringBuilder();
                for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Implements(value = MqttNativeJni.class, isInAndroidSdk = false)
    public static class ShadowMqttNativeJni {
        @Implementation
        protected static void setConnJniCallback() {
        }

        @Implementation
        protected static boolean activate(MqttActivateModel model) {
            mqttActivation = model;
            mqttConnected = true;
            EXECUTOR.submit(() -> {
                MqttNativeJniCallbacks.connState(2);
                MqttNativeJniCallbacks.connAck(0);
            });
            return true;
        }

        @Implementation
        protected static boolean isConnOk() {
            return mqttConnected;
        }

        @Implementation
        protected static void disconnect() {
            mqttConnected = false;
            MqttNativeJniCallbacks.connState(0);
        }

        /** A publish reaches the gateway; one on a topic the device itself subscribed comes back to it. */
        @Implementation
        protected static MqttPublishResultModel publish(MqttPublishModel model) {
            if (!mqttConnected) {
                return new MqttPublishResultModel(false, 0, -1);
            }
            published.add(model);
            for (String[] sub : subscriptions) {
                if (matches(sub[0], "1".equals(sub[1]), model.topicName)) {
                    final MqttArrivedMessageModel message = new MqttArrivedMessageModel();
                    message.topicName = model.topicName;
                    message.payload = model.payload;
                    message.qos = model.qos;
                    message.headersStrings = model.headersStrings;
                    message.bizReqId = model.bizReqId;
                    EXECUTOR.submit(() -> MqttNativeJniCallbacks.onMessageArrived(message));
                    break;
                }
            }
            return new MqttPublishResultModel(true, IDS.getAndIncrement(), 0);
        }

        @Implementation
        protected static boolean subscribe(MqttSubscribeModel model) {
            subscriptions.add(new String[]{model.topic, model.patternTopic ? "1" : "0"});
            return mqttConnected;
        }
    }

    @Implements(value = MqttShadowNativeJni.class, isInAndroidSdk = false)
    public static class ShadowMqttShadowNativeJni {
        @Implementation
        protected static int iotAntShadowConstruct(MqttShadowParamModel model) {
            registeredAttributes.clear();
            return 0;
        }

        @Implementation
        protected static int iotAntShadowDestroy() {
            registeredAttributes.clear();
            return 0;
        }

        @Implementation
        protected static int iotAntShadowRegisterAttribute(MqttShadowAttrModel model) {
            registeredAttributes.add(model);
            return 0;
        }

        @Implementation
        protected static int iotAntShadowReportedAttribute(MqttShadowUpdateAttrModel model) {
            reported.put(model.attrName, model.attrData == null ? new byte[0] : model.attrData);
            return 0;
        }

        /** The gateway answers the registration with the desired value of each attribute it has one for. */
        @Implementation
        protected static int iotAntShadowAttributeRegisterFinishAndPush() {
            for (MqttShadowAttrModel attr : registeredAttributes) {
                byte[] value = desired.get(attr.attrName);
                if (value != null) {
                    final MqttShadowAttrModel push = new MqttShadowAttrModel();
                    push.attrName = attr.attrName;
                    push.attrType = attr.attrType;
                    push.attrData = attr.attrData;
                    push.desiredData = value;
                    EXECUTOR.submit(() -> MqttShadowNativeJni.attrCallback(push));
                }
            }
            return 0;
        }
    }

    @Implements(value = BifrostRpcClientNative.class, isInAndroidSdk = false)
    public static class ShadowBifrostRpcClientNative {
        private static volatile String[] globalHeaders = new String[0];

        /**
         * The request goes to the RPC gateway (setting "mobilegw.url") as an HTTP POST with its
         * headers; the answer comes back through the response callback.
         */
        @Implementation
        protected static long request(final BifrostRpcRequest request) {
            final long streamId = IDS.getAndIncrement();
            EXECUTOR.submit(() -> {
                BifrostRpcResponse response = new BifrostRpcResponse();
                response.streamId = streamId;
                HttpURLConnection conn = null;
                try {
                    String gateway = setting("mobilegw.url");
                    if (gateway == null) {
                        throw new IllegalStateException("no RPC gateway set (mobilegw.url)");
                    }
                    conn = (HttpURLConnection) new URL(gateway).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    String[][] all = {globalHeaders, request.headersStrings == null ? new String[0] : request.headersStrings};
                    for (String[] headers : all) {
                        for (int i = 0; i + 1 < headers.length; i += 2) {
                            conn.setRequestProperty(headers[i], headers[i + 1]);
                        }
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(request.body == null ? new byte[0] : request.body);
                    }
                    int code = conn.getResponseCode();
                    List<String> headers = new ArrayList<String>();
                    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                        if (e.getKey() != null && !e.getValue().isEmpty()) {
                            headers.add(e.getKey());
                            headers.add(e.getValue().get(0));
                        }
                    }
                    response.headersStrings = headers.toArray(new String[0]);
                    response.body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    response.resultCode = code;
                    response.success = code == 200;
                    response.resultMessage = conn.getResponseMessage();
                } catch (Exception e) {
                    response.success = false;
                    response.errorType = 4;
                    response.resultMessage = String.valueOf(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                BifrostRpcClientNative.onResponseCallback(response);
            });
            return streamId;
        }

        /** A cancelled wait: the stream's answer, if any, is not kept. */
        @Implementation
        protected static BifrostRpcResponse notifyFeedback(ResultFeedback feedback) {
            BifrostRpcResponse response = new BifrostRpcResponse();
            response.streamId = feedback.streamId;
            response.resultMessage = "canceled";
            return response;
        }

        @Implementation
        protected static void setBifrostRpcGlobalHeaders(String[] headers) {
            globalHeaders = headers == null ? new String[0] : headers;
        }

        @Implementation
        protected static void setBifrostRpcSignCallback(boolean set) {
        }
    }

    @Implements(value = ConfigNativeJni.class, isInAndroidSdk = false)
    public static class ShadowConfigNativeJni {
        @Implementation
        protected static int nativeConfigInit(ConfigInfo cfg) {
            return 0;
        }

        @Implementation
        protected static String nativeConfigGetValue(String key, String defaultValue) {
            String value = config.get(key);
            return value != null ? value : defaultValue;
        }

        @Implementation
        protected static void nativeConfigEnableNotification(boolean enabled) {
            configNotify = enabled;
        }
    }

    @Implements(value = CollNativeJni.class, isInAndroidSdk = false)
    public static class ShadowCollNativeJni {
        @Implementation
        protected static void nativeCollInit(CollCfg cfg) {
        }

        @Implementation
        protected static void nativeSetCfg(CollCfg cfg) {
        }

        @Implementation
        protected static void nativeCollExit() {
        }

        @Implementation
        protected static void nativeCollWrite(int bizType, String description, String activity, String data) {
            collected.add(bizType + "|" + description + "|" + activity + "|" + data);
        }

        @Implementation
        protected static void nativeCollWritePairs(int bizType, String description, String activity, CollPair[] pairs) {
            StringBuilder data = new StringBuilder();
            for (CollPair pair : pairs == null ? new CollPair[0] : pairs) {
                data.append(data.length() == 0 ? "" : "&").append(pair.key).append('=').append(pair.val);
            }
            collected.add(bizType + "|" + description + "|" + activity + "|" + data);
        }
    }

    @Implements(value = DtnDownloadNativeJni.class, isInAndroidSdk = false)
    public static class ShadowDtnDownloadNativeJni {
        @Implementation
        protected static int addTask(final DtnDownloadRequestModel model) {
            final int taskId = IDS.getAndIncrement();
            EXECUTOR.submit(() -> {
                HttpURLConnection conn = null;
                long done = 0;
                try {
                    conn = (HttpURLConnection) new URL(model.url).openConnection();
                    String[] headers = model.headerString == null ? new String[0] : model.headerString;
                    for (int i = 0; i + 1 < headers.length; i += 2) {
                        conn.setRequestProperty(headers[i], headers[i + 1]);
                    }
                    if (model.timeout > 0) {
                        conn.setReadTimeout(model.timeout);
                    }
                    int status = conn.getResponseCode();
                    DtnDownloadNativeJniCallbacks.onHeader(taskId, status, new String[0]);
                    if (status != 200) {
                        DtnDownloadNativeJniCallbacks.onComplete(taskId, 0, model.path, status, conn.getResponseMessage());
                        return;
                    }
                    long total = conn.getContentLengthLong();
                    File file = new File(model.path);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (canceled.remove(taskId) != null) {
                                DtnDownloadNativeJniCallbacks.onComplete(taskId, done, model.path, -2, "canceled");
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            DtnDownloadNativeJniCallbacks.onProgressUpdate(taskId, total, done, total > 0 ? (int) (done * 100 / total) : 0);
                        }
                    }
                    DtnDownloadNativeJniCallbacks.onComplete(taskId, done, model.path, 0, null);
                } catch (Exception e) {
                    DtnDownloadNativeJniCallbacks.onComplete(taskId, done, model.path, -1, String.valueOf(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            });
            return taskId;
        }

        @Implementation
        protected static void cancelTask(int taskId) {
            canceled.put(taskId, true);
        }
    }

    @Implements(value = DtnUploadNativeJni.class, isInAndroidSdk = false)
    public static class ShadowDtnUploadNativeJni {
        /** Uploads go to the file cloud (setting "multimedia.server.host"); the answer's id is the file id. */
        @Implementation
        protected static int addUploadTask(final DtnUploadRequestModel model) {
            final int taskId = IDS.getAndIncrement();
            EXECUTOR.submit(() -> {
                HttpURLConnection conn = null;
                try {
                    String host = setting("multimedia.server.host");
                    if (host == null) {
                        throw new IllegalStateException("no file server set (multimedia.server.host)");
                    }
                    byte[] data = model.memoryData ? model.content : readAll(new FileInputStream(model.filePath));
                    conn = (HttpURLConnection) new URL("http://" + host + "/file/upload?bizId=" + model.bizType).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(data.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(data);
                    }
                    DtnUploadNativeJniCallbacks.onProgressUpdate(taskId, data.length, 100);
                    String text = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
                    if (canceled.remove(taskId) != null) {
                        DtnUploadNativeJniCallbacks.onComplete(taskId, -2, "canceled", null);
                        return;
                    }
                    String id = JSON.parseObject(text).getJSONObject("data").getString("id");
                    DtnUploadNativeJniCallbacks.onComplete(taskId, 0, null, id);
                } catch (Exception e) {
                    DtnUploadNativeJniCallbacks.onComplete(taskId, -1, String.valueOf(e), null);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            });
            return taskId;
        }

        @Implementation
        protected static void cancelUploadTask(int taskId) {
            canceled.put(taskId, true);
        }
    }

    @Implements(value = LogNativeJni.class, isInAndroidSdk = false)
    public static class ShadowLogNativeJni {
        @Implementation
        protected static void nativeLogInit(LogCfg cfg) {
        }

        @Implementation
        protected static void nativeLogPrint(String tag, int level, String log) {
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level + Log.VERBOSE)), tag, String.valueOf(log));
        }

        @Implementation
        protected static void nativeLogExit() {
        }
    }
}
