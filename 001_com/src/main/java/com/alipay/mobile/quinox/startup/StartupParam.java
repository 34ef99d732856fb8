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
  private long timeStamp = 0;

  private StartupParam() {
  }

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
  public void setIsCold(boolean paramBoolean) {
    this.cold = paramBoolean;
  }
  public void setIsFirst(boolean paramBoolean) {
    this.first = paramBoolean;
  }
  public void setTimeStamp(long paramLong) {
    this.timeStamp = paramLong;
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
  public void setIsPreloadSg(boolean paramBoolean) {
    this.preloadSg = paramBoolean;
  }

  public boolean isUseNewActivityLayout() {
    return this.useNewActivityLayout;
  }
  public void setIsUseNewActivityLayout(boolean paramBoolean) {
    this.useNewActivityLayout = paramBoolean;
  }
  public void setLauncherActivityPreInitTime(long paramLong) {
    this.launcherActivityPreInitTime = paramLong;
  }
  public String getLaunchSourceClass() {
    return this.launchSourceClass;
  }
  public void setLaunchSourceClass(String paramString) {
    this.launchSourceClass = paramString;
  }

  public String getLaunchSourceUri() {
    return this.launchSourceUri;
  }

  public void setLaunchSourceUri(String paramString) {
    this.launchSourceUri = paramString;
  }

  public boolean ismIsHomeFirstFrameFinish() {
    return this.homeFirstFrameFinish;
  }

  public void setmIsHomeFirstFrameFinish(boolean paramBoolean) {
    this.homeFirstFrameFinish = paramBoolean;
  }

  public boolean isLoginUserInfoExisted() {
    return loginUserInfoExisted;
  }

  public void setLoginUserInfoExisted(boolean paramBoolean) {
    this.loginUserInfoExisted = paramBoolean;
  }

  public long getmGetResTime() {
    return resTime;
  }

  public void setmGetResTime(long paramLong) {
    this.resTime = paramLong;
  }

  public long getApplicationAttachTime() {
    return this.applicationAttachTime;
  }

  public void setApplicationAttachTime(long paramLong) {
    this.applicationAttachTime = paramLong;
  }

  public long getPrelaunchTime(){
    return prelaunchTime;
  }

  public void setPrelaunchTime(long prelaunchTime){
    this.prelaunchTime = prelaunchTime;
  }

  public boolean isBootSlow(){
    return bootSlow;
  }

  public void setBootSlow(boolean paramBoolean){
    bootSlow = paramBoolean;
  }

  public boolean isPreLaunchTimeSlow(){
    return preLaunchTimeSlow;
  }

  public void setPreLaunchTimeSlow(boolean paramBoolean){
    preLaunchTimeSlow = paramBoolean;
  }
}
