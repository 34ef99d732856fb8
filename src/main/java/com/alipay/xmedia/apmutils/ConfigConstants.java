package com.alipay.xmedia.apmutils;

/** Keys of the media transfer settings and responses. */
public final class ConfigConstants {

    /** Extra of an upload response: the MD5 of the uploaded file. */
    public static final String KEY_MD5 = "md5";
}
