/*
 * Receives camera frames from another process through a shared memory region whose descriptor
 * arrives in a Bundle. read() checks the frame size, reports the camera parameters as event
 * "10001", maps the region as one status byte followed by one frame, and starts a background
 * HandlerThread running PreviewRunnable. The runnable polls the status byte every 20 ms. When it
 * reads 1, it claims the frame by writing 3, copies the frame into a reusable buffer, writes 0
 * back and delivers the frame as event "10002". stop() clears the shared continue flag and quits
 * the thread, which ends the polling.
 */
package com.alipay.iot.soldetec.api.utils.largeChannel;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 大数传输通道，通过共享内存实现数据快速传输<br/>
 * 采用Ashmem的方式实现快速拷贝
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", BundleName = "iot-framework-soldetec", Product = "容器")
public class LargeChannel {
    private static final String TAG = LargeChannel.class.getSimpleName();

    /**
     * Mapped over the descriptor in read(). Offset 0 holds the status byte and the next length
     * bytes hold one frame. It stays null when no descriptor is given, and the runnable then does
     * nothing.
     */
    private MemoryFile mMemoryFile;
    private final String mEventId;
    /**
     * Sized to one frame by each read() and refilled on every successful poll; this same array is
     * put into each "10002" event.
     */
    byte[] mByteBuffer = null;
    SoldeTecCallback mSoldeTecCallback;
    private HandlerThread mWorkerThread;
    private Handler mWorkerThreadHandler;
    private final PreviewRunnable mPreviewRunnable = new PreviewRunnable();
    String lockFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".plock-soldetec";

    public LargeChannel(String eventId) {
        Log.i(TAG, "LargeChannel init");
        isContinue = new AtomicBoolean(true);
        mEventId = eventId;
    }

    /**
     * Returns the frame size in bytes for the format code, or -1 for any other code, which makes
     * read() return early. Example: 640x480 with format 0 gives 640*480*3/2 = 460800, and with
     * format 3 gives 1228800.
     */
    private static int length(int width, int height, int format) {
        int length = -1;
        switch (format) {
            case 0:
                length = (width * height * 3 / 2);
                break;
            case 3:
                length = (width * height * 4);
                break;
            case 4:
                length = (width * height * 3);
                break;
            default:
                break;
        }
        return length;
    }

    /**
     * 是否继续读取
     */
    private AtomicBoolean isContinue;

    /**
     * 停止读取
     */
    public synchronized void stop() {
        // Clearing the flag keeps a poll that is already running from rescheduling itself, and
        // quitting the thread ends its looper.
        Log.i(TAG, "LargeChannel stop");
        if (isContinue != null) {
            isContinue.set(false);
        }
        if (mWorkerThread != null) {
            mWorkerThread.quit();
        }
    }

    /**
     * 读取大数据
     */
    public void read(Bundle bundle, SoldeTecCallback soldeTecCallback) {
        Log.i(TAG, "read 开始读取");

        mSoldeTecCallback = soldeTecCallback;
        if (bundle == null) {
            return;
        }
        ParcelFileDescriptor pfd = bundle.getParcelable("init");
        int width = bundle.getInt("w");
        int height = bundle.getInt("h");
        int frameFormat = bundle.getInt("f");
        int rotate = bundle.getInt("r");
        int length = length(width, height, frameFormat);
        // Rejects unknown format codes as well as zero or negative sizes.
        if (!(length > 0)) {
            return;
        }

        CameraParams cameraParams_pre = new CameraParams();
        cameraParams_pre.setFrameFormat(frameFormat);
        cameraParams_pre.setWidth(width);
        cameraParams_pre.setHeight(height);
        cameraParams_pre.setRotate(rotate);
        cameraParams_pre.setParcelFileDescriptor(pfd);
        Bundle extras = new Bundle();
        extras.putParcelable("init", cameraParams_pre);
        if (soldeTecCallback != null) {
            // Listeners get the parameters and the descriptor before any frame event is sent.
            soldeTecCallback.onEvent(this.mEventId, "10001", extras);
        }

        mByteBuffer = new byte[length];
        if (pfd != null) {
            Log.i(TAG, "pfd != null");
            // Adds one byte for the leading status byte, so a 460800-byte frame maps 460801 bytes.
            mMemoryFile = MemoryFileHelper.openMemoryFile(pfd, length + 1, (Constants.PROT_WRITE | Constants.PROT_READ));
        } else {
            Log.i(TAG, "pfd == null");
        }
        /** 锁定设置为false 这个是为了让内存地址可以长期持有*/
        try {
            mMemoryFile.allowPurging(false);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        // The thread is created only on the first read(); later calls reuse it and just post
        // another poll.
        if (mWorkerThread == null) {
            mWorkerThread = new HandlerThread("bpass_large_channel");
            mWorkerThread.setDaemon(true);
            mWorkerThread.setPriority(Thread.MAX_PRIORITY);
            mWorkerThread.start();
            mWorkerThreadHandler = new Handler(mWorkerThread.getLooper());
            Log.i(TAG, "new Handler(mWorkerThread.getLooper())t");

        }
        Log.i(TAG, "mWorkerThreadHandler.post");

        // The first poll runs at once; later polls are scheduled by the runnable itself.
        mWorkerThreadHandler.post(mPreviewRunnable);
    }


    @MpaasClassInfo(ExportJarName = "api", Level = "container", BundleName = "iot-framework-soldetec", Product = "容器")
    class PreviewRunnable implements Runnable{
        /**
         * Pause between polls, in milliseconds.
         */
        final static int DELAY_MILLIS = 20;
        @Override
        public void run() {
            if (mMemoryFile != null) {
                InputStream is = null;
                // stays true unless the status byte is not STATUS_READING
                boolean readRet = true;
                StringBuffer log = new StringBuffer();
                int status = -1;
                try {
                    is = mMemoryFile.getInputStream();
                    // Each new input stream starts at offset 0, so this first byte is the status.
                    status = is.read();
                    log.append("status[").append(status).append("]");
                } catch (Throwable throwable) {
                    Log.w(TAG, throwable);
                    // A failed status read ends the loop, because stop() clears the flag that the
                    // final check tests.
                    stop();
                    log.append("error[").append(throwable.getLocalizedMessage()).append("]");
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Throwable throwable) {
                        Log.w(TAG, throwable);
                    }
                }
                Log.i(TAG, "run()" + log.toString());
                // Status 1 marks a waiting frame. Writing 3 claims it, and the byte is read again
                // to confirm it was not changed before the frame is copied.
                if (status == 1) {
                    writeMemFileStatus(3);
                    int count = 0;
                    try {
                        is = mMemoryFile.getInputStream();
                        status = is.read();
                        if (3 == status) {
                            readRet = true;
                            // The frame follows the status byte in this same stream, so this fills
                            // mByteBuffer from bytes 1 through length.
                            count = is.read(mByteBuffer, 0, mByteBuffer.length);
                            Log.i(TAG, "read: status == STATUS_READING, count==" + count);

                        } else {
                            // The status changed after the claim, so the frame is skipped and the
                            // status byte is left as it was found.
                            readRet = false;
                            Log.i(TAG, "read: status == " + status + ", callback=false, count=0");
                        }
                    } catch (Throwable throwable) {
                        Log.w(TAG, throwable);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Throwable throwable) {
                                Log.w(TAG, throwable);
                            }
                        }
                    }
                    // readRet is still true if the second read threw, so the status is reset and
                    // count 0 takes the error path.
                    if (readRet) {
                        // Writing 0 releases the slot so the producer can write the next frame.
                        writeMemFileStatus(0x00);
                        if (mSoldeTecCallback != null) {
                            if (count > 0) {
                                Bundle bundle = new Bundle();

                                bundle.putByteArray("data", mByteBuffer);
                                Log.i(TAG, "回调数据大小 = " + mByteBuffer.length);
                                mSoldeTecCallback.onEvent(mEventId, "10002", bundle);
                            } else {
                                Log.i(TAG, "read camera data count = " + count);
                                // A read that returned no bytes is reported as event "10003"
                                // instead of a frame.
                                setCallbackMsg("read camera data count = " + count);
                            }
                        }
                    }
                }
                // The runnable reschedules itself every DELAY_MILLIS until stop() clears the flag.
                if (mWorkerThreadHandler != null && isContinue != null) {
                    if (isContinue.get()) {
                        mWorkerThreadHandler.postDelayed(this, DELAY_MILLIS);
                    }
                }
            }
        }
    }

    /**
     * Sends event "10003". It needs mSoldeTecCallback to be non-null, which its only caller checks
     * first.
     */
    private void setCallbackMsg(String message) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty("")) {
            bundle.putCharSequence("code", "");
        }
        if (!TextUtils.isEmpty(message)) {
            bundle.putCharSequence("msg", "");
        }
        mSoldeTecCallback.onEvent(mEventId, "10003", bundle);
    }

    /**
     * Opens a fresh output stream so the byte always lands at offset 0, replacing the status byte
     * without touching frame data. Failures are only logged.
     */
    private void writeMemFileStatus(int status) {

        if (mMemoryFile != null) {
            OutputStream os = null;
            try {
                os = mMemoryFile.getOutputStream();
                os.write(status);
                os.flush();
            } catch (Throwable throwable) {
                Log.w(TAG, throwable);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Throwable throwable) {
                        Log.w(TAG, throwable);
                    }
                }
            }
        }
    }

}
