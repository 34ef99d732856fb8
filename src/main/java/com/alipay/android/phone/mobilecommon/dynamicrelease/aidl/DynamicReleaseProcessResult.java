package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

/** How processing a release ended. */
public enum DynamicReleaseProcessResult {
    SUCCESS,
    FAIL
}
