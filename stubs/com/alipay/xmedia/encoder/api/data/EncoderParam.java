// Stand-in for the media SDK (xmedia) EncoderParam: encoder settings.
package com.alipay.xmedia.encoder.api.data;

import com.alipay.xmedia.editor.common.Data;

public class EncoderParam {
    public static class Resolution {
        private final int width;
        private final int height;

        Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }
    }

    private Data.HandleType encodeType = Data.HandleType.DEFAUL;
    private Data.TransmitType transmitType = Data.TransmitType.NONE;
    private Resolution resolution;
    private int frameRate;
    private int videoBitRate;
    private int iFrameInterval;
    private int sampleRate;
    private int numberOfChannel;
    private int audioBitRate;

    public static EncoderParam create() {
        return new EncoderParam();
    }

    public Data.HandleType encodeType() {
        return encodeType;
    }

    public EncoderParam setEncodeType(Data.HandleType type) {
        encodeType = type;
        return this;
    }

    public EncoderParam setTransmitType(Data.TransmitType type) {
        transmitType = type;
        return this;
    }

    public boolean hasVideo() {
        return encodeType == Data.HandleType.VIDEO || encodeType == Data.HandleType.DEFAUL;
    }

    public boolean hasAudio() {
        return encodeType == Data.HandleType.AUDIO || encodeType == Data.HandleType.DEFAUL;
    }

    public Resolution resolution() {
        return resolution;
    }

    public EncoderParam setResolution(int width, int height) {
        resolution = new Resolution(width, height);
        return this;
    }

    public int frameRate() {
        return frameRate;
    }

    public EncoderParam setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public int videoBitRate() {
        return videoBitRate;
    }

    public EncoderParam setVideoBitRate(int bitRate) {
        videoBitRate = bitRate;
        return this;
    }

    public int iFrameInterval() {
        return iFrameInterval;
    }

    public EncoderParam setIFrameInterval(int interval) {
        iFrameInterval = interval;
        return this;
    }

    public int sampleRate() {
        return sampleRate;
    }

    public EncoderParam setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int numberOfChannel() {
        return numberOfChannel;
    }

    public EncoderParam setNumberOfChannel(int channels) {
        numberOfChannel = channels;
        return this;
    }

    public int audioRate() {
        return audioBitRate;
    }

    public EncoderParam setAudioBitRate(int bitRate) {
        audioBitRate = bitRate;
        return this;
    }
}
