/*
 * Told when decrypting a request's file ends, and whether it succeeded.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;

public interface APDecryptCallback {

    void onDecryptFinished(APDecryptReq req, boolean success);
}
