/*
 * Receives camera preview frames from a service through shared memory and passes them to one
 * registered preview callback. The class is a singleton: initZolozCamera optionally sets up a file
 * lock, register asks the service to open the camera and maps the shared memory it returns, and
 * unregister releases everything. The first byte of the shared memory is a status flag and the
 * frame bytes follow it. A worker thread runs PreviewRunnable every 20 ms, taking a frame whenever
 * the flag says WRITTEN. Register and unregister synchronize on the class object so that only one
 * callback is active at a time.
 */
package com.alipay.zoloz.smile2pay.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.system.OsConstants;

import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.internal.Converter;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import me.pqpo.plocklib.PLock;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "接入层", BundleName = "iot-framework-zolozapi")
public class ZolozCamera
{
    private static final String TAG = "Camera";
    
    /**
     * Status values are stored as the single byte at offset 0 of the shared memory; INVALID is
     * also what the poller uses when that byte cannot be read.
     */
    public static final int STATUS_INVALID = -1;
    
    public static final int STATUS_IDLE = 0;
    
    /**
     * A frame is complete and ready to be taken. This is the only state in which PreviewRunnable
     * acts.
     */
    public static final int STATUS_WRITTEN = 1;
    
    public static final int STATUS_WRITING = 2;
    
    /**
     * Set by the reader while it copies a frame; it is checked again after the set to confirm that
     * the flag still holds before the data is used.
     */
    public static final int STATUS_READING = 3;
    
    /**
     * OsConstants.PROT_* exists only from API 21, so older releases fall back to literal
     * protection bits.
     */
    private static final int PROT_READ = Build.VERSION.SDK_INT >= 21 ? OsConstants.PROT_READ : 1;
    
    private static final int PROT_WRITE = Build.VERSION.SDK_INT >= 21 ? OsConstants.PROT_WRITE : 2;
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ZolozCamera sInstance = new ZolozCamera();
    
    private ISmile2PayService mSmile2PayService;
    
    private CameraPreviewCallback mPreviewCallback;
    
    private HandlerThread mWorkerThread;
    
    private Handler mWorkerThreadHandler;
    
    /**
     * Mapped in register from the descriptor the service returns; it is length + 1 bytes long, the
     * status byte followed by one frame.
     */
    private MemoryFile mMemoryFile;
    
    /**
     * Stays null unless initZolozCamera found write permission; in that case PreviewRunnable polls
     * without locking.
     */
    private PLock mPLockMem = null;
    
    private Context mContext = null;
    
    /**
     * A single reused instance, so that removeCallbacks in unregister can remove exactly the
     * posted poll.
     */
    private PreviewRunnable mPreviewRunnable = new PreviewRunnable();
    
    private ZolozCamera()
    {
    }
    
    public static synchronized ZolozCamera getInstance()
    {
        return sInstance;
    }
    
    /**
     * Should be called before register if the lock is wanted, because PreviewRunnable only locks
     * when mPLockMem is already set.
     */
    public void initZolozCamera(Context context) {
        mContext = context;
        // Check and init Lock
        PackageManager pm = context.getPackageManager();
        
        int permissionFlag = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName());
        if (permissionFlag == PackageManager.PERMISSION_GRANTED) {
            
            File sdCardDir = Environment.getExternalStorageDirectory();
            
            // The lock file ".plock-smile" sits in the root of external storage, which is why
            // WRITE_EXTERNAL_STORAGE is checked first.
            String path = sdCardDir.getAbsolutePath() + File.separator + ".plock-smile";
            mPLockMem = new PLock(path);
            // Also installs this lock as the PLock library default.
            PLock.setDefault(mPLockMem);
            Log.d(TAG, getClass().getSimpleName() + ".initZolozCamera() : mPLockMem=" + mPLockMem + ",lockFile = " + path);
        }
    }
    
    /**
     * A null previewCallback is ignored without any report. Otherwise every failure is reported
     * through previewCallback.error instead of being thrown: -1 if a callback is already
     * registered, -2 for a missing service or any exception, and the service's own code if
     * initCamera2 fails.
     */
    public void register(int cameraId, Map<String, Object> params, ISmile2PayService smile2PayService,
        CameraPreviewCallback previewCallback)
    {
        Log.d(TAG, getClass().getSimpleName() + ".register() : smile2PayService=" + smile2PayService
            + ", previewCallback=" + previewCallback);
        if (previewCallback != null)
        {
            synchronized (ZolozCamera.class)
            {
                if (mPreviewCallback != null)
                {// exception
                    previewCallback.error(-1, "null != mPreviewCallback", null);
                    
                }
                else if (smile2PayService == null)
                {// exception
                    previewCallback.error(-2, "null == smile2PayService", null);
                    
                }
                else
                {// init camera, start preview
                    // The fields are set before initCamera2 runs so that the error callback below
                    // can already forward asynchronous camera errors.
                    mSmile2PayService = smile2PayService;
                    mPreviewCallback = previewCallback;
                    
                    CameraParams cp = new CameraParams();
                    try
                    {
                        // cp is an out-parameter: the service fills in the frame size, format and
                        // shared-memory descriptor, and returns 0 on success.
                        int code = smile2PayService.initCamera2(cameraId, params, cp, new ICameraCallback.Stub()
                        {
                            @Override
                            public void onCameraError(int code, String msg, Bundle bundle) throws RemoteException
                            {
                                // Errors that arrive after unregister has cleared the callback are
                                // dropped.
                                if (mPreviewCallback != null)
                                {
                                    Map<String, Object> params = Converter.bundleToMap(bundle);
                                    mPreviewCallback.error(code, msg, params);
                                }
                            }
                        });
                        
                        Log.d(TAG, "cameraParams=" + cp + ", code=" + code);
                        if (code != 0)
                        {// exception
                            previewCallback.error(code, "initCamera failed", null);
                        }
                        else
                        {// init MemoryFile
                            // Example: a 640x480 frame in format 0 gives 460800 bytes, so the
                            // mapping is 460801 bytes with the status byte in front.
                            int length = length(cp.getWidth(), cp.getHeight(), cp.getFrameFormat());
                            Log.d(TAG, "length=" + length);
                            ParcelFileDescriptor pfd = cp.getParcelFileDescriptor();
                            mMemoryFile = MemoryFileHelper.openMemoryFile(pfd, length + 1, PROT_WRITE | PROT_READ);
                            try
                            {
                                // Purging is turned off so the system cannot discard the shared
                                // pages while frames are still being exchanged. Some platforms
                                // reject this, so a failure is only logged.
                                mMemoryFile.allowPurging(false);
                            }
                            catch (Throwable throwable)
                            {
                                Log.w(TAG, throwable);
                            }
                            
                            // Sets the flag to IDLE before polling starts, so the first frame is
                            // taken only after the writer marks it WRITTEN.
                            writeMemFileStatus(STATUS_IDLE);
                            
                            // The buffer is sized to exactly one frame and reused for every
                            // previewFrame call, so callers must copy data they want to keep.
                            previewCallback.mByteBuffer = new byte[length];
                            previewCallback.cameraInit(cp, null);
                        }
                    }
                    catch (Throwable e)
                    {
                        Log.w(TAG, e);
                        previewCallback.error(-2, android.util.Log.getStackTraceString(e), null);
                        
                        return;
                    }
                    
                    // The thread is created once per registration, because unregister quits it and
                    // sets it to null.
                    if (mWorkerThread == null)
                    {
                        mWorkerThread = new HandlerThread("zoloz_ashmem_camera");
                        mWorkerThread.setDaemon(true);
                        mWorkerThread.setPriority(Thread.MAX_PRIORITY);
                        mWorkerThread.start();
                        mWorkerThreadHandler = new Handler(mWorkerThread.getLooper());
                    }
                    
                    // This post starts the self-reposting poll loop. It happens even when
                    // initCamera2 returned an error code, in which case mMemoryFile may be null
                    // and each poll only reschedules itself.
                    mWorkerThreadHandler.post(mPreviewRunnable);
                }
            }
        }
    }
    
    /**
     * Returns the byte size of one frame for the service's format code, or -1 for an unknown code.
     * Examples: 100x100 gives 15000 bytes in format 0, 40000 in format 3 and 30000 in format 4.
     */
    private static int length(int width, int height, int frameFormat)
    {
        int length;
        switch (frameFormat)
        {
            case 0:
                // 12 bits per pixel
                length = width * height * 3 / 2;
                break;
            
            case 3:
                // 4 bytes per pixel
                length = width * height * 4;
                break;
            
            case 4:
                // 3 bytes per pixel
                length = width * height * 3;
                break;
            
            default:
                length = -1;
                break;
        }
        return length;
    }
    
    /**
     * Unregisters whatever callback is current; it does nothing when none is registered.
     */
    public void unregister()
    {
        Log.d(TAG, getClass().getSimpleName() + ".unregister()");
        if (mPreviewCallback != null)
        {
            unregister(mPreviewCallback);
        }
    }
    
    /**
     * Only the currently registered callback can tear things down; passing any other non-null
     * callback leaves everything as it is, without a log message.
     */
    public void unregister(CameraPreviewCallback previewCallback)
    {
        Log.d(TAG, getClass().getSimpleName() + ".unregister() : previewCallback=" + previewCallback);
        if (previewCallback != null)
        {
            synchronized (ZolozCamera.class)
            {
                
                if (mPreviewCallback == null)
                {
                    Log.w(TAG, "IllegalState : null == mPreviewCallback, already unregister before ???");
                }
                else if (mPreviewCallback == previewCallback)
                {// release camera, stop preview
                    try
                    {
                        if (mSmile2PayService != null)
                        {
                            // Release failures are only logged; the finally block still stops
                            // polling and clears local state.
                            int code = mSmile2PayService.releaseCamera(-1, null);
                            Log.d(TAG, "Smile2PayService2.releaseCamera(-1, null) : code=" + code);
                        }
                    }
                    catch (Throwable e)
                    {
                        Log.w(TAG, e);
                    }
                    finally
                    {
                        if (mWorkerThreadHandler != null)
                        {
                            mWorkerThreadHandler.removeCallbacks(mPreviewRunnable);
                            // Nulling the handler also ends the loop, because PreviewRunnable
                            // reposts itself only while mWorkerThreadHandler is non-null.
                            mWorkerThreadHandler = null;
                        }
                        if (mWorkerThread != null)
                        {
                            if (Build.VERSION.SDK_INT >= 18)
                            {
                                // quitSafely lets messages that are already due finish before the
                                // looper stops; quit, used below API 18, drops pending messages.
                                mWorkerThread.quitSafely();
                            }
                            else
                            {
                                mWorkerThread.quit();
                            }
                            
                            Log.d(TAG, "mWorkerThread.quitSafely()");
                            try
                            {
                                // Waits for the worker to exit, so no poll is still writing into
                                // mByteBuffer when it is cleared below.
                                mWorkerThread.join();
                            }
                            catch (InterruptedException e)
                            {
                                Log.w(TAG, e);
                            }
                            mWorkerThread = null;
                        }
                        
                        if (mPreviewCallback != null)
                        {
                            // The buffer is released before cameraRelease is called, so the
                            // callback must not use it after that point.
                            mPreviewCallback.mByteBuffer = null;
                            mPreviewCallback.cameraRelease(null);
                            mPreviewCallback = null;
                        }
                        mSmile2PayService = null;
                    }
                }
            }
        }
    }
    
    /**
     * Writes iStatus as one byte at offset 0, because each new MemoryFile output stream starts at
     * the beginning. It returns false when no memory file is mapped or the write throws, and
     * errors are logged rather than thrown.
     */
    public boolean writeMemFileStatus(int iStatus)
    {
        boolean ret = false;
        OutputStream os = null;
        if (null != mMemoryFile)
        {
            try
            {
                os = mMemoryFile.getOutputStream();
                os.write(iStatus);
                os.flush();
                
                ret = true;
            }
            catch (Throwable e)
            {
                Log.w(TAG, e);
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (Throwable e2)
                    {
                        Log.w(TAG, e2);
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Gives a name for a status value, used in logging; any unknown value maps to
     * "STATUS_INVALID".
     */
    public static String status(int s)
    {
        switch (s)
        {
            case STATUS_IDLE:
                return "STATUS_IDLE";
            
            case STATUS_WRITTEN:
                return "STATUS_WRITTEN";
            
            case STATUS_WRITING:
                return "STATUS_WRITING";
            
            case STATUS_READING:
                return "STATUS_READING";
            
            case STATUS_INVALID:
            default:
                return "STATUS_INVALID";
        }
    }
    
    @MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "接入层", BundleName = "iot-framework-zolozapi")
    class PreviewRunnable implements Runnable
    {
        /**
         * Polling interval in milliseconds, which allows up to about 50 checks per second.
         */
        static final int DELAY_MILLIS = 20;
        
        @Override
        public void run()
        {
            if (mMemoryFile != null)
            {
                if (mPLockMem != null) {
                    // When present, the lock is held across the whole flag check, copy and flag
                    // update, and is released before the next poll is scheduled.
                    mPLockMem.lock();
                }
                int status;
                InputStream is = null;
                try
                {
                    is = mMemoryFile.getInputStream();
                    status = is.read();
                }
                catch (Throwable e)
                {
                    // A failed read is treated like an unknown status, so this poll does nothing.
                    status = -1;
                    Log.w(TAG, e);
                }
                finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (Throwable e2)
                        {
                            Log.w(TAG, e2);
                        }
                    }
                }
                
                switch (status)
                {
                    case STATUS_WRITTEN:
                        // The flag is marked READING before the frame is copied, so a writer that
                        // checks the flag can see the frame is taken.
                        writeMemFileStatus(STATUS_READING);
                        
                        boolean callback = true;
                        int count = 0;
                        
                        try
                        {
                            is = mMemoryFile.getInputStream();
                            
                            // The flag is read again on a new stream. This confirms that READING
                            // is still set and also places the stream at offset 1, where the frame
                            // bytes begin.
                            status = is.read();
                            if (null == mPreviewCallback)
                            {
                                Log.w(TAG, "IllegalState: null == mPreviewCallback");
                            }
                            else
                            {
                                if (STATUS_READING == status)
                                {
                                    // count is the number of frame bytes copied; zero or -1 is
                                    // reported below as error -4.
                                    count = is.read(mPreviewCallback.mByteBuffer, 0, mPreviewCallback.mByteBuffer.length);
                                }
                                else
                                {
                                    // The flag changed between the write and the re-read, so this
                                    // frame is skipped and the flag is left unchanged.
                                    callback = false;
                                    Log.i(TAG, "read: status == " + status(status) + ", callback=false, count=0");
                                }
                            }
                        }
                        catch (Throwable e1)
                        {
                            Log.w(TAG, e1);
                        }
                        finally
                        {
                            if (is != null)
                            {
                                try
                                {
                                    is.close();
                                }
                                catch (Throwable e2)
                                {
                                    Log.w(TAG, e2);
                                }
                            }
                        }
                        
                        if (callback)
                        {
                            // IDLE is written before the callback runs, so the writer can prepare
                            // the next frame while previewFrame runs.
                            writeMemFileStatus(STATUS_IDLE);
                            if (null != mPreviewCallback)
                            {
                                if (count > 0)
                                {
                                    mPreviewCallback.previewFrame(mPreviewCallback.mByteBuffer);
                                }
                                else
                                {
                                    // Reports an empty read as error -4; the flag has already been
                                    // reset to IDLE, so polling continues.
                                    mPreviewCallback.error(-4, "read camera data count = " + count,
                                        null);
                                    break;
                                }
                            }
                        }
                        break;
                    
                    default:
                        break;
                }
                if (mPLockMem != null) {
                    mPLockMem.unlock();
                }
            }
            
            // Reschedules this same instance. The loop ends once unregister sets the handler to
            // null.
            if (mWorkerThreadHandler != null)
                mWorkerThreadHandler.postDelayed(this, DELAY_MILLIS);
        }
    }
}
