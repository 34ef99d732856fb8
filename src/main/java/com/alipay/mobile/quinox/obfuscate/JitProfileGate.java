package com.alipay.mobile.quinox.obfuscate;

import android.os.Build;

/**
 * Whether dex files the container loads itself are handed to the platform's JIT profiler: its
 * DexLoadReporter takes secondary dex files from Android 8.1.
 */
public final class JitProfileGate {
    private JitProfileGate() {
    }

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }
}
