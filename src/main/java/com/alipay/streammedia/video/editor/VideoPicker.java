/*
 * Wraps a native frame picker in an init/release lifecycle tracked by one flag. All methods hold a
 * shared lock, so calls on one instance never overlap. init must succeed before seek and getFrame
 * do any native work; until then they return a result with code -104. Each native call receives
 * this object itself, and any Error thrown on the native side is rethrown as an MMNativeException.
 */
package com.alipay.streammedia.video.editor;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.MMNativeException;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoPicker {
    private final Object stateLock = new Object();
    /**
     * Set only when pickerInit returns 0 and cleared by release. Every public method checks it
     * before calling native code.
     */
    private boolean inited = false;
    private long nativeInstance = 0;

    public int init(PickerParam param) throws MMNativeException {
        synchronized (stateLock) {
            // A second init without a release in between is refused with -105 and leaves the
            // existing native state untouched.
            if (inited) {
                // already initialized
                return -105;
            } else {
                try {
                    int ret = NativeVideoEditor.pickerInit(this, param);
                    // A nonzero return leaves the picker uninitialized, so init can be retried.
                    // The native code is returned unchanged.
                    if (ret == 0) {
                        inited = true;
                    }
                    return ret;
                } catch (Error e) {
                    throw new MMNativeException(
                            MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }

    public int release() throws MMNativeException {
        synchronized (stateLock) {
            // Releasing an uninitialized picker does nothing and reports 0, so release may be
            // called repeatedly.
            if (!inited) {
                return 0;
            } else {
                try {
                    int ret = NativeVideoEditor.pickerRelease(this);
                    // The flag is cleared whatever pickerRelease returns. If pickerRelease throws,
                    // this line is skipped and the flag stays set.
                    inited = false;
                    return ret;
                } catch (Error e) {
                    throw new MMNativeException(
                            MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }

    public VideoSeekResult seek(long pts) throws MMNativeException {
        synchronized (stateLock) {
            // Without init the native side is never called; a fresh result with code -104 and pts
            // 0 is returned.
            if (!inited) {
                VideoSeekResult result = new VideoSeekResult();
                // not initialized
                result.code = -104;
                return result;
            } else {
                try {
                    return NativeVideoEditor.pickerSeek(this, pts);
                } catch (Error e) {
                    throw new MMNativeException(
                            MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }

    public VideoGetFrameResult getFrame(long pts, Bitmap bitmap) throws MMNativeException {
        synchronized (stateLock) {
            // Without init no native call is made and the bitmap is left as is; the result has
            // code -104 and pts 0.
            if (!inited) {
                VideoGetFrameResult result = new VideoGetFrameResult();
                // not initialized
                result.code = -104;
                return result;
            } else {
                try {
                    return NativeVideoEditor.pickerGetFrame(this, pts, bitmap);
                } catch (Error e) {
                    throw new MMNativeException(
                            MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }
}
