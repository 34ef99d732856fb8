/*
 * Loads the native library AMT_number2voice and exposes its GetVoiceData function as a static
 * native method.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 拼接算法
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class GetNumberJNI {
    //加载libAMT_number2voice.so
    static{
        // Runs once, when the class is first initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and GetVoiceData cannot be called.
        System.loadLibrary("AMT_number2voice");
    }

    /**
     * 调用本地库生成语音数据
     */
    public native static int GetVoiceData(byte[] voicelib, int voicedb, byte[] idex, byte[] numin, int audio_buffer, short[] bheap);

}
