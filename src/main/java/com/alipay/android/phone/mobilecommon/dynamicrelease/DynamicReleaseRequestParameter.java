package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/** What a business type asks the release server with: its current version and state. */
public interface DynamicReleaseRequestParameter {

    DynamicResourceParam getRequestParam();
}
