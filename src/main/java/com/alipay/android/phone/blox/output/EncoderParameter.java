/*
 * Collects output encoding settings through chained setters that each return the same instance.
 * Bit rates, frame rate, key-frame interval, channel count, resolution, sample rate, encode type
 * and transmit type go straight into an EncoderParam created in the constructor. Output path, the
 * audio-track flag, orientation and muxer type stay in this object's own public fields. The three
 * enums turn public choices into Data constants: HandleType and TransmitType through their value
 * field, MuxerType inside setMuxerType.
 */
package com.alipay.android.phone.blox.output;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.encoder.api.data.EncoderParam;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class EncoderParameter {

    /**
     * Each constant holds the Data.HandleType of the same name in value, and setEncodeType
     * forwards that value; passing null there throws NullPointerException because value is read.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum HandleType {
        AUDIO(Data.HandleType.AUDIO),
        VIDEO(Data.HandleType.VIDEO),
        DEFAUL(Data.HandleType.DEFAUL);

        public Data.HandleType value;

        HandleType(Data.HandleType value) {
            this.value = value;
        }
    }

    /**
     * Unlike the other two enums, it has no Data field: setMuxerType maps CAMERA to
     * Data.MuxerDataType.CAMERA and every other argument, null included, to EDIT.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum MuxerType {
        CAMERA, EDIT
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum TransmitType {
        AUDIO(Data.TransmitType.AUDIO),
        NONE(Data.TransmitType.NONE);

        public Data.TransmitType value;

        TransmitType(Data.TransmitType value) {
            this.value = value;
        }
    }

    public EncoderParam encoderParam;
    public String       outputPath;
    public boolean      needAudioTrack = false;
    /**
     * Stays -1 until setOrientation is called; in this class it is only stored and printed by
     * toString.
     */
    public int          orientation    = -1;
    public Data.MuxerDataType muxerDataType;

    /**
     * A fresh instance starts with an EDIT muxer and AUDIO transmit type on a new EncoderParam;
     * later calls to setMuxerType or setTransmitType replace these defaults.
     */
    public EncoderParameter() {
        muxerDataType = Data.MuxerDataType.EDIT;
        encoderParam = EncoderParam.create();
        setTransmitType(TransmitType.AUDIO);
    }

    public EncoderParameter setAudioBitRate(int audioBitRate) {
        this.encoderParam.setAudioBitRate(audioBitRate);
        return this;
    }

    public EncoderParameter setEncodeType(HandleType encodeType) {
        this.encoderParam.setEncodeType(encodeType.value);
        return this;
    }

    public EncoderParameter setFrameRate(int frameRate) {
        this.encoderParam.setFrameRate(frameRate);
        return this;
    }

    public EncoderParameter setIFrameInterval(int iFrameInterval) {
        this.encoderParam.setIFrameInterval(iFrameInterval);
        return this;
    }

    public EncoderParameter setMuxerType(MuxerType muxerType) {
        muxerDataType = muxerType == MuxerType.CAMERA ? Data.MuxerDataType.CAMERA
            : Data.MuxerDataType.EDIT;

        return this;
    }

    public EncoderParameter setNeedAudioTrack(boolean needAudioTrack) {
        this.needAudioTrack = needAudioTrack;
        return this;
    }

    public EncoderParameter setNumberOfChannel(int numberOfChannel) {
        this.encoderParam.setNumberOfChannel(numberOfChannel);
        return this;
    }

    public EncoderParameter setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public EncoderParameter setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public EncoderParameter setResolution(int width, int height) {
        this.encoderParam.setResolution(width, height);
        return this;
    }

    public EncoderParameter setSampleRate(int sampleRate) {
        this.encoderParam.setSampleRate(sampleRate);
        return this;
    }

    /**
     * The constructor also calls this with AUDIO; a null argument throws NullPointerException when
     * value is read.
     */
    public EncoderParameter setTransmitType(TransmitType transmitType) {
        this.encoderParam.setTransmitType(transmitType.value);
        return this;
    }

    public EncoderParameter setVideoBitRate(int videoBitRate) {
        this.encoderParam.setVideoBitRate(videoBitRate);
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EncoderParameter{");
        sb.append("encoderParam=").append(encoderParam);
        sb.append(", outputPath='").append(outputPath).append('\'');
        sb.append(", needAudioTrack=").append(needAudioTrack);
        sb.append(", orientation=").append(orientation);
        sb.append(", muxerDataType=").append(muxerDataType);
        sb.append('}');
        return sb.toString();
    }
}
