package com.alipay.mobile.monitor.api;

/** When the device booted and the process started. */
public interface TimestampInfo {

    /** Two boot times closer than this (ms) are the same boot. */
    long TIME_FUZZ_SCALE = 60L * 1000;

    long getDeviceCurrentRebootExactTime();

    long getDeviceCurrentRebootFuzzyTime();

    long getProcessCurrentLaunchNaturalTime();

    boolean isDeviceRebootRecently();
}
