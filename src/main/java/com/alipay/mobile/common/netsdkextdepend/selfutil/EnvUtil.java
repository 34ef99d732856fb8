package com.alipay.mobile.common.netsdkextdepend.selfutil;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

/** The application context of the network SDK. */
public class EnvUtil {

    public static Context getContext() {
        return TransportEnvUtil.getContext();
    }
}
