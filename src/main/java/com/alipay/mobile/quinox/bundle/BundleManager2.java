/*
 * Picks a bundle-configuration format (byte data or protobuf) and builds the matching
 * BundleOperator. Reads of the packaged asset config and the installed config, writes, and
 * location lookups all go through that operator. Results come back as IBundle and are wrapped as
 * Bundle, and writes unwrap them again through mTarget. When the constructor picks the format from
 * preferences in the main process and finds it differs from the recorded one, it reads the old
 * format's config, lays the updated bundles over the current config, and writes the result back.
 * readBundleFromZip builds one Bundle from a single archive's manifest and checksums.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.apkfile.ApkFileInputStreamCallback;
import com.alipay.mobile.quinox.apkfile.ApkFileReader;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.security.Adler32Verifier;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads and writes the bundle configuration through a {@link BundleOperator}.
 */
@MpaasClassInfo(ExportJarName = "core", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public final class BundleManager2
{
  /**
   * Chosen once in the constructor. The asset fallback and the format migration build their own
   * temporary operators and do not replace this one.
   */
  final BundleOperator operator;
  /**
   * The product version from UpgradeHelper when the constructor is given null.
   */
  final String versionName;

  final LauncherApplication application = LauncherApplication.getInstance();
  /**
   * Static, so a config version mismatch in the assets is reported at most once per loaded class,
   * not once per instance or per read.
   */
  private static boolean mVersionMismatchReported = false;
  
  /**
   * Leaves both the format and the version open, so the preference and UpgradeHelper decide them.
   */
  public BundleManager2(final File rootDir) {
    this(BundleOperator.BundleType.Unknown, rootDir);
  }

  private BundleManager2(final BundleOperator.BundleType bundleType, final File rootDir) {
    this(bundleType, rootDir, null);
  }

  public BundleManager2(final BundleOperator.BundleType bundleType, final File rootDir, final String versionName) {
    this.versionName = versionName == null
        ? UpgradeHelper.getInstance(application).getProductVersion() : versionName;

    final SharedPreferences cfgSp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application);

    BundleOperator.BundleType curBundleType = bundleType;
    // Only Unknown consults the preference. The key defaults to true, so a fresh install with no
    // key gets ByteData.
    if (bundleType == BundleOperator.BundleType.Unknown) {
      if (cfgSp.getBoolean("quinox_use_bytedata", true)) {
        curBundleType = BundleOperator.BundleType.ByteData;
      } else {
        curBundleType = BundleOperator.BundleType.ProtoBuf;
      }
    }
    TraceLogger.i("BundleOperator", "curBundleType=" + curBundleType.getFileName());
    
    // Any type other than ProtoBuf, including ByteData, gets the byte-data operator.
    switch (curBundleType) {
    case ProtoBuf:
      operator = new ProtobufBundleOperator(rootDir, this.versionName);
      break;
    default:
      operator = new ByteDataBundleOperator(rootDir, this.versionName);
      break;
    }

    final ProcessInfo processInfo = (ProcessInfo) application.getProcessInfo();
    // Migration runs only when the format came from the preference and only in the main process.
    // An explicitly requested type never records or migrates anything.
    if (bundleType == BundleOperator.BundleType.Unknown && processInfo != null && processInfo.isMainProcess()) {
      final String lastBundleType = cfgSp.getString("quinox_bundle_type_cfg_2", null);
      // The first run only records the format; there is nothing to migrate yet.
      if (lastBundleType == null) {
        cfgSp.edit().putString("quinox_bundle_type_cfg_2", curBundleType.getFileName()).apply();
      } else if (!lastBundleType.equals(curBundleType.getFileName())) {
        TraceLogger.i("BundleOperator", "bundle type changed, "+ lastBundleType + " VS " + curBundleType.getFileName());
        cfgSp.edit().putString("quinox_bundle_type_cfg_2", curBundleType.getFileName()).apply();

        // Only bundles that BundleUpdate reports as updated are carried across. Everything else
        // comes from the current-format config.
        final Map<String, String> updateBundles = BundleUpdate.getUpdateBundles(application);
        if (!updateBundles.isEmpty()) {
          final BundleOperator lastOperator;
          // Any recorded name other than ByteData's file name is treated as protobuf.
          if (BundleOperator.BundleType.ByteData.getFileName().equals(lastBundleType)) {
            lastOperator = new ByteDataBundleOperator(rootDir, this.versionName);
          } else {
            lastOperator = new ProtobufBundleOperator(rootDir, this.versionName);
          }

          Map<String, IBundle> lastBundles = new HashMap<>();
          try {
            // A failure is only logged, so lastBundles may be empty or partial and simply yields
            // fewer carried updates.
            lastOperator.readBundlesFromCfg(new ArrayList<>(), lastBundles);
          } catch (Throwable tr) {
            TraceLogger.w("BundleOperator", tr);
          }

          List<String> curSlinks = new ArrayList<>();
          Map<String, Bundle> curBundles = new HashMap<>();
          try {
            readCurrentBundles(curSlinks, curBundles);
          } catch (Throwable tr) {
            TraceLogger.w("BundleOperator", tr);
          }

          // Nothing is written if the current config read back empty, so a missing current config
          // is never replaced by one holding only updates.
          if (!curSlinks.isEmpty() && !curBundles.isEmpty()) {
            for (final String bundleName : updateBundles.keySet()) {
              final IBundle updateBundle = lastBundles.get(bundleName);
              if (updateBundle != null && updateBundle.getVersion() != null
                  && updateBundle.getVersion().equals(updateBundles.get(bundleName))) {
                // Replaces any current entry of the same name.
                curBundles.put(bundleName, new Bundle(updateBundle));
                TraceLogger.i("BundleOperator", "put update bundle:" + bundleName + "@" + updateBundle.getVersion());
              }
            }

            try {
              writeBundlesCfg(curSlinks, new ArrayList<>(curBundles.values()));
            } catch (Throwable tr) {
              TraceLogger.w("BundleOperator", tr);
            }
          }
        }
      }
    }
  }

  /**
   * Reads the config packaged in the APK assets into slinks and bundles. If the primary format's
   * read fails, it retries with the other format.
   */
  public final void readAssetBundles(final List<String> slinks, final Map<String, Bundle> bundles) {
    Map<String, IBundle> _bundles = null;
    if (null != bundles) {
      _bundles = new HashMap<>();
    }
    boolean bRet = tryReadAssetBundles(slinks, _bundles, operator);
    if (!bRet) {
      if (operator instanceof ByteDataBundleOperator) {
        // The fallback operators get a null root directory because only the asset stream is read.
        bRet = tryReadAssetBundles(slinks, _bundles, new ProtobufBundleOperator(null, versionName));
      } else if (operator instanceof ProtobufBundleOperator) {
        bRet = tryReadAssetBundles(slinks, _bundles, new ByteDataBundleOperator(null));
      }
    }
    // Wraps each IBundle as a Bundle and overwrites entries of the same name already in the
    // caller's map.
    if (_bundles != null) {
      for (final Map.Entry<String, IBundle> ite : _bundles.entrySet()) {
        bundles.put(ite.getKey(), new Bundle(ite.getValue()));
      }
    }
    TraceLogger.d("BundleOperator",
        "readAssetsBundlesCfg() : " + bRet + ", slinks.size()=" + slinks.size() + ", bundles.size()=" + bundles.size());
  }

  /**
   * Succeeds only when the reader succeeds and the read leaves both slinks and bundles non-empty.
   * The asset name is the operator type's file name.
   */
  private boolean tryReadAssetBundles(final List<String> slinks, final Map<String, IBundle> bundles, final BundleOperator bundleOperator) {
    final String assetName = bundleOperator.getBundleType().getFileName();
    return new ApkFileReader().readAssets(application, assetName, false, new ApkFileInputStreamCallback() {
      @Override
      public boolean onInputStream(final InputStream is) {
        try {
          bundleOperator.readBundlesFromInputStream(is, slinks, bundles);
        } catch (IOException e) {
          // A version mismatch is reported once per class, and every other IOException is reported
          // each time. Both make the callback return false.
          if (e instanceof ProtobufBundleOperator.BundleCfgVersionMismatchException) {
            if (!mVersionMismatchReported) {
              mVersionMismatchReported = true;
              MonitorLogger.exception("bundlesCfgVersionMismatch", e, assetName);
            }
          } else {
            MonitorLogger.exception("readAssetsBundlesCfg", e, assetName);
          }
          return false;
        } catch (Throwable tr) {
          TraceLogger.w("BundleOperator", tr);
          // Any other error clears both collections, so the non-empty check below fails and the
          // caller falls back to the other format.
          slinks.clear();
          bundles.clear();
        }
        return true;
      }
    }) && !slinks.isEmpty() && !bundles.isEmpty();
  }

  /**
   * Reads the installed config through the current operator. A null bundles map is passed on as
   * null, which lets callers such as getBundleLocation skip the slinks.
   */
  public final void readCurrentBundles(final List<String> slinks, final Map<String, Bundle> bundles) {
    Map<String, IBundle> _bundles = null;
    if (null != bundles) {
      _bundles = new HashMap<>();
    }
    operator.readBundlesFromCfg(slinks, _bundles);
    if (_bundles != null) {
      for (final Map.Entry<String, IBundle> ite : _bundles.entrySet()) {
        bundles.put(ite.getKey(), new Bundle(ite.getValue()));
      }
    }
  }

  /**
   * Unwraps each Bundle to its underlying IBundle before handing the list to the operator.
   */
  public final void writeBundlesCfg(final List<String> slinks, final List<Bundle> bundles) {
    final List<IBundle> _bundles = new ArrayList<>();
    for (final Bundle bundle : bundles) {
      _bundles.add(bundle.mTarget);
    }

    final long start = System.currentTimeMillis();
    // The flag is stored as a string. Anything other than "true" (case ignored), including the
    // "false" default, disables the forced write.
    final boolean forceWriteCfg = Boolean.parseBoolean(SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application).getString("quinox_force_write_cfg_when_mismatch", "false"));
    operator.writeBundlesToCfg(slinks, _bundles, forceWriteCfg);

    TraceLogger.w("BundleOperator", "writeBundlesToCfg2, cost:" + (System.currentTimeMillis() - start)
        + ", slinks:" + slinks.size() + ", bundles:" + bundles.size());
  }

  public final String getBundleLocation(final String name, final String version) {
    String location = null;
    if (!StringUtil.isEmpty(name)) {
      final Map<String, Bundle> bundles = new HashMap<>();
      readCurrentBundles(null, bundles);
      final IBundle bundle = bundles.get(name);
      TraceLogger.w("BundleOperator", "getBundleLocationFromCfg, " + bundle);
      if (bundle != null && (StringUtil.isEmpty(version) || StringUtil.equals(version, bundle.getVersion())))
      {
        location = bundle.getLocation();
      }
    }
    return location;
  }

  /**
   * Opens the archive, reads META-INF/BUNDLE.MF into a new ByteDataBundle, then adds checksums and
   * the location. Every failure is rethrown unchecked, with the original exception type kept.
   */
  public static Bundle readBundleFromZip(final String location) {
    try {
      ZipFile zipFile;
      try {
        zipFile = new ZipFile(location);
      } catch (Throwable e) {
        // Wraps the constructor failure so the message carries the archive path.
        throw new IOException("Failed to read ZipFile: " + location + ". \n", e);
      }

      ZipEntry entry;
      try {
        entry = zipFile.getEntry("META-INF/BUNDLE.MF");
      } catch (Throwable e) {
        throw new IOException(location + " can't find META-INF/BUNDLE.MF. \n", e);
      }

      // The archive is closed before throwing because the caller never gets a handle to it.
      if (entry == null) {
        zipFile.close();
        throw new IOException(location + " can't find META-INF/BUNDLE.MF");
      }

      final InputStream inputStream = zipFile.getInputStream(entry);
      final ByteDataBundle target = new ByteDataBundle();
      final Bundle bundle = new Bundle(target);
      bundle.initFromInputStream(inputStream);
      StreamUtil.closeSafely(inputStream);

      final File f = new File(location);
      // Both checksums cover the whole archive file, not just the manifest entry.
      target.setAdler32Sum(Adler32Verifier.genFileAdler32Sum(f));
      target.setMd5Sum(Md5Verifier.genFileMd5sum(f));
      target.setLocation(location);
      try {
        zipFile.close();
      } catch (Throwable e) {
        Log.w("BundleOperator", "close ZipFile: Exception occur.", e);
      }
      return bundle;
    } catch (Throwable tr) {
      // The call never returns normally; returning RuntimeException only lets this line compile as
      // a throw.
      throw sneakyThrow(tr);
    }
  }

  /**
   * Rethrows the given throwable, checked or not, without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The cast is erased at run time, so the original object is thrown unchanged whatever T is.
    throw (T) thrown;
  }
}
