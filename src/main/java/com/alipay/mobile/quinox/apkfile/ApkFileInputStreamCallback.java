package com.alipay.mobile.quinox.apkfile;

import java.io.InputStream;

/** Receives an opened asset; true when it was read. */
public interface ApkFileInputStreamCallback {
    boolean onInputStream(InputStream in);
}
