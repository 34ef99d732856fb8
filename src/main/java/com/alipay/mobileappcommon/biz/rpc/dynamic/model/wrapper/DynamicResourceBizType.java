package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/** The kinds of dynamically released resources. */
public enum DynamicResourceBizType {
    HOTPATCH
}
