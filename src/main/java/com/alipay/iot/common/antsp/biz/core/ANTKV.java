package com.alipay.iot.common.antsp.biz.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.Set;

/**
 * One store file of the native KV in libantsp (loaded by ANTSPManager before any instance is
 * made); the handle is the native side's.
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class ANTKV implements IANTKV {
    private final long mNativeHandle;

    public ANTKV(String folder, String name) {
        mNativeHandle = nativeOpen(folder, name);
    }

    private static native long nativeOpen(String folder, String name);

    public static native void updateConfig(boolean isRecoverFile, boolean isFillZero, boolean isRecoverRewrite,
                                           boolean isUsingSync);

    public static native void syncConfigs(int configs);

    @Override
    public native Map<String, Object> waitLoadAll(boolean isReset);

    @Override
    public native boolean isValidKV();

    @Override
    public native void startLock();

    @Override
    public native void endLock();

    @Override
    public native long getModifyTime();

    @Override
    public native boolean isNeedRewrite();

    @Override
    public native boolean isNeedRewriteAfterCommit();

    @Override
    public native boolean remove(String key);

    @Override
    public native boolean clear();

    @Override
    public native int startRewrite();

    @Override
    public native boolean releaseFd();

    @Override
    public native boolean release();

    @Override
    public native boolean putStringSet(String key, Set<String> value);

    @Override
    public native boolean putString(String key, String value);

    @Override
    public native boolean putLong(String key, long value);

    @Override
    public native boolean putFloat(String key, float value);

    @Override
    public native boolean putInt(String key, int value);

    @Override
    public native boolean putBoolean(String key, boolean value);

    @Override
    public native boolean putBytes(String key, byte[] value);

    @Override
    public native boolean isChanged();
}
