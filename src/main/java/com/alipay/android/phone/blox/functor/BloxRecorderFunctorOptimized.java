/*
 * Records a Blox graph's GL video frames and audio frames into a media file through
 * MediaOutputStream, and can output a snapshot bitmap of a video frame. onExecute pops the START,
 * STOP, SNAPSHOT, VIDEO and AUDIO inputs. Video textures are drawn onto the encoder's input
 * surface on the GL thread, and a small MediaBuffer marker then goes to a SimpleHandler, whose
 * thread writes it through record(). startRecord must open the stream and raise mRecorderStarted
 * before any frame is accepted, and stopRecord finishes the tracks and closes the file. Completion
 * and failure results are not set directly: they are queued with addQueueTask as COMPLETED and
 * FAILED outputs, and onExecute calls excuteQueueTask at the start of every pass.
 */
package com.alipay.android.phone.blox.functor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.data.BloxPath;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.android.phone.blox.output.EncoderParameter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.utils.SimpleHandler;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.mediaio.MediaOutputStream;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo (BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxRecorderFunctorOptimized extends BloxBaseFunctor {
    private static final String TAG = "BloxRecorderFunctorOptimized";

    // Output names: FAILED receives a map holding code and msg, and COMPLETED receives a BloxPath
    // that holds the written file's path.
    private static final String FAILED = "FAILED";
    private static final String COMPLETED = "COMPLETED";

    // Optional boolean outputs, set after each accepted audio or video frame is queued, and
    // written only when onInitialize found the graph connected to them.
    private static final String CURRENT_VIDEO_COMPLETED = "CURRENT_VIDEO_COMPLETED";
    private static final String CURRENT_AUDIO_COMPLETED = "CURRENT_AUDIO_COMPLETED";

    private boolean mHasVideoCompletedTag = false;
    private boolean mHasAudioCompletedTag = false;

    // Divisor applied to audio timestamps in convert, so a timeStamp of 2500000 gives a pts of
    // 2500.
    private static final long TIME_BASE = 1000;

    // Message codes for mHandler, which onInitialize's handler maps to startRecord, record and
    // stopRecord.
    private static final int START_RECORD = 0;
    private static final int RECORD = 1;
    private static final int STOP_RECORD = 2;

    // transmitType
    private static final int BLX_RECORD_TRANSMIT_TYPE_AUDIO = 0;
    // Codes for the transmitType config key: 0 selects AUDIO and 1 selects NONE. Any other value
    // leaves the parameter untouched.
    private static final int BLX_RECORD_TRANSMIT_TYPE_NONE = 1;

    // resolution
    private static final int BLX_RECORD_RESOLUTION_360P = 0;
    // Resolution codes 0 to 3 map to 360x640, 540x960, 720x1280 and 1080x1920 in parseJsonParam.
    // Any other code leaves the resolution unset.
    private static final int BLX_RECORD_RESOLUTION_540P = 1;
    private static final int BLX_RECORD_RESOLUTION_720P = 2;
    private static final int BLX_RECORD_RESOLUTION_1080P = 3;

    // audioSampleRate
    private static final int BLX_AUDIO_ENCODE_SAMPLE_DEFAULT = 0;
    // The default code 0 and code 2 both select 44100 Hz, and code 1 selects 16000 Hz.
    private static final int BLX_AUDIO_ENCODE_SAMPLE_RATE16000 = 1;
    private static final int BLX_AUDIO_ENCODE_SAMPLE_RATE44100 = 2;

    // muxerDataType
    private static final int BLX_RECORD_MUXER_DATA_TYPE_CAMERA = 0;
    private static final int BLX_RECORD_MUXER_DATA_TYPE_EDIT = 1;

    // Non-null only from the open call in startRecord until record or stopRecord closes it and
    // sets it to null.
    private MediaOutputStream mOutputStream;
    private SimpleHandler mHandler;
    // Encoder input surface taken from mOutputStream. Video pixels reach the encoder by being
    // drawn here, not inside the MediaBuffer.
    private Surface mEncodeSurface;
    // Created at construction, so a fillMode option applies even if it arrives before
    // onInitialize. onUninitialize releases it and sets it to null.
    private Renderer mRenderer = new Renderer();
    // Set by the config option. startRecord will not start while it is null, and it may overwrite
    // outputPath with a generated path.
    private EncoderParameter mParam;
    // Last generated path, compared in startRecord to tell a generated outputPath apart from one
    // supplied by the caller.
    private String mGeneratedPath;

    // recording option: while true, every onExecute calls startRecord on the graph thread.
    // startRecord returns at once when a recording is already running.
    private boolean mAutoStart = false;
    // syncStart option: START and STOP run on the graph thread instead of being posted to
    // mHandler.
    private boolean mSyncStart = false;

    // Gate for accepting frames. It is read on the graph thread, set only after the stream opens,
    // and cleared by stopRecord and by record when the stream finishes.
    private AtomicBoolean mRecorderStarted = new AtomicBoolean(false);

    // Reset by startRecord and incremented when a frame is queued. record only logs them.
    private long mAudioFrameIndex = 0;
    private long mVideoFrameIndex = 0;

    private static final String SNAPSHOT = "SNAPSHOT";
    // A SNAPSHOT request stays pending until the next VIDEO frame consumes it. The orientation is
    // in degrees for Matrix.setRotate, and 0 means no rotation.
    private boolean mReceiveSnapShotingInput = false;
    private int mSnapShotOrientation = 0;

    public BloxRecorderFunctorOptimized() {
    }

    @Override
    public boolean onInitialize(FunctorContext ctx) {
        // Work posted here runs on the handler's thread. msgObj is used only for RECORD, where it
        // is the MediaBuffer to write.
        mHandler = new SimpleHandler(TAG) {
            @Override
            public void handle(int msgWhat, Object msgObj) {
                switch (msgWhat) {
                    case START_RECORD:
                        startRecord();
                        break;

                    case RECORD:
                        record((MediaBuffer) msgObj);
                        break;

                    case STOP_RECORD:
                        stopRecord();
                        break;

                    default:
                        break;
                }
            }
        };
        mHandler.init();

        // Aspect-fit is the starting mode, and the fillMode option can switch it.
        mRenderer.init(mFunctorContext);
        mRenderer.useAspectFit(true);

        // The completion outputs are written only if the graph has at least one entry on them.
        mHasAudioCompletedTag = ctx.outputEntryNum(CURRENT_AUDIO_COMPLETED) > 0;
        mHasVideoCompletedTag = ctx.outputEntryNum(CURRENT_VIDEO_COMPLETED) > 0;
        BloxLog.LogD(TAG, "onInitialize this = " + this + " option "
                + " videoCompleteOut = " + mHasVideoCompletedTag
                + " audioCompleteOut = " + mHasAudioCompletedTag);
        return true;
    }

    @Override
    public boolean onExecute(FunctorContext ctx) {
        // Runs tasks queued through addQueueTask by notifyFinished and notifyError.
        excuteQueueTask();
        // Because startRecord returns early once started, this opens a new stream only after a
        // stop or a failed start. With no config it logs an error on every pass.
        if (mAutoStart) {
            startRecord();
        }

        // In async mode, opening and closing the stream happen on the handler thread rather than
        // here.
        if (mFunctorContext.popInput("START", 0)) {
            if (mSyncStart) {
                startRecord();
            } else {
                mHandler.send(START_RECORD, null, false);
            }
        }

        if (mFunctorContext.popInput("STOP", 0)) {
            if (mSyncStart) {
                stopRecord();
            } else {
                mHandler.send(STOP_RECORD, null, false);
            }
        }

        // An int SNAPSHOT input carries the rotation. Any other SNAPSHOT input asks for an
        // unrotated snapshot.
        if (ctx.hasInputInt(SNAPSHOT, 0)) {
            mSnapShotOrientation = ctx.popInputInt(SNAPSHOT, 0);
            BloxLog.LogD(TAG, "snapShot, SnapShotOrientation = " + mSnapShotOrientation);
            mReceiveSnapShotingInput = true;
        } else if (ctx.popInput(SNAPSHOT, 0)) {
            mSnapShotOrientation = 0;
            BloxLog.LogD(TAG, "snapShot, no Orientation");
            mReceiveSnapShotingInput = true;
        }

        // The snapshot is taken from the same frame right after it is recorded, even when
        // recording is stopped.
        NativeGLFrame glFrame = ctx.popGLFrame("VIDEO", 0, false);
        if (glFrame != null) {
            recordVideoFrame(glFrame);
            if (mReceiveSnapShotingInput) {
                snapShotVideoFrame(glFrame);
                mReceiveSnapShotingInput = false;
            }
        }

        BloxAudioFrame audioFrame = ctx.popAudioFrame("AUDIO", 0);
        if (audioFrame != null) {
            recordAudioFrame(audioFrame);
        }

        return true;
    }

    @Override
    public boolean onUninitialize(FunctorContext ctx) {
        // Closes an open recording before the renderer and handler are released. Does nothing when
        // no recording is running.
        stopRecord();
        if (mRenderer != null) {
            mRenderer.release();
            BloxLog.LogD(TAG, "Renderer released");
            mRenderer = null;
        }

        if (mHandler != null) {
            mHandler.release();
            BloxLog.LogD(TAG, "Handler released");
            mHandler = null;
        }

        return true;
    }

    @Override
    public void onSetOption(String name, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + name + " value = " + value);

        // An option whose name or value type does not match any branch is only logged. An unknown
        // fillMode string keeps the current mode.
        if ("recording".equals(name) && value instanceof Boolean) {
            mAutoStart = (Boolean) value;
            BloxLog.LogD(TAG, "recording set = " + mAutoStart);
            return;
        }

        if ("config".equals(name)
            && value instanceof EncoderParameter) {
            mParam = (EncoderParameter) value;
            return;
        }

        // A JSON config replaces any earlier one. A parse failure stores null, so the next start
        // is refused.
        if ("config".equals(name)
            && value instanceof JSONObject) {
            mParam = parseJsonParam((JSONObject) value);
            return;
        }

        if ("syncStart".equals(name) && value instanceof Boolean) {
            mSyncStart = (Boolean) value;
            return;
        }

        if ("fillMode".equals(name) && value instanceof String) {
            String mode = (String) value;
            if ("aspectFit".equals(mode)) {
                mRenderer.useAspectFit(true);
            } else if ("aspectFill".equals(mode)) {
                mRenderer.useAspectFit(false);
            }
            return;
        }
    }

    // Sets only the keys present in the JSON. Absent keys and unknown codes keep
    // EncoderParameter's defaults, so {"resolution":2,"audioSampleRate":1} gives 720x1280 at 16000
    // Hz. Returns null for a null config or when any getter throws.
    private EncoderParameter parseJsonParam(JSONObject config) {
        if (config == null) {
            return null;
        }
        try {
            EncoderParameter parameter = new EncoderParameter();
            if (config.containsKey("fps")) {
                parameter.setFrameRate(config.getIntValue("fps"));
            }
            if (config.containsKey("resolution")) {
                int size = config.getIntValue("resolution");
                if (size == BLX_RECORD_RESOLUTION_360P) {
                    parameter.setResolution(360, 640);
                } else if (size == BLX_RECORD_RESOLUTION_540P) {
                    parameter.setResolution(540, 960);
                } else if (size == BLX_RECORD_RESOLUTION_720P) {
                    parameter.setResolution(720, 1280);
                } else if (size == BLX_RECORD_RESOLUTION_1080P) {
                    parameter.setResolution(1080, 1920);
                }
            }
            if (config.containsKey("videoBitRate")) {
                parameter.setVideoBitRate(config.getIntValue("videoBitRate"));
            }
            if (config.containsKey("audioSampleRate")) {
                int audioSampleRate = config.getIntValue("audioSampleRate");
                if (audioSampleRate == BLX_AUDIO_ENCODE_SAMPLE_DEFAULT) {
                    parameter.setSampleRate(44100);
                } else if (audioSampleRate == BLX_AUDIO_ENCODE_SAMPLE_RATE16000) {
                    parameter.setSampleRate(16000);
                } else if (audioSampleRate == BLX_AUDIO_ENCODE_SAMPLE_RATE44100) {
                    parameter.setSampleRate(44100);
                }
            }
            if (config.containsKey("muxerDataType")) {
                int muxerDataType = config.getIntValue("muxerDataType");
                if (muxerDataType == BLX_RECORD_MUXER_DATA_TYPE_CAMERA) {
                    parameter.setMuxerType(EncoderParameter.MuxerType.CAMERA);
                } else if (muxerDataType == BLX_RECORD_MUXER_DATA_TYPE_EDIT) {
                    parameter.setMuxerType(EncoderParameter.MuxerType.EDIT);
                }
            }
            if (config.containsKey("iFrameInterval")) {
                int iFrameInterval = config.getIntValue("iFrameInterval");
                parameter.setIFrameInterval(iFrameInterval);
            }
            if (config.containsKey("audioBitRate")) {
                int audioBitRate = config.getIntValue("audioBitRate");
                parameter.setAudioBitRate(audioBitRate);
            }
            if (config.containsKey("encoderType")) {
                int encoderType = config.getIntValue("encoderType");
                // encoderType uses literal codes: 0 is audio, 1 is video and 2 is the DEFAUL type.
                if (encoderType == 0) {
                    parameter.setEncodeType(EncoderParameter.HandleType.AUDIO);
                } else if (encoderType == 1) {
                    parameter.setEncodeType(EncoderParameter.HandleType.VIDEO);
                } else if (encoderType == 2) {
                    parameter.setEncodeType(EncoderParameter.HandleType.DEFAUL);
                }
            }
            if (config.containsKey("numberOfChannel")) {
                int numberOfChannel = config.getIntValue("numberOfChannel");
                parameter.setNumberOfChannel(numberOfChannel);
            }
            if (config.containsKey("transmitType")) {
                int transmitType = config.getIntValue("transmitType");
                if (transmitType == BLX_RECORD_TRANSMIT_TYPE_AUDIO) {
                    parameter.setTransmitType(EncoderParameter.TransmitType.AUDIO);
                } else if (transmitType == BLX_RECORD_TRANSMIT_TYPE_NONE) {
                    parameter.setTransmitType(EncoderParameter.TransmitType.NONE);
                }
            }

            return parameter;
        } catch (Exception ex) {
            BloxLog.LogE(TAG, "parse config error", ex);
            return null;
        }
    }

    private void recordAudioFrame(BloxAudioFrame audioFrame) {
        // Frames that arrive before start or after stop are dropped without a log.
        if (!mRecorderStarted.get()) {
            return;
        }
        if (audioFrame.mediaFrame == null) {
            BloxLog.LogE(TAG, "recordAudioFrame failed, audioFrame invalid");
            return;
        }

        // Counted on the graph thread before the handler writes, so the index that record logs can
        // be ahead of the frame being written.
        mAudioFrameIndex++;
        mHandler.send(RECORD, convert(audioFrame), false);

        // Signals once the frame is queued, not once it is written.
        if (mHasAudioCompletedTag) {
            mFunctorContext.setOutputBool(CURRENT_AUDIO_COMPLETED, true);
        }
    }

    private void recordVideoFrame(final NativeGLFrame glFrame) {
        if (!mRecorderStarted.get()) {
            return;
        }
        mVideoFrameIndex++;

        try {
            long startTime = System.currentTimeMillis();
            // The draw onto mEncodeSurface is how the pixels reach the encoder. The MediaBuffer
            // sent afterwards carries only the type and the end flag.
            mFunctorContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    mRenderer.setContext(mEncodeSurface);
                    mRenderer.render(glFrame.getTextureId(), glFrame.getWidth(), glFrame.getHeight(), glFrame.getTimeStampMs(), -1.0f);
                }
            });
            BloxLog.LogD(TAG, "VIDEO:[render] frameIndex = " + mVideoFrameIndex + " timeCost = "
                    + (System.currentTimeMillis() - startTime));
        } catch (Throwable th) {
            BloxLog.LogE(TAG, "VIDEO:[render] error", th);
            return;
        }

        mHandler.send(RECORD, convert(glFrame), false);

        if (mHasVideoCompletedTag) {
            mFunctorContext.setOutputBool(CURRENT_VIDEO_COMPLETED, true);
        }
    }

    private void snapShotVideoFrame(final NativeGLFrame glFrame) {
        // The one-element array lets the GL runnable hand the bitmap back. It is read right after
        // runOnGLThread, so a result is seen only if that call has run the runnable by the time it
        // returns.
        final Bitmap[] bitmap = new Bitmap[1];
        mFunctorContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                bitmap[0] = mRenderer.snapshot(glFrame.getTextureId(), glFrame.getWidth(), glFrame.getHeight());
            }
        });

        if (bitmap[0] != null) {
            Bitmap finalBitmap = bitmap[0];
            if (mSnapShotOrientation != 0) {
                try {
                    Matrix matrix = new Matrix();
                    // Rotates about the centre. createBitmap with a matrix sizes the result to the
                    // rotated bounds, so a 1280x720 bitmap turned 90 degrees becomes 720x1280.
                    matrix.setRotate(mSnapShotOrientation, finalBitmap.getWidth() / 2.0f, finalBitmap.getHeight() / 2.0f);
                    Bitmap newBtimap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
                    // the rotated bitmap is used even if recycling the source fails
                    Bitmap sourceBitmap = finalBitmap;
                    finalBitmap = newBtimap;
                    sourceBitmap.recycle();
                } catch (Throwable th) {
                    BloxLog.LogE(TAG, "snapShotVideoFrame create error", th);
                }
            }

            BloxLog.LogD(TAG, "snapShotVideoFrame , bitmap w = " + finalBitmap.getWidth() + " h = " + finalBitmap.getHeight());
            mFunctorContext.setOutputObject(SNAPSHOT, finalBitmap);
        } else {
            BloxLog.LogE(TAG, "snapShotVideoFrame , empty bitmap");
        }
    }

    // Runs on the handler thread and shares the object lock with startRecord and stopRecord, so a
    // write and a close never overlap. Type 1 is video, type 2 is audio, and flags -1 marks an end
    // frame.
    private synchronized void record(MediaBuffer frame) {
        String tag;
        long index;
        if (frame.type == 1) {
            tag = "VIDEO:[record]";
            index = mVideoFrameIndex;
        } else if (frame.type == 2) {
            tag = "AUDIO:[record]";
            index = mAudioFrameIndex;
        } else {
            BloxLog.LogE(TAG, "record failed, unknown type");
            return;
        }

        if (mOutputStream == null) {
            BloxLog.LogE(TAG, tag + " failed, recorder not created");
            return;
        }
        try {
            long startTime = System.currentTimeMillis();
            boolean endFrame = frame.flags == -1;
            if (endFrame) {
                BloxLog.LogW(TAG, tag + " endFrame");
            }
            mOutputStream.writeNextFrame(frame);
            BloxLog.LogD(TAG, tag + " index = " + index
                    + " timeCost = " + (System.currentTimeMillis() - startTime));

            // Only an end frame that leaves the stream finished closes it here. Recording is then
            // marked stopped and COMPLETED is queued, so a later stopRecord finds nothing to do.
            if (endFrame && mOutputStream.finished()) {
                BloxLog.LogD(TAG, "record finished");
                mOutputStream.close();
                mOutputStream = null;
                mRecorderStarted.set(false);
                notifyFinished();
            }
        } catch (Throwable th) {
            BloxLog.LogE(TAG, tag + " error", th);
        }
    }

    // A video buffer carries no data or pts, because the pixels went through the encoder surface.
    // A platform tag of "lastFrame" marks the end of the track.
    private MediaBuffer convert(NativeGLFrame frame) {
        MediaBuffer newFrame = new MediaBuffer();
        newFrame.type = 1;
        newFrame.flags = "lastFrame".equals(frame.getPlatformTag()) ? -1 :
                0;
        return newFrame;
    }

    private MediaBuffer convert(BloxAudioFrame frame) {
        MediaBuffer newFrame = new MediaBuffer();
        newFrame.type = 2;
        newFrame.flags = frame.mediaFrame.isEndFrame() ? -1 : 0;
        newFrame.pts = frame.mediaFrame.timeStamp / TIME_BASE;
        newFrame.size = frame.mediaFrame.length;
        // References the audio frame's data directly, starting at offset 0, with its length as the
        // size.
        newFrame.data = frame.mediaFrame.data;
        newFrame.offset = 0;
        return newFrame;
    }

    private synchronized void startRecord() {
        // Callable from either thread. A running recording is left as it is.
        if (mRecorderStarted.get()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            BloxLog.LogD(TAG, "startRecord");
            stopRecord();
            if (mParam == null) {
                BloxLog.LogE(TAG, "param null, start failed");
                return;
            }
            BloxLog.LogD(TAG, "RecordParam = " + mParam);
            // An empty outputPath, or one generated for an earlier recording, gets a fresh file,
            // stored back into mParam so COMPLETED reports it.
            if (TextUtils.isEmpty(mParam.outputPath) || mParam.outputPath.equals(mGeneratedPath)) {
                mParam.outputPath = mGeneratedPath = generateDefaultEncodePath();
            }

            // Maps the encode type to a stream type code: video is 1, audio is 2, DEFAUL is 3 and
            // anything else is 0.
            MediaOutputStream.Options options = new MediaOutputStream.Options();
            if (mParam.encoderParam.encodeType() == Data.HandleType.VIDEO) {
                options.type = 1;
            } else if (mParam.encoderParam.encodeType() == Data.HandleType.AUDIO) {
                options.type = 2;
            } else if (mParam.encoderParam.encodeType() == Data.HandleType.DEFAUL) {
                options.type = 3;
            } else {
                options.type = 0;
            }
            // A/V sync is enabled only for EDIT muxer data.
            options.avSync = mParam.muxerDataType == Data.MuxerDataType.EDIT;
            options.orientation = mParam.orientation;
            options.frameRate = mParam.encoderParam.frameRate();
            options.videoBitrate = mParam.encoderParam.videoBitRate();
            options.iFrameInterval = mParam.encoderParam.iFrameInterval();
            options.sampleRate = mParam.encoderParam.sampleRate();
            options.channelCount = mParam.encoderParam.numberOfChannel();
            options.audioBitrate = mParam.encoderParam.audioRate();
            // Without a resolution, the width and height stay at the Options defaults.
            if (mParam.encoderParam.resolution() != null) {
                options.width = mParam.encoderParam.resolution().width();
                options.height = mParam.encoderParam.resolution().height();
            }
            // Surface input is requested on every start, which matches how recordVideoFrame draws
            // its frames.
            options.useSurface = true;

            mOutputStream = new MediaOutputStream();
            // If open fails, the started flag stays false, so frames keep being dropped, and
            // FAILED is queued with code -1000.
            if (!mOutputStream.open(mParam.outputPath, options)) {
                notifyError(-1000, "startRecord error");
                return;
            }

            // The counters are reset and the flag is set last, so frames are accepted only once
            // the surface is in place.
            mEncodeSurface = mOutputStream.getSurface();
            mVideoFrameIndex = 0;
            mAudioFrameIndex = 0;
            mRecorderStarted.set(true);
        } catch (Throwable th) {
            BloxLog.LogE(TAG, " startRecord error", th);
            notifyError(-1000, "Recorder init error");
        }
        BloxLog.LogD(TAG, "startRecord timeCost = " + (System.currentTimeMillis() - startTime));
    }

    private synchronized void stopRecord() {
        if (!mRecorderStarted.get()) {
            return;
        }
        // Cleared first, so frames arriving during finalization are dropped.
        mRecorderStarted.set(false);
        long startTime = System.currentTimeMillis();
        try {
            BloxLog.LogD(TAG, "stopRecord");
            if (mOutputStream != null) {
                // If the stream is not yet finished, one empty buffer is written for each track
                // the config has, and then the stream is closed.
                if (!mOutputStream.finished()) {
                    if (mParam.encoderParam.hasVideo()) {
                        MediaBuffer frame = new MediaBuffer();
                        frame.type = 1;
                        mOutputStream.writeNextFrame(frame);
                    }
                    if (mParam.encoderParam.hasAudio()) {
                        MediaBuffer frame = new MediaBuffer();
                        frame.type = 2;
                        mOutputStream.writeNextFrame(frame);
                    }
                }
                mOutputStream.close();
                mOutputStream = null;
                // COMPLETED is queued whether or not end frames were seen. If anything above
                // throws, FAILED is queued with code -1001 instead.
                notifyFinished();
            }
        } catch (Throwable th) {
            BloxLog.LogE(TAG, "stopRecord, error", th);
            notifyError(-1001, "Recorder stop error");
        }
        BloxLog.LogD(TAG, "stopRecord timeCost = " + (System.currentTimeMillis() - startTime));
    }

    private String generateDefaultEncodePath() {
        // Files go to the app's external cache directory as tmp_ followed by the current
        // milliseconds and .mp4.
        String path = GlobalContext.getApplication().getExternalCacheDir() + File.separator +
                "tmp_" + System.currentTimeMillis() + ".mp4";
        BloxLog.LogD(TAG, "generateDefaultEncodePath = " + path);
        return path;
    }

    private void notifyFinished() {
        // Captures mParam.outputPath now. The output itself is set when the queued task runs.
        final BloxPath path = new BloxPath();
        path.path = mParam.outputPath;
        addQueueTask(new Runnable() {
            @Override
            public void run() {
                mFunctorContext.setOutputObject(COMPLETED, path);
            }
        });
    }

    private void notifyError(final int code, final String msg) {
        // FAILED receives a HashMap such as code -1000 with msg "startRecord error" when the
        // stream fails to open.
        addQueueTask(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> info = new HashMap<>();
                info.put("code", code);
                info.put("msg", msg);
                mFunctorContext.setOutputObject(FAILED, info);
            }
        });
    }
}
