package com.alipay.android.phone.mobilecommon.multimedia.api.interf;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.OnPermissionResultHandler;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.AudioFormat;
import com.alipay.android.phone.mobilecommon.multimedia.audio.interf.IAudioService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Extends IAudioService, so an implementation serves as an audio service itself and also builds
 * new ones through createAudioService. The activity arguments are typed Object, so callers pass
 * their activity without a compile-time type check.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMAudioServiceProtocol extends IAudioService{
    /**
     * createAudioService creates an AudioService with the given format and config.
     * @param audioFormat
     * @param config
     * @return
     */
    public IAudioService createAudioService(AudioFormat audioFormat, Bundle config);

    /**
     * if any headset has connected.
     * @return
     */
    public boolean hasHeadset();

    /**
     * request the record audio permission
     * @param activity context
     */
    public void requestRecordAudioPermission(Object activity);

    /**
     * get permission result
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param activity
     * @param permissionListener
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults, Object activity, OnPermissionResultHandler permissionListener);

}
