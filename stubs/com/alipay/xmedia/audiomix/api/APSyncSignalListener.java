// Stand-in for the media SDK (xmedia) APSyncSignalListener: the mixer asks a track to wait or go on.
package com.alipay.xmedia.audiomix.api;

public interface APSyncSignalListener {
    void waitSignal(int trackIndex);

    void notifySignal(int trackIndex);
}
