/*
 * Runs native cut calls one at a time per instance under a private lock, and turns native Errors
 * into a checked exception.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.MMNativeException;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoCutter {
    private final Object stateLock = new Object();

    private native CutResult nativeCut(CutParam param);

    public CutResult cut(final CutParam param) throws MMNativeException {
        synchronized (stateLock) {
            try {
                return nativeCut(param);
            } catch (Error e) {
                throw new MMNativeException(
                        MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
            }
        }
    }
}
