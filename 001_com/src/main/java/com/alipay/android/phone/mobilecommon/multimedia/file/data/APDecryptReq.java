package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APDecryptReq {
}
