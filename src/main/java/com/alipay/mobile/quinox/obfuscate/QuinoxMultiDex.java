package com.alipay.mobile.quinox.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Multidex for VMs that load only classes.dex: the secondary dex files of the APK are copied, each
 * into a zip of its own under code_cache, and added to the class loader. Only used where the VM
 * can't load them itself (before Android 5.1).
 */
public final class QuinoxMultiDex {
    private static final String TAG = "QuinoxMultiDex";

    private final Context context;
    private final File dexDir;
    private final CountDownLatch installed = new CountDownLatch(1);
    private volatile ClassLoader classLoader;
    private long installTime;
    private boolean dexOptHooked;

    public QuinoxMultiDex(Context context) {
        this.context = context;
        this.dexDir = new File(new File(context.getApplicationInfo().dataDir, "code_cache"), "secondary-dexes");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("quinox_multidex", Context.MODE_PRIVATE);
    }

    private String apkStamp() {
        File apk = new File(context.getApplicationInfo().sourceDir);
        return apk.lastModified() + ":" + apk.length();
    }

    /** No dex of this APK has been extracted yet. */
    public boolean isFirstLaunch() {
        return !apkStamp().equals(prefs().getString("extracted", null));
    }

    /** Installs at once when the dex files are already extracted; false when they are not. */
    public boolean tryInstall() {
        if (isFirstLaunch()) {
            return false;
        }
        try {
            installOrThrow(getClass().getClassLoader());
        } catch (Throwable t) {
            TraceLogger.e(TAG, "install failed", t);
            prefs().edit().remove("extracted").apply();
            return false;
        }
        return true;
    }

    public void hookDexOpt(String process) {
        dexOptHooked = true;
        TraceLogger.i(TAG, "dex opt hooked for " + process);
    }

    public void attachClassLoader(ClassLoader loader) {
        classLoader = loader;
    }

    public void startInstall() {
        installTime = SystemClock.elapsedRealtime();
    }

    public void finishInstall() {
        installTime = SystemClock.elapsedRealtime() - installTime;
        installed.countDown();
    }

    public long getInstallTime() {
        return installTime;
    }

    /** Extracts (if needed) and adds the secondary dex files; a null loader means the attached one. */
    public void install(ClassLoader loader) {
        try {
            installOrThrow(loader);
        } catch (Throwable t) {
            TraceLogger.e(TAG, "install failed", t);
        }
    }

    private void installOrThrow(ClassLoader loader) throws Throwable {
        ClassLoader target = loader != null ? loader : classLoader != null ? classLoader : getClass().getClassLoader();
        List<File> files = extract();
        if (!files.isEmpty()) {
            android.support.multidex.b.a(target, dexDir, files, dexOptHooked, false);
        }
    }

    public void installMultiDex() {
        install(classLoader);
    }

    public void installDexes() {
        waitInstall();
    }

    public void waitInstall() {
        try {
            installed.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void onBootFinished() {
        TraceLogger.i(TAG, "boot finished, install took " + installTime + "ms");
    }

    private List<File> extract() throws Exception {
        List<File> files = new ArrayList<>();
        boolean fresh = isFirstLaunch();
        ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
        try {
            if (fresh) {
                FileUtil.deleteFile(dexDir);
            }
            dexDir.mkdirs();
            for (int i = 2; ; i++) {
                ZipEntry entry = apk.getEntry("classes" + i + ".dex");
                if (entry == null) {
                    break;
                }
                File out = new File(dexDir, "classes" + i + ".zip");
                if (fresh || !out.exists()) {
                    InputStream in = apk.getInputStream(entry);
                    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out));
                    try {
                        zip.putNextEntry(new ZipEntry("classes.dex"));
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            zip.write(buf, 0, n);
                        }
                        zip.closeEntry();
                    } finally {
                        StreamUtil.closeSafely(zip);
                        StreamUtil.closeSafely(in);
                    }
                }
                files.add(out);
            }
        } finally {
            apk.close();
        }
        prefs().edit().putString("extracted", apkStamp()).apply();
        return files;
    }
}
