/*
 * Wraps a native LDP and TOF library. A static initializer loads the library once under a shared
 * lock. Each public operation checks isSupported first, and most also check whether init has
 * succeeded. init starts the native thread with this object as its callback and then turns LDP
 * control on, while release turns control off, clears the flag and exits the thread, so init is
 * meant to come first and release last. Native laser readings arrive through nativeUpdateIntValue,
 * which only logs them. Because isSupported returns false, every public operation currently stops
 * at its first check: init and release return -1 and the rest return 0.
 */
package org.dramedex.mario.ldp;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.SoHelper;

/**
 * @description: 带LDP的镜头模组
 * @className: TofLdpUtils
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TofLdpUtils implements JNICallBack {
    private static final String TAG = TofLdpUtils.class.getSimpleName();
    /**
     * Static, and set only after System.loadLibrary succeeds. If loading throws, it stays false,
     * and any call to the native methods would then throw UnsatisfiedLinkError.
     */
    private static boolean libraryLoaded;
    /**
     * Per-instance flag, set only when nativeStartLdpThread returns 0. The status, value, control
     * and TOF calls check it, but startLdpCali does not.
     */
    private boolean inited = false;

    static {
        // The check and the load run under SoHelper's lock, so they stay consistent with any other
        // code that synchronizes on the same object.
        synchronized (SoHelper.LoadLibraryLock) {
            if(!libraryLoaded) {
                try {
                    Log.i(TAG, "loadLibrary mx6k_tof_ldp");
                    System.loadLibrary("mx6k_tof_ldp");
                    libraryLoaded = true;
                } catch (Throwable e) {
                    Log.w(TAG, e);
                }
            }
        }
    }

    private boolean isSupported() {
        // 当前始终视为不支持LDP
        return false;
    }

    /**
     * 初始化 ldp 线程
     *
     * @return 0: 成功,其他: 失败
     */
    public int init() {
        int ret = 0;
        do {
            if(!isSupported()) {
                // Unsupported hardware is reported as -1 here and in release, whereas the getters
                // return 0 in that case.
                ret = -1;
                break;
            }
            Log.i(TAG, "init");
            // A second init on an already initialized instance returns 0 without starting another
            // thread.
            if (inited) {
                break;
            }
            // Passes this instance so that native code has a JNICallBack on which to call
            // nativeUpdateIntValue.
            ret = nativeStartLdpThread(this);
            if(ret == 0) {
                // The flag must be set before setLdpControl runs, because that method skips the
                // native call while inited is false.
                inited = true;
                setLdpControl(true);
            } else {
                Log.i(TAG, "init error:" + ret);
            }
        } while (false);
        return ret;
    }

    /**
     * 关闭ldp控制并退出Ldp线程
     *
     * @return 退出结果
     */
    public int release() {
        int ret = 0;
        do {
            if(!isSupported()) {
                ret = -1;
                break;
            }
            Log.i(TAG, "release");
            // Control is switched off while inited is still true; otherwise setLdpControl would
            // skip the native call. The thread is then exited even if init never succeeded.
            setLdpControl(false);
            inited = false;
            ret = nativeExitLdpThread();
        } while (false);
        return ret;
    }

    /**
     * 获取ldp状态
     *
     * @return ldp状态,不支持或未初始化时为0
     */
    public int getLdpStatus() {
        int ret = 0;
        do {
            if (!isSupported()) {
                break;
            }
            Log.i(TAG, "getLdpStatus");
            if(!inited) {
                Log.i(TAG, "getLdpStatus error:uninited");
                break;
            }
            // A 0 from native code cannot be told apart from the 0 returned when LDP is
            // unsupported or not initialized; the same holds for getLdpValue.
            ret = nativeGetLdpStatus();
        } while (false);
        return ret;
    }

    /**
     * 获取ldp值
     *
     * @return ldp值,不支持或未初始化时为0
     */
    public int getLdpValue() {
        int ret = 0;
        do {
            if(!isSupported()) {
                break;
            }
            Log.i(TAG, "getLdpValue");
            if(!inited) {
                Log.i(TAG, "getLdpValue error:uninited");
                break;
            }
            ret = nativeGetLdpValue();
        } while (false);
        return ret;
    }

    /**
     * 设置ldp状态
     *
     * @param enable
     * @return 设置结果
     */
    public int setLdpControl(boolean enable) {
        int ret = 0;
        do {
            if(!isSupported()) {
                break;
            }
            Log.i(TAG, "setLdpControl " + (enable ? 1 : 0));
            if(!inited) {
                Log.i(TAG, "setLdpControl error:uninited");
                break;
            }
            // The boolean reaches native code as 1 or 0, and setTofEnable does the same.
            ret = nativeSetLdpControl(enable ? 1 : 0);
        } while (false);
        return ret;
    }

    /**
     * 触发Ldp自学习
     *
     * @return 触发结果
     */
    public int startLdpCali() {
        int ret = 0;
        do {
            if(!isSupported()) {
                break;
            }
            Log.i(TAG, "startLdpCali");
            // Unlike the other native calls, this one is made without checking inited.
            ret = nativeStartLdpCali();
        } while (false);
        return ret;
    }

    /**
     * 设置Tof使能
     *
     * @param enable
     * @return 设置结果
     */
    public int setTofEnable(boolean enable) {
        int ret = 0;
        do {
            if(!isSupported()) {
                break;
            }
            Log.i(TAG, "setTofEnable " + (enable ? 1 : 0));
            if(!inited) {
                Log.i(TAG, "setTofEnable error:uninited");
                break;
            }
            ret = nativeSetTofEnable(enable ? 1 : 0);
        } while (false);
        return ret;
    }

    /*
     * JNI callback
     * */
    @Override
    public void nativeUpdateIntValue(int IntType, int value) {
        // Only IntType_LASER_VALUE is handled, and only by logging it; every other type is
        // ignored.
        switch (IntType) {
            case IntType_LASER_VALUE:
                Log.d(TAG, "IntType_LASER_VALUE " + value);
                break;
            default:
                break;
        }
    }

    /**
     * The native methods are static and receive no instance, so one instance's inited flag does
     * not reflect init or release calls made through another instance.
     */
    private static native int nativeStartLdpThread(JNICallBack mCallBack);

    private static native int nativeExitLdpThread();

    private static native int nativeSetLdpControl(int status);

    private static native int nativeGetLdpStatus();

    private static native int nativeGetLdpValue();

    private static native int nativeStartLdpCali();

    private static native int nativeSetTofEnable(int enable);
}
