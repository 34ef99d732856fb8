// Stand-in for the media SDK (xmedia) AudioMixer: a plain mixer that hands frames on in the order sent; no mixing engine.
package com.alipay.xmedia.mixer.audio;

import com.alipay.xmedia.base.media.MediaBuffer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class AudioMixer {
    private final List<AudioMixParams> inputs = new ArrayList<>();
    private final ArrayDeque<MediaBuffer> output = new ArrayDeque<>();
    private int capacity;

    public boolean init(int inputCount) {
        capacity = inputCount;
        return inputCount > 0;
    }

    public synchronized int addInput(AudioMixParams params) {
        if (inputs.size() >= capacity) {
            return -1;
        }
        inputs.add(params);
        return inputs.size() - 1;
    }

    public synchronized boolean sendFrame(MediaBuffer buffer) {
        if (buffer == null || buffer.index < 0 || buffer.index >= inputs.size()) {
            return false;
        }
        output.add(buffer);
        return true;
    }

    /** The next frame to hand on; null when there is none. */
    public synchronized MediaBuffer receiveFrame() {
        return output.poll();
    }

    public synchronized void release() {
        inputs.clear();
        output.clear();
    }
}
