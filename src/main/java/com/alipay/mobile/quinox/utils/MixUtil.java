/*
 * XOR-scrambles an input stream into a file using a repeating byte key built once at class load,
 * and keeps a lazily loaded set of names read from the asset enb_names.cfg for membership checks.
 * mixFile opens the target and hands both streams to xorCopy. isEnbBundle triggers loadEnbNames on
 * first use, which fills the shared enbNames set under a class lock. Checked exceptions from both
 * paths are rethrown unchanged through sneakyThrow.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.apkfile.ApkFileInputStreamCallback;
import com.alipay.mobile.quinox.apkfile.ApkFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class MixUtil {

    private static byte[] xorKey = null;
    private static final String TAG = "MixUtil";

    /**
     * Counts load attempts made under the lock; after the third, loadEnbNames only logs, so a
     * failing asset read is not repeated on every lookup.
     */
    private static int retryCount = 0;


    static {
        // Static initializers run in textual order, so this block must stay above bufferSize,
        // which reads xorKey.length; the key bytes come from getBytes() with the platform default
        // charset.
        xorKey = (passThrough("A") + passThroughInt(0x01) + passThrough("i") + passThrough("P") + passThrough("a") + passThroughInt(0x09)).getBytes();
    }

    private static String passThrough(String value) {
        return value;
    }

    private static int passThroughInt(int value) {
        return value;
    }

    /**
     * A whole multiple of the key length, so one full read covers the key a whole number of times.
     */
    private static final int bufferSize = xorKey.length * 1024;

    private MixUtil() {

    }

    // 将输入流异或处理后写入指定文件
    public static void mixFile(InputStream inputStream, File destFile) {
        FileOutputStream bufferOs = null;
        try {
            bufferOs = new FileOutputStream(destFile);
            xorCopy(inputStream, bufferOs);
        } catch (Throwable e) {
            MonitorLogger.exception("mixFile_fail", e, "file : " + destFile.getAbsolutePath(), true);
            throw sneakyThrow(e);
        } finally {
            if( bufferOs != null ) {
                try {
                    bufferOs.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private static void xorCopy(InputStream inputStream, OutputStream outputStream) {
        final int keyLength = xorKey.length;
        final byte[] buffer = new byte[bufferSize];
        try {
            int bytes;
            while ((bytes = inputStream.read(buffer)) != -1) {
                for (int i = 0; i < bytes; i++) {
                    // The index restarts at 0 for every chunk, so each read's bytes are keyed from
                    // key[0]; for a key of length k, chunk byte k+1 uses key[1]. Applying the same
                    // XOR again restores the input.
                    buffer[i] = (byte) (buffer[i] ^ xorKey[i % keyLength]);
                }
                outputStream.write(buffer, 0, bytes);
            }
            outputStream.flush();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static Set<String> enbNames = null;

    /**
     * A null name, a failed load or an exhausted retry count all give false.
     */
    public static boolean isEnbBundle( String name ) {
        if( name != null ) {
            if( enbNames == null ) {
                loadEnbNames(LauncherApplication.getInstance());
            }
            if( enbNames != null ) {
                return enbNames.contains(name);
            }
        }
        return false; // 如果没有，或者发生错误，默认全部返回false
    }

    /**
     * Double-checked locking: the outer test skips the lock once the set exists, and the inner
     * test stops a second thread from reloading after waiting.
     */
    public static void loadEnbNames( final Context ctx ) {
        if( enbNames == null ) {
            synchronized ( MixUtil.class ) {
                if( enbNames == null ) {
                    final long s = SystemClock.uptimeMillis();
                    Log.i(TAG, "start read enb_names.cfg from assets");

                    if ( ++retryCount <= 3 ) {
                        new ApkFileReader().readAssets(ctx, "enb_names.cfg", false, new ApkFileInputStreamCallback() {
                            @Override
                            public boolean onInputStream(InputStream inputStream) {
                                Set<String> tmp = new HashSet<>();
                                BufferedReader reader = null;
                                try {
                                    reader = new BufferedReader(new InputStreamReader(inputStream));
                                    String line = reader.readLine();
                                    // Only the first line is parsed; an empty file still publishes
                                    // an empty set, which ends further loading. For example " a,
                                    // ,b " yields {"a","b"}.
                                    if ( line != null ) {
                                        String[] cfgs = line.split(",");
                                        for ( String name : cfgs ) {
                                            name = name.trim();
                                            if ( !TextUtils.isEmpty(name)) {
                                                tmp.add(name.trim());
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    throw sneakyThrow(e);
                                } finally {
                                    StreamUtil.closeSafely(reader);
                                }
                                //赋值要全局写完以后再进行，否则会出现多线程安全问题
                                enbNames = tmp;
                                return true;
                            }
                        }, false);
                    } else {
                        Log.i(TAG, "read cfg retry time > 3, abort.");
                    }

                    long e = SystemClock.uptimeMillis();
                    Log.i(TAG, "read enb_names.cfg from assets finished, costTime " + (e - s) + "ms");
                }
            }
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(e) and
        // satisfy the compiler; it never returns, and the generic cast is erased, so checked
        // exceptions pass unwrapped.
        throw (T) thrown;
    }

}
