package com.alipay.iot.framework.tiny.local;

import com.alipay.iot.iotiny.cl.ICLRocket;

/** A mini-app that asked (registerRocketInfo) to hear the messages of remote rockets. */
public class RocketInfo {
    private String mParams;
    private ICLRocket mRocketClient;

    public void setParams(String params) {
        mParams = params;
    }

    public void setRocketClient(ICLRocket rocketClient) {
        mRocketClient = rocketClient;
    }

    public ICLRocket getRocketClient() {
        return mRocketClient;
    }
}
