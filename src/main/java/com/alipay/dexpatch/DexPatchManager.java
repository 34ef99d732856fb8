/*
 * Manages dex patches for bundles. addPatch checks a jar and copies it into the patch directory
 * under its bundle's name, cleanPatches deletes kept patches, and loadModulePatch splices a kept
 * patch's dex elements in front of those of a bundle class loader. One instance per process holds
 * the directories and the init flag. ensureInit creates the opt directory, and with it the patch
 * directory, and runs before any copy or load. The methods that read or change the patch directory
 * are synchronized on the instance.
 */
package com.alipay.dexpatch;

import android.content.Context;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPMonitor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.jar.JarFile;

import dalvik.system.DexClassLoader;

/**
 * Dex patches: a patch jar carries a classes.dex and, in its manifest, the bundle it fixes
 * (main attribute Patch-Bundle). Added patches are kept in files/dexpatch as "bundle.jar"; when a
 * bundle's class loader is created, the patch dex is put ahead of the bundle's own dex.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DexPatchManager {

    private static final String TAG = "DexP.Manager";
    private static final String BUNDLE = "Patch-Bundle";

    /**
     * Set only by the two-argument getInstance; the no-argument form returns null until that has
     * been called.
     */
    private static DexPatchManager sInstance;

    private final Context mContext;
    private final boolean mDebug;
    private final File mPatchDir;
    /**
     * Output directory handed to DexClassLoader; cleanPatches also deletes files from here.
     */
    private final File mOptDir;
    private DexPatchContext mDPContext;
    /**
     * Guarded by the instance lock; once it is true, ensureInit does nothing.
     */
    private boolean mInited;

    private DexPatchManager(Context context, boolean debug) {
        mContext = context;
        mDebug = debug;
        mPatchDir = new File(context.getFilesDir(), "dexpatch");
        mOptDir = new File(mPatchDir, "opt");
    }

    /**
     * The first call fixes context and debug; later calls return the same instance and ignore
     * their arguments.
     */
    public static synchronized DexPatchManager getInstance(Context context, boolean debug) {
        if (sInstance == null) {
            sInstance = new DexPatchManager(context, debug);
        }
        return sInstance;
    }

    public static synchronized DexPatchManager getInstance() {
        return sInstance;
    }

    public void setDPContext(DexPatchContext context) {
        mDPContext = context;
    }

    public void setDPLogger(DPLogger.DPLoggerImpl logger) {
        DPLogger.setImpl(logger);
    }

    public void setDPMonitor(DPMonitor.DPMonitorImpl monitor) {
        DPMonitor.setImpl(monitor);
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized void ensureInit() {
        if (!mInited) {
            // mkdirs also creates files/dexpatch as the parent. A failure throws DPException and
            // leaves mInited false, so the next call tries again.
            if (!mOptDir.exists() && !mOptDir.mkdirs()) {
                throw new DPException("cannot create " + mOptDir);
            }
            mInited = true;
            DPLogger.i(TAG, "init, debug=" + mDebug + ", patches=" + list().size());
        }
    }

    /** Dex patches apply where bundle class loaders are dex class loaders. */
    public boolean isSupported() {
        // Checks the app context's class loader, not the one later passed to loadModulePatch.
        return mContext.getClassLoader() instanceof dalvik.system.BaseDexClassLoader;
    }

    /** Whether a patch is kept; the start prepares dex patches only then. */
    public synchronized boolean hasPatchFile() {
        // Does not call ensureInit: a missing directory lists as empty and gives false.
        return !list().isEmpty();
    }

    public boolean containDexPatch(String path) {
        // True only for a readable jar that has classes.dex, a manifest and a Patch-Bundle
        // attribute.
        return getPatchBundle(new File(path)) != null;
    }

    /** Copies the patch in; true when it is kept for its bundle. */
    public synchronized boolean addPatch(String path, boolean loadNow) {
        // Runs first so that files/dexpatch exists before the temporary file is written into it.
        ensureInit();
        File source = new File(path);
        String bundle = getPatchBundle(source);
        if (bundle == null) {
            DPLogger.w(TAG, "addPatch: not a dex patch " + path);
            return false;
        }
        // Copying to a .tmp name first keeps list(), which takes only .jar files, from seeing a
        // half-written patch. The rename then gives the kept name; for example, Patch-Bundle "foo"
        // ends as files/dexpatch/foo.jar.
        File tmp = new File(mPatchDir, bundle + ".tmp");
        try {
            copy(source, tmp);
            if (!tmp.renameTo(new File(mPatchDir, bundle + ".jar"))) {
                throw new DPException("cannot rename " + tmp);
            }
            DPLogger.i(TAG, "addPatch: " + bundle + " <- " + path);
            return true;
        } catch (Throwable t) {
            // Any failure removes the temporary file and returns false instead of throwing.
            tmp.delete();
            DPLogger.printStackTrace(TAG, t, "addPatch failed");
            return false;
        }
    }

    public void cleanPatches(boolean shouldFailed, boolean ignoreComment) {
        cleanPatches(shouldFailed, ignoreComment, null);
    }

    /** Deletes every kept patch except the one copied from keepPath. */
    public synchronized void cleanPatches(boolean shouldFailed, boolean ignoreComment, String keepPath) {
        // The bundle named in keepPath's jar picks the one file to keep. With no keepPath, or one
        // that is not a dex patch, keep is null and every patch is deleted.
        String keep = keepPath == null ? null : getPatchBundle(new File(keepPath));
        for (File file : list()) {
            if (keep == null || !file.getName().equals(keep + ".jar")) {
                file.delete();
                // The file of the same name with .dex in the opt directory is removed together
                // with the patch.
                new File(mOptDir, file.getName().replace(".jar", ".dex")).delete();
            }
        }
        // shouldFailed and ignoreComment are used only in this log line.
        DPLogger.i(TAG, "cleanPatches(shouldFailed=" + shouldFailed + ", ignoreComment=" + ignoreComment + ")");
    }

    /** Puts the bundle's patch dex ahead of the dex elements of its class loader. */
    public synchronized void loadModulePatch(String bundleName, ClassLoader classLoader) {
        File patch = new File(mPatchDir, bundleName + ".jar");
        // With no kept patch for this bundle, or no dex class loader in the app, the class loader
        // is left untouched.
        if (!patch.exists() || !isSupported()) {
            return;
        }
        try {
            ensureInit();
            // The patch loader is parented to the bundle loader's parent rather than to the bundle
            // loader, and it serves here only as a source of dex elements.
            DexClassLoader patchLoader = new DexClassLoader(patch.getAbsolutePath(), mOptDir.getAbsolutePath(),
                    null, classLoader.getParent());
            Object patchElements = dexElements(patchLoader);
            Field field = pathListField(classLoader);
            Object pathList = field.get(classLoader);
            Field elementsField = pathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object old = elementsField.get(pathList);
            // Patch elements go first, so class lookup finds a patched class before the bundle's
            // own copy. Example: 1 patch element and 3 old ones make a 4-slot array, with the
            // patch at index 0 and the old elements at 1 to 3. The array is built by reflection so
            // that it has the old array's element type.
            int n = Array.getLength(patchElements), m = Array.getLength(old);
            Object merged = Array.newInstance(old.getClass().getComponentType(), n + m);
            System.arraycopy(patchElements, 0, merged, 0, n);
            System.arraycopy(old, 0, merged, n, m);
            elementsField.set(pathList, merged);
            DPLogger.i(TAG, "loadModulePatch: " + bundleName + " by " + (mDPContext == null ? null
                    : mDPContext.getBundleDexFilePath(bundleName)));
        } catch (Throwable t) {
            // Any failure, including one from ensureInit or from reflection, is only logged, and
            // the bundle keeps running on its own dex.
            DPLogger.printStackTrace(TAG, t, "loadModulePatch failed");
        }
    }

    private static Object dexElements(ClassLoader loader) throws Exception {
        Object pathList = pathListField(loader).get(loader);
        Field f = pathList.getClass().getDeclaredField("dexElements");
        f.setAccessible(true);
        return f.get(pathList);
    }

    private static Field pathListField(ClassLoader loader) throws Exception {
        // pathList is declared on BaseDexClassLoader, so the field is looked up there, and the
        // lookup covers its subclasses.
        Field f = dalvik.system.BaseDexClassLoader.class.getDeclaredField("pathList");
        f.setAccessible(true);
        return f;
    }

    private ArrayList<File> list() {
        ArrayList<File> files = new ArrayList<File>();
        // listFiles is null when the directory does not exist yet, which yields an empty list.
        File[] all = mPatchDir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.getName().endsWith(".jar")) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    private static String getPatchBundle(File file) {
        try {
            JarFile jar = new JarFile(file);
            try {
                // A jar without classes.dex or a manifest is not a dex patch. The result can still
                // be null when the Patch-Bundle attribute is absent.
                if (jar.getJarEntry("classes.dex") == null || jar.getManifest() == null) {
                    return null;
                }
                return jar.getManifest().getMainAttributes().getValue(BUNDLE);
            } finally {
                jar.close();
            }
        } catch (Throwable t) {
            // Files that cannot be opened as jars also give null.
            return null;
        }
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the file and, with a non-empty buffer, never
                // returns 0, so the loop ends there.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Closing in finally releases both streams even when a read or write throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
