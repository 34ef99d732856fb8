package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util;

public class DjangoConstant {
    /** A request the file cloud could not serve. */
    public static final int DJANGO_400 = 400;
    /** No answer in time. */
    public static final int DJANGO_TIMEOUT = 408;
}
