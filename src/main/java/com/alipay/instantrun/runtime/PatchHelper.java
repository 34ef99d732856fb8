/*
 * Static helpers for patch files. They work out where a patch's optimized dex file goes, delete
 * that file, and build the class loader that loads a patch's classes with the app's loader as
 * parent. The optimized path is the patch file name with its patch suffix swapped for the dex
 * suffix, inside the given directory.
 */
package com.alipay.instantrun.runtime;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.util.Constants;
import com.alipay.mobile.framework.MpaasClassInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PatchHelper {

    public static String getOptimizedPathFor(File patchFile, File optDir) {
        String name = patchFile.getName();
        // Only a trailing patch suffix is stripped; a name without it keeps its whole name and
        // just gains the dex suffix.
        if (name.endsWith(Constants.PATCH_SUFFIX)) {
            name = name.substring(0, name.length() - Constants.PATCH_SUFFIX.length());
        }
        return new File(optDir, name + Constants.DEX_SUFFIX).getAbsolutePath();
    }

    public static void removeOptFile(File optDir, File patchFile) {
        // Deletes the file at the path getOptimizedPathFor gives. The result of delete is dropped,
        // so a missing file passes silently.
        new File(getOptimizedPathFor(patchFile, optDir)).delete();
    }

    /**
     * The loader of a patch's redirect classes, child of the patched classes' loader: a dex loader
     * when the jar carries classes.dex, else a loader of the jar's class files.
     */
    public static ClassLoader createClassLoader(Patch patch, ClassLoader parent) throws Exception {
        File file = patch.getFile();
        // The jar is opened only to check whether it holds classes.dex. The finally block closes
        // it even if the lookup throws.
        JarFile jar = new JarFile(file);
        boolean hasDex;
        try {
            hasDex = jar.getJarEntry("classes.dex") != null;
        } finally {
            jar.close();
        }
        if (hasDex) {
            InstantRunManager manager = InstantRunManager.getInstance();
            // With no manager instance, the optimized dex goes into the patch file's own
            // directory.
            String optDir = manager != null ? manager.getOptDir().getAbsolutePath() : file.getParent();
            return new DexClassLoader(file.getAbsolutePath(), optDir, null, parent);
        }
        return new URLClassLoader(new URL[]{file.toURI().toURL()}, parent);
    }
}
