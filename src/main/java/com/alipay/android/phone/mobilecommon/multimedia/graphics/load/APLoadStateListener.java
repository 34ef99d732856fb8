package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

/** Told how an image load goes; a gif request carries one. */
public interface APLoadStateListener {
}
