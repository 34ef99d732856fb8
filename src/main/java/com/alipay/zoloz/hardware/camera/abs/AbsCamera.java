/*
 * Base camera that runs start, stop and posted tasks on one looper thread and fans its results out
 * to registered callbacks. A callback that connects in addCallback queues a start message, and
 * removing the last callback queues a stop; CameraHandler turns those messages into the subclass's
 * doStart and doStop on the camera thread. Errors go to every callback, or to the shared
 * CameraInterface when there are none. The class also builds and frees GL preview textures,
 * reports slow operations, and asks a RenderFpsManager whether to render.
 */
package com.alipay.zoloz.hardware.camera.abs;

import android.graphics.SurfaceTexture;
import android.media.Image;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraConstants;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.fps.FpsTask;
import com.alipay.zoloz.hardware.camera.fps.RenderFpsManager;
import com.alipay.zoloz.hardware.camera.param.AbsCameraParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Param is the configuration handed to each callback's connected, and Data is the frame type the
 * callbacks receive. Subclasses supply doStart, doStop and onFrame.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class AbsCamera<Param extends AbsCameraParam, Data extends CameraData> {
    public static final String TAG = "AbsCamera";
    // hot-patch redirect hook
    public static ChangeQuickRedirect 支Asm;
    /**
     * Built with the concrete subclass's name. setDeviceSetting and canRender only delegate to it.
     */
    private final RenderFpsManager renderFpsManager = new RenderFpsManager(1, this.getClass().getSimpleName());

    /**
     * Protected so subclasses can also queue or remove the stop message. start and stop each
     * remove the other's pending message before sending their own.
     */
    protected static final int CODE_STOP = 1024;
    private static final int CODE_START = 1025;
    private static final int CODE_RUNNABLE_RENDER = 1026;
    private static final int CODE_RUNNABLE_POST = 1027;

    public final int mProductId;

    public final Param mCameraParam;

    /**
     * Null after release. post treats a null thread as being on the camera thread and runs tasks
     * inline.
     */
    protected HandlerThread mCameraThread;
    public Handler mHandler;
    /**
     * True only when the constructor created the thread, and release quits the thread only in that
     * case.
     */
    protected boolean mIsOwnThread;
    /**
     * Built from the constructor's callback. stopRecording and release turn its recording off, and
     * release also removes it from the FPS monitor.
     */
    public final FpsTask mFpsTask;

    /**
     * @param productId 该相机的productId
     * @param callback 帧率回调
     * @param cameraParam 相机参数
     * @param handlerThread 相机所使用的线程，如果为空，则相机会新建一个线程
     */
    public AbsCamera(final int productId, final FpsCallback callback, final Param cameraParam, final HandlerThread handlerThread) {
        Log.i(TAG, "new " + this.getClass().getSimpleName() + "()"
                + ", productId=0x" + Integer.toHexString(productId)
                + ", handlerThread=" + handlerThread);

        // Without a supplied thread, a daemon thread at maximum priority is created and started
        // here. A supplied thread must already be running, because its looper is taken at once and
        // a HandlerThread that is not alive has no looper.
        if (null == handlerThread) {
            mCameraThread = new HandlerThread(this.getClass().getSimpleName());
            mCameraThread.setDaemon(true);
            mCameraThread.setPriority(Thread.MAX_PRIORITY);
            mCameraThread.start();
            mHandler = new CameraHandler(mCameraThread.getLooper());
            mIsOwnThread = true;
        } else {
            mCameraThread = handlerThread;
            mHandler = new CameraHandler(mCameraThread.getLooper());
            mIsOwnThread = false;
        }
        mFpsTask = new FpsTask(callback);
        mProductId = productId;

        mCameraParam = cameraParam;
    }

    /**
     * Always creates the camera's own thread, so release will quit it.
     */
    public AbsCamera(final int productId, final FpsCallback callback, final Param cameraParam) {
        this(productId, callback, cameraParam, null);
    }

    /**
     * @return productId
     */
    public final int getProductId() {
        return mProductId;
    }

    /**
     * getPreviewTexture reads it while holding this object's monitor.
     */
    public PreviewTexture mPreviewTexture;

    public PreviewTexture getPreviewTexture() {
        synchronized (this) {
            return mPreviewTexture;
        }
    }

    /**
     * @param textureTarget
     * @param flipX
     * @param rotationDegrees
     * @return
     */
    public PreviewTexture createPreviewTexture(final int textureTarget, final boolean flipX,
                                               final int rotationDegrees) {
        // As in most methods here, the body is skipped when the redirect hook is set and the proxy
        // reports the call supported; the proxy's result is then returned instead. The boolean is
        // passed to the proxy as a byte, 1 for true.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{textureTarget, flipX ? (byte) 1 : (byte) 0, rotationDegrees},
                    this, 支Asm, false, "createPreviewTexture(int,boolean,int)",
                    new Class[]{int.class, boolean.class, int.class}, PreviewTexture.class);
            if (result.isSupported) {
                return (PreviewTexture) result.result;
            }
        }
        // Needs a current GL context on the calling thread. The SurfaceTexture streams into the
        // new texture name, and the PreviewTexture bundles that id and surface with the target,
        // flip and rotation.
        final int textureID = createTextureID(textureTarget);
        final SurfaceTexture surfaceTexture = new SurfaceTexture(textureID);
        final PreviewTexture previewTexture = new PreviewTexture(textureID, surfaceTexture,
                textureTarget, flipX, rotationDegrees);
        Log.d(TAG, "create PreviewTexture : " + previewTexture);
        return previewTexture;
    }

    /**
     * Generates one texture name and leaves it bound to textureTarget, replacing whatever the
     * caller had bound to that target.
     */
    private static int createTextureID(final int textureTarget) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{textureTarget}, null, 支Asm, true,
                    "createTextureID(int)", new Class[]{int.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        final int[] texture = new int[1];

        GLES20.glGenTextures(1, texture, 0);

        // binding a new texture replaces the texture previously bound to this target
        GLES20.glBindTexture(textureTarget, texture[0]);

        // Linear filtering for minification and magnification, with clamp-to-edge wrapping on both
        // axes. No mipmap levels are created, which a mipmapping min filter would need.
        GLES20.glTexParameterf(textureTarget,//[in] target,
                GLES20.GL_TEXTURE_MIN_FILTER,//[in] pname,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget,//[in] target,
                GLES20.GL_TEXTURE_MAG_FILTER,//[in] pname,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget,//[in] target,
                GLES20.GL_TEXTURE_WRAP_S,//[in] pname,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget,//[in] target,
                GLES20.GL_TEXTURE_WRAP_T,//[in] pname,
                GLES20.GL_CLAMP_TO_EDGE);

        return texture[0];
    }

    /**
     * Does nothing for a null texture. The frame listener is cleared before the SurfaceTexture is
     * released, so no frame callback arrives for a released surface. The GL name is deleted on the
     * calling thread, which must hold the context the texture was made in.
     */
    public void releasePreviewTexture(final PreviewTexture previewTexture) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{previewTexture}, this, 支Asm, false,
                "releasePreviewTexture(com.alipay.zoloz.hardware.camera.abs.PreviewTexture)",
                new Class[]{PreviewTexture.class}, void.class).isSupported) {
            return;
        }
        Log.d(TAG, "delete PreviewTexture : " + previewTexture);

        if (null != previewTexture) {
            if (null != previewTexture.surfaceTexture) {
                previewTexture.surfaceTexture.setOnFrameAvailableListener(null);
                previewTexture.surfaceTexture.release();
                previewTexture.surfaceTexture = null;
            }
            deleteTextureID(previewTexture.textureId);
            // The used member is released last, and only when it is set.
            if(null != previewTexture.used){
                previewTexture.used.release();
            }
        }
    }

    private static void deleteTextureID(final int textureID) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{textureID}, null, 支Asm, true,
                "deleteTextureID(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // glDeleteTextures takes an array, so the single id is wrapped in a one-element array.
        final int[] texture = new int[1];
        texture[0] = textureID;

        GLES20.glDeleteTextures(1,//[in] n,
                texture, 0);
    }

    /**
     * 停止录制数据
     * 当不需要采集数据时可主动调用该接口
     */
    public void stopRecording() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "stopRecording()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Only turns recording off in the FPS task. The camera keeps running and callbacks stay
        // registered.
        mFpsTask.setRecording(false);
    }

    /**
     * 增加业务侧对应的回调，回调连接成功时会启动相机
     *
     * @param callback
     */
    public void addCallback(final AbsCameraCallback<Param, Data> callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{callback}, this, 支Asm, false,
                "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)",
                new Class[]{AbsCameraCallback.class}, void.class).isSupported) {
            return;
        }
        // needStartCamera decides the start() call, which is made after the lock is released so
        // the queuing happens without holding mCallbacks.
        boolean needStartCamera = false;
        boolean connected = false;
        synchronized (mCallbacks) {
            // A repeated add leaves the list unchanged but runs connected again, and that result
            // alone decides whether start is queued. connected, and so onConnected, runs while
            // mCallbacks is locked.
            if (mCallbacks.contains(callback)) {
                Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat"
                        + " : mCallbacks.size=" + mCallbacks.size());
                needStartCamera = callback.connected(mCameraParam);
            } else {
                connected = callback.connected(mCameraParam);
                // A new callback is kept whether or not it connects. Because ArrayList.add returns
                // true, a successful connection always leads to start().
                if (connected) {
                    needStartCamera = mCallbacks.add(callback);
                } else {
                    mCallbacks.add(callback);// 如果当前callback连接失败，不会触发需要重新启动相机的动作
                }
                Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") :"
                        + " mCallbacks.size=" + mCallbacks.size()
                        + ", start=" + needStartCamera
                        + ", connected=" + connected);
            }
        }
        if (needStartCamera) {
            start();
        }
    }

    /**
     * Guarded by its own monitor in addCallback, removeCallback and onError. It also holds
     * callbacks whose connection failed, so onError reaches those too.
     */
    public final List<AbsCameraCallback<Param, Data>> mCallbacks = new ArrayList<AbsCameraCallback<Param, Data>>();

    /**
     * 移除业务侧对应的回调，当没有剩余回调时停止相机
     *
     * @param callback
     */
    public void removeCallback(final AbsCameraCallback<Param, Data> callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{callback}, this, 支Asm, false,
                "removeCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)",
                new Class[]{AbsCameraCallback.class}, void.class).isSupported) {
            return;
        }
        // Stop depends only on the list being empty afterwards, not on a removal happening. For
        // example, removing an unknown callback from an empty list still queues a stop.
        boolean isEmpty = false;
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.d(TAG, getClass().getSimpleName() + ".removeCallback(" + callback + ")");
                mCallbacks.remove(callback);
            } else {
                Log.v(TAG, getClass().getSimpleName() + ".removeCallback(" + callback + ") not exist"
                        + " : mCallbacks.size=" + mCallbacks.size());
            }
            isEmpty = mCallbacks.isEmpty();
        }
        if (isEmpty) {
            stop();
        }
    }

    /**
     * 接收一帧图像数据
     *
     * @param data
     */
    public abstract void onFrame(ByteBuffer data);

    /**
     * The default ignores the image; subclasses override it to take Image frames.
     */
    public void onImage(final Image image) {
    }

    /**
     * 相机内部错误，该方法内部会循环回调参数里的每个error回调，抛出的异常不会影响其他error回调的执行
     *
     * @param code    错误码，参考AbsCameraCallback里定义的错误
     * @param message 错误信息描述
     */
    public final void onError(final int code, final String message) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{code, message}, this, 支Asm, false,
                "onError(int,java.lang.String)", new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Runs under the list lock, so concurrent addCallback and removeCallback calls wait until
        // every error handler has returned.
        synchronized (mCallbacks) {
            // With no listeners, the error goes to the shared CameraInterface, cast to
            // AbsCameraImpl and tagged with this camera's frame type.
            if (mCallbacks.isEmpty()) {
                CameraInterface cameraInterface = CameraInterface.getInstance();
                ((AbsCameraImpl) cameraInterface).errorCallback(getFrameType(), code, message);
            } else {
                for (final AbsCameraCallback<Param, Data> callback : mCallbacks) {
                    callback.error(code, message);
                }
                // Every callback is dropped after being notified, so each must call addCallback
                // again to reconnect and restart the camera.
                mCallbacks.clear();
            }
        }
    }

    /**
     * 投递渲染任务到相机线程的消息队列
     *
     * @param renderTask
     */
    public void postRenderTask(final Runnable renderTask) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{renderTask}, this, 支Asm, false,
                "postRenderTask(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Unlike post, this always queues, even on the camera thread. A task posted right after
        // start() therefore runs after the queued doStart.
        if (null == mHandler) {
            Log.w(TAG, new IllegalStateException("null == mHandler"));
        } else if (null != mHandler) {
            // obtainMessage takes a pooled Message that is already targeted at this handler.
            final Message message = mHandler.obtainMessage();
            message.what = CODE_RUNNABLE_RENDER;
            message.obj = renderTask;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 让指定的Runnable在相机线程中执行，当前已在相机线程时直接执行
     *
     * @param task
     */
    public void post(final Runnable task) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{task}, this, 支Asm, false, "post(java.lang.Runnable)",
                new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Off the camera thread, the task is queued behind pending start and stop messages. On the
        // camera thread, or when the thread is null as after release, it runs at once and any
        // Throwable is logged.
        if ((null != mCameraThread) && (Thread.currentThread().getId() != mCameraThread.getId())) { // 不在相机线程里，投递到相机线程执行
            if (null != mHandler) {
                final Message message = mHandler.obtainMessage();
                message.what = CODE_RUNNABLE_POST;
                message.obj = task;
                mHandler.sendMessage(message);
            }
        } else {
            try {
                task.run();
            } catch (final Throwable e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * An inner class, so its cases call the enclosing camera's doStart and doStop on the looper
     * thread.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    class CameraHandler extends Handler {
        // hot-patch redirect hook
        public static ChangeQuickRedirect 支Asm;

        CameraHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (支Asm != null && PatchProxy.proxy(new Object[]{msg}, this, 支Asm, false,
                    "handleMessage(android.os.Message)", new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // Both runnable kinds catch Throwable, so a failing task is logged and the looper
            // keeps handling later messages. Unknown codes go to Handler's default handling.
            switch (msg.what) {
                case CODE_RUNNABLE_RENDER: {
                    try {
                        ((Runnable) msg.obj).run();
                    } catch (final Throwable e) {
                        Log.w(TAG, e);
                    }
                    break;
                }
                case CODE_START: {
                    doStart();
                    break;
                }
                case CODE_STOP: {
                    doStop();
                    break;
                }
                case CODE_RUNNABLE_POST: {
                    try {
                        ((Runnable) msg.obj).run();
                    } catch (final Throwable e) {
                        Log.w(TAG, e);
                    }
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    /***
     * 启动相机
     */
    public void start() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "start()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Log.d(TAG, getClass().getSimpleName() + ".start() : remove stop message");
        if (null == mHandler) {
            Log.w(new IllegalStateException("null == mHandler"));
        } else {
            // Removing a pending stop first means that a stop followed quickly by a start leaves
            // only the start queued. A stop already being handled is not affected.
            mHandler.removeMessages(CODE_STOP);
            mHandler.sendEmptyMessage(CODE_START);
        }
    }

    /**
     * Called on the camera thread for CODE_START, after any pending stop was removed.
     */
    public abstract void doStart();

    /***
     * 停止相机
     */
    public void stop() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "stop()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Log.d(TAG, getClass().getSimpleName() + ".stop(): remove start message");
        if (null == mHandler) {
            Log.w(new IllegalStateException("null == mHandler"));
        } else {
            // Mirror of start: a queued start that has not been handled yet is dropped, so a stop
            // issued after a start wins.
            mHandler.removeMessages(CODE_START);
            mHandler.sendEmptyMessage(CODE_STOP);
        }
    }

    /**
     * Called on the camera thread for CODE_STOP, and also directly by release on the caller's
     * thread.
     */
    public abstract void doStop();

    /**
     * 释放相机：停止相机、停止录制与帧率监控，并退出内部创建的线程
     */
    public void release() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "release()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Log.d(TAG, getClass().getSimpleName() + ".release()");
        // doStop runs here on the calling thread, not through the handler, so it must cope with
        // being called from outside the camera thread. Pending CODE_START messages are removed
        // first, and a CODE_STOP is queued as well, so a doStart already running on the camera
        // thread is followed by a doStop there. quitSafely still delivers that queued stop.
        if (null != mHandler) {
            mHandler.removeMessages(CODE_START);
        }
        doStop();
        if (null != mHandler) {
            mHandler.sendEmptyMessage(CODE_STOP);
        }

        mFpsTask.setRecording(false); // 停止录制数据
        // Stops the FPS monitor tracking this camera's task. This is done on every release,
        // whether or not the camera owns its thread.
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        // A supplied thread is left running for its owner, and only the reference is dropped. With
        // both fields null, later start, stop and postRenderTask calls log a warning instead of
        // queuing.
        if (null != mCameraThread) {
            if (mIsOwnThread) {
                mCameraThread.quitSafely();
            }
            mCameraThread = null;
            mHandler = null;
        }
    }

    /**
     * Static delegate to CameraConstants, so callers can size frames without a camera instance.
     */
    public static int length(final int productId, final int productFrameType, final int productLength) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{productId, productFrameType, productLength},
                    null, 支Asm, true, "length(int,int,int)", new Class[]{int.class, int.class, int.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        final int length = CameraConstants.length(productId, productFrameType, productLength);
        return length;
    }


    /**
     * Chosen by subclass type, checked in order: AbsColorCamera gives 1, AbsDepthCamera 2,
     * AbsIrCamera 4, and any other subclass 1. onError and recordCameraCost pass this value on.
     */
    public int getFrameType() {
        if (this instanceof AbsColorCamera) {
            return 1;
        } else if (this instanceof AbsDepthCamera) {
            return 2;
        } else if (this instanceof AbsIrCamera) {
            return 4;
        }
        return 1;
    }


    public final void recordCameraCost(final String funcName, final int cost) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{funcName, cost}, this, 支Asm, false,
                "recordCameraCost(java.lang.String,int)", new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only costs above 500 are reported. A cost of 501 records an hd_CameraTimeCost event with
        // the class, function, camera name, frame type, cost and scan mode, while 500 records
        // nothing.
        if (cost > 500) {
            final CameraInterface cameraInterface = CameraInterface.getInstance();
            Map<String, String> args = new HashMap<>();
            args.put("className", this.getClass().getSimpleName());
            args.put("funcName", funcName);
            args.put("cameraName", cameraInterface.getCameraName());
            args.put("type", Integer.toString(getFrameType()));
            args.put("perfTime", Integer.toString(cost));
            args.put("curScanMode", Integer.toString(cameraInterface.getScanMode()));
            Recorder.recordEvent("hd_CameraTimeCost", args);
        }
    }

    public void setDeviceSetting(final DeviceSetting deviceSetting) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{deviceSetting}, this, 支Asm, false,
                "setDeviceSetting(com.alipay.zoloz.hardware.DeviceSetting)", new Class[]{DeviceSetting.class},
                void.class).isSupported) {
            return;
        }
        renderFpsManager.setDeviceSetting(deviceSetting);
    }

    /**
     * The answer comes from renderFpsManager, which setDeviceSetting configures.
     */
    public boolean canRender() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "canRender()",
                    new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return renderFpsManager.canRender();
    }
}
