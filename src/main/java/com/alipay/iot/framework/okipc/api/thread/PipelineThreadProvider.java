/*
 * A process-wide singleton ThreadProvider. execute and serially pass tasks to the
 * AsyncTaskExecutor singleton. getThreadHandler lazily starts one HandlerThread named
 * "PipelineHandlerThread" and returns a Handler bound to its looper, reusing it on later calls.
 */
package com.alipay.iot.framework.okipc.api.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.iot.framework.okipc.api.thread.pipeline.AsyncTaskExecutor;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level="framework", Product="容器", BundleName = "iot-framework-okipc")
public final class PipelineThreadProvider implements ThreadProvider {
    /**
     * volatile, so the unsynchronised first check in get sees a fully constructed instance under
     * double-checked locking.
     */
    private static volatile PipelineThreadProvider sPipelineThreadProvider;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public static PipelineThreadProvider get(){
        if(null == sPipelineThreadProvider){
            synchronized (PipelineThreadProvider.class){
                if(null == sPipelineThreadProvider){
                    sPipelineThreadProvider = new PipelineThreadProvider();
                }
            }
        }
        return sPipelineThreadProvider;
    }
    /**
     * Private, so instances come only from get.
     */
    private PipelineThreadProvider(){

    }
    @Override
    public final void execute(Runnable runnable, String name) {
        AsyncTaskExecutor.getInstance().execute(runnable, name);
    }

    @Override
    public final void serially(Runnable runnable, String name, String tag) {
        // The tag moves to the first argument of executeSerially and acts as the group within
        // which tasks run one after another.
        AsyncTaskExecutor.getInstance().executeSerially(tag, runnable, name);
    }

    @Override
    public final Handler getThreadHandler() {
        if (mHandler == null) {
            synchronized (this) {
                // Checked again under the lock, so two racing first calls create only one thread.
                if (mHandler == null) {
                    mHandlerThread = new HandlerThread("PipelineHandlerThread");
                    // The thread must be started before getLooper. getLooper waits until the
                    // thread's looper is ready.
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
        return mHandler;
    }
}
