package com.alipay.euler.andfix.patch;

import android.content.Context;

import com.alipay.euler.andfix.log.AndFixLog;
import com.alipay.euler.andfix.log.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * Method patches: a patch jar whose manifest main attributes name the replaced methods
 * (Patch-Methods) is kept in files/apatch. Replacing a method body in place needs the native
 * library "andfix"; without it a patch is kept but reported as not applied, so it takes effect
 * only through a restart that the caller asks for.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PatchManager {

    private static final String TAG = "AndFix.PatchManager";

    private final Context mContext;
    private final File mPatchDir;
    private boolean mNativeLoaded;

    public PatchManager(Context context, Logger logger) {
        mContext = context;
        mPatchDir = new File(context.getFilesDir(), "apatch");
        AndFixLog.setLogger(logger);
    }

    public void init(String appVersion, boolean debug) {
        mPatchDir.mkdirs();
        try {
            System.loadLibrary("andfix");
            mNativeLoaded = true;
        } catch (Throwable t) {
            AndFixLog.warn(TAG, "andfix library not loaded, method patches wait for a restart");
        }
        AndFixLog.info(TAG, "init(" + appVersion + ", " + debug + ")");
    }

    public boolean containAndFixPatch(String path) {
        return attributes(path) != null;
    }

    public boolean hasInstantPatch(String path) {
        Attributes attributes = attributes(path);
        return attributes != null && Boolean.parseBoolean(attributes.getValue("Instant"));
    }

    /** 1 when the patch is applied now, 0 when it is only kept. */
    public int addNewPatch(String path, boolean force) {
        if (!containAndFixPatch(path)) {
            return 0;
        }
        File source = new File(path);
        try {
            mPatchDir.mkdirs();
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(new File(mPatchDir, source.getName()));
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Throwable t) {
            AndFixLog.error(TAG, "addNewPatch", t);
            return 0;
        }
        return mNativeLoaded ? 1 : 0;
    }

    public void cleanPatches(boolean force) {
        File[] files = mPatchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        AndFixLog.info(TAG, "cleanPatches(" + force + ")");
    }

    /** The bundle versions the patch jar names (main attribute Bundle-Version); null when it names none. */
    public String getPatchFromFile(String path) {
        Attributes attributes = attributes(path);
        return attributes == null ? null : attributes.getValue("Bundle-Version");
    }

    /** Drops every kept patch; methods replaced in this process stay until it restarts. */
    public void rollback() {
        cleanPatches(true);
        AndFixLog.info(TAG, "rollback");
    }

    private static Attributes attributes(String path) {
        try {
            JarFile jar = new JarFile(path);
            try {
                Attributes attributes = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes();
                return attributes != null && attributes.getValue("Patch-Methods") != null ? attributes : null;
            } finally {
                jar.close();
            }
        } catch (Throwable t) {
            return null;
        }
    }
}
