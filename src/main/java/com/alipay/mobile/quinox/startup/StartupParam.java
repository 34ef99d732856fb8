/*
 * Holds process-wide startup state: whether the launch is cold or first, timing values for stages
 * such as application attach, launcher activity pre-init and prelaunch, the launch source class
 * and URI, and slowness flags. The one instance from getInstance is shared by every caller, so a
 * value set by one component is what every later reader sees. Setters only store and getters only
 * return, with no validation or derived values, so readers see defaults until someone sets a
 * value.
 */
package com.alipay.mobile.quinox.startup;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="util", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
public class StartupParam {
  private static StartupParam instance;
  /**
   * Fields without an initializer read as 0 or null until their setter is called.
   */
  private long launcherActivityPreInitTime;
  private String launchSourceClass;
  private String launchSourceUri;
  private long resTime;
  private boolean useNewActivityLayout = false;
  /**
   * preloadSg, loginUserInfoExisted and cold all start true, so they read true until a setter
   * clears them.
   */
  private boolean preloadSg = true;
  private boolean homeFirstFrameFinish = false;
  private boolean loginUserInfoExisted = true;
  private long applicationAttachTime = 0;

  /**
   * -1 means no prelaunch time has been set. Unlike the other times, it is not 0 before
   * setPrelaunchTime is called.
   */
  private long prelaunchTime = -1;

  //是否冷启动慢
  private boolean bootSlow = false;

  //是否预启动慢
  private boolean preLaunchTimeSlow = false;

  private boolean cold = true;
  private boolean first = false;
  /**
   * timeStamp and applicationAttachTime start at 0, so a real 0 cannot be told apart from an unset
   * value, unlike prelaunchTime.
   */
  private long timeStamp = 0;

  /**
   * Private so that all state lives in the single instance handed out by getInstance.
   */
  private StartupParam() {
  }

  /**
   * Creates the instance lazily on first call; once it exists, the first check returns it without
   * taking the lock.
   */
  public static StartupParam getInstance() {
    if (instance != null)
      return instance;
    // The second check inside the lock stops two threads that both passed the first check from
    // each creating an instance.
    synchronized (StartupParam.class) {
      if (instance != null)
        return instance;
      return instance = new StartupParam();
    }
  }
  /**
   * Overwrites the default of true; the value stays until the next call.
   */
  public void setIsCold(boolean cold) {
    this.cold = cold;
  }
  public void setIsFirst(boolean first) {
    this.first = first;
  }
  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }
  public boolean isFirst() {
    return this.first;
  }
  public boolean isCold() {
    return this.cold;
  }

  public long getTimeStamp() {
    return this.timeStamp;
  }

  public long getLauncherActivityPreInitTime() {
    return this.launcherActivityPreInitTime;
  }

  public boolean isPreloadSg() {
    return preloadSg;
  }
  public void setIsPreloadSg(boolean preloadSg) {
    this.preloadSg = preloadSg;
  }

  public boolean isUseNewActivityLayout() {
    return this.useNewActivityLayout;
  }
  public void setIsUseNewActivityLayout(boolean useNewActivityLayout) {
    this.useNewActivityLayout = useNewActivityLayout;
  }
  public void setLauncherActivityPreInitTime(long launcherActivityPreInitTime) {
    this.launcherActivityPreInitTime = launcherActivityPreInitTime;
  }
  public String getLaunchSourceClass() {
    return this.launchSourceClass;
  }
  public void setLaunchSourceClass(String launchSourceClass) {
    this.launchSourceClass = launchSourceClass;
  }

  public String getLaunchSourceUri() {
    return this.launchSourceUri;
  }

  public void setLaunchSourceUri(String launchSourceUri) {
    this.launchSourceUri = launchSourceUri;
  }

  /**
   * This pair reads and writes homeFirstFrameFinish, which starts false.
   */
  public boolean ismIsHomeFirstFrameFinish() {
    return this.homeFirstFrameFinish;
  }

  public void setmIsHomeFirstFrameFinish(boolean homeFirstFrameFinish) {
    this.homeFirstFrameFinish = homeFirstFrameFinish;
  }

  public boolean isLoginUserInfoExisted() {
    return loginUserInfoExisted;
  }

  public void setLoginUserInfoExisted(boolean loginUserInfoExisted) {
    this.loginUserInfoExisted = loginUserInfoExisted;
  }

  /**
   * Returns resTime, which reads 0 until setmGetResTime is called.
   */
  public long getmGetResTime() {
    return resTime;
  }

  public void setmGetResTime(long resTime) {
    this.resTime = resTime;
  }

  public long getApplicationAttachTime() {
    return this.applicationAttachTime;
  }

  public void setApplicationAttachTime(long applicationAttachTime) {
    this.applicationAttachTime = applicationAttachTime;
  }

  /**
   * Callers should check for -1 before doing arithmetic; for example, 5000 minus an unset -1 gives
   * 5001 rather than a real duration.
   */
  public long getPrelaunchTime(){
    return prelaunchTime;
  }

  public void setPrelaunchTime(long prelaunchTime){
    this.prelaunchTime = prelaunchTime;
  }

  /**
   * Both slow flags start false and change only through their setters; nothing here derives them
   * from the stored times.
   */
  public boolean isBootSlow(){
    return bootSlow;
  }

  public void setBootSlow(boolean slow){
    bootSlow = slow;
  }

  public boolean isPreLaunchTimeSlow(){
    return preLaunchTimeSlow;
  }

  public void setPreLaunchTimeSlow(boolean slow){
    preLaunchTimeSlow = slow;
  }
}
