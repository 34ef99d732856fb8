/*
 * Loads a native library, first from the system library path in the static initializer and, only
 * if that failed, from a copy extracted out of the class loader's resources into the app's files
 * directory. The copy path runs load, then reload, then copyNativeLib, which picks the resource
 * path from Build.CPU_ABI, clears old entries and creates the directory, then saveSo and saveFile,
 * and finally System.load on the absolute file path. State is shared through static fields:
 * mIsLoad records the static load, and mInstance holds the Context that reload later needs, so
 * getInstance must run before load.
 */
package com.alipay.deviceid.apdid.javani;

import android.content.Context;
import android.os.Build;

import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.FileTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "iot-middleware-device", Product = "基础组件")
public class NativeLoader {

    /**
     * CPU_ARM is matched by prefix, so any ABI name beginning with it selects the ARM resource
     * directory; CPU_X86 must match exactly.
     */
    private static final String CPU_ARM = "armeabi";
    private static final String CPU_X86 = "x86";
    /**
     * Resource paths relative to the class loader root, not file system paths.
     */
    private static final String LIB_CPU_ARM = "lib/armeabi/";
    private static final String LIB_CPU_X86 = "lib/x86/";

    private static final String SONAME = "sec_sdk";
    private static final String VERSION = "2.0.0.20200717163538";

    private Context mContext = null;
    private static NativeLoader mInstance = null;
    /**
     * Set only by the static initializer; a successful reload never sets it.
     */
    private static boolean mIsLoad = false;

    private NativeLoader(Context context) {
        mContext = context;
    }

    /**
     * The Context from the first call is kept for the life of the process, and later arguments are
     * ignored.
     */
    public static NativeLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NativeLoader(context);
        }
        return mInstance;
    }

    static {
        // Runs once at class initialisation. Catching Throwable means an UnsatisfiedLinkError
        // leaves mIsLoad false instead of failing class init.
        try {
            System.loadLibrary(SONAME);
            mIsLoad = true;
        } catch (Throwable e) {
            Logger.collect(e);
            Logger.e(e);
        }
    }

    /**
     * Each call after a failed static load runs the copy-and-load path again, because mIsLoad
     * stays false.
     */
    public void load() {
        if (!mIsLoad) {
            reload(SONAME, VERSION);
        }
    }

    /**
     * The target path is built by concatenation: with SONAME the directory is filesDir/sec_sdk_BK
     * and the file is libsec_sdk.so inside it. Returns false if the copy, the existence check or
     * System.load fails.
     */
    private boolean reload(String soname, String version) {
        boolean result = true;

        String dirName = soname + "_BK";
        String path = mContext.getFilesDir().toString();
        if (copyNativeLib(path, dirName, soname, version)) {
            String soName = "lib" + soname + ".so";
            String soPath = dirName + File.separator + soName;
            File libsSo = new File(path + File.separator + soPath);
            if (libsSo.exists()) {
                try {
                    // System.load needs an absolute path. A link failure is logged and turned into
                    // a false result rather than thrown.
                    System.load(libsSo.toString());
                } catch (UnsatisfiedLinkError e) {
                    result = false;
                    Logger.e(e.toString());
                }
            } else {
                result = false;
                Logger.d(String.format(Locale.ENGLISH, "error can't find %1$s lib in plugins_lib", soname));
            }
        } else {
            result = false;
            Logger.e(String.format(Locale.ENGLISH, "error copy %1$s lib fail", soname));
        }
        return result;
    }

    /**
     * An already present file is kept untouched and counts as success; only a missing file
     * triggers the delete, mkdirs and copy sequence.
     */
    private boolean copyNativeLib(String path, String dirName, String soname, String version) {
        boolean ret = true;
        String abi = Build.CPU_ABI;
        String soName = "lib" + soname + ".so";
        File pluginsLib = null;
        File libSE = null;
        String libPath = null;

        // For an ABI matching neither branch, libPath stays null and is still passed on to saveSo.
        if (CPU_X86.equals(abi)) {
            libPath = LIB_CPU_X86 + soName;
        } else if (abi.startsWith(CPU_ARM)) {
            libPath = LIB_CPU_ARM + soName;
        } else {
            Logger.w("apse is not support for this mode: " + abi);
        }

        try {
            pluginsLib = new File(path + File.separator + dirName);
            libSE = new File(pluginsLib.toString() + File.separator + soName);
            Logger.d("libSE:" + libSE.toString());
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        if (libSE != null) {
            if (libSE.exists()) {
                Logger.d("file " + libSE.toString() + " is exist");
            } else {
                // Removes every entry directly under filesDir whose name begins with dirName
                // before the directory is recreated.
                deleteSo(path, dirName);

                pluginsLib.mkdirs();

                // The result of the copy becomes the method's result; reload then checks the file
                // exists before loading it.
                ret = saveSo(path, libPath, soName, libSE);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Any exception, including iterating a null array from listFiles, is caught and only logged,
     * so a failed cleanup does not stop the copy.
     */
    private void deleteSo(String path, String condition) {
        try {
            File filePath = new File(path);
            File[] files = filePath.listFiles(new DelFileFilter(condition));
            for (File subFile : files) {
                FileTool.delete(subFile);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private boolean saveSo(String path, String libPath, String soName, File libSE) {
        boolean ret = false;
        Logger.d("libPath = " + libPath);
        // A null stream means the library is not packaged at libPath, and the method returns false
        // without touching the target file.
        InputStream is = NativeLoader.class.getClassLoader().getResourceAsStream(libPath);
        if (is != null) {
            // A null path is only logged; the copy still proceeds, because it writes to libSE, not
            // to path.
            if (path == null) {
                Logger.e("apse file can't be null...");
            }
            ret = saveFile(is, libSE);
            try {
                is.close();
            } catch (IOException e) {
                Logger.e(e.toString());
            }

        } else {
            Logger.w("error: can't find " + soName + " in apk");
        }
        return ret;
    }

    /**
     * Returns true only when the whole stream was copied and flushed and every close succeeded; an
     * existing file is deleted and recreated first, so old content never remains.
     */
    private boolean saveFile(InputStream is, File file) {
        boolean result = false;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // Copies in 512-byte chunks; a 1300-byte library is written as 512, 512 and 276 bytes.
            byte[] bs = new byte[512];
            int len = 0;
            while ((len = bis.read(bs)) != -1) {
                bos.write(bs, 0, len);
            }
            bos.flush();
            fos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            Logger.e(e.toString());
        } catch (IOException e) {
            Logger.e(e.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                Logger.e(e.toString());
                // a failed close means the copy is not trusted
                result = false;
            }
        }
        return result;
    }

    /**
     * Inner filter whose accept is a plain name-prefix test; an empty condition would accept every
     * entry.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "iot-middleware-device", Product = "基础组件")
    class DelFileFilter implements FileFilter {
        String condition = "";

        public DelFileFilter(String condition) {
            this.condition = condition;
        }

        @Override
        public boolean accept(File file) {
            return file.getName().startsWith(condition);
        }
    }
}
