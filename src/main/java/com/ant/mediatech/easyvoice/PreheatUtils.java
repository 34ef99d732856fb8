package com.ant.mediatech.easyvoice;

/** Whether the current play asked to warm up the audio path first. */
public class PreheatUtils {
    public static Boolean mPreheatFlag = false;

    public static boolean needPreheat() {
        return Boolean.TRUE.equals(mPreheatFlag);
    }
}
