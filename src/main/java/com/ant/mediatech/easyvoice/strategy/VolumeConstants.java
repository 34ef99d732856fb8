package com.ant.mediatech.easyvoice.strategy;

/**
 * Volumes of the stream types (PlayChannelConstants.mStreamType order, comma-joined): the system's
 * now, the last line of the volume config file, and that file's path.
 */
public class VolumeConstants {
    public static String mCurrentVolume = null;
    public static String mConfigVolume = null;
    public static String mVolumeConfigPath = null;

    public static void setConfigVolumeCurrent() {
        mConfigVolume = mCurrentVolume;
    }
}
