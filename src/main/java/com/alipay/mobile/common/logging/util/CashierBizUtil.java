package com.alipay.mobile.common.logging.util;

import android.net.Uri;

/** Recognises the cashier's links. */
public final class CashierBizUtil {
    private CashierBizUtil() {
    }

    /** A link of the cashier's deduct (withholding) business. */
    public static boolean isCashierMDeduct(Uri uri) {
        return uri != null && uri.toString().toLowerCase().contains("deduct");
    }
}
