/*
 * Holds a file for a one-call upload. When no name is given, the reported name falls back to the
 * file's own name.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

import java.io.File;

/** Uploads a whole file in one call. */
public class FileUpReq extends BaseUpReq {
    private final File file;
    private final String fileName;

    public FileUpReq(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName != null ? fileName : file.getName();
    }
}
