/*
 * Tracks running tiny-presentation flows by a generated session id. startTinyPresentation builds a
 * flow, stores it under a random UUID and then starts it on the main looper with a listener that
 * removes the entry once a result arrives. stopTinyPresentation removes the flow and stops it, and
 * sendEventToTinyPresentation passes event data to a live flow. The session map is the only shared
 * state, and it is touched from the caller's thread and from the main-looper callback.
 */
package com.alipay.iot.framework.tiny.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.framework.tiny.flow.FlowFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.flow.BaseFlow;
import com.alipay.zoloz.uiflow.flow.FlowListener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level="container",Product = "容器")
public class FlowManager {
    private static final String TAG = "tiny_FlowManager";
    private final Map<String, BaseFlow> mStartFlows = new ConcurrentHashMap<>();
    private Context mContext;

    public FlowManager(Context context) {
        this.mContext = context;
    }

    public String startTinyPresentation(TinyStartupData startupData, final FlowListener flowListener) {
        // The flow is stored before the start is posted, so the id returned here can already reach
        // the flow through stop or send, even before flow.start has run.
        final String sessionId = UUID.randomUUID().toString();
        final BaseFlow flow = FlowFactory.createFlow(mContext, startupData);

        synchronized (mStartFlows) {
            mStartFlows.put(sessionId, flow);
        }

        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                FlowListener listener = flowListener;
                // A null caller listener is replaced by one that only logs, so the flow always
                // receives a non-null listener.
                if (listener == null) {
                    listener = new FlowListener() {
                        @Override
                        public void onResult(int resultCode, String innerCode, String msg, Map<String, Object> data) {
                            BioLog.i(TAG, "code=" + resultCode + ",subCode=" + innerCode + ",subMessage=" + msg + ",data=" + data);
                        }

                        @Override
                        public void onEvent(String eventName) {
                            BioLog.i(TAG, "startTinyPresentation onEvent:" + eventName);
                        }

                        @Override
                        public void onShow(String pageName, boolean isContainer) {
                            BioLog.i(TAG, "startTinyPresentation onShow:" + pageName);
                        }
                    };
                }

                flow.start(new FlowListenerWrapper(listener) {
                    @Override
                    public void onResult(int resultCode, String innerCode, String msg, Map<String, Object> data) {
                        super.onResult(resultCode, innerCode, msg, data);
                        // A result ends the session. The entry is dropped after forwarding, so a
                        // later stop for this id returns false and a later send finds no flow.
                        mStartFlows.remove(sessionId);
                    }
                });
            }

        });
        return sessionId;
    }

    public boolean stopTinyPresentation(String sessionId) {
        BaseFlow flow;
        synchronized (mStartFlows) {
            // The entry is removed before stopping, so a second stop with the same id finds
            // nothing and returns false.
            flow = mStartFlows.remove(sessionId);
        }
        if (flow == null) {
            BioLog.i(TAG, "stopTinyPresentation no flow found");
            return false;
        } else {
            flow.stop();
            return true;
        }
    }

    public boolean sendEventToTinyPresentation(String sessionId, String data) {
        boolean flag;
        BioLog.i(TAG, "sendEventToTinyPresentation sessionId:" + sessionId + ",data:" + data);
        // A null or empty id or data returns false without a lookup, because TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(data)) {
            flag = false;
        } else {
            BaseFlow flow;
            synchronized (mStartFlows) {
                flow = mStartFlows.get(sessionId);
            }

            if (flow == null) {
                BioLog.i(TAG, "not found flow");
                flag = false;
            } else {
                // The return value is whatever the flow reports for the event.
                flag = flow.flowEvent(data);
            }
        }
        return flag;
    }
}
