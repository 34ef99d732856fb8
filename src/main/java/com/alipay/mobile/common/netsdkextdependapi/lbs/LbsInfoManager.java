package com.alipay.mobile.common.netsdkextdependapi.lbs;

/** What the network SDK asks about the device's location. */
public interface LbsInfoManager {

    String getKeyLBSInfo();

    String getExtLbsInfo();
}
