package com.alipay.iot.sdk.sound;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Receives the outcome of SoundAPI.fetchSoundBank. SoundAPIImpl calls it on the main thread.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface FetchSoundBankCallback {
    /**
     * @param iSoundBank the fetched sound bank, or null if fetching failed.
     */
    public void Finished(SoundBank iSoundBank);
}
