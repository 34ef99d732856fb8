package com.alipay.mobile.common.netsdkextdependapi;

/** Names under which the bean table lists the network SDK's ext-depend beans. */
public final class BeanServiceConstants {

    public static final String appInfoManagerServiceName = "appInfoManager";
    public static final String deviceInfoManagerServiceName = "deviceInfoManager";
    public static final String lbsInfoManagerServiceName = "lbsInfoManager";
    public static final String securityManagerServiceName = "securityManager";
    public static final String loggerManagerServiceName = "loggerManager";
}
