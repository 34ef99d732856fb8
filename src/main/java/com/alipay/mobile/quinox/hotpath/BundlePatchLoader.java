/*
 * Loads a per-bundle patch apk into a bundle's class loader. When a bundle loads, it looks for
 * "<bundleName>.apk" in the app-private "plugins_patch" directory and, if the bundle registry
 * accepts that path, injects the apk and marks the loader as dex-patched. When the bundle unloads,
 * it clears that mark on the host's bundle class loader.
 */
package com.alipay.mobile.quinox.hotpath;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.BundleLoadObserver;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.BundleClassLoader;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.instantrun.log.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * @Title: Bundle 热修复加载器
 * @Description: 在BundleClassLoader加载Bundle时加载对应的Patch Apk。
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework",Product = "quinox")
public final class BundlePatchLoader implements BundleLoadObserver {
    private final LauncherApplication application;
    private final File patchDir;

    public BundlePatchLoader(LauncherApplication application) {
        this.application = application;
        // getDir creates the private directory if needed, so the directory is resolved once; a
        // patch for bundle "foo" is expected at plugins_patch/foo.apk.
        this.patchDir = this.application.getDir("plugins_patch", Context.MODE_PRIVATE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alipay.mobile.quinox.bundle.BundleLoadObserver#onBundleLoad(java.
     * lang .String, java.lang.ClassLoader)
     */
    @Override
    public final void onBundleLoad(String bundleName, ClassLoader classLoader) {
        // Only a BundleClassLoader can carry the dex-patch flag, so any other loader is just
        // logged.
        if (classLoader instanceof BundleClassLoader) {
            File apkFile = new File(this.patchDir, bundleName + ".apk");

            // If the file is missing, or a directory has that name, nothing is done for this
            // bundle.
            if (apkFile.exists() && apkFile.isFile()) {
                try {
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(apkFile);
                    //老boot包升级到新的有dexpatch的包需要删除旧目录
                    String dexDir2delete = apkFile.getAbsolutePath();
                    // prepareDexPatch gets the apk's absolute path and gates the injection; on
                    // false the loader is left untouched and the flag stays unset.
                    if (((BundleManager) this.application.getBundleManager()).getBundleRegistry().prepareDexPatch(dexDir2delete)) {
                        // setDexPatch(true) runs only if this call returns without throwing.
                        android.support.multidex.b.a(classLoader, new File(((BundleManager) this.application.getBundleManager()).getBundleRootPath()), files, true,
                                false);
                        ((BundleClassLoader) classLoader).setDexPatch(true);
                    }
                } catch (Throwable t) {
                    // Any failure, including a cast or registry error, is logged so that the
                    // observer callback still returns normally.
                    Log.e("DexPatch", t);
                }
            }
        } else {
            Log.w("DexPatch", "DexPatch.onBundleLoad(" + bundleName + "," + classLoader + ") is not BundleClassLoader");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.alipay.mobile.quinox.bundle.BundleLoadObserver#onBundleUnload(java
     * .lang.String)
     */
    @Override
    public final void onBundleUnload(String bundleName) {
        // If no BundleClassLoader comes back, unloading does nothing.
        ClassLoader classLoader = ((HostClassLoader) this.application.getHostClassLoader()).getBundleClassLoader(bundleName, false);
        if (classLoader instanceof BundleClassLoader) {
            ((BundleClassLoader) classLoader).setDexPatch(false);
        }
    }

}
