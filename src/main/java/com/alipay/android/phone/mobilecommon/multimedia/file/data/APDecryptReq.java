package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** An encrypted file to decrypt into savePath. */
public class APDecryptReq {
    public String srcPath;
    public String savePath;
}
