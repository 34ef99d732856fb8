// Stand-in for the media SDK (xmedia) APAudioMixCallback: the mixer's output.
package com.alipay.xmedia.audiomix.api;

import com.alipay.xmedia.editor.common.MediaFrame;

public interface APAudioMixCallback {
    void onMixAudioStart();

    void onMixAudioFrameAvailable(MediaFrame audioFrame);

    void onMixAudioError(int errorCode, String errorMsg);
}
