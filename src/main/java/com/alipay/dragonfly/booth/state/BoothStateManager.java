/*
 * Keeps one process-wide LimitMap from booth token to that token's current BoothState, reached
 * through getInstance. The state classes write to it when they change state, and other code reads
 * it back by token. Every read and write is logged together with the token.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.dragonfly.payresult.utils.LimitMap;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @descr: 存储每一个仓门对应的仓门状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class BoothStateManager {
    private final String TAG = BoothStateManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BoothStateManager _instance;

    //存储每一个仓门对应的仓门状态。key为仓门的token
    private LimitMap<String, BoothState> boothStates;

    private BoothStateManager() {
        boothStates = new LimitMap<String, BoothState>(5);
    }

    public static BoothStateManager getInstance() {
        // The null check is repeated inside the class lock, so a thread that waited on the lock
        // while another created the instance does not build a second one. Later calls skip the
        // lock entirely.
        if (_instance == null) {
            synchronized (BoothStateManager.class) {
                if (_instance == null) {
                    _instance = new BoothStateManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Performs the same map write as setBoothState; the two differ only in their log text.
     */
    public void addBoothState(String boothToken, BoothState boothState) {
        BioLog.i(TAG, "[addBoothStates] boothToken=" + boothToken + ",boothState=" + boothState);
        boothStates.put(boothToken, boothState);
    }

    public BoothState getBoothState(String boothToken) {
        // The token is logged before the lookup, so a missing entry still leaves a trace.
        BioLog.i(TAG, "[getBoothState] boothToken=" + boothToken);
        return boothStates.get(boothToken);
    }

    /**
     * Each BoothState transition method calls this with a freshly built state for the same token.
     */
    public void setBoothState(String boothToken,BoothState boothState) {
        BioLog.i(TAG, "[setBoothState] boothToken=" + boothToken + ",boothState=" + boothState);
        boothStates.put(boothToken, boothState);
    }
}
