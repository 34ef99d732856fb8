/*
 * Declares one hook that takes the starting context, the target Intent and a user id, and returns
 * the Intent to launch instead.
 */
package com.alipay.mobile.quinox.api.activity;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: ActivityRouter
 * @Package: com.alipay.mobile.quinox.api.activity
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public abstract class ActivityRouter {
    public abstract Intent execStartActivity(Context who, Intent target, int userId);
}
