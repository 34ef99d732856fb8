/*
 * Three boot kinds, BUNDLE, INTERNAL and NONE, plus a static patch hook.
 */
package com.alipay.iot.sdk.squirrel.open;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum BootType {
    BUNDLE,
    INTERNAL,
    NONE;

    public static ChangeQuickRedirect redirectTarget;

}
