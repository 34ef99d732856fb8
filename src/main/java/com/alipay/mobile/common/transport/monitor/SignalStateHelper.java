package com.alipay.mobile.common.transport.monitor;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

/** Reports the state of the network to the log. */
public class SignalStateHelper {
    private static final SignalStateHelper INSTANCE = new SignalStateHelper();

    public static SignalStateHelper getInstance() {
        return INSTANCE;
    }

    public void reportNetStateInfo() {
        LogCatUtil.info("SignalStateHelper", "network available="
                + NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext())
                + ", type=" + NetworkUtils.getNetworkType(TransportEnvUtil.getContext()));
    }
}
