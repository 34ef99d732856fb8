package com.alipay.mobile.quinox.apkfile;

import android.content.Context;

import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Opens an asset of the app and hands it to a callback; the stream is closed afterwards. */
public final class ApkFileReader {

    public boolean readAssets(Context context, String assetName, ApkFileInputStreamCallback callback) {
        return readAssets(context, assetName, false, callback, false);
    }

    /**
     * @param fromZip read the asset from the APK zip rather than through the asset manager
     * @param quiet   a missing asset is not logged
     * @return the callback's answer; false when the asset is missing
     */
    public boolean readAssets(Context context, String assetName, boolean fromZip, ApkFileInputStreamCallback callback,
                              boolean quiet) {
        InputStream in = null;
        try {
            if (fromZip) {
                ZipFile zip = ApkFile.getInstance(context).getZipFile();
                ZipEntry entry = zip == null ? null : zip.getEntry("assets/" + assetName);
                if (entry == null) {
                    if (!quiet) {
                        TraceLogger.i("ApkFileReader", "no asset " + assetName);
                    }
                    return false;
                }
                in = zip.getInputStream(entry);
            } else {
                in = context.getAssets().open(assetName);
            }
        } catch (Throwable t) {
            if (!quiet) {
                TraceLogger.i("ApkFileReader", "no asset " + assetName + ": " + t);
            }
            return false;
        }
        try {
            return callback.onInputStream(in);
        } finally {
            StreamUtil.closeSafely(in);
        }
    }
}
