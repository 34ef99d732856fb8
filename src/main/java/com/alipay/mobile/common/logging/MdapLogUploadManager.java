/*
 * Resolves the upload and schema log directories under the app's files dir, creating them when
 * missing, through one shared instance. Each call rebuilds the path from LoggerFactory's
 * LogContext, so LoggerFactory.init must have run first; before init, getLogContext returns null
 * and dir throws.
 */
package com.alipay.mobile.common.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/** Where the log files wait for upload: files/mdap/upload and, for schema logs, files/mdap/schema. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class MdapLogUploadManager {

    private static final MdapLogUploadManager INSTANCE = new MdapLogUploadManager();

    public static MdapLogUploadManager getInstance() {
        return INSTANCE;
    }

    private static File dir(String name) {
        File dir = new File(new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "mdap"), name);
        // Runs on every call and its boolean result is ignored, so a failed create still returns
        // the File.
        dir.mkdirs();
        return dir;
    }

    public File getLogDir() {
        return dir("upload");
    }

    public File getSchemaLogDir() {
        return dir("schema");
    }
}
