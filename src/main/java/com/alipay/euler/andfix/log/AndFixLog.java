/*
 * Sends each log call to an installed Logger and falls back to Android's Log, through a lazily
 * created singleton, when no logger is installed or when the installed one returns -1. setLogger
 * is the only way to install a logger, and it also copies that logger's logLevel onto the
 * fallback. Until setLogger is called with a non-null logger, every message goes through the
 * fallback.
 */
package com.alipay.euler.andfix.log;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class AndFixLog {
  /**
   * Stays null until setLogger receives a non-null logger, and it can never be reset to null
   * afterwards.
   */
  private static Logger logger;

  // used when no logger is set or the set logger returns -1
  private static AndroidLogger2 fallbackLogger = AndroidLogger2.getInstance();

  /**
   * A null argument is ignored, so the previous logger stays installed and the fallback keeps its
   * previous level.
   */
  public static void setLogger(Logger logger1) {
    if (logger1 != null) {
      logger = logger1;
      fallbackLogger.setLogLevel(logger1.logLevel);
    }
  }

  public static void info(String tag, String msg) {
    // The short-circuit means a null logger is never called. A return of -1 means the installed
    // logger did not handle the message, so it is written through the fallback; any other return
    // skips the fallback. The other overloads follow the same rule.
    if(logger == null || -1 == logger.i(tag,msg)){
      fallbackLogger.i(tag,msg);
    }
  }

  public static void info(String tag, String msg, Throwable tr) {
    if(logger == null || -1 == logger.i(tag,msg,tr)){
      fallbackLogger.i(tag,msg,tr);
    }
  }

  public static void warn(String tag, String msg) {
    if(logger == null || -1 == logger.w(tag,msg)){
      fallbackLogger.w(tag,msg);
    }
  }

  public static void warn(String tag, Throwable tr) {
    if(logger == null || -1 == logger.w(tag, tr)){
      fallbackLogger.w(tag, tr);
    }
  }

  public static void warn(String tag, String msg, Throwable tr) {
    if(logger == null || -1 == logger.w(tag,msg,tr)){
      fallbackLogger.w(tag,msg,tr);
    }
  }

  public static void error(String tag, String msg) {
    if(logger == null || -1 == logger.e(tag,msg)){
      fallbackLogger.e(tag,msg);
    }
  }

  public static void error(String tag, Throwable tr) {
    if(logger == null || -1 == logger.e(tag,tr)){
      fallbackLogger.e(tag,tr);
    }
  }

  public static void error(String tag, String msg, Throwable tr) {
    if(logger == null || -1 == logger.e(tag, msg, tr)){
      fallbackLogger.e(tag, msg, tr);
    }
  }

  /**
   * 默认全部使用android sdk Log
   */
  @MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
  static class AndroidLogger2 extends Logger{
    private static AndroidLogger2 instance;

    private AndroidLogger2(){}

    /**
     * The second null check inside the lock stops a thread that was waiting on the lock from
     * creating another instance after the first thread has created one.
     */
    public static AndroidLogger2 getInstance(){
      if(instance == null){
        synchronized (AndroidLogger2.class){
          if(instance == null){
            instance = new AndroidLogger2();
          }
        }
      }
      return instance;
    }

    @Override
    public int verbose(String tag, String log) {
      Log.v(tag, log);
      // Each override writes straight to android.util.Log and returns 0.
      return 0;
    }

    @Override
    public int debug(String tag, String log) {
      Log.i(tag, log);
      return 0;
    }

    @Override
    public int info(String tag, String log) {
      Log.i(tag, log);
      return 0;
    }

    @Override
    public int warn(String tag, String log) {
      Log.w(tag, log);
      return 0;
    }

    @Override
    public int error(String tag, String log) {
      Log.e(tag, log);
      return 0;
    }
  }
}
