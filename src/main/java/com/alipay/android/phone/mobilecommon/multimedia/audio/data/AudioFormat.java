package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** The format of recorded audio. */
public class AudioFormat {
}
