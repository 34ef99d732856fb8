// Stand-in for the media SDK (xmedia) AudioInfo: an audio input of the mixer.
package com.alipay.xmedia.audiomix.api;

public class AudioInfo {
    public int sampleRate;
    public int numberOfChannel;
    public float weight;

    public AudioInfo(int sampleRate, int numberOfChannel, float weight) {
        this.sampleRate = sampleRate;
        this.numberOfChannel = numberOfChannel;
        this.weight = weight;
    }
}
