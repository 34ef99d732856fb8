// Stand-in for the media SDK (xmedia) AudioMixParams: an input of the in-process mixer.
package com.alipay.xmedia.mixer.audio;

public class AudioMixParams {
    public int sampleRate;
    public int channelCount;
    public float weight;
    public boolean isMain;

    public static AudioMixParams build() {
        return new AudioMixParams();
    }

    public AudioMixParams setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AudioMixParams setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public AudioMixParams setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public AudioMixParams setIsMain(boolean isMain) {
        this.isMain = isMain;
        return this;
    }

    public AudioMixParams check() {
        return this;
    }
}
