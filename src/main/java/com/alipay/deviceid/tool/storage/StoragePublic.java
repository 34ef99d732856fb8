/*
 * Writes and reads text files named by the caller inside the Constant.SD_FILE directory of
 * external storage, through FileTool. Both methods resolve the path with the same helper, so a
 * name maps to the same file in each.
 */
package com.alipay.deviceid.tool.storage;

import android.os.Environment;

import com.alipay.deviceid.apdid.config.Constant;
import com.alipay.deviceid.tool.other.FileTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/** Values shared by the apps of a device, in one file per name under external storage. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StoragePublic {

    private static File file(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), Constant.SD_FILE), name);
    }

    public static void writeDataToPublicArea(String name, String data) throws Exception {
        File file = file(name);
        // Parent directories are created first, so the write can go into a directory that did not
        // exist yet.
        file.getParentFile().mkdirs();
        FileTool.write(file.getAbsolutePath(), data);
    }

    public static String readDataFromPublicArea(String name) throws Exception {
        File file = file(name);
        // A missing file reads as null and is not passed to FileTool.
        return file.exists() ? FileTool.read(file.getAbsolutePath()) : null;
    }
}
