/*
 * Wraps one camera initialisation call as a Runnable so it can run on another thread. run()
 * forwards the stored frame types and init flag to AllCameraImpl.doInitCameras. Then, if a
 * CountDownLatch was supplied, it counts the latch down, so a thread waiting on that latch
 * continues only after initialisation has returned.
 */
package com.alipay.zoloz.hardware.camera.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.log.Log;

import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DoInitTask implements Runnable {
    private static final String TAG = "DoInitTask";
    // 热修复补丁入口，由补丁框架按名称设置
    public static ChangeQuickRedirect 支Asm;

    private final AllCameraImpl cameraImpl;
    private final int frameTypes;
    private final boolean init;
    private final CountDownLatch latch;

    /**
     * All four values are stored once in final fields, so a task always initialises the same frame
     * types on the same AllCameraImpl; a null latch is allowed and means no thread is signalled.
     */
    DoInitTask(int frameTypes, boolean init, AllCameraImpl cameraImpl, CountDownLatch latch) {
        Log.d(TAG, "new DoInitTask() : frameTypes=" + CameraData.frameTypeToString(frameTypes)
                + ", init=" + init + ", latch=" + latch);
        this.frameTypes = frameTypes;
        this.init = init;
        this.cameraImpl = cameraImpl;
        this.latch = latch;
    }

    @Override
    public void run() {
        if (支Asm != null
                && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], void.class).isSupported) {
            return;
        }
        cameraImpl.doInitCameras(frameTypes, init);
        // countDown runs only after doInitCameras has returned, so a waiter never resumes while
        // initialisation is still in progress.
        if (latch != null) {
            latch.countDown();
            Log.d(TAG, toString() + " : latch.countDown().");
        }
    }

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0],
                    String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "DoInitTask{"
                + "frameTypes="
                + frameTypes
                + ", init="
                + init
                + ", allCameraImpl="
                + cameraImpl
                + ", latch="
                + latch
                + '}';
    }
}
