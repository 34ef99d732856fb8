package com.alipay.mobile.common.netsdkextdependapi.lbs;

/** LbsInfoManager that knows nothing: every answer is empty. */
public class LbsInfoManagerAdapter implements LbsInfoManager {

    @Override
    public String getKeyLBSInfo() {
        return null;
    }

    @Override
    public String getExtLbsInfo() {
        return null;
    }
}
