package com.alipay.android.phone.mobilecommon.multimedia.audio.interf;

/** An audio recording or playing service. */
public interface IAudioService {
}
