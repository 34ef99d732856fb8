// Stand-in for the media SDK (xmedia) AudioMixerService: a plain mixer that hands each frame of a track on as it comes; no mixing engine.
package com.alipay.xmedia.audiomix.biz;

import com.alipay.xmedia.audiomix.api.APAudioMixCallback;
import com.alipay.xmedia.audiomix.api.APSyncSignalListener;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.editor.common.MediaFrame;

import java.util.ArrayList;
import java.util.List;

public class AudioMixerService {
    private final List<AudioInfo> tracks = new ArrayList<>();
    private AudioInfo output;
    private APAudioMixCallback callback;
    private APSyncSignalListener signalListener;
    private boolean started;

    public void setOutputAudioTrack(AudioInfo info) {
        output = info;
    }

    public AudioInfo getOutputAudioInfo() {
        return output;
    }

    public void setMixCallback(APAudioMixCallback callback) {
        this.callback = callback;
    }

    public void registerSignalListener(APSyncSignalListener listener) {
        signalListener = listener;
    }

    public synchronized int obtainAudioTrack(AudioInfo info) {
        tracks.add(info);
        return tracks.size() - 1;
    }

    public void start() {
        started = true;
        if (callback != null) {
            callback.onMixAudioStart();
        }
    }

    /** Hands the frame on; false when the mixer is not started or the track is unknown. */
    public boolean putAudioData(int trackIndex, MediaFrame frame) {
        if (!started || trackIndex < 0 || trackIndex >= tracks.size()) {
            return false;
        }
        if (callback != null) {
            callback.onMixAudioFrameAvailable(frame);
        }
        if (signalListener != null) {
            signalListener.notifySignal(trackIndex);
        }
        return true;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
        tracks.clear();
        callback = null;
        signalListener = null;
    }
}
