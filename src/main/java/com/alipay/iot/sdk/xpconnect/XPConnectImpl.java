/*
 * Gives a device process a client for an XP connection service reached over IPC. Each request is a
 * General.GeneralMessage sent under the single command name "cmdXpIpc", carrying an integer
 * sub-command and a JSON string as content, and the reply's JSON is parsed into the return value.
 * Queries and publishes block the caller for at most the IPC timeout and fall back to false or
 * null on any failure. initialize must run first, since it creates the worker thread whose handler
 * serialises subscription changes, the activation callback and a repeating ten-second activation
 * check. Inbound messages on the same IPC command are routed by method name to the callbacks held
 * in two maps, one for plain callbacks and one for byte-array callbacks.
 */
package com.alipay.iot.sdk.xpconnect;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.General;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All mutable state lives in instance fields and only the constants are static, so each instance
 * runs its own worker thread and activation poll.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class XPConnectImpl implements XPConnectAPI {
    /**
     * Sub-command values carried in GeneralMessage.cmd: 1 to 4 are requests this class sends, and
     * 100 is the only value acted on in pushed messages.
     */
    private static final int CMD_ON_MESSAGE = 100;
    private static final int CMD_GET_DEVICE_ACTIVATION = 1;
    private static final int CMD_PUBLISH = 2;
    private static final int CMD_GET_PK = 3;
    private static final int CMD_PUBLISH_EX = 4;
    /**
     * 10*1000 ms, so the activation checker reruns every 10 seconds.
     */
    private static final int DEVICE_ACTIVATION_CHECK_INTERVAL = 10*1000;
    /**
     * Timeout passed to every NanoIpcCallWithPb call, capping how long isActivated, getProductKey
     * and both publish methods can block.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 1000;
    /**
     * Every request and the inbound subscription share this one IPC command; the cmd field inside
     * the message tells them apart.
     */
    private static final String CMD_XP_IPC = "cmdXpIpc";
    private static final String TAG = "xpconnect";
    private HandlerThread mWorkerThread = null;
    private Handler mWorkerHandler = null;
    /**
     * Written and read only on the worker thread, through the task posted by
     * setDeviceActivationStateCallback and through the checker runnable.
     */
    private IDeviceActivationStateCallback deviceActivationStateCallback = null;
    /**
     * Maps a method name to its callbacks. Edits are posted to the worker thread, but dispatch
     * runs inside the IPC subscription callback, so every access locks the map itself.
     */
    private HashMap<String, List<ISubscribeCallback>> mapSubscribeCallback = new HashMap<>();
    private HashMap<String, List<ISubscribeCallbackEx>> mapSubscribeCallbackEx = new HashMap<>();
    @Override
    public void initialize(Context context, String productKey) {
        // The thread is started before the Handler is built because getLooper returns null for a
        // HandlerThread that has not been started.
        mWorkerThread = new HandlerThread("XPConnectWorkerClientThread");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
        // Listen for pushed messages under cmdXpIpc, then queue the first activation check 10 s
        // ahead.
        subscribeAllMessage();//then subscribe all message
        periodCheckDeviceActivationState();
    }

    @Override
    public void initialize(Context context, String productKey, InitFinishCallback initFinishCallback) {
        initialize(context,productKey);
        // Reports true as soon as the synchronous setup returns; no IPC round trip is awaited.
        if (initFinishCallback != null) {
            initFinishCallback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
        if (mWorkerThread != null) {
            // quitSafely still delivers messages already due but drops delayed ones, so the
            // pending activation check is discarded and the polling chain ends.
            mWorkerThread.quitSafely();
        }
        mWorkerThread = null;
    }

    @Override
    public void setDeviceActivationStateCallback(final IDeviceActivationStateCallback callback) {
        // The assignment is posted instead of made directly, so the field only changes on the
        // worker thread where the checker reads it; passing null turns reporting off.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceActivationStateCallback = callback;
            }
        });
    }

    @Override
    public boolean isActivated() {
        // Stays false when the reply is null, its content is empty, the key is absent, or any
        // exception is thrown.
        boolean bActivated = false;

        try {
            // Request cmd 1 with an empty JSON object; the reply content is read as an object
            // holding a boolean isActivated.
            General.GeneralMessage msg = General.GeneralMessage.newBuilder().setCmd(CMD_GET_DEVICE_ACTIVATION).setContent("{}").build();
            General.GeneralMessage response  = APIManager.getInstance().getIpcClientAPI().
                    NanoIpcCallWithPb(CMD_XP_IPC, msg, General.GeneralMessage.class,NANO_IPC_CALL_TIMEOUT);
            if (response != null && !TextUtils.isEmpty(response.getContent())) {
                JSONObject jsonObj = new JSONObject(response.getContent());
                // getBoolean throws JSONException when the key is missing or not boolean-like, and
                // that lands in the last catch.
                Boolean isActivated = jsonObj.getBoolean("isActivated");
                if (isActivated != null) {
                    bActivated = isActivated.booleanValue();
                }
            }
        } catch (NoSuchMethodException e) {
            e.getMessage();
        } catch (InvocationTargetException e) {
            e.getMessage();
        } catch (IllegalAccessException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
        return bActivated;
    }

    @Override
    public String getProductKey() {
        // null means no reply or a failure, while "" means the service answered with empty
        // content.
        String productKey = null;
        try {
            General.GeneralMessage msg = General.GeneralMessage.newBuilder().setCmd(CMD_GET_PK).setContent("{}").build();
            General.GeneralMessage response  = APIManager.getInstance().getIpcClientAPI().
                    NanoIpcCallWithPb(CMD_XP_IPC, msg, General.GeneralMessage.class,NANO_IPC_CALL_TIMEOUT);
            if (response != null) {
                if (TextUtils.isEmpty(response.getContent())) {
                    productKey = "";
                } else {
                    JSONObject jsonObj = new JSONObject(response.getContent());
                    // A missing productKey key makes getString throw, which leaves the result
                    // null.
                    productKey = jsonObj.getString("productKey");
                }
            }
        } catch (NoSuchMethodException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return productKey;
    }

    @Override
    public boolean publish(String method, String body, long sessionId, String header) {
        boolean bResult = false;
        try {
            // The four arguments go into one JSON object, e.g. method "m", body "b", sessionId 7
            // and header "h" give an object with those four keys. A null argument given to put
            // removes that key instead of storing it.
            JSONObject param = new JSONObject();
            param.put("method", method);
            param.put("body", body);
            param.put("sessionId", sessionId);
            param.put("header", header);

            General.GeneralMessage msg = General.GeneralMessage.newBuilder().setCmd(CMD_PUBLISH).setContent(param.toString()).build();
            General.GeneralMessage response  = APIManager.getInstance().getIpcClientAPI().
                    NanoIpcCallWithPb(CMD_XP_IPC, msg, General.GeneralMessage.class,NANO_IPC_CALL_TIMEOUT);
            // The result is true only when the reply content parses and its result key is true.
            if (response != null) {
                if (!TextUtils.isEmpty(response.getContent())) {
                    JSONObject jsonObj = new JSONObject(response.getContent());
                    Boolean result = jsonObj.getBoolean("result");
                    if (result != null) {
                        bResult = result.booleanValue();
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return bResult;
    }

    @Override
    public void subscribe(final String method, final ISubscribeCallback callback) {
        // The list is appended on the worker thread, so a message that arrives before this task
        // runs does not reach the new callback. Adding the same callback twice makes it fire twice
        // per message.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mapSubscribeCallback) {
                    List<ISubscribeCallback> callbackList = mapSubscribeCallback.get(method);
                    if (callbackList == null) {
                        callbackList = new ArrayList<>();
                        mapSubscribeCallback.put(method, callbackList);
                    }
                    callbackList.add(callback);
                }
            }
        });
    }

    @Override
    public void unsubscribe(final String method, final ISubscribeCallback callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mapSubscribeCallback) {
                    List<ISubscribeCallback> callbackList = mapSubscribeCallback.get(method);
                    if (callbackList != null) {
                        // remove drops only the first equal entry, so a callback added twice needs
                        // two unsubscribes; the emptied list stays in the map.
                        callbackList.remove(callback);
                    }
                }
            }
        });
    }

    @Override
    public boolean publish(byte[] payload) {
        boolean bResult = false;
        try {
            JSONObject param = new JSONObject();
            // With Base64.DEFAULT the encoded text is wrapped with line breaks. It travels as the
            // JSON string field everything under cmd 4.
            param.put("everything", Base64.encodeToString(payload,Base64.DEFAULT));

            General.GeneralMessage msg = General.GeneralMessage.newBuilder().setCmd(CMD_PUBLISH_EX).setContent(param.toString()).build();
            General.GeneralMessage response  = APIManager.getInstance().getIpcClientAPI().
                    NanoIpcCallWithPb(CMD_XP_IPC, msg, General.GeneralMessage.class,NANO_IPC_CALL_TIMEOUT);
            if (response != null) {
                if (!TextUtils.isEmpty(response.getContent())) {
                    JSONObject jsonObj = new JSONObject(response.getContent());
                    Boolean result = jsonObj.getBoolean("result");
                    if (result != null) {
                        bResult = result.booleanValue();
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return bResult;
    }

    @Override
    public void subscribe(final String method, final ISubscribeCallbackEx callback) {
        // Same worker-thread append as the plain subscribe, but into the byte-array map that is
        // served only when a pushed message carries evertything.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mapSubscribeCallbackEx) {
                    List<ISubscribeCallbackEx> callbackList = mapSubscribeCallbackEx.get(method);
                    if (callbackList == null) {
                        callbackList = new ArrayList<>();
                        mapSubscribeCallbackEx.put(method, callbackList);
                    }
                    callbackList.add(callback);
                }
            }
        });
    }

    @Override
    public void unsubscribe(final String method, final ISubscribeCallbackEx callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mapSubscribeCallbackEx) {
                    List<ISubscribeCallbackEx> callbackList = mapSubscribeCallbackEx.get(method);
                    if (callbackList != null) {
                        callbackList.remove(callback);
                    }
                }
            }
        });
    }


    private void subscribeAllMessage() {
        try {
            // Only cmd 100 is handled; any other cmd value matches no case in the switch and is
            // ignored.
            APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg(CMD_XP_IPC, new IpcSubscribeCallback() {
                @Override
                public void onRecvSubscribeIpcMsg(String cmd, GeneratedMessageV3 generatedMessageNano) {
                    // The cast holds because the subscription passes General.GeneralMessage.class
                    // as the type to decode into.
                    General.GeneralMessage msg = (General.GeneralMessage)generatedMessageNano;
                    if (msg != null) {
                        switch(msg.getCmd()) {
                            case CMD_ON_MESSAGE:
                                try {
                                    if (!TextUtils.isEmpty(msg.getContent())) {
                                        JSONObject jsonObj = new JSONObject(msg.getContent());
                                        DownMessage downMessage = new DownMessage();
                                        // All three keys are read with getString before any
                                        // dispatch, so a message missing any of them throws
                                        // JSONException and reaches no callback at all.
                                        downMessage.method = jsonObj.getString("method");
                                        downMessage.body = jsonObj.getString("body");
                                        downMessage.evertything = jsonObj.getString("evertything");

                                        // Plain callbacks get method and body while the map is
                                        // locked, so a queued subscribe or unsubscribe task waits
                                        // until dispatch ends.
                                        synchronized (mapSubscribeCallback) {
                                            List<ISubscribeCallback> callbackList = mapSubscribeCallback.get(downMessage.method);
                                            if (callbackList != null) {
                                                for (ISubscribeCallback callback : callbackList) {
                                                    callback.onMessage(downMessage.method, downMessage.body);
                                                }
                                            }
                                        }
                                        // Byte callbacks run only when evertything is non-empty.
                                        // It is Base64-decoded once, and the same array is handed
                                        // to each callback registered for that method.
                                        if (!TextUtils.isEmpty(downMessage.evertything)) {
                                            byte[] everything = Base64.decode(downMessage.evertything,Base64.DEFAULT);
                                            synchronized (mapSubscribeCallbackEx) {
                                                List<ISubscribeCallbackEx> callbackExtList = mapSubscribeCallbackEx.get(downMessage.method);
                                                if (callbackExtList != null) {
                                                    for(ISubscribeCallbackEx callbackEx : callbackExtList) {
                                                        callbackEx.onMessage(everything);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.getMessage();
                                }
                                break;
                        }
                    }
                }
            },General.GeneralMessage.class); //最后一个参数必须是cmd对应的protobuf的类型
        } catch (Exception e) {
            // If SubscribeIpcMsg throws, the exception is dropped and no pushed message is
            // delivered, but activation polling still starts.
            e.getMessage();
        }
    }

    private Runnable deviceActivationStateChecker = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first, so the next check is queued before the isActivated call,
            // which can block up to 1 s; runs stay about 10 s apart from start to start.
            periodCheckDeviceActivationState();

            boolean isActivated = isActivated();
            // The state is reported on every run, not only on change, e.g. an unactivated device
            // gets false every 10 s; a failed query also reports false.
            if (deviceActivationStateCallback != null) {
                deviceActivationStateCallback.onDeviceActivationState(isActivated);
            }
        }
    };

    private void periodCheckDeviceActivationState() {
        // Posts through the worker handler, so initialize must have created it; the check and the
        // callback therefore run on the worker thread.
        mWorkerHandler.postDelayed(deviceActivationStateChecker, DEVICE_ACTIVATION_CHECK_INTERVAL);
    }
}
