package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io;

/** Bytes moved so far in one transfer. */
public interface TransferredListener {

    void onTransferred(long transferredBytes);
}
