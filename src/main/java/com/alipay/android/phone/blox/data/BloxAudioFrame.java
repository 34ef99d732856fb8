/*
 * Bundles a media frame with its audio info so both travel as one value; the constructor stores
 * both references as given, nulls included.
 */
package com.alipay.android.phone.blox.data;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.editor.common.MediaFrame;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxAudioFrame {
    public MediaFrame mediaFrame;
    public AudioInfo audioInfo;

    public BloxAudioFrame(MediaFrame mediaFrame, AudioInfo audioInfo) {
        this.mediaFrame = mediaFrame;
        this.audioInfo = audioInfo;
    }
}
