package com.dorvotec.depthlib;

/** Debug switches of the depth device: save raw frames to files, feed dummy frames. Off in a build. */
public final class DebugFlags {
    public static boolean saveFrames = false;

    public static boolean injectDummyFrames = false;
}
