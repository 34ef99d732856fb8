package com.alipay.iot.framework.tiny.local;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.iotiny.cl.CLRocketDelegate;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.middleware.network.api.logging.BioLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the rockets that other processes render here (CLRocketDelegate) with the local mini-apps
 * registered for them: each message a remote rocket sends is fired, under its name and with its
 * values as JSON, into every registered mini-app.
 */
public class LocalRocketManager {
    private static final String TAG = "tiny_LocalRocketManager";
    private static final LocalRocketManager sInstance = new LocalRocketManager();

    private final List<RocketInfo> mRocketInfos = new CopyOnWriteArrayList<>();

    public static LocalRocketManager getInstance() {
        return sInstance;
    }

    private LocalRocketManager() {
    }

    public void addRocketInfo(RocketInfo info) {
        if (info != null && !mRocketInfos.contains(info)) {
            mRocketInfos.add(info);
        }
    }

    public void removeRocketInfo(RocketInfo info) {
        if (info != null) {
            mRocketInfos.remove(info);
        }
    }

    public void createLocalRocketProxy(final CLRocketDelegate delegate) {
        if (delegate == null) {
            return;
        }
        delegate.setRocketDelegateListener(new CLRocketDelegate.IRocketDelegateListener() {
            @Override
            public void onRocketDelegateDestroy() {
                BioLog.i(TAG, "remote rocket destroyed " + delegate.getRemoteRocketId());
            }

            @Override
            public void receiveMessage(String messageName, Bundle message) {
                JSONObject data = new JSONObject();
                for (String key : message.keySet()) {
                    data.put(key, message.get(key));
                }
                for (RocketInfo info : mRocketInfos) {
                    ICLRocket rocket = info.getRocketClient();
                    if (rocket != null && rocket.isLegal()) {
                        rocket.fireEvent(messageName, data.toJSONString());
                    }
                }
            }
        });
    }
}
