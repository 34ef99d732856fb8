/*
 * Receives RGBA frames through an ImageReader surface and forwards a byte copy of part of each one
 * to native code. Native creates the reader, asks getSurface for the surface to render into, and
 * calls release when done. Each image callback arrives on the main looper and is handed to
 * mExcutor. The task copies the image under mLock and calls nativeOnImageFrameAvailable only while
 * mInited is true. release clears mInited under the same lock, so a task that runs afterwards
 * returns without reading the closed reader or calling native.
 */
package com.alipay.android.phone.blox.source;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.Excutor;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="api", Level="product", Product="业务组件")
@SuppressWarnings("All")
public class NativeImageReader {
    private static final String TAG = "NativeImageReader";
    /**
     * At most three images can be held at once; acquireLatestImage takes the newest and drops
     * older queued ones.
     */
    private static final int MAX_NUMBER = 3;
    private ImageReader mImageReader = null;
    private Excutor mExcutor = new Excutor();
    private final Object mLock = new Object();
    /**
     * True only from the moment the listener is attached until release; every task checks it
     * first.
     */
    private boolean mInited = false;
    @SuppressWarnings("all")
    @InvokeByNative
    public NativeImageReader(final long nativeHandle, int width, int height){
        try{
            // On unsupported versions nothing is created, mInited stays false and getSurface
            // returns null.
            if(supported()){
                mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, MAX_NUMBER);
                ImageReader.OnImageAvailableListener listener = new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(final ImageReader reader) {
                        mExcutor.excute(new Runnable() {
                            @Override
                            public void run() {
                                final long start = System.currentTimeMillis();
                                synchronized (mLock){
                                if(!mInited){
                                    return;
                                }
                                final Image image = reader.acquireLatestImage();
                                if(image == null || image.getPlanes() == null || image.getPlanes().length <= 0){
                                    BloxLog.LogE(TAG, "Image invalid");
                                    return;
                                }
                                final int width = image.getWidth();
                                final int height = image.getHeight();
                                final Image.Plane plane = image.getPlanes()[0];
                                final ByteBuffer buffer = plane.getBuffer();
                                int pixelStride = plane.getPixelStride();
                                int rowStride = plane.getRowStride();
                                // The whole of plane 0, including row padding, is copied to a heap
                                // array before the rows are picked out.
                                final int length = buffer.remaining();
                                final byte[] data = new byte[length];
                                buffer.get(data, 0, length);
                                // The output holds beginRow rows of width*4 bytes. Rows are read
                                // from the bottom (height-1) upwards, each giving
                                // width*pixelStride bytes from the start of the row, until the
                                // output is full. Example: 640x480 with a pixel stride of 4 gives
                                // beginRow 180 and 460800 output bytes. Rows 479 down to 300 fill
                                // the output, and the loop breaks at row 299.
                                int beginRow = height * 3 / 8;
                                byte[] dataTarget = new byte[width * 4 * beginRow];
                                int index = -1;
                                int rowPaddingMax = width * pixelStride;
                                end:
                                for(int rowIndex = height - 1; rowIndex > beginRow; rowIndex--){
                                    for(int columnIndex = 0; columnIndex < rowPaddingMax; columnIndex++){
                                        if(( ++ index ) < dataTarget.length){
                                            dataTarget[index] = data[rowIndex * rowStride + columnIndex];
                                        }else{
                                            break end;
                                        }
                                    }
                                }

                                final NativeImageFrame frame = new NativeImageFrame();
                                frame.setFrameData(dataTarget, width, height, NativeImageFrame.Format.YUV_NV21);
                                final long end = System.currentTimeMillis();
                                BloxLog.LogD(TAG, "timeCoast = " + (end - start));
                                // The lock is re-entered here, since Java monitors are reentrant,
                                // and mInited is checked again before the native call.
                                synchronized (mLock){
                                    if(mInited){
                                        nativeOnImageFrameAvailable(nativeHandle, frame);
                                    }
                                }


                                // Closing returns the buffer to the reader so later images can be
                                // acquired.
                                image.close();
                                }
                            }
                        });

                    }
                };
                // Callbacks are posted to the main looper, and the copying work runs in the task
                // given to mExcutor.
                mImageReader.setOnImageAvailableListener(listener, new Handler(Looper.getMainLooper()));
                mInited = true;
            }
        }catch (Throwable e){
            BloxLog.LogE(TAG, "new Exception", e);
        }
    }

    @InvokeByNative
    public static boolean supported(){
        // ImageReader exists from API 19 (KitKat) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @InvokeByNative
    public Object getSurface(){
        if(supported() && mImageReader != null){
            return mImageReader.getSurface();
        }else{
            return null;
        }

    }

    @InvokeByNative
    public void release(){
        try{
            synchronized (mLock){
                mInited = false;
                if(supported() && mImageReader != null){
                    mImageReader.close();
                    mImageReader = null;
                }
            }

        }catch (Throwable e){
            BloxLog.LogE(TAG, "release Exception", e);
        }
    }

    public native void nativeOnImageFrameAvailable(long nativeHandle, NativeImageFrame frame);
}
