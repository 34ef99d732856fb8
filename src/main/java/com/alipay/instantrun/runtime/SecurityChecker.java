/*
 * Verifies patch archives and optimized files before they are used. In a non-debuggable app, init
 * reads the app's first signing certificate and keeps its public key. verifyApk opens the archive,
 * reads its classes.dex entry in full, and accepts the archive if any certificate on that entry
 * verifies against the key; accepted archives are remembered by MD5 for the life of this instance.
 * saveOptSig and verifyOpt are a separate pair: the first stores a file's MD5 in SharedPreferences
 * under its name, and the second later compares against it, so a file whose content changed fails.
 * verifyApk accepts every file when the app is debuggable.
 */
package com.alipay.instantrun.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alipay.instantrun.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 1. dex opt文件校验
 * 2. patch包校验
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class SecurityChecker {

    private static final String TAG = "IR.SecurityChecker";

    /**
     * Only this entry's signers are checked, so an archive without it is rejected.
     */
    private static final String CLASSES_DEX = "classes.dex";

    /**
     * Appended to a file name to form the preference key, e.g. "patch.jar" becomes
     * "patch.jar-md5".
     */
    public static final String SP_MD5            = "-md5";

    private static final String SP_NAME          = "instant_run";

    private final Context  mContext;
    /**
     * Kept only in memory, so it starts empty after each restart; it is a plain HashSet and is
     * touched only inside the synchronized verifyApk.
     */
    private Set<String> mVerifiedSet; // 用来缓存一些校验通过的patch, key为md5值

    /**
     * Stays null when the app is debuggable or when reading the signing certificate failed in
     * init.
     */
    private PublicKey      mPublicKey;
    private boolean        mDebuggable;

    public SecurityChecker(Context context, boolean isMainProcess) {
        mContext = context;
        mVerifiedSet = new HashSet<>();

        init(mContext, isMainProcess);
    }

    /**
     * 校验优化文件，如果之间由process0优化的。这里会判断MD5是否一致，如果一致就不再校验签名
     */
    public boolean verifyOpt(File optPatchFile) {
        // Returns false when the file is not a regular file (md5 null) or when no fingerprint was
        // ever saved under its name.
        String md5 = getFileMD5(optPatchFile);
        String fingerPrint = getFingerprint(optPatchFile.getName());
        return md5 != null && TextUtils.equals(md5, fingerPrint);
    }

    public void saveOptSig(File optPatchFile) {
        // Uses the same decimal MD5 form as verifyOpt, so the two compare equal only for identical
        // content.
        String md5 = getFileMD5(optPatchFile);
        saveFingerprint(optPatchFile.getName(), md5);
    }

    /**
     * Synchronized because the shared cache is a non-thread-safe HashSet.
     */
    public synchronized boolean verifyApk(File apk) {
        if (mDebuggable) {
            Log.i(TAG, "mDebuggable = true");
            return true;
        }

        boolean result = false;
        JarFile jar = null;
        try {
            String md5 = getFileMD5(apk);
            // A cache hit skips opening and reading the archive again.
            if (!TextUtils.isEmpty(md5) && mVerifiedSet.contains(md5)) {
                Log.i(TAG, "verifyApk: hit mVerifiedSet, return true");
                return true;
            }

            jar = new JarFile(apk);

            JarEntry entry = jar.getJarEntry(CLASSES_DEX);
            if (entry == null) {
                return false;
            }

            // Must run before getCertificates, which returns null for an entry that has not been
            // read to the end; reading also makes JarFile check the entry digest, and a mismatch
            // throws and leaves result false.
            loadDigests(jar, entry);
            Certificate[] certs = entry.getCertificates();
            if (certs == null) {
                return false;
            }

            // Only a true result is cached, and only when the MD5 could be computed.
            result = check(apk, certs);

            if (result && !TextUtils.isEmpty(md5)) {
                mVerifiedSet.add(md5);
            }
        } catch (Throwable e) {
            Log.e(TAG, apk.getAbsolutePath(), e);
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (Throwable e) {
                    Log.e(TAG, apk.getAbsolutePath(), e);
                }
            }
        }
        return result;

    }

    // Reads the whole entry so that its certificates become available
    private void loadDigests(JarFile archive, JarEntry je) throws IOException {
        InputStream is = null;
        try {
            is = archive.getInputStream(je);
            byte[] buffer = new byte[8192];
            // read on a non-empty buffer blocks until at least one byte or returns -1 at end, so
            // the loop ends only at end of stream.
            while (is.read(buffer) > 0) {
                // just loop
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Tries certificates from last to first and returns true at the first that verifies against
     * mPublicKey; each failure is logged and the next is tried; an empty array gives false.
     */
    private boolean check(File oriAPk, Certificate[] certs) {
        if (certs.length > 0) {

            for (int i = certs.length - 1; i >= 0; i--) {

                try {
                    certs[i].verify(mPublicKey);
                    return true;
                } catch (Throwable e) {
                    Log.e(TAG, oriAPk.getAbsolutePath(), e);

                }
            }
        }

        return false;
    }


    /**
     * Returns null for anything that is not a regular file or when reading fails.
     */
    private String getFileMD5(File file) {
        String md5 = null;
        int length = -1;
        if (file.isFile()) {
            MessageDigest digest;
            FileInputStream in = null;
            byte buffer[] = new byte[8192];

            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((length = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, length);
                }
                // BigInteger reads the 16 digest bytes as a signed number, so the result is a
                // decimal string that may start with "-", not the hex form FileUtil.getMD5
                // produces.
                md5 = new BigInteger(digest.digest()).toString();
            } catch (Throwable t) {
                Log.e(TAG, "getFileMD5", t);

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable t) {
                        Log.e(TAG, "getFileMD5", t);
                    }
                }
            }

        }
        return md5;
    }

    private void saveFingerprint(String apkName, String fp) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(apkName + SP_MD5, fp);
        // commit writes synchronously, so the value is stored before saveOptSig returns.
        editor.commit();

    }

    private String getFingerprint(String apkName) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Null when nothing was saved, which makes verifyOpt fail.
        return sp.getString(apkName + SP_MD5, null);
    }

    private void init(Context context, boolean isMainProcess) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Debuggable apps return here and leave mPublicKey null, relying on verifyApk's early
        // accept.
        if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mDebuggable = true;
            return;
        }
        try {
            int flag = PackageManager.GET_SIGNATURES;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
            Signature signs[] = info.signatures;

            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signs[0].toByteArray()));
            mPublicKey = cert.getPublicKey();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init", e);
        } catch (CertificateException e) {
            Log.e(TAG, "init", e);
        }
    }

    public boolean isDebug() {
        return mDebuggable;
    }
}
