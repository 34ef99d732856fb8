/*
 * Checks whether an Android device has the expected IoT service and master packages installed, in
 * the expected system locations and signed with expected certificates, and turns each failure into
 * an error code. startDetection runs one of three escalating check chains chosen by a
 * DetectionLevel and records both the level and the resulting code in static fields, which
 * ifNeedBlockInit and getSDKEnvCheckStatus read later. The path and signature checks only do real
 * work once isStrictDetection is true, and only ifInstallIotMaster sets it, so it has to run
 * before startDetection for MIDDLE and HIGH to inspect more than installation. Other helpers
 * validate device profile data from IoTProfile, a system property or a file on external storage,
 * and build a caret-separated status message for the single shared instance.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api", Level="framework", Product="基础组件")
public class DetectionIotSystem
{
  public static final int DETECTION_WARNING_RETRY_COUNT = 3;
  /**
   * Expected certificate digests, each 40 uppercase hex characters, the length of one SHA-1 digest
   * from getPackageSignature; the checks compare against literal copies of these values.
   */
  private static final String QINGTING_VALIDATE_VALUE = "66E144D2EE07E1599039A17347529C19CC181372";
  private static final String TAG;
  private static final String VALIDATE_VALUE = "B2B77545645884A20857F5F3195CA773BE7BAD31";
  /**
   * When set, most methods first hand their arguments and signature string to PatchProxy.proxy and
   * return its result instead of running their own body whenever that result reports isSupported.
   */
  public static ChangeQuickRedirect instantRunRedirect;
  /**
   * Level of the latest startDetection call; ifNeedBlockInit interprets error codes against it. It
   * is static, so it is shared regardless of instance, and starts as LOW.
   */
  private static APIManager.DetectionLevel sDetectionLevel;
  /**
   * Result of the latest startDetection, or whatever setSDKEnvCheckStatus stored; it stays -102
   * until one of them runs.
   */
  private static int sDetectionStatus;
  /**
   * Uppercase digit table indexed by a 4-bit value in bytesToHex.
   */
  private static final char[] hexArray;
  private String masterSourceDir;
  /**
   * versionName of the installed master package, recorded by ifInstallIotMaster when it finds that
   * package.
   */
  private String masterVersion;
  /**
   * False by default and only ever set to true, by ifInstallIotMaster; while false, both path
   * checks and both signature checks return 0 and ifProfileInfoCorrect skips the IoTProfile
   * lookup.
   */
  private boolean isStrictDetection;

  /**
   * Returns the instance held by SingletonInstance, which the JVM creates when that holder class
   * is first initialized, so it is built once on first use.
   */
  public static synchronized DetectionIotSystem getInstance()
  {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, instantRunRedirect, true, "getInstance()", new Class[0], DetectionIotSystem.class);
      if (localPatchProxyResult.isSupported) {
        return (DetectionIotSystem)localPatchProxyResult.result;
      }
    }
    return SingletonInstance.INSTANCE;
  }

  public int getSDKEnvCheckStatus()
  {
    return sDetectionStatus;
  }

  public void setSDKEnvCheckStatus(int status) {
    sDetectionStatus = status;
  }

  public String getMasterSourceDir() {
    return this.masterSourceDir;
  }

  /**
   * Runs the check chain for the given level and returns the first nonzero code, or 0 when every
   * check in the chain passes.
   */
  public int startDetection(Context context, APIManager.DetectionLevel level)
  {
    int errorCode = 0;

    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context, level }, this, instantRunRedirect, false, "startDetection(android.content.Context,com.alipay.iot.sdk.APIManager$DetectionLevel)", new Class[] { Context.class, APIManager.DetectionLevel.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    // Stored before the checks run, so a later ifNeedBlockInit call judges the returned code by
    // this same level.
    sDetectionLevel = level;
    switch (level)
    {
    case LOW:
      errorCode = lowDetection(context);
      break;
    case MIDDLE:
      errorCode = middleDetection(context);
      break;
    case HIGH:
      errorCode = highDetection(context);
      break;
    // An unmatched level runs no checks and leaves errorCode at 0, which is still recorded as the
    // status.
    default:
      break;
    }

    // Overwrites the initial -102, so getSDKEnvCheckStatus reports this run from now on.
    sDetectionStatus = errorCode;
    return errorCode;
  }

  /**
   * Only confirms that the IoT service package is installed.
   */
  private int lowDetection(Context context)
  {
    int errorCode = 0;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "lowDetection(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }

    errorCode = ifInstallIotService(context);

    return errorCode;
  }

  /**
   * Adds the master path check, run only when the installation check returned 0, so an uninstalled
   * service is reported before any path problem.
   */
  private int middleDetection(Context context)
  {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "middleDetection(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }

    int errorCode = lowDetection(context);
    if (errorCode == 0) {
      errorCode = ifMasterPathRight(context);
    }
    return errorCode;
  }

  /**
   * Checks in order: service installed, service path, master path; each runs only if the previous
   * returned 0. For example, a missing service package returns the not-installed code without
   * touching the path checks.
   */
  private int highDetection(Context context) {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "highDetection(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }

    int errorCode = lowDetection(context);
    if (errorCode == 0) {
      errorCode = ifServicePathRight(context);
      if (errorCode == 0) {
        errorCode = ifMasterPathRight(context);
      }
    }
    return errorCode;
  }

  /**
   * Decides whether an error code from startDetection should stop SDK initialization, using the
   * level stored by the last startDetection; a 0 code never blocks.
   */
  public boolean ifNeedBlockInit(int errorCode)
  {
    boolean needBlockInit = false;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(errorCode) }, this, instantRunRedirect, false, "ifNeedBlockInit(int)", new Class[] { Integer.TYPE }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }

    if (errorCode == 0) {
      return needBlockInit;
    }
    switch (sDetectionLevel)
    {
    // At LOW only -102 and the service-not-installed code block; any other nonzero code lets
    // initialization continue.
    case LOW:
      if ((errorCode == -102) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value()))
      {
        needBlockInit = true;
      }
      break;
    case MIDDLE:
      // At MIDDLE the two install-path codes are tolerated, while missing packages, signature
      // failures and profile-info failures block; codes in neither list also leave needBlockInit
      // false.
      if ((errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value())) {
        needBlockInit = false;
      }
      else if ((errorCode == -102) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value()) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value()) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value()) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_SIGN_ERROR.value()) || (errorCode == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value()))
      {
        needBlockInit = true;
      }
      break;
    case HIGH:
      // At HIGH every nonzero code blocks.
      if (errorCode != 0) {
        needBlockInit = true;
      }
      break;
    default:
      break;
    }

    return needBlockInit;
  }

  /**
   * Returns true only for the master install-path code; every other code, including 0, returns
   * false.
   */
  public boolean ifNeedAuthorityConfirm(int errorCode)
  {
    boolean needAuthorityConfirm = false;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(errorCode) }, this, instantRunRedirect, false, "ifNeedAuthorityConfirm(int)", new Class[] { Integer.TYPE }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }

    if ((errorCode != 0) && 
      (errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value())) {
      needAuthorityConfirm = true;
    }

    return needAuthorityConfirm;
  }

  public boolean runSDKInit(int errorCode)
  {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(errorCode) }, this, instantRunRedirect, false, "runSDKInit(int)", new Class[] { Integer.TYPE }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }

    boolean bAllowRunSDKInit = true;
    if (errorCode == 0) {
      return bAllowRunSDKInit;
    }
    // The result of the check is not used; init is always allowed.
    switch (sDetectionLevel)
    {
    case LOW:
      ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value();
      break;
    default:
      break;
    }

    return bAllowRunSDKInit;
  }

  /**
   * Returns 0 if a package named com.alipay.iot.service appears among the installed packages,
   * otherwise the service-not-installed code.
   */
  public int ifInstallIotService(Context context)
  {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifInstallIotService(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }

    int errorCode = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value();
    try {
      List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
      if (packageList != null) {
        // The scan keeps going after a match, which does not change the result because errorCode
        // is only ever set to 0 inside the loop.
        for (int i = 0; i < packageList.size(); i++) {
          if ("com.alipay.iot.service".equals(packageList.get(i).packageName)) {
            errorCode = 0;
          }
        }
      }
    }
    catch (Exception e)
    {
      // A failure while listing packages leaves the not-installed code as the result.
      ThrowableExtension.printStackTrace(e);
    }
    return errorCode;
  }

  /**
   * Returns 0 straight away unless isStrictDetection is set; otherwise it requires the service
   * package to be present, carry the system flag and not be privileged.
   */
  private int ifServicePathRight(Context context)
  {
    int errorCode = 0;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifServicePathRight(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    PackageManager pm = context.getPackageManager();
    if (!this.isStrictDetection) {
      return errorCode;
    }
    // Assumed to fail until the service package is found with the right flags, so an absent
    // package also yields the install-path code.
    errorCode = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value();
    List<ApplicationInfo> appInfoList = pm.getInstalledApplications(0);
    Iterator<ApplicationInfo> it = appInfoList.iterator();
    while (it.hasNext()) {
      ApplicationInfo appInfo = it.next();
      if ("com.alipay.iot.service".equals(appInfo.packageName))
      {
        // 0x1 is ApplicationInfo.FLAG_SYSTEM: the service must be a non-privileged system app
        if (((appInfo.flags & 0x1) != 0) && 
          (!isPrivilegedApp(appInfo)))
        {
          errorCode = 0;
        }
        // Only the first entry with the service package name is examined.
        break;
      }
    }

    return errorCode;
  }

  /**
   * Returns 0 when the ro.alipayiot.build.version property is non-empty or isStrictDetection is
   * false; otherwise the service certificate digest must equal one of the two expected values.
   */
  private int ifServiceSignRight(Context context) {
    int errorCode = 0;

    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifServiceSignRight(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    String buildVersion = SystemUtils.getSystemProperty("ro.alipayiot.build.version", "");
    if ((!buildVersion.isEmpty()) || (!this.isStrictDetection)) {
      return errorCode;
    }
    String signature = getPackageSignature(context, "com.alipay.iot.service");
    // A null signature means the package info or digest could not be read, which counts as a
    // signature error here.
    if (signature == null) {
      errorCode = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value();
    } else if ((!"B2B77545645884A20857F5F3195CA773BE7BAD31".equals(signature)) && (!"66E144D2EE07E1599039A17347529C19CC181372".equals(signature)))
    {
      errorCode = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value();
    }

    return errorCode;
  }

  /**
   * Same skip conditions and accepted digests as ifServiceSignRight, applied to
   * com.alipay.iot.profile, but returns the profile signature code.
   */
  private int ifProfileSignRight(Context context) {
    int errorCode = 0;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifProfileSignRight(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    String buildVersion = SystemUtils.getSystemProperty("ro.alipayiot.build.version", "");
    if ((!buildVersion.isEmpty()) || (!this.isStrictDetection)) {
      return errorCode;
    }
    String signature = getPackageSignature(context, "com.alipay.iot.profile");
    // A missing profile package signature is not treated as an error
    if ((signature != null) && (!"B2B77545645884A20857F5F3195CA773BE7BAD31".equals(signature)) && (!"66E144D2EE07E1599039A17347529C19CC181372".equals(signature)))
    {
      errorCode = ErrorCode.DetectionErrorCode.LOCAL_PROFILE_SIGN_ERROR.value();
    }

    return errorCode;
  }

  /**
   * Returns 0 when the master package is installed, otherwise the master-not-installed code; as a
   * side effect it records masterVersion and may switch on isStrictDetection.
   */
  public int ifInstallIotMaster(Context context) {
    int errorCode = 0;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifInstallIotMaster(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    // When the service version already counts as the simple type, the master is not required: this
    // returns 0 without scanning packages and without setting isStrictDetection.
    boolean maybeSimpleTypeSDK = maybeSimpleTypeSDK(context);
    if (maybeSimpleTypeSDK)
    {
      return errorCode;
    }
    errorCode = ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value();
    try {
      List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
      if (packageList != null) {
        for (int i = 0; i < packageList.size(); i++) {
          if ("com.alipay.iot.master".equals(packageList.get(i).packageName))
          {
            this.masterVersion = packageList.get(i).versionName;

            // Strict mode turns on when SystemUtils.compareVersionNames returns zero or less for
            // 2.3.3 against the installed master version; once on, it stays on for this instance.
            int cmpRet = SystemUtils.compareVersionNames("2.3.3", this.masterVersion);

            if (cmpRet <= 0) {
              this.isStrictDetection = true;
            }
            errorCode = 0;
          }
        }
      }
    }
    catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return errorCode;
  }

  /**
   * Returns 0 straight away unless isStrictDetection is set; otherwise the master package must
   * exist, carry the system flag and be privileged, else the master install-path code is returned.
   */
  private int ifMasterPathRight(Context context) {
    int errorCode = 0;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifMasterPathRight(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }

    PackageManager pm = context.getPackageManager();
    if (!this.isStrictDetection) {
      return errorCode;
    }
    errorCode = ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value();
    List<ApplicationInfo> appInfoList = pm.getInstalledApplications(0);
    Iterator<ApplicationInfo> it = appInfoList.iterator();
    while (it.hasNext()) {
      ApplicationInfo appInfo = it.next();
      if ("com.alipay.iot.master".equals(appInfo.packageName))
      {
        // The master must be a privileged system app (0x1 is ApplicationInfo.FLAG_SYSTEM)
        if (((appInfo.flags & 0x1) == 0) || 
          (!isPrivilegedApp(appInfo)))
          break;
        errorCode = 0;

        break;
      }

    }

    return errorCode;
  }

  /**
   * Calls the non-public isPrivilegedApp method on ApplicationInfo through reflection, because it
   * is not part of the public API.
   */
  private boolean isPrivilegedApp(ApplicationInfo appInfo)
  {
    boolean ret = false;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { appInfo }, this, instantRunRedirect, false, "isPrivilegedApp(android.content.pm.ApplicationInfo)", new Class[] { ApplicationInfo.class }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    try
    {
      // getDeclaredMethod only finds methods declared directly on the runtime class of appInfo, so
      // if that class does not declare the method the lookup throws and the fallback below
      // applies.
      Class<?> clazz = Class.forName(appInfo.getClass().getName());
      Method m = clazz.getDeclaredMethod("isPrivilegedApp", new Class[0]);
      m.setAccessible(true);
      ret = ((Boolean)m.invoke(appInfo, new Object[0])).booleanValue();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);

      // On any reflection failure the master package is treated as privileged and every other
      // package as not privileged, so both path checks pass this test when the lookup fails.
      if ("com.alipay.iot.master".equals(appInfo.packageName)) {
        ret = true;
      } else {
        ret = false;
      }
    }
    return ret;
  }

  public boolean ifSignCorrect() {
    return false;
  }

  /**
   * Returns -1 when the service version name is empty or SystemTools.versionCompare places it
   * below 3.0.0, otherwise 0.
   */
  private int sdkServiceVersionCheck(Context context)
  {
    int errorCode = 0;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "sdkServiceVersionCheck(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    String versionName = SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");
    if (TextUtils.isEmpty(versionName))
      return -1;
    if (SystemTools.versionCompare(versionName, "3.0.0") < 0) {
      return -1;
    }
    return errorCode;
  }

  /**
   * True when SystemTools.versionCompare places the installed service version at or above 4.0.0.
   */
  private boolean maybeSimpleTypeSDK(Context context) {
    boolean ret = false;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "maybeSimpleTypeSDK(android.content.Context)", new Class[] { Context.class }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    String versionName = SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");
    if (SystemTools.versionCompare(versionName, "4.0.0") >= 0) {
      ret = true;
    }
    return ret;
  }

  /**
   * Only looks for profile data when sdkServiceVersionCheck fails; for example, with a service at
   * version 3.0.0 or later it returns true without reading anything.
   */
  public boolean ifProfileInfoCorrect(Context context) {
    boolean bProfileInfoCorrect = true;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, this, instantRunRedirect, false, "ifProfileInfoCorrect(android.content.Context)", new Class[] { Context.class }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }

    if (sdkServiceVersionCheck(context) != 0)
    {
      // In strict mode IoTProfile is tried first, and the property and file fallbacks run only if
      // any of its three values is null.
      if (this.isStrictDetection) {
        String _sp = IoTProfile.getInstance().getSPId();
        String _dt = IoTProfile.getInstance().getDT();
        String _item = IoTProfile.getInstance().getItermId();
        if ((_sp == null) || (_dt == null) || (_item == null)) {
          AlipayIoTLogger.e(TAG, "access content provider get profile failed", new Object[0]);
          String profileInfo = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
          if ((profileInfo != null) && (!profileInfo.isEmpty())) {
            // A present property still fails if it is not valid Base64 under the flags used by
            // isBase64Decodable.
            if (!isBase64Decodable(profileInfo))
            {
              bProfileInfoCorrect = false;
              AlipayIoTLogger.e(TAG, "Base64 decode failed!", new Object[0]);
            }
          }
          else {
            bProfileInfoCorrect = false;
            AlipayIoTLogger.e(TAG, "get System Property profile failed", new Object[0]);
          }

          // The profile.dat file on external storage is the last source; for example, a missing
          // property and a file containing DT, SUPPLIERID and ITEMID lines still yield true.
          if (!bProfileInfoCorrect) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alipay/iotsdk/runtime/profile.dat";
            File profileFile = new File(filePath);
            if (profileFile.exists())
              bProfileInfoCorrect = profileDataValid(profileFile);
            else {
              bProfileInfoCorrect = false;
            }

          }

        }

      }
      else
      {
        // Without strict mode IoTProfile is skipped and the same property-then-file chain runs
        // directly.
        String profileInfo = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
        if ((profileInfo != null) && (!profileInfo.isEmpty())) {
          if (!isBase64Decodable(profileInfo))
          {
            bProfileInfoCorrect = false;
            AlipayIoTLogger.e(TAG, "Base64 decode failed!", new Object[0]);
          }
        }
        else {
          bProfileInfoCorrect = false;
          AlipayIoTLogger.e(TAG, "get System Property profile failed", new Object[0]);
        }

        if (!bProfileInfoCorrect) {
          String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alipay/iotsdk/runtime/profile.dat";
          File profileFile = new File(filePath);
          if (profileFile.exists())
            bProfileInfoCorrect = profileDataValid(profileFile);
          else {
            bProfileInfoCorrect = false;
          }
        }
      }
    }
    return bProfileInfoCorrect;
  }

  /**
   * Flags 11 combine Base64.URL_SAFE, NO_WRAP and NO_PADDING; malformed input makes Base64.decode
   * throw IllegalArgumentException, which is reported as false.
   */
  private static boolean isBase64Decodable(String s)
  {
    try {
      return Base64.decode(s, 11) != null;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  /**
   * Returns true only if the file has non-empty DT and SUPPLIERID values plus a non-empty ITEMID
   * or BIZID value; read errors return false.
   */
  public boolean profileDataValid(File f)
  {
    boolean bVaild = false;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { f }, this, instantRunRedirect, false, "profileDataValid(java.io.File)", new Class[] { File.class }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }

    try
    {
      long length = f.length();
      // The buffer is sized from the file length, so the whole file is expected to arrive in the
      // single read below.
      byte[] content = new byte[Long.valueOf(length).intValue()];

      FileInputStream in = new FileInputStream(f);
      in.read(content);
      in.close();
      // Splitting on CR and LF characters treats each non-empty line as one KEY=VALUE entry; blank
      // lines and CRLF pairs produce no empty tokens.
      StringTokenizer strT = new StringTokenizer(new String(content), "\r\n");

      String tmpKey = "";
      String tmpValue = "";
      String dtKey = "";
      String dtValue = "";
      String dpIdKey = "";
      String dpIdValue = "";
      while (strT.hasMoreTokens()) {
        String tmp = strT.nextToken();
        StringTokenizer strT1 = new StringTokenizer(tmp, "=");
        String key = strT1.nextToken();
        // All whitespace is removed from keys and values, so "DT = ab c" gives key DT and value
        // abc, while "DT =   " gives an empty value that fails the final check.
        key = key.replaceAll("\\s*", "");
        if (strT1.hasMoreTokens()) {
          String value = strT1.nextToken();
          value = value.replaceAll("\\s*", "");

          // Only the text between the first and second '=' is kept as the value, and a later line
          // with the same key replaces an earlier one; ITEMID and BIZID share one slot, so
          // whichever appears last counts.
          if (("ITEMID".equals(key)) || ("BIZID".equals(key))) {
            tmpKey = key;
            tmpValue = value;
          }
          if ("DT".equals(key)) {
            dtKey = key;
            dtValue = value;
          }
          if ("SUPPLIERID".equals(key))
          {
            dpIdKey = key;
            dpIdValue = value;
          }
        }
      }
      // Checking both key and value catches keys that appeared but whose value was whitespace
      // only.
      if ((!dtKey.isEmpty()) && (!dpIdKey.isEmpty()) && (!tmpKey.isEmpty()) && (!dtValue.isEmpty()) && (!dpIdValue.isEmpty()) && (!tmpValue.isEmpty()))
      {
        bVaild = true;
      }
    } catch (FileNotFoundException e) {
      ThrowableExtension.printStackTrace(e);
    }
    catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return bVaild;
  }

  /**
   * Joins fields with '^', for example
   * clientVersion=6.0.1.360001030^serviceVersion=3.1.0^errorCode=E1^errorMsg=text; a null service
   * version or message appears as the text null.
   */
  public String buildMessage(Context context, String errorCode, String errorMsg) {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context, errorCode, errorMsg }, this, instantRunRedirect, false, "buildMessage(android.content.Context,java.lang.String,java.lang.String)", new Class[] { Context.class, String.class, String.class }, String.class);
      if (localPatchProxyResult.isSupported) {
        return ((String)localPatchProxyResult.result);
      }
    }
    StringBuilder messageBuilder = new StringBuilder();
    String serviceVersion = "^serviceVersion=" + SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");

    String sErrorCode = "^errorCode=" + errorCode;
    String sErrorMsg = "^errorMsg=" + errorMsg;

    messageBuilder.append("clientVersion=" + "6.0.1.360001030").append(serviceVersion).append(sErrorCode).append(sErrorMsg);
    return messageBuilder.toString();
  }

  /**
   * Returns the uppercase hex SHA-1 digests of all signing certificates of the package,
   * concatenated in the order PackageManager returns them, or null if anything throws, such as an
   * unknown package name.
   */
  private static String getPackageSignature(Context context, String packageName)
  {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context, packageName }, null, instantRunRedirect, true, "getPackageSignature(android.content.Context,java.lang.String)", new Class[] { Context.class, String.class }, String.class);
      if (localPatchProxyResult.isSupported) {
        return ((String)localPatchProxyResult.result);
      }
    }
    PackageInfo pInfo = null;
    StringBuilder builder = new StringBuilder();
    try
    {
      // Flag 64 is PackageManager.GET_SIGNATURES, needed so pInfo.signatures is filled in.
      pInfo = context.getPackageManager().getPackageInfo(packageName, 64);

      MessageDigest md = MessageDigest.getInstance("SHA1");

      Signature[] signatures = pInfo.signatures;
      // MessageDigest.digest resets the digest after each call, so one instance can hash every
      // certificate independently.
      for (Signature signature : signatures) {
        byte[] certBytes = signature.toByteArray();
        byte[] publicKey = md.digest(certBytes);
        builder.append(bytesToHex(publicKey));
      }
    }
    catch (Exception e) {
      return null;
    }
    return builder.toString();
  }

  /**
   * Turns each byte into two uppercase hex characters, high nibble first, so the output is always
   * twice the input length.
   */
  private static String bytesToHex(byte[] bytes)
  {
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { bytes }, null, instantRunRedirect, true, "bytesToHex(byte[])", new Class[] { byte[].class }, String.class);
      if (localPatchProxyResult.isSupported) {
        return ((String)localPatchProxyResult.result);
      }
    }
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // Masking removes sign extension: byte -93 becomes 163, giving hexArray[10] 'A' and
      // hexArray[3] '3', so the pair is "A3".
      int v = bytes[j] & 0xFF;
      hexChars[(j * 2)] = hexArray[(v >>> 4)];
      hexChars[(j * 2 + 1)] = hexArray[(v & 0xF)];
    }
    return new String(hexChars);
  }

  /**
   * Applies the same two accepted digests to the calling application's own package; a null
   * signature returns false.
   */
  public static boolean hasValidQingtingSinagure(Context context) {
    boolean result = true;
    if (instantRunRedirect != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { context }, null, instantRunRedirect, true, "hasValidQingtingSinagure(android.content.Context)", new Class[] { Context.class }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    String signature = getPackageSignature(context, context.getPackageName());
    if ((signature != null) && 
      (("B2B77545645884A20857F5F3195CA773BE7BAD31".equals(signature)) || ("66E144D2EE07E1599039A17347529C19CC181372".equals(signature))))
    {
      return true;
    }

    return false;
  }

  /**
   * Sets the starting level and status used until the first startDetection or setSDKEnvCheckStatus
   * call.
   */
  static
  {
    sDetectionLevel = APIManager.DetectionLevel.LOW;
    TAG = DetectionIotSystem.class.getSimpleName();
    sDetectionStatus = -102;
    hexArray = "0123456789ABCDEF".toCharArray();
  }

  @MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api", Level="framework", Product="基础组件")
  static class SingletonInstance
  {
    public static ChangeQuickRedirect instantRunRedirect;
    private static final DetectionIotSystem INSTANCE = new DetectionIotSystem();

    private SingletonInstance() {}
  }
}
