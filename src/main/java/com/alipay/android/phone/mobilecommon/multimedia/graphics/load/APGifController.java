package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

/** Plays a loaded gif; a gif request carries one. */
public class APGifController {
}
