/*
 * Reaches a vendor performance-lock class through reflection. The static block looks up the class
 * and its perfLockAcquire and perfLockRelease methods once per class load. Each wrapper then
 * creates its own instance and calls the methods on it. Instead of throwing, it turns
 * unavailability and exceptions into negative result codes.
 */
package com.alipay.mobile.quinox.perfhelper.qualcomm;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
class QcomPerfWrapper {

  private static final String TAG = "QcomPerfWrapper";

  private final static boolean cpuBoostAvailable;
  private static Class<?> perfClass;
  private static Method acquireMethod;
  private static Method releaseMethod;

  private final Object perfInstance;


  /**
   * Codes produced by the wrapper itself: -3 when nothing usable is loaded, -2 when the reflective
   * call throws.
   */
  public static final int REQUEST_SUCCEEDED = 0, REQUEST_FAILED = -1,
      REQUEST_EXCEPTION = -2, REQUEST_NOT_AVAILABLE = -3;


  static {
    // Names are tried in order, and the first class that has both methods is used. If none has
    // both, perfClass may still point to a class that loaded, but cpuBoostAvailable stays false,
    // so isAvailable returns false.
    String[] possibleClassName =
        new String[] { "android.util.BoostFramework", "org.codeaurora.Performance", "com.qualcomm.qti.Performance" };
    boolean flag = false;
    for (String clsName: possibleClassName) {
      flag = loadPerfClass(clsName);
      if (flag) break;
    }
    cpuBoostAvailable = flag;
    TraceLogger.d(TAG, "cpu boost available = " + flag + ", class=" + perfClass);
  }


  public static boolean qcClassAvailable() {
    return cpuBoostAvailable;
  }


  /**
   * If the no-argument construction fails, perfInstance stays null, and every later acquire or
   * release then returns -3.
   */
  QcomPerfWrapper() {
    Object in = null;
    if (perfClass != null) {
      try {
        in = perfClass.newInstance();
      } catch (Throwable throwable) {
        TraceLogger.e(TAG, "fail create perf instance", throwable);
      }
    }
    perfInstance = in;
  }


  public boolean isAvailable() {
    return qcClassAvailable() && perfInstance != null;
  }


  /**
   * @param maxWaitMs 最长生效时间，单位是 ms；
   * @param params 加速参数；
   * @return 正数为锁句柄，非正数表示失败；
   */
  public int perfLockAcquire(int maxWaitMs, int... params) {
    if (!isAvailable() || acquireMethod == null) {
      return REQUEST_NOT_AVAILABLE;
    }
    try {
      // params is passed as one int[] argument, which matches the reflected signature, and the
      // cast unboxes the Integer result.
      return (int) acquireMethod.invoke(perfInstance, maxWaitMs, params);
    } catch (Throwable throwable) {
      TraceLogger.e(TAG, "fail invoke lock acquire", throwable);
      return REQUEST_EXCEPTION;
    }
  }


  public int perfLockRelease() {
    if (!isAvailable() || releaseMethod == null) {
      return REQUEST_NOT_AVAILABLE;
    }
    try {
      return (int) releaseMethod.invoke(perfInstance);
    } catch (Throwable throwable) {
      TraceLogger.e(TAG, "fail invoke lock release", throwable);
      return REQUEST_EXCEPTION;
    }
  }


  private static boolean loadPerfClass(String className) {
    boolean ok = false;
    try {
      perfClass = Class.forName(className);
      acquireMethod = perfClass.getDeclaredMethod("perfLockAcquire", int.class, int[].class);
      releaseMethod = perfClass.getDeclaredMethod("perfLockRelease");
      // Opens access to non-public methods; a SecurityException here is caught in the same way as
      // a missing method.
      acquireMethod.setAccessible(true);
      releaseMethod.setAccessible(true);
      ok = true;
    } catch (ClassNotFoundException exception) {
      TraceLogger.d(TAG, "Load fail: " + exception);
    } catch (NoSuchMethodException exception) {
      TraceLogger.d(TAG, "Load fail: " + exception);
    } catch (SecurityException exception) {
      TraceLogger.d(TAG, "Load fail: " + exception);
    } catch (Throwable throwable) {
      TraceLogger.e(TAG, "try load " + className + " fail", throwable);
    }
    return ok;
  }



}
