/*
 * Loads an asset file into a byte array. getAssetsData opens the named asset from the given
 * Resources and passes the stream to input2byte, which copies it chunk by chunk through a buffer
 * borrowed from MemoryPool. getAssetsData logs an IOException instead of throwing it and returns
 * null for an asset that cannot be opened or read.
 */
package com.alipay.zoloz.common.utils;

import android.content.res.Resources;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.pool.MemoryPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class AssetsUtil {
    public static ChangeQuickRedirect 支Asm;

    public static byte[] getAssetsData(Resources resources, String str) {
        InputStream inputStream = null;
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resources, str}, null, 支Asm, true, "getAssetsData(android.content.res.Resources,java.lang.String)", new Class[]{Resources.class, String.class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        byte[] bArr = null;
        try {
            inputStream = resources.getAssets().open(str);
            bArr = input2byte(inputStream);
        } catch (IOException e) {
            // An IOException, such as one from a missing asset name, is logged and leaves the
            // result null, and the stream goes to FileUtils.close in finally whether or not
            // reading succeeded.
            ComLog.e(e);
        } finally {
            FileUtils.close(inputStream);
        }
        return bArr;
    }

    public static byte[] input2byte(InputStream inputStream) throws IOException {
        byte[] obtainByteArray = null;
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, 支Asm, true, "input2byte(java.io.InputStream)", new Class[]{InputStream.class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        byte[] bArr = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Each read fills at most 4096 bytes, and a read of 0 or -1 ends the loop, so a
            // 10000-byte stream arriving in full reads is copied as 4096, 4096 and 1808 bytes.
            obtainByteArray = MemoryPool.obtainByteArray(4096);
            while (true) {
                int read = inputStream.read(obtainByteArray, 0, obtainByteArray.length);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(obtainByteArray, 0, read);
            }
            bArr = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the pool is freed and null is returned, while an IOException
            // from read is not caught here and reaches the caller.
            ComLog.w(e);
            MemoryPool.free();
        } finally {
            // The pooled buffer is handed back on every path
            MemoryPool.recycleByteArray(obtainByteArray);
        }
        return bArr;
    }
}
