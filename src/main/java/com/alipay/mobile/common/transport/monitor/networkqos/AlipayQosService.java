package com.alipay.mobile.common.transport.monitor.networkqos;

import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

/** Network quality, judged from the kind of network: 1 good, 2 fair, 3 poor, 4 none. */
public class AlipayQosService {
    private static final AlipayQosService INSTANCE = new AlipayQosService();
    private volatile int qosLevel = 1;

    public static AlipayQosService getInstance() {
        return INSTANCE;
    }

    /** Judges the network again; the duration and type of a deeper probe are not used. */
    public void estimate(long durationMs, byte type) {
        switch (NetworkUtils.getNetworkType(TransportEnvUtil.getContext())) {
            case NetworkUtils.NETWORK_TYPE_WIFI:
            case NetworkUtils.NETWORK_TYPE_4G:
                qosLevel = 1;
                break;
            case NetworkUtils.NETWORK_TYPE_3G:
                qosLevel = 2;
                break;
            case NetworkUtils.NETWORK_TYPE_2G:
                qosLevel = 3;
                break;
            default:
                qosLevel = 4;
        }
    }

    public int getQosLevel() {
        return qosLevel;
    }
}
