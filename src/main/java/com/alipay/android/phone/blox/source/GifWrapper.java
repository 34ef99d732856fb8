/*
 * Decodes a GIF frame by frame into one reusable ARGB_8888 bitmap that native code reads through
 * getTargetBitmap. The constructor normalizes playCount and runs init. init opens the decoder,
 * sizes the bitmap from the GIF, and sets valid only when both succeed. Native then calls
 * renderNexFrame with a running timestamp. It paces decoding by the previous frame's delay and
 * returns an integer status. release frees the decoder but leaves the bitmap.
 */
package com.alipay.android.phone.blox.source;

import android.graphics.Bitmap;

import app.loader.NativeLibraryLoader;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.picture.gif.GifDecoder;
import com.alipay.streammedia.mmengine.picture.gif.GifParseResult;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="api", Level="product", Product="业务组件")
public class GifWrapper {
    private static final String TAG = "GifWrapper";
    /**
     * Keeps the finish message to a single log line, however often the end is reached.
     */
    private boolean mFinishPrinted = false;
    public GifDecoder decoder;
    public int playCount = -1;
    public int bufferSize = 4096;
    public boolean valid = false;
    public Bitmap targetBitmap;
    public int targetWidth;
    public int targetHeight;
    /**
     * Timestamp of the last frame actually rendered; pacing in renderNexFrame measures from it.
     */
    public double lastRenderTimeStamp = 0;
    public int lastRenderIndex = 0;
    public String path;
    public boolean isGifOneFrame = false;
    public boolean isOneFrameFinished = false;
    /**
     * Result of the most recent decode, null until the first one; its code and delay decide the
     * next call's outcome.
     */
    public GifParseResult result;
    /**
     * Status values returned by renderNexFrame.
     */
    private static final int INNER_SUCCESS = 0;
    private static final int INNER_FINISHED = 100;
    private static final int INNER_IGNORED = 101;
    private static final int INNER_EXCEPTION = 102;
    private static final int INNER_DECODER_ERROR = 103;

    static {
        // Native libraries are loaded once per class load through GifDecoder; a failure is only
        // logged and class loading continues.
        BloxLog.LogD(TAG, "Library loadStart");
        long start = System.currentTimeMillis();
        try {
            GifDecoder.loadLibrariesOnce(new NativeLibraryLoader() {
                @Override
                public void loadLibrary(String name) {
                    BloxLog.LogD(TAG, "Library, real loadLibrary");
                    System.loadLibrary(name);
                    BloxLog.LogD(TAG, "Library, real loadLibrary, end");
                }
            });
        }catch (Throwable e){
            BloxLog.LogE("APMGifView", "load library error", e);
        }
        long end = System.currentTimeMillis();
        BloxLog.LogD(TAG, "Library loadEnd, timeCoast = " + (end - start));
    }
    public GifWrapper(String path, int playCount, boolean isGifOneFrame){
        this.path = path;
        // Zero or negative counts become -1 before they reach the decoder; for example, 0 and -5
        // both pass -1, while 3 stays 3.
        this.playCount = playCount > 0 ? playCount : -1;
        this.isGifOneFrame = isGifOneFrame;
        init();
    }

    @InvokeByNative
    public Object getTargetBitmap(){
        return targetBitmap;
    }

    public void init(){
        long start = System.currentTimeMillis();
        try{
            BloxLog.LogD(TAG, "init , path = " + path + " playCount = " + playCount + " isGifOneFrame = " + isGifOneFrame);
            decoder= GifDecoder.generateGifDecoder(path, bufferSize, playCount);
            BloxLog.LogD(TAG, "init end");
            targetWidth = decoder.getWidth();
            targetHeight = decoder.getHeight();
            int type = decoder.getType();
            BloxLog.LogD(TAG, "gifWidth = " + targetWidth + " gifHeight = " + targetHeight + " type = " + type + " decoder = " + decoder);
            if(targetWidth > 0 || targetHeight > 0){
                targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            }
            // Without a bitmap the decoder is released and the method returns with valid still
            // false.
            if(targetBitmap == null){
                release();
                return;
            }
            BloxLog.LogD(TAG, "generateGifDecoder success");
            valid = true;
        }catch (Throwable e){
            BloxLog.LogE(TAG, "generateGifDecoder error", e);
        }
        long end = System.currentTimeMillis();
        BloxLog.LogD(TAG, "generateGifDecoder timeCoast = " + (end - start));
    }

    public void printFinish(){
        if(!mFinishPrinted){
            mFinishPrinted = true;
            BloxLog.LogD(TAG, "code = INNER_FINISHED");
        }
    }
    /**
     * Render next Bitmap
     * @return status code of the render
     */
    @SuppressWarnings("all")
    public int renderNexFrame(double timeStampMs) {
        try{
            // One-frame mode keeps reporting success after the first good decode and does not
            // decode again.
            if(isGifOneFrame && isOneFrameFinished){
                return INNER_SUCCESS;
            }

            // Once the decoder has reported the end, later calls return FINISHED without touching
            // it.
            if(result != null && result.getCode() == MMNativeException.NativeExceptionCode.GIF_STOP.getIndex()){
                printFinish();
                return INNER_FINISHED;
            }


            // count is how many delay periods have passed since the last render. With delay 100, a
            // last render at 1000 and a timestamp of 1050, count is 0 and the call is IGNORED. At
            // 1120 count is 1 and the next frame is decoded. No pacing happens before the first
            // decode or when the delay is 0 or less.
            if(result != null && result.getDelay() > 0){
                int count = (int)((timeStampMs - lastRenderTimeStamp) / result.getDelay());
                if(count < 1){
                    return INNER_IGNORED;
                }
            }
            result = decoder.renderNextFrame(targetBitmap);
            int code = result.getCode();

            if(code == MMNativeException.NativeExceptionCode.GIF_STOP.getIndex()){
                printFinish();
                return INNER_FINISHED;
            }else if(code != 0){
                BloxLog.LogE(TAG, "renderNextFrame error, code = " + code + " msg = " + MMNativeException.NativeExceptionCode.getNameByIndex(code));
                return INNER_DECODER_ERROR;
            }
            // Only a successful decode moves the pacing clock forward and marks one-frame mode
            // done.
            lastRenderTimeStamp = timeStampMs;
            lastRenderIndex = result.getFrameIndex();
            isOneFrameFinished = true;
            return INNER_SUCCESS;
        }catch (Throwable e){
            BloxLog.LogE(TAG, "renderNexFrame error", e);
            return INNER_EXCEPTION;
        }

    }

    /**
     * Frees only the decoder and nulls it, so a repeated call does no more than log; targetBitmap
     * and valid are left as they are.
     */
    public void release() {
        try{
            BloxLog.LogD(TAG,"release,  path = " + path);
            if(decoder != null){
                decoder.release();
                decoder = null;
            }
        }catch (Throwable e){
            BloxLog.LogE(TAG,"decoder release error", e);
        }
        BloxLog.LogD(TAG,"release, end");

    }
}
