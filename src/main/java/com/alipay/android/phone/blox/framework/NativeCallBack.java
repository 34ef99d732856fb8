/*
 * Base for receivers of native output. Native code calls onNativeCallBackImpl, which packs the
 * arguments into a CallBackTask and passes it to this instance's Excutor. The task then calls the
 * subclass's onNativeCallBack and releases a NativeImageFrame payload when that returns true.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Java Native Callback
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public abstract class NativeCallBack {
    private static final String TAG = "NativeCallBack";
    private Excutor mExcutor = new Excutor();

    //java native CallBack
    public abstract boolean onNativeCallBack(String callId, String outputName, Object obj);

    @InvokeByNative
    public final void onNativeCallBackImpl(String callId, String outputName, Object obj) {
        // callId becomes the task's nodeName and outputName its key.
        mExcutor.excute(new CallBackTask(callId, outputName, obj));
    }

    /*
        internal! should not be called
     */
    @InvokeByNative
    public final synchronized void onNativeObjectRelease() {
        BloxLog.LogD(TAG, "onNativeObjectRelease");
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
    public class CallBackTask implements Runnable {

        public String nodeName;
        public String key;
        public Object javaObject;

        public CallBackTask(String nodeName, String key, Object obj) {
            this.nodeName = nodeName;
            this.key = key;
            this.javaObject = obj;
        }

        @Override
        public void run() {
            try {
                // Returning true asks for release, but only a NativeImageFrame payload is released
                // here and other objects are left alone; exceptions from the subclass are logged,
                // not rethrown.
                boolean release = onNativeCallBack(nodeName, key, javaObject);
                if (release && javaObject instanceof NativeImageFrame) {
                    ((NativeImageFrame) javaObject).release();
                }
            } catch (Throwable t) {
                BloxLog.LogE(TAG, "callback impl,  exception", t);
            }
        }
    }
}
