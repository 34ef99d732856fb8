/*
 * Unpacks bundled Python library archives into a directory tree under the app cache and builds a
 * colon-separated search path over it. Each archive name.zip is first copied to
 * mai_python_libs/cache and then unzipped. The standard library goes straight into python/std_lib,
 * the maipython package into python/third_lib/maipython, and business libraries into
 * python/biz_lib/name. prepareMaiPythonLibs guards the one-time setup with an atomic status so
 * concurrent callers do not unpack at the same time.
 */
package com.alipay.iot.middleware.clientaibiz;

import android.content.Context;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.utils.LocalFileUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unpacks the bundled Python libraries into the cache directory.
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")

public class PythonPkgInit {
    public static final String ROOT_DIR = "mai_python_libs";
    public static final String ROOT_CACHE_DIR = "cache";
    public static final String ROOT_PYTHON_DIR = "python";
    public static final String LIB_DIR_STD = "std_lib";
    public static final String LIB_DIR_THIRD = "third_lib";
    public static final String LIB_DIR_BIZ = "biz_lib";
    public static final String TAG = "PythonPkgInit";
    public static final String LIB_NAME_STD = "maipython_std_lib";
    public static final String LIB_NAME_MAIPYTHON = "maipython";
    /**
     * Held per instance, so each PythonPkgInit tracks its own preparation; values come from the
     * nested Status constants.
     */
    private final AtomicInteger mStatus = new AtomicInteger(Status.Unprepared);
    private static String getRootDir(Context context) {
        return LocalFileUtils.getCachePath(context, false) + "/" + ROOT_DIR;
    }

    private static String getCacheRoot(Context context) {
        return getRootDir(context) + File.separator + ROOT_CACHE_DIR;
    }

    private static  String getPythonRoot(Context context){
        return getRootDir(context) + File.separator + ROOT_PYTHON_DIR;
    }

    private  String getStdLibEnvDir(Context context) {
        return getPythonRoot(context) + File.separator + LIB_DIR_STD;
    }

    private  String getThirdLibEnvDir(Context context) {
        return getPythonRoot(context) + File.separator + LIB_DIR_THIRD;
    }

    public static String getBizLibEnvDir(Context context) {
        return getPythonRoot(context) + File.separator + LIB_DIR_BIZ;
    }

    /**
     * Example: with root R the result is R/python/std_lib:R/python/third_lib:R/python/biz_lib,
     * which lists the third_lib parent rather than the maipython directory inside it.
     */
    public String getPythonEnvPath(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getStdLibEnvDir(context))
                .append(":").append(getThirdLibEnvDir(context))
                .append(":").append(getBizLibEnvDir(context));
        return sb.toString();
    }

    /**
     * Replaces every dot with an underscore, e.g. a.b.c becomes a_b_c; a null path throws
     * NullPointerException.
     */
    public static String makePythonSafe(String pyModulePath) {
        pyModulePath = pyModulePath.replace('.', '_');
        return pyModulePath;
    }

    /**
     * Static and outside the status guard, so it can be called at any time. Returns
     * biz_lib/libName, the directory the archive was unzipped into; an IOException from the copy
     * or the unzip propagates.
     */
    public static String prepareBizLib(Context context, String libName) throws IOException {
        String remoteFileName = libName + ".zip";
        String zipFileName = getCacheRoot(context) + File.separator + remoteFileName;
        String destDir = getBizLibEnvDir(context) + File.separator + libName;
        LocalFileUtils.copyBigDataToSD(context, zipFileName, remoteFileName);
        LocalFileUtils.upZipFile(zipFileName, destDir);
        return destDir;
    }
    /**
     * mkdirs also creates the missing python and mai_python_libs parent directories.
     */
    private void prepareBizLibDir(Context context) {
        File dir = new File(getBizLibEnvDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Unlike the other two, unzips straight into std_lib without a per-library subdirectory.
     */
    private String prepareStdLib(Context context, String libName) throws IOException {
        String remoteFileName = libName + ".zip";
        String zipFileName = getCacheRoot(context) + File.separator + remoteFileName;
        String destDir = getStdLibEnvDir(context);
        LocalFileUtils.copyBigDataToSD(context, zipFileName, remoteFileName);
        LocalFileUtils.upZipFile(zipFileName, destDir);
        return destDir;
    }

    private String prepareThirdLib(Context context, String libName)  throws IOException{
        String remoteFileName = libName + ".zip";
        String zipFileName = getCacheRoot(context) + File.separator + remoteFileName;
        String destDir = getThirdLibEnvDir(context) + File.separator + libName;
        LocalFileUtils.copyBigDataToSD(context, zipFileName, remoteFileName);
        LocalFileUtils.upZipFile(zipFileName, destDir);
        return destDir;
    }

    /**
     * Only the caller that moves status from Unprepared to Preparing does the work. A caller
     * arriving during preparation returns false at once, and any caller after success returns true
     * without unpacking again. On failure the finally block moves Preparing back to Unprepared so
     * a later call retries; after success that compare-and-set does nothing.
     */
    public boolean prepareMaiPythonLibs(Context context) {
        if (mStatus.compareAndSet(Status.Unprepared, Status.Preparing)) {
            try {
                prepareBizLibDir(context);
                prepareStdLib(context, LIB_NAME_STD);
                prepareThirdLib(context, LIB_NAME_MAIPYTHON);
                // root/python
                //      /std_lib
                //      /third_lib/LIB_NAME_MAIPYTHON
                //      /biz_lib

                mStatus.set(Status.Prepared);
            } catch (Throwable exception) {
                // Any Throwable, errors included, is logged and turned into a false result.
                AI_LOG.e(TAG, "prepareMaiPythonLibs failed with " + exception);
            } finally {
                mStatus.compareAndSet(Status.Preparing, Status.Unprepared);
            }
        }

        return mStatus.get() == Status.Prepared? true : false;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface Status {
        int Unprepared = 0;
        int Preparing = 1;
        int Prepared = 2;
    }
}
