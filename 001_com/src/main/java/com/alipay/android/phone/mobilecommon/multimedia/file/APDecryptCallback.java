package com.alipay.android.phone.mobilecommon.multimedia.file;

public interface APDecryptCallback {
}
