package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor;

/** Size and format of an encoded image. */
public class APImageInfo {
}
