package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** The outcome of a permission request. */
public class PermissionResult {
}
