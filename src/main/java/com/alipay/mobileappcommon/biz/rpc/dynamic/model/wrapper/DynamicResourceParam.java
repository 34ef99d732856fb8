package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/** What the device tells the release server of one resource kind: its current version and state. */
public class DynamicResourceParam {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
}
