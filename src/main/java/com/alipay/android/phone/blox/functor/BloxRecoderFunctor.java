/*
 * Records GL video frames and audio frames into an MP4 through a VideoMuxerBridge, inside a
 * functor graph that calls onExecute once per tick. Settings arrive through onSetOption, either as
 * an EncoderParameter or as JSON, and are held until startRecord builds the muxer from them. Each
 * tick runs queued tasks first, then handles START and STOP inputs, snapshot requests, one VIDEO
 * frame and one AUDIO frame. Two atomic flags, mRecordStart and mRecorederReady, gate the encoding
 * paths, and startRecord, stopRecord and releaseMuxer are synchronized on the instance. Muxer
 * callbacks and errors do not write outputs directly: they pass tasks to addQueueTask, and
 * onExecute calls excuteQueueTask at the start of each tick.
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
import com.alipay.android.phone.blox.framework.Excutor;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.android.phone.blox.output.EncoderParameter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.editor.muxer.APMVideoMuxerCallback;
import com.alipay.xmedia.editor.muxer.VideoMuxerBridge;
import com.alipay.xmedia.encoder.api.data.EncoderParam;
import com.alipay.xmedia.muxer.api.data.MuxerParam;
import com.alipay.xmedia.muxer.api.data.MuxerResult;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录制编码器，支持实时音视频编码和编辑后编码
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxRecoderFunctor extends BloxBaseFunctor{
	private static final String TAG = "BloxRecoderFunctor";

    /**
     * 视频结束
      */
    private static final String COMPLETED = "COMPLETED";
    /**
     * Output key set to true after each recorded video frame, but only when the graph declares an
     * entry for it (see onInitialize); CURRENT_AUDIO_COMPLETED below does the same for audio.
     */
    private static final String CURRENT_VIDEO_COMPLETED = "CURRENT_VIDEO_COMPLETED";

    private static final String CURRENT_AUDIO_COMPLETED = "CURRENT_AUDIO_COMPLETED";
    /**
     * Output key whose value is a map holding "code" and "msg"; the codes raised here are -1000
     * for start, -1001 for stop and -1002 for release, and any other code comes from the muxer's
     * onError.
     */
    private static final String FAILED = "FAILED";
	/**
	 * Serves as both an input key (a snapshot request, optionally carrying an int orientation) and
	 * an output key (the resulting Bitmap).
	 */
	private static final String SNAPSHOT = "SNAPSHOT";



    /**
     * 动态判断是否要输出结束tag
     */
    private boolean mHasVideoCompletedTag = false;
    private boolean mHasAudioCompletedTag = false;

    /**
     * Set by the "recording" option; when true, the first onExecute starts recording without
     * waiting for START, and STOP inputs are never popped.
     */
    private boolean mAutoStart = false;
    /**
     * Set by the "syncStart" option; when true, start and stop run on the executing thread instead
     * of being handed to mExcutor.
     */
    private boolean mSyncStart = false;

    /**
     * 编码参数
     */
    private EncoderParam mEncoderParam;
    private MuxerParam mMuxerParam;
    /**
     * Remembers the last default path generated, so the next startRecord makes a fresh file
     * instead of writing to the same one again.
     */
    private String mGeneratedPath;

    /**
     * 截图
     */
    private boolean mReceiveSnapShotingInput = false;

    /**
     * 是否开始编码
     */
    private AtomicBoolean mRecordStart = new AtomicBoolean(false);
    /**
     * 编码器是否准备好
     */
    private AtomicBoolean mRecorederReady = new AtomicBoolean(false);
    /**
     * 渲染到编码surface
     */
    private Renderer mRenderer = new Renderer();

    /**
     * 编码器
     */
    private VideoMuxerBridge mVideoMuxer;

    /**
     * Input surface of the current muxer, fetched in each startRecord; recordVideoFrame draws into
     * it and refuses to run while it is null.
     */
    private Surface mEncodeSurface;

    /**
     * Per-recording counters used only in log lines; startRecord resets both to zero.
     */
    private long mAudioFrameIndex = 0;
    private long mVideoFrameIndex = 0;

    private static final int BLX_RECORD_TRANSMIT_TYPE_AUDIO = 0;
    private static final int BLX_RECORD_TRANSMIT_TYPE_NONE = 1;

    /**分辨率**/
    private static final int BLX_RECORD_RESOLUTION_360P = 0;
    /**
     * Codes read from the "resolution" key; parseJsonParam maps them to portrait sizes, for
     * example 2 gives 720x1280, and any code outside 0 to 3 leaves the resolution unchanged.
     */
    private static final int BLX_RECORD_RESOLUTION_540P = 1;
    private static final int BLX_RECORD_RESOLUTION_720P = 2;
    private static final int BLX_RECORD_RESOLUTION_1080P = 3;

    /**音频采样率**/
    private static final int BLX_AUDIO_ENCODE_SAMPLE_DEFAULT = 0;
    /**
     * Codes 0 and 2 both select 44100 Hz, and only code 1 selects 16000 Hz.
     */
    private static final int BLX_AUDIO_ENCODE_SAMPLE_RATE16000 = 1;
    private static final int BLX_AUDIO_ENCODE_SAMPLE_RATE44100 = 2;

    /**输入源类型**/
    private static final int BLX_RECORD_MUXER_DATA_TYPE_CAMERA = 0;
    private static final int BLX_RECORD_MUXER_DATA_TYPE_EDIT = 1;

    /**
     * Rotation in degrees applied to the next snapshot; 0 skips the rotation step.
     */
    private int mSnapShotOrientation = 0;

    /**
     * Runs startRecord and stopRecord off the executing thread when mSyncStart is false.
     */
    private Excutor mExcutor = new Excutor();

    private String generateDefaultEncodePath(){
        String path = GlobalContext.getApplication().getExternalCacheDir() + File.separator + "tmp_" + System.currentTimeMillis() + ".mp4";
        BloxLog.LogD(TAG, "generateDefaultEncodePath = " + path);
        return path;
    }

    /**
     * The map is built and FAILED is set only when the queued task runs, not when notifyError is
     * called.
     */
    private void  notifyError(final int code, final String msg){
        addQueueTask(new Runnable() {
            @Override
            public void run() {
                HashMap errorMsg = new HashMap<String, Object>();
                errorMsg.put("code", code);
                errorMsg.put("msg", msg);
                mFunctorContext.setOutputObject(FAILED,errorMsg);
            }
        });
    }

    /**
     * onStart only logs; onFinished wraps the result's file path in a BloxPath and queues the
     * COMPLETED output; onError forwards code and message to notifyError.
     */
    private APMVideoMuxerCallback apmVideoMuxerCallback = new APMVideoMuxerCallback() {
        @Override
        public void onStart() {
            BloxLog.LogD(TAG, "onStart");
        }

        @Override
        public void onFinished(MuxerResult result) {
            BloxLog.LogD(TAG, "onFinished , reslut = " + result);
            // Only the path is copied into the queued task, not the MuxerResult itself.
            final BloxPath bloxPath = new BloxPath();
            bloxPath.path = result.filePath;
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    mFunctorContext.setOutputObject(COMPLETED,bloxPath);
                }
            });
        }

        @Override
        public void onError(int code, String msg) {
            BloxLog.LogD(TAG, "onError , code = " + code + " msg = " + msg);
            notifyError(code, msg);

        }
    };

    /**
     *  parse config
     *  "fps": 帧率,
     *   "resolution": 分辨率,
     *   "videoBitRate": 视频码率,
     *   "audioSampleRate": 音频采样率,
     *   "audioBitRate": 音频文件码率,
     *   "muxerDataType": 输入源类型,
     *   "iFrameInterval": 关键帧间隔,
     *   "encoderType": 编码类型,
     *   "numberOfChannel": 音轨数,
     *   "transmitType": 传送类型
    */
    private void parseJsonParam(JSONObject json){
        // A null config leaves any earlier parameters in place.
        if(json == null){
            return;
        }
        try{
            // A new EncoderParameter is created on every call, so keys missing from this JSON take
            // EncoderParameter's defaults, not values from an earlier config.
            EncoderParameter parameter = new EncoderParameter();
            if(json.containsKey("fps")){
                parameter.setFrameRate(json.getIntValue("fps"));
            }

            if(json.containsKey("resolution")){
                int resolution = json.getIntValue("resolution");
                if(resolution == BLX_RECORD_RESOLUTION_360P){
                    parameter.setResolution(360,640);
                }else if(resolution == BLX_RECORD_RESOLUTION_540P){
                    parameter.setResolution(540,960);
                }else if(resolution == BLX_RECORD_RESOLUTION_720P){
                    parameter.setResolution(720,1280);
                }else if(resolution == BLX_RECORD_RESOLUTION_1080P){
                    parameter.setResolution(1080,1920);
                }
            }
            if(json.containsKey("videoBitRate")){
                parameter.setVideoBitRate(json.getIntValue("videoBitRate"));
            }

            if(json.containsKey("audioSampleRate")){
                int samplerate = json.getIntValue("audioSampleRate");
                if(samplerate == BLX_AUDIO_ENCODE_SAMPLE_DEFAULT){
                    parameter.setSampleRate(44100);
                }else if(samplerate == BLX_AUDIO_ENCODE_SAMPLE_RATE16000){
                    parameter.setSampleRate(16000);
                }else if(samplerate == BLX_AUDIO_ENCODE_SAMPLE_RATE44100){
                    parameter.setSampleRate(44100);
                }
            }
            if(json.containsKey("muxerDataType")){
                int muxtype = json.getIntValue("muxerDataType");
                if(muxtype == BLX_RECORD_MUXER_DATA_TYPE_CAMERA){
                    parameter.setMuxerType(EncoderParameter.MuxerType.CAMERA);
                }else if(muxtype == BLX_RECORD_MUXER_DATA_TYPE_EDIT){
                    parameter.setMuxerType(EncoderParameter.MuxerType.EDIT);
                }
            }
            if(json.containsKey("iFrameInterval")){
                parameter.setIFrameInterval(json.getIntValue("iFrameInterval"));
            }

            if(json.containsKey("audioBitRate")){
                parameter.setAudioBitRate(json.getIntValue("audioBitRate"));
            }
            // Codes 0, 1 and 2 select audio, video and DEFAUL; any other value keeps the default
            // handle type.
            if(json.containsKey("encoderType")){
                int tmpvalue = json.getIntValue("encoderType");
                if(tmpvalue == 0){
                    parameter.setEncodeType(EncoderParameter.HandleType.AUDIO);
                }else if(tmpvalue == 1){
                    parameter.setEncodeType(EncoderParameter.HandleType.VIDEO);
                }else if(tmpvalue == 2){
                    parameter.setEncodeType(EncoderParameter.HandleType.DEFAUL);
                }
            }

            if(json.containsKey("numberOfChannel")){
                parameter.setNumberOfChannel(json.getIntValue("numberOfChannel"));
            }

            // Code 0 selects AUDIO and code 1 selects NONE; any other value keeps the default.
            if(json.containsKey("transmitType")){
                int tmpTransmitType = json.getIntValue("transmitType");
                if(tmpTransmitType == 0){
                    parameter.setTransmitType(EncoderParameter.TransmitType.AUDIO);
                }else if(tmpTransmitType == 1){
                    parameter.setTransmitType(EncoderParameter.TransmitType.NONE);
                }
            }

            // Both fields are assigned only here, after every key has been read, so an exception
            // during parsing leaves the previous parameters untouched.
            mEncoderParam = parameter.encoderParam;
            mMuxerParam = MuxerParam.create(parameter.outputPath)
                    .setHandleType(mEncoderParam.encodeType())
                    .setMuxerDataType(parameter.muxerDataType);
        }catch (Exception e){
            BloxLog.LogE(TAG, "parse config error", e);
        }
    }


    /**
     * 录制音频帧
     */
    private void recordAudioFrame(BloxAudioFrame audioFrame) {
        // Frames that arrive before startRecord has finished, or after a stop, are dropped with an
        // error log.
        if(!mRecordStart.get() || !mRecorederReady.get() || mVideoMuxer == null) {
            BloxLog.LogE(TAG, "recordAudioFrame failed, status invalid");
            return;
        }
        if (audioFrame.mediaFrame == null) {
            BloxLog.LogE(TAG, "audioFrame invalid");
            return ;
        }

        try{
            // The index is incremented before encode, so it also counts frames whose encode
            // throws.
            mAudioFrameIndex++;
            BloxLog.LogD(TAG, "AUDIO:[encode audio] , frameIndex = " + mAudioFrameIndex);
            // An end frame is only logged here; it goes to the muxer like any other frame.
            if(audioFrame.mediaFrame.isEndFrame()){
                BloxLog.LogW(TAG, "AUDIO:[encode audio] , endFrame");
            }
            mVideoMuxer.encode(audioFrame.mediaFrame);
        }catch (Throwable e){
            BloxLog.LogE(TAG, "recordAudioFrame error", e);
        }
    }

    /**
     * 录制视频帧
     */
    private void recordVideoFrame(final NativeGLFrame glFrame){
        if(!mRecordStart.get() || !mRecorederReady.get() || mVideoMuxer == null || mEncodeSurface == null) {
            BloxLog.LogE(TAG, "recordVideoFrame failed, status invalid");
            return;
        }
        try {
            mVideoFrameIndex++;
            long t0 = System.currentTimeMillis();
            BloxLog.LogD(TAG, "VIDEO:[encode video] start,  frameIndex = " + mVideoFrameIndex);
            // The MediaFrame passed to the muxer carries only a media type and, for a frame tagged
            // "lastFrame", the end type; the picture itself is drawn into mEncodeSurface by the GL
            // task below.
            MediaFrame mediaFrame = new MediaFrame();
            mediaFrame.mediaType = Data.MediaType.VIDEO;
            if ("lastFrame".equals(glFrame.getPlatformTag())) {
                BloxLog.LogW(TAG,"VIDEO:[encode video] , endFrame");
                mediaFrame.type = Data.FrameType.FRAME_TYPE_END;
            }
            // encode is called before the render task is posted to the GL thread.
            mVideoMuxer.encode(mediaFrame);
            long t1 = System.currentTimeMillis();
            mFunctorContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    mRenderer.setContext(mEncodeSurface);
                    mRenderer.render(glFrame.getTextureId(), glFrame.getWidth(), glFrame.getHeight(), glFrame.getTimeStampMs(), -1.f);
                }
            });
            long t2 = System.currentTimeMillis();
            // t12 is the time spent in encode; t23 is the time the runOnGLThread call took to
            // return.
            BloxLog.LogD(TAG, "VIDEO:[encode video] end, frameIndex = " + mVideoFrameIndex + " t12 = " + (t1 - t0) + " t23 = " + (t2 - t1));
        }catch (Throwable e){
            BloxLog.LogE(TAG, "recordVideoFrame error", e);
        }
    }

    /**
     * The start flag is cleared first so that the record methods return early. If release throws,
     * the error is queued as FAILED -1002 and the ready flag is not cleared.
     */
    private synchronized void releaseMuxer() {
        BloxLog.LogD(TAG, "release");
        try{
            mRecordStart.set(false);
            if (mVideoMuxer != null) {
                mVideoMuxer.release();
                mVideoMuxer = null;
            }
            mRecorederReady.set(false);
        }catch (Throwable e){
            BloxLog.LogE(TAG, "release error", e);
            notifyError(-1002, "Encoder release error");
        }
    }

    private void snapShotVideoFrame(final NativeGLFrame glFrame){
        // The one-element array lets the GL-thread task hand its bitmap back; the value is read as
        // soon as runOnGLThread returns, and a null result is only logged.
        final Bitmap[] bitmap = new Bitmap[1];
        mFunctorContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                bitmap[0] = mRenderer.snapshot(glFrame.getTextureId(), glFrame.getWidth(), glFrame.getHeight());
            }
        });
        if(bitmap[0] != null){
            Bitmap toBitmap = bitmap[0];
            if(mSnapShotOrientation!=0){
                try{
                    Matrix matrix = new Matrix();
                    // Rotation is about the bitmap's centre, and createBitmap sizes the result to
                    // fit the rotated bounds; for example, 90 degrees turns a 720x1280 bitmap into
                    // 1280x720.
                    matrix.setRotate(mSnapShotOrientation, ((float)toBitmap.getWidth()) / 2, ((float)toBitmap.getHeight()) / 2);
                    Bitmap tmpToBitmap = Bitmap.createBitmap(toBitmap,0,0,toBitmap.getWidth(),toBitmap.getHeight(),matrix,true);
                    // 旋转后的图即使回收原图失败也继续使用
                    Bitmap srcBitmap = toBitmap;
                    toBitmap = tmpToBitmap;
                    srcBitmap.recycle();
                }catch (Throwable e){
                    // If createBitmap throws, toBitmap still points to the unrotated original, and
                    // that bitmap is output.
                    BloxLog.LogE(TAG, "snapShotVideoFrame create error", e);
                }
            }
            BloxLog.LogD(TAG, "snapShotVideoFrame , bitmap w = " + toBitmap.getWidth() + " h = " + toBitmap.getHeight());
            mFunctorContext.setOutputObject(SNAPSHOT,toBitmap);
        }else{
            BloxLog.LogE(TAG, "snapShotVideoFrame , empty bitmap");
        }
    }

    /**
     * Does nothing once recording has started. In auto-start mode the START input is not popped at
     * all.
     */
    private void startIfNecessary(){
        if(mRecordStart.get()){
            return;
        }
        //若自启动，直接开始
        if(mAutoStart){
            startRecord();
            return;
        }

        // popInput consumes the START signal. With an asynchronous start, mRecordStart is set only
        // when the executor runs startRecord, so frames popped in the meantime are dropped by the
        // gates.
        if(mFunctorContext.popInput("START",0)){
            if(mSyncStart){
                startRecord();
            }else {
                mExcutor.excute(new Runnable() {
                    @Override
                    public void run() {
                        startRecord();
                    }
                });
            }
        }
    }

    /**
     * mRecordStart is set before any other work, so a second concurrent call returns at once. If
     * the parameters are missing, the flag stays true while the ready flag stays false, so later
     * starts are ignored until stopRecord or releaseMuxer clears it.
     */
    private synchronized void startRecord(){
        if(mRecordStart.get()){
            return;
        }
        mRecordStart.set(true);
        long t0 = System.currentTimeMillis();
        try {
            BloxLog.LogD(TAG, "startRecord");
            //release first
            if(mVideoMuxer != null){
                mVideoMuxer.release();
                mVideoMuxer = null;
            }
            if(mEncoderParam == null || mMuxerParam == null){
                BloxLog.LogE(TAG, "param null, start failed , encodeParam = " + mEncoderParam + " muxerParam = " + mMuxerParam);
                return;
            }
            BloxLog.LogD(TAG, "recordParam = " + mEncoderParam + " muxerParam = " + mMuxerParam);
            // An empty or null output path, or one generated for an earlier recording, becomes
            // <external cache>/tmp_<currentTimeMillis>.mp4, keeping the handle and data type. The
            // JSON config never sets a path, so that config always takes this route.
            if(TextUtils.isEmpty(mMuxerParam.outputPath()) || mMuxerParam.outputPath().equals(mGeneratedPath)){
                mMuxerParam = MuxerParam.create(mGeneratedPath = generateDefaultEncodePath())
                        .setHandleType(mMuxerParam.handleType())
                        .setMuxerDataType(mMuxerParam.muxerDataType());
            }
            // The callback is attached before start() is called.
            mVideoMuxer = new VideoMuxerBridge(mEncoderParam, mMuxerParam);
            mVideoMuxer.setMuxerCallback(apmVideoMuxerCallback);
            //开始编码
            mVideoMuxer.start();
            // The surface is read only after start(), and each new muxer replaces the previous
            // surface.
            mEncodeSurface = mVideoMuxer.getInputSurface();
            //reset count
            mVideoFrameIndex = 0;
            mAudioFrameIndex = 0;

            // The ready flag is set last, after the surface is set and the counters are reset; if
            // anything above throws, it stays false and FAILED -1000 is queued.
            mRecorederReady.set(true);
        } catch (Throwable e) {
            BloxLog.LogE(TAG, " startRecord error", e);
            notifyError(-1000, "Encoder init error");
        }
        BloxLog.LogD(TAG, "startRecord timeCoast = " + (System.currentTimeMillis() - t0));
    }

    /**
     * Ignored in auto-start mode, where STOP is left unpopped.
     */
    private void stopIfNecessary(){
        if(!mRecordStart.get()){
            return;
        }

        if(mAutoStart){
            return;
        }

        if(mFunctorContext.popInput("STOP",0)){
            if(mSyncStart){
                stopRecord();
            }else {
                mExcutor.excute(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                });
            }
        }
    }

    /**
     * Stops the muxer but keeps the object; it is released by the next startRecord or by
     * releaseMuxer.
     */
    private synchronized void stopRecord(){
        if(!mRecordStart.get()){
            return;
        }
        // Clearing the flag before calling stop makes frame calls that arrive during the stop
        // return early.
        mRecordStart.set(false);
        long t0 = System.currentTimeMillis();
        try {
            BloxLog.LogD(TAG, "stopRecord");
            if (mVideoMuxer != null) {
                mVideoMuxer.stop();
            }
            mRecorederReady.set(false);
        }catch (Throwable e){
            BloxLog.LogE(TAG, "stopRecord, error", e);
            notifyError(-1001, "Encoder stop error");
        }
        BloxLog.LogD(TAG, "stopRecord timeCoast = " + (System.currentTimeMillis() - t0));
    }

	@Override
	public boolean onExecute(FunctorContext functorContext) {
        excuteQueueTask();
        startIfNecessary();
        stopIfNecessary();

        // An int SNAPSHOT input sets the orientation, while a plain one resets it to 0; either way
        // the request stays latched until the next VIDEO frame.
        if(functorContext.hasInputInt(SNAPSHOT, 0)){
            mSnapShotOrientation = functorContext.popInputInt(SNAPSHOT,0);
            BloxLog.LogD(TAG, "snapShot, SnapShotOrientation = " + mSnapShotOrientation);
            mReceiveSnapShotingInput = true;
        }else if(functorContext.popInput(SNAPSHOT, 0)){
            mSnapShotOrientation = 0;
            BloxLog.LogD(TAG, "snapShot, no Orientation");
            mReceiveSnapShotingInput = true;
        }

        NativeGLFrame glFrame = functorContext.popGLFrame("VIDEO", 0, false);
        if(glFrame != null){
            // The gate is checked here as well as inside recordVideoFrame, so the completion
            // output fires only when recording is active.
            if(mRecorederReady.get() && mRecordStart.get()){
                //记录视频帧
                recordVideoFrame(glFrame);
                //输出当前视频帧完成信号
                if(mHasVideoCompletedTag){
                    mFunctorContext.setOutputBool(CURRENT_VIDEO_COMPLETED,true);
                }
            }
            //获取当前画面
            if(mReceiveSnapShotingInput){
                // A snapshot is taken whether or not recording is active.
                snapShotVideoFrame(glFrame);
                mReceiveSnapShotingInput = false;
            }
        }

        BloxAudioFrame audioFrame = functorContext.popAudioFrame("AUDIO", 0);
        if (audioFrame != null) {
            if (mRecorederReady.get() && mRecordStart.get()) {
                //记录音频帧
                recordAudioFrame(audioFrame);
                //输出当前音频帧完成信号
                if (mHasAudioCompletedTag) {
                    mFunctorContext.setOutputBool(CURRENT_AUDIO_COMPLETED, true);
                }
            }
        }
		// Always returns true, whatever happened to the frames.
		return true;
	}

	@Override
	public boolean onInitialize(FunctorContext functorContext) {
		// Aspect-fit is the starting fill mode; the "fillMode" option can switch it later.
		mRenderer.init(mFunctorContext);
        // aspect fit
        mRenderer.useAspectFit(true);

        // Completion outputs are enabled only when the graph has at least one entry for that key.
        mHasAudioCompletedTag = functorContext.outputEntryNum(CURRENT_AUDIO_COMPLETED) > 0;
        mHasVideoCompletedTag = functorContext.outputEntryNum(CURRENT_VIDEO_COMPLETED) > 0;
        BloxLog.LogD(TAG, "option videoCompleteOut = " + mHasVideoCompletedTag+ " audioCompleteOut = " + mHasAudioCompletedTag);
        BloxLog.LogD(TAG, "onInitialize this = " + this);
        return true;
	}

    @Override
    public void onSetOption(String key, Object value) {
        // New parameters take effect at the next startRecord and do not change a recording that is
        // running. Unlike the JSON route, the EncoderParameter route copies both the output path
        // and the orientation.
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        if("config".equals(key) && (value instanceof EncoderParameter)){
            EncoderParameter parameter = (EncoderParameter)value;
            mEncoderParam = parameter.encoderParam;
            mMuxerParam = MuxerParam.create(parameter.outputPath);
            mMuxerParam.setHandleType(mEncoderParam.encodeType());
            mMuxerParam.setMuxerDataType(parameter.muxerDataType);
            mMuxerParam.setOrientation(parameter.orientation);
        } else if("recording".equals(key) && (value instanceof Boolean)){
            // Setting this to false during a recording lets later STOP inputs stop it.
            mAutoStart = (Boolean)value;
            BloxLog.LogD(TAG, "recording set = " + mAutoStart) ;
        } else if("config".equals(key) && (value instanceof JSONObject)){
            //解析配置
            parseJsonParam((JSONObject)value);
        } else if("syncStart".equals(key) && (value instanceof Boolean)){
            mSyncStart = (Boolean)value;
        } else if("fillMode".equals(key) && (value instanceof String)){
            String fill = (String)value;
            if("aspectFit".equals(fill)){
                mRenderer.useAspectFit(true);
            }else if("aspectFill".equals(fill)){
                mRenderer.useAspectFit(false);
            }
        }
    }

    @Override
	public boolean onUninitialize(FunctorContext functorContext) {
		// The muxer is released first and the renderer after it; mRenderer is then set to null.
		releaseMuxer();
		if (mRenderer != null) {
            mRenderer.release();
            BloxLog.LogD(TAG, "Renderer released");
            mRenderer = null;
        }
		return true;
	}
	

}
