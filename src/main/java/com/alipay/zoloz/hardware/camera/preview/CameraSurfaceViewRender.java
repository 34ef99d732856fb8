/*
 * Renders a camera preview into a GLSurfaceView along one of two paths picked from the device
 * settings. On the effect path, frames and face info go to a BloxService, and the processed GL
 * frames it hands back are drawn by a BackgroundRenderer. On the self-render path, a shared
 * PreviewTexture is drawn through CameraTextureRender. Surface callbacks advance a state machine
 * under stateLock, and that state gates startRender, setPause and teardown; texture uploads and
 * teardown are posted to the GL thread with queueEvent. Static maps hold sticker templates shared
 * by every instance, and an FpsTask reports the draw rate to onFps so a stalled preview can be
 * detected.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.blox.api.BloxNativeGLFrame;
import com.alipay.iot.middleware.blox.api.BloxOnFrameAvailableListener;
import com.alipay.iot.middleware.blox.api.BloxParam;
import com.alipay.iot.middleware.blox.api.BloxService;
import com.alipay.iot.middleware.blox.api.FaceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraConstants;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.fps.FpsTask;
import com.alipay.zoloz.hardware.camera.fps.RenderFpsManager;
import com.alipay.zoloz.hardware.camera.param.AbsCameraParam;
import com.alipay.zoloz.hardware.camera.preview.filter.CapturingFilter;
import com.alipay.zoloz.hardware.camera.preview.utils.SPManager;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as the SurfaceTexture frame listener, the GLSurfaceView renderer and the FpsCallback for
 * the same preview. Frame and layer inputs come from the camera implementation this object
 * registers with in onSurfaceChanged. Drawing happens in onDrawFrame.
 */
@MpaasClassInfo(BundleName="iot-component-hardware", ExportJarName="api", Level="product", Product="业务组件")
public class CameraSurfaceViewRender
  implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer, FpsCallback
{
  private static final String TAG = "CameraSurfaceViewRender";
  /**
   * Number of initial self-render draws that onDrawFrame drops, and part of the pause cut-off
   * (drawCount > maxIgnoreRenderCount + 4). It is static, so every instance shares it. Only
   * onSurfaceChanged raises it, to 1 or 2, and no shown code sets it back to 0.
   */
  private static int maxIgnoreRenderCount = 0;
  private Context context;
  private GLSurfaceView glSurfaceView;
  private AbsCameraImpl cameraImpl;
  /**
   * Selects which camera stream's parameters getCameraParam returns, and it is passed to
   * errorCallback when rendering stalls.
   */
  private final int frameType;
  private BackgroundRenderer backgroundRenderer;
  private BloxService bloxService;
  /**
   * Latest processed frame from the BloxService listener. onSurfaceChanged resets it to null.
   * While it is null, onDrawFrame asks the service to draw instead of using the
   * BackgroundRenderer.
   */
  private BloxNativeGLFrame bloxFrame;
  /**
   * Captured on the GL thread in onSurfaceChanged; its native handle is passed to the service
   * through BloxParam.
   */
  private EGLContext eglContext;
  /**
   * Non-null once startRender has accepted a texture. A second startRender is refused until
   * onSurfaceDestroy clears it.
   */
  private PreviewTexture previewTexture;
  /**
   * Camera frame size after rotation: width and height are swapped for 90 and 270 degrees. It is
   * used to map face regions onto the view.
   */
  private int renderWidth;
  private int renderHeight;
  /**
   * Region of the view that the preview occupies, as returned by CameraTextureRender.create. It
   * stays null on the effect path, which also stops setRenderLayers from updating face overlays
   * there.
   */
  private Rect renderRoi;
  private int viewWidth;
  private int viewHeight;
  private CameraTextureRender cameraTextureRender;
  private CapturingFilter capturingFilter;
  private ImageView.ScaleType scaleType;
  private boolean renderCapturing;
  private boolean renderPromptMask;
  private boolean renderFaceRegions;
  /**
   * Boxed so null can mean unset; beautifyAvatar returns false on null. onSurfaceCreated
   * overwrites it from the settings.
   */
  private Boolean beautyEnabled;
  private float cornerRadiusX;
  private float cornerRadiusY;
  private RectDrawerParams faceFrameParams;
  private FaceRegion faceRegion;
  private FaceRegionImg faceRegionImg;
  private PromptMaskDrawer promptMaskDrawer;
  private AvatarBeauty avatarBeauty;
  /**
   * True while setRenderLayers keeps receiving an interest-face entry. It gates the sync-render
   * processing and the recording of timeouts.
   */
  private boolean hasInterestFace;
  /**
   * Most recent face info. It is treated as stale once its mTimestamp is 500 ms or more in the
   * past.
   */
  private FaceInfo lastFaceInfo;
  /**
   * Frame bytes supplied with the interest face. setRenderLayers processes them in sync mode, and
   * the previous buffer is reused when a call carries none.
   */
  private ByteBuffer frameBuffer;
  /**
   * Held around every BloxService.process call and around the effect-path drawing in onDrawFrame,
   * so processing and drawing never overlap.
   */
  private final Object frameLock = new Object();
  /**
   * Capped at 10 entries: each pair (timestamp plus first ext value) records a face that went
   * stale while an interest face was active. onSurfaceDestroy reports them.
   */
  private final List<Long> timeoutTimestamps = Collections.synchronizedList(new ArrayList());
  private final List<Long> timeoutExtLongs = Collections.synchronizedList(new ArrayList());
  /**
   * Stays -1 until the first frame is sent for processing, which is how the "first frame" log line
   * is chosen.
   */
  private long lastProcessTime = -1L;
  /**
   * Set when the surface changes and reset to -1 after the first frame is drawn. While it is
   * positive, latency is logged.
   */
  private long firstFrameTime = -1L;
  /**
   * Static cache mapping a sticker directory, or an asset template name for the local default set,
   * to template JSON whose file paths have been made absolute.
   */
  private static Map<String, String> stickerTemplates = new HashMap();
  /**
   * Filled by loadStickers and emptied by recordStickerSpmEvent after one event is sent.
   */
  private static Map<String, String> spmEventParams = new ConcurrentHashMap();
  private boolean beautyLevelRecorded = false;
  /**
   * Counts consecutive onFps reports with zero fps. Reaching the configured limit raises a render
   * error.
   */
  private int noRenderCount = 0;
  /**
   * Compare-and-set guard so only one frame is processed or uploaded at a time. A frame that
   * arrives while it is set is dropped.
   */
  private AtomicBoolean processing = new AtomicBoolean(false);
  /**
   * Static directory chosen by the last loadStickers call. onSurfaceChanged applies it, and
   * onSurfaceDestroy clears it.
   */
  private static String latestStickerDir = null;
  /**
   * Heap buffer reused across frames and reallocated only when the required size changes. The
   * queued texture upload reads from it.
   */
  private ByteBuffer framePixels;
  private static boolean enableFace3dSticker = false;
  /**
   * Draws since the surface changed. It drives the dropping of early frames and the pause cut-off.
   */
  private int drawCount = 0;
  /**
   * canRender decides whether a frame may be drawn now. Frames it refuses are consumed without
   * drawing in requestFrameRender.
   */
  private final RenderFpsManager renderFpsManager = new RenderFpsManager(2, getClass()
    .getSimpleName());
  /**
   * Volatile so other threads read the current state. Every write happens inside a block
   * synchronized on stateLock.
   */
  private volatile SurfaceViewRenderState viewRenderState = SurfaceViewRenderState.UNINIT;
  private final Lock stateLock = new ReentrantLock();
  /**
   * update is called on every onDrawFrame, and the task reports rates to onFps while recording is
   * switched on by startRenderFpsTask.
   */
  private final FpsTask fpsTask;
  private long onFrameCount = 0L;
  /**
   * Holds the last measured fps and beauty level. startRender reads them back to choose a beauty
   * level.
   */
  private final SPManager spManager;
  private CameraSurfaceViewCallback surfaceViewCallback;
  /**
   * True when the device setting disables self-rendering, which selects the BloxService path. It
   * is read again in onSurfaceCreated.
   */
  private boolean useEffectManager;
  /**
   * Set on the GL thread by setPause, set directly by onSurfaceDestroy, and cleared by
   * onSurfaceChanged. While it is set, drawing stops after the first few frames.
   */
  private boolean paused;
  /**
   * True unless the setting asks for async rendering. With an interest face present, frames are
   * then processed from setRenderLayers.
   */
  private boolean useSyncRender;
  /**
   * True only while this renderer holds the texture's used permit. It ensures the permit is
   * released at most once, by whichever teardown runs first.
   */
  private boolean textureAcquired;

  /**
   * Stores the presentation options and reads the render mode from the device settings of the
   * singleton camera. onSurfaceCreated reads the mode again.
   */
  public CameraSurfaceViewRender(GLSurfaceView glSurfaceView, int frameType, ImageView.ScaleType scaleType, boolean renderCapturing, boolean renderPromptMask, boolean renderFaceRegions, Boolean beautyEnabled, float cornerRadiusX, float cornerRadiusY, RectDrawerParams faceFrameParams)
  {
    this.context = glSurfaceView.getContext();
    this.glSurfaceView = glSurfaceView;
    this.cameraImpl = ((AbsCameraImpl)CameraInterface.getInstance());
    this.frameType = frameType;
    this.scaleType = scaleType;
    this.renderCapturing = renderCapturing;
    this.renderPromptMask = renderPromptMask;
    this.renderFaceRegions = renderFaceRegions;
    this.beautyEnabled = beautyEnabled;
    this.cornerRadiusX = cornerRadiusX;
    this.cornerRadiusY = cornerRadiusY;
    this.faceFrameParams = faceFrameParams;
    this.fpsTask = new FpsTask(this);
    this.spManager = SPManager.newInstance(this.context);

    this.useEffectManager = (!this.cameraImpl.getDeviceSetting().isEnableSelfRender());
    this.useSyncRender = (!this.cameraImpl.getDeviceSetting().isAsyncRender());
  }

  public int getFrameType()
  {
    return this.frameType;
  }

  public void onAttachedToWindow()
  {
    Log.d("CameraSurfaceViewRender", "onAttachedToWindow()");
  }

  /**
   * Created on first use. A construction failure is logged and leaves the field null, so the next
   * call tries again and callers must check for null.
   */
  private PromptMaskDrawer getPromptMaskDrawer()
  {
    if (this.promptMaskDrawer == null)
      try
      {
        this.promptMaskDrawer = new PromptMaskDrawer();
      }
      catch (Throwable e)
      {
        Log.d("CameraSurfaceViewRender", "new PromptMaskDrawer encounter error:" + e);
      }
    return this.promptMaskDrawer;
  }

  /**
   * Created on first use and kept for the renderer's life; onDetachedFromWindow releases it.
   */
  private CapturingFilter getCapturingFilter()
  {
    if (this.capturingFilter == null)
    {
      this.capturingFilter = new CapturingFilter(this.context);
    }
    return this.capturingFilter;
  }

  /**
   * Created on first use and shared by startRender and beautifyAvatar; onDetachedFromWindow
   * releases it.
   */
  private AvatarBeauty getAvatarBeauty()
  {
    if (this.avatarBeauty == null)
    {
      this.avatarBeauty = new AvatarBeauty(this.context);
    }
    return this.avatarBeauty;
  }

  /**
   * Runs on the GL thread when the EGL surface is created. Helpers are built only when starting
   * from UNINIT; any other state returns early, leaving the existing helpers in place.
   */
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // Settings are read again here so a change made after construction applies to the new surface.
    this.useEffectManager = (!this.cameraImpl.getDeviceSetting().isEnableSelfRender());
    this.useSyncRender = (!this.cameraImpl.getDeviceSetting().isAsyncRender());
    Log.d("CameraSurfaceViewRender", "onSurfaceCreated(), mViewState=" + this.viewRenderState + ",mUseEffectManager=" + this.useEffectManager + ", mUseSyncRender=" + this.useSyncRender);
    long startTime = System.currentTimeMillis();
    synchronized (this.stateLock)
    {
      if (this.viewRenderState == SurfaceViewRenderState.UNINIT)
        this.viewRenderState = SurfaceViewRenderState.SURFACE_CREATE;
      else
        return;
    }

    // Must run before FaceRegion is built, so the configured line colour and width are already in
    // faceFrameParams.
    updateFaceFrameConfig();
    this.cameraTextureRender = new CameraTextureRender(this.scaleType);
    // A face-rect style of "image" uses the bitmap-based drawer; every other value uses the line
    // drawer. Exactly one of the two fields is set.
    if (TextUtils.equals(this.cameraImpl.getDeviceSetting().getFaceRectStyle(), "image"))
      this.faceRegionImg = new FaceRegionImg(this.context);
    else
      this.faceRegion = new FaceRegion(this.scaleType, this.faceFrameParams);
    // Beauty is forced off for one camera name; for every other camera it follows the setting.
    if (TextUtils.equals("AstraD2", this.cameraImpl.getCameraName()))
      this.beautyEnabled = Boolean.valueOf(false);
    else
      this.beautyEnabled = Boolean.valueOf(this.cameraImpl.getDeviceSetting().isBeauty());
    this.renderFpsManager.setDeviceSetting(this.cameraImpl.getDeviceSetting());
    // Clears colour and depth to white (16640 is the GL colour and depth buffer bits combined)
    // until the first frame is drawn.
    GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
    GLES20.glClear(16640);
    long cost = System.currentTimeMillis() - startTime;
    Log.d("CameraSurfaceViewRender", "onSurfaceCreated End，cost " + cost + "ms");
  }

  /**
   * Runs on the GL thread after creation or a resize. This is where the effect service is
   * initialised or released, and where the renderer registers for camera frames.
   */
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    Log.d("CameraSurfaceViewRender", "onSurfaceChanged(): width=" + width + ", height=" + height + ",mViewState=" + this.viewRenderState + ", mUseEffectManager" + this.useEffectManager);
    long startTime = System.currentTimeMillis();
    synchronized (this.stateLock)
    {
      // A surface destroyed before this callback, or one never created, sends the state back to
      // UNINIT and skips setup. For example, create then destroy gives
      // SURFACE_DESTROY_BEFORE_CHANGE, and this call then resets it so the next onSurfaceCreated
      // builds again.
      if ((this.viewRenderState == SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_CHANGE) || (this.viewRenderState == SurfaceViewRenderState.UNINIT) || (this.viewRenderState == SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_ONCREATE))
      {
        this.viewRenderState = SurfaceViewRenderState.UNINIT;
        return;
      }
      this.viewRenderState = SurfaceViewRenderState.SURFACE_CHANGE;
    }
    this.viewWidth = width;
    this.viewHeight = height;
    // A new surface starts unpaused with a zero draw count, so the early-frame dropping applies
    // again.
    this.paused = false;
    this.drawCount = 0;
    this.bloxService = ((BloxService)ServiceManager.getInstance().getService2(BloxService.class.getName()));
    if ((this.useEffectManager) && (this.bloxService != null))
    {
      // Drops the frame from the old surface, so onDrawFrame falls back to bloxService.draw until
      // the listener delivers a new one.
      this.bloxFrame = null;
      // eglGetCurrentContext returns the context current on the calling thread, which is why this
      // has to run inside the renderer callback.
      this.eglContext = EGL14.eglGetCurrentContext();
      if (this.backgroundRenderer == null)
        this.backgroundRenderer = new BackgroundRenderer();
      this.backgroundRenderer.createOnGlThread();
      this.backgroundRenderer.updateViewSize(width, height);
      long nativeHandle;
      // getNativeHandle is available from API 21; older versions fall back to the older getHandle.
      if (Build.VERSION.SDK_INT >= 21)
        nativeHandle = this.eglContext.getNativeHandle();
      else
        nativeHandle = this.eglContext.getHandle();
      BloxParam bloxParam = new BloxParam();
      bloxParam.enableFace3dSticker = enableFace3dSticker;
      // The HD format is always read from camera parameter index 1, not from this renderer's
      // frameType.
      bloxParam.hdFormat = this.cameraImpl.getCameraParam(1).format;
      bloxParam.iotConfigJson = this.cameraImpl.getDeviceSetting().getEffectIotConfig();
      bloxParam.nativeHandle = nativeHandle;
      this.bloxService.initBlox(bloxParam, new BloxOnFrameAvailableListener()
      {
        // Stores the newest processed frame and requests a redraw. onDrawFrame draws it under
        // frameLock.
        public void onFrameAvailable(BloxNativeGLFrame frame)
        {
          CameraSurfaceViewRender.this.bloxFrame = frame;
          CameraSurfaceViewRender.this.glSurfaceView.requestRender();
          if (CameraSurfaceViewRender.this.firstFrameTime > 0L)
            Log.d("CameraSurfaceViewRender", getClass().getSimpleName() + " OnFrameAvailableListener first frame cost " + (System.currentTimeMillis() - CameraSurfaceViewRender.this.firstFrameTime) + " ms.");
          if ((CameraSurfaceViewRender.this.lastProcessTime > 0L) && (CameraInterface.isDebuggable()) || (CameraSurfaceViewRender.this.lastProcessTime % 88L == 0L))
            Log.d("CameraSurfaceViewRender", "Effect onFrameAvailable-process=" + (System.currentTimeMillis() - CameraSurfaceViewRender.this.lastProcessTime) + "ms");
        }

        public void onFrameEvent(String event, String extra)
        {
          Log.d("CameraSurfaceViewRender", "onFrameEvent event:" + event + " ,extra:" + extra);
        }
      });
      String faceBeauty = this.cameraImpl.getDeviceSetting().getEffectFaceBeauty();
      this.bloxService.configFaceBeauty(faceBeauty);
      // With no sticker chosen yet, or only the local default set, the template named in the
      // device settings is used.
      if ((TextUtils.isEmpty(latestStickerDir)) || (TextUtils.equals(latestStickerDir, "localDefault")))
        latestStickerDir = this.cameraImpl.getDeviceSetting().getStickerTemplate();
      if (!TextUtils.isEmpty(latestStickerDir))
      {
        Log.i("EffectSmileSticker", "addSticker init: mLatestFileID_imgsDir:" + latestStickerDir);
        addSticker(latestStickerDir);
      }
      this.bloxService.updateViewSize(width, height);
      Log.d("CameraSurfaceViewRender", "egl native handle:" + nativeHandle + ", bloxService=" + this.bloxService);
    }
    else if (this.bloxService != null)
    {
      Log.e("CameraSurfaceViewRender", "mEffectManager is false, blox service is disabled, need to destory blox service");
      this.bloxService.release();
      this.bloxService = null;
    }
    // From here the camera delivers frames to this renderer. onSurfaceDestroy unregisters it.
    this.cameraImpl.register(this);
    startRenderFpsTask();
    this.firstFrameTime = System.currentTimeMillis();
    // On the matching devices, a view whose width/height ratio differs from 0.75 by more than 0.01
    // drops 2 frames. For example, 800x600 gives 1.333, so the count becomes 2; 600x800 gives
    // exactly 0.75 and leaves the count as it was.
    if ((AndroidCameraUtil.isMarioT1Lite()) || (AndroidCameraUtil.getDeviceMode().compareToIgnoreCase("D2_d") == 0))
    {
      float viewScale = width * 1.0F / (height * 1.0F);
      Log.d("CameraSurfaceViewRender", "viewScale:" + viewScale);
      if (Math.abs(viewScale - 0.75F) > 0.01F) maxIgnoreRenderCount = 2;
    }
    else if (TextUtils.equals(this.cameraImpl.getCameraName(), "AstraP1"))
    {
      maxIgnoreRenderCount = 1;
    }
    GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
    GLES20.glClear(16640);
    long cost = System.currentTimeMillis() - startTime;
    Log.d("CameraSurfaceViewRender", "onSurfaceChanged End，cost " + cost + "ms, MAX_IGNORE_RENDER_COUNT= " + maxIgnoreRenderCount);
  }

  /**
   * Binds a preview texture once per surface. It returns early when a texture or ROI is already
   * set, when the texture is null, or when the surface has been destroyed. The effect path only
   * stores the texture and sets beauty. The self-render path attaches the texture, takes its used
   * permit, computes the render ROI and sets up the beauty and capturing helpers.
   */
  public void startRender(PreviewTexture texture, Rect dataRoi)
  {
    long startTime = System.currentTimeMillis();
    if (this.previewTexture != null)
    {
      Log.w("CameraSurfaceViewRender", "startRender() repeat : previewTexture=" + texture + ", mPreviewTexture=" + this.previewTexture + ", return.");
      return;
    }
    if (this.renderRoi != null)
    {
      Log.w("CameraSurfaceViewRender", "startRender() : null != mRenderRoi, return.");
      return;
    }
    if (texture == null)
    {
      Log.w("CameraSurfaceViewRender", "startRender() : null == previewTexture, return.");
      return;
    }
    Log.w("CameraSurfaceViewRender", "runOnGLThread startRender, and mViewState=" + this.viewRenderState + ", mUseEffectManager=" + this.useEffectManager);
    if ((this.viewRenderState == SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_CHANGE) || (this.viewRenderState == SurfaceViewRenderState.SURFACE_DESTROY_AFTER_CHANGE))
    {
      return;
    }
    // The effect path takes no permit, so textureAcquired stays false and teardown releases
    // nothing.
    if ((this.useEffectManager) && (this.bloxService != null))
    {
      this.previewTexture = texture;
      this.bloxService.setBeautyEnable((this.beautyEnabled != null) && (this.beautyEnabled.booleanValue()));
    }
    else
    {
      if (this.cameraTextureRender == null)
      {
        Log.w("CameraSurfaceViewRender", "startRender() : null == mCameraTextureRender, return.");
        return;
      }
      try
      {
        // Attach and update failures are only logged; the texture may already be attached to this
        // context.
        texture.attachGLContext();
      }
      catch (Throwable e)
      {
        Log.w("CameraSurfaceViewRender", e);
      }
      try
      {
        texture.surfaceTexture.updateTexImage();
      }
      catch (Throwable e)
      {
        Log.w("CameraSurfaceViewRender", e);
      }
      boolean acquired = false;
      try
      {
        Log.i("CameraSurfaceViewRender", "startRender() : try acquire previewTexture");
        // Waits up to 1000 ms for the texture's single-use permit. An interrupt leaves acquired
        // false and the render does not start.
        acquired = texture.used.tryAcquire(1000L, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException e)
      {
      }
      if (!acquired)
      {
        Log.w("CameraSurfaceViewRender", "startRender() : previewTexture may be used by other render");
        return;
      }
      // Recorded as soon as the permit is held, so onSurfaceDestroy or onDetachedFromWindow will
      // give it back.
      this.textureAcquired = true;
      if ((this.cameraTextureRender == null) || (texture == null)) {
        Log.w("CameraSurfaceViewRender", "mCameraTextureRender=" + this.cameraTextureRender + ", why? ");
        return;
      }
      Log.i("CameraSurfaceViewRender", "startRender() : mRenderWidth=" + this.viewWidth + ", mRenderHeight=" + this.viewHeight + ", mViewState=" + this.viewRenderState);
      this.previewTexture = texture;
      // The render mirror flag is the inverse of the texture's own isMirror.
      this.cameraTextureRender.setIsNeedMirror(!texture.isMirror);
      // Adapts the static CameraTextureRender.BEAUTY_LEVEL to the fps stored last session. With
      // level 2: fps 30 gives min(3,3)=3; fps 20 gives 2; fps 10 gives max(1,1)=1. Fps of 3 or
      // less, including the default -1, keeps the current level.
      if (this.beautyEnabled.booleanValue())
      {
        // Lets onFps store the level chosen here once for this run.
        this.beautyLevelRecorded = false;
        int fps = ((Integer)this.spManager.get("fps", Integer.valueOf(-1))).intValue();
        int level = ((Integer)this.spManager.get("level", Integer.valueOf(2))).intValue();
        if (fps > 3)
        {
          if (fps > 25)
            CameraTextureRender.BEAUTY_LEVEL = Math.min(level + 1, 3);
          else if (fps > 18)
            CameraTextureRender.BEAUTY_LEVEL = Math.max(Math.min(level, 3), 1);
          else
            CameraTextureRender.BEAUTY_LEVEL = Math.max(level - 1, 1);
        }
        Log.i("CameraSurfaceViewRender", "startRender() mSPManager fps  : " + fps + " BEAUTY_LEVEL: " + CameraTextureRender.BEAUTY_LEVEL + " sp level : " + level);
      }
      AbsCameraParam cameraParam = this.cameraImpl.getCameraParam(this.frameType);
      // Rotated streams swap their axes. For example, 640x480 at 90 degrees gives renderWidth 480
      // and renderHeight 640.
      switch (cameraParam.rotate)
      {
      case 90:
      case 270:
        this.renderWidth = cameraParam.height;
        this.renderHeight = cameraParam.width;
        break;
      default:
        this.renderWidth = cameraParam.width;
        this.renderHeight = cameraParam.height;
      }
      this.renderRoi = this.cameraTextureRender.create(this.beautyEnabled.booleanValue(), texture, dataRoi, this.renderWidth, this.renderHeight, this.viewWidth, this.viewHeight, this.cornerRadiusX, this.cornerRadiusY);

      Log.d("CameraSurfaceViewRender", "dataRoi=" + dataRoi + " => renderRoi=" + this.renderRoi);
      // A callback registered after this point receives the same ROI from
      // setCameraSurfaceViewCallback.
      if (this.surfaceViewCallback != null) {
        this.surfaceViewCallback.onStartRender(this.renderRoi);
      }
      // The beauty helper works on a square of the shorter camera side, for example 480x480 for a
      // 640x480 stream.
      int size = Math.min(cameraParam.width, cameraParam.height);
      if (this.beautyEnabled.booleanValue())
      {
        AvatarBeauty beauty = getAvatarBeauty();
        beauty.surfaceCreated(size, size);
        beauty.surfaceChanged();
      }
      if (this.renderCapturing)
      {
        CapturingFilter filter = getCapturingFilter();
        filter.create();
        filter.onSizeChanged(this.viewWidth, this.viewHeight);
      }
      // Clears the frame guard so frames delivered after start are not blocked by a flag left set
      // earlier.
      this.processing.set(false);
      long cost = System.currentTimeMillis() - startTime;
      Log.d("CameraSurfaceViewRender_time", "startRender End,cost " + cost + "ms");
    }
  }

  /**
   * Entry point for frames that carry face info on the effect path. It drops frames while paused
   * or before a texture is bound. It keeps faceInfo as the latest face for renderTextureFromBuffer
   * and, when no other frame is in flight, sends the bytes to BloxService with the camera geometry
   * attached.
   */
  public void renderFrameInfo(ColorCameraData data, FaceInfo faceInfo)
  {
    if ((this.paused) || (data == null)) {
      return;
    }

    PreviewTexture texture = this.previewTexture;
    if ((texture == null) || (texture.surfaceTexture == null))
    {
      return;
    }
    // framePixels is resized to the frame's capacity, so a change in resolution reallocates it and
    // an equal size reuses it.
    int capacity = data.data.capacity();
    if (this.framePixels == null) {
      this.framePixels = ByteBuffer.allocate(capacity);
      Log.e("CameraSurfaceViewRender", "mFramePixels = ByteBuffer.allocateDirect(length=" + capacity + ")");
    } else {
      int oldCapacity = this.framePixels.capacity();
      if (capacity != oldCapacity) {
        this.framePixels = ByteBuffer.allocate(capacity);
        Log.e("CameraSurfaceViewRender", "mFramePixels = ByteBuffer.allocateDirect(length=" + capacity + "), capacity=" + oldCapacity);
      }
    }
    this.lastFaceInfo = faceInfo;
    if ((this.processing.compareAndSet(false, true)) && (this.useEffectManager) && (this.bloxService != null))
    {
      AbsCameraParam cameraParam = this.cameraImpl.getCameraParam(this.frameType);
      synchronized (this.frameLock)
      {
        if (this.bloxService != null)
        {
          this.lastProcessTime = System.currentTimeMillis();
          // Without a detected face, an empty FaceInfo still carries the camera size, rotation and
          // mirror flag that the service needs.
          if (faceInfo == null)
            faceInfo = new FaceInfo();
          faceInfo.setCameraW(cameraParam.width);
          faceInfo.setCameraH(cameraParam.height);
          faceInfo.setRotate(cameraParam.rotate);
          faceInfo.setMirror(cameraParam.isMirror);
          this.bloxService.process(data.data, faceInfo);
        }
        this.processing.set(false);
      }
    }
  }

  /**
   * Handles a raw frame buffer. The effect path sends it to BloxService with the latest face info.
   * The self-render path copies it and uploads it into a 2D texture on the GL thread. While
   * paused, frames are still accepted until drawCount exceeds maxIgnoreRenderCount + 4; for
   * example, with a count of 2, frames stop once drawCount reaches 7.
   */
  public void renderTextureFromBuffer(ByteBuffer buffer, int format, final int width, final int height)
  {
    if ((this.paused) && (this.drawCount > maxIgnoreRenderCount + 4))
      return;
    final PreviewTexture texture = this.previewTexture;
    if ((texture == null) || (texture.surfaceTexture == null))
    {
      return;
    }
    // Frames beyond the throttled rate are dropped before any copying.
    if (!this.renderFpsManager.canRender()) {
      return;
    }
    // Taking the larger of the computed frame size and the bytes actually present ensures
    // framePixels can hold the whole put below.
    int length = CameraConstants.length(width, height, format);
    length = Math.max(length, buffer.remaining());
    if (this.framePixels == null) {
      this.framePixels = ByteBuffer.allocate(length);
      Log.e("CameraSurfaceViewRender", "mFramePixels = ByteBuffer.allocateDirect(length=" + length + ")");
    } else {
      int capacity = this.framePixels.capacity();
      if (length != capacity) {
        this.framePixels = ByteBuffer.allocate(length);
        Log.e("CameraSurfaceViewRender", "mFramePixels = ByteBuffer.allocateDirect(length=" + length + "), capacity=" + capacity);
      }
    }
    // Snapshot taken so a concurrent setRenderLayers update does not change the face used for this
    // frame.
    FaceInfo faceInfo = this.lastFaceInfo;
    if (this.processing.compareAndSet(false, true))
      if ((this.useEffectManager) && (this.bloxService != null))
      {
        // with a fresh interest face in sync mode, setRenderLayers does the processing
        if ((this.hasInterestFace) && (this.useSyncRender) && (faceInfo != null) && (System.currentTimeMillis() - faceInfo.mTimestamp < 500L))
        {
          this.processing.set(false);
        }
        else
        {
          synchronized (this.frameLock)
          {
            // No face, or one 500 ms old or older, counts as a timeout. The timeout is recorded
            // (at most 10) if an interest face was active, the stale face and interest flag are
            // cleared, and the frame is processed without a face.
            if ((faceInfo == null) || (System.currentTimeMillis() - faceInfo.mTimestamp >= 500L))
            {
              if ((this.hasInterestFace) && (faceInfo != null) && (this.timeoutTimestamps.size() < 10))
              {
                this.timeoutTimestamps.add(Long.valueOf(faceInfo.mTimestamp));
                this.timeoutExtLongs.add(Long.valueOf(faceInfo.mExtLong[0]));
              }
              if (this.lastFaceInfo != null)
              {
                Log.w("CameraSurfaceViewRender", " timeOut, mLastFaceInfo=" + this.lastFaceInfo);
                this.hasInterestFace = false;
                this.lastFaceInfo = null;
              }
              faceInfo = null;
            }
            // Before the first processed frame arrives, a redraw is requested so onDrawFrame can
            // call bloxService.draw.
            if (this.bloxFrame == null)
              this.glSurfaceView.requestRender();
            if (this.lastProcessTime < 0L)
              Log.i("CameraSurfaceViewRender", "first frame send to mEffectManager.process");
            this.lastProcessTime = System.currentTimeMillis();
            if (faceInfo == null) {
              faceInfo = new FaceInfo();
            }
            // The camera geometry is attached to every processed frame, whether or not a face is
            // present.
            AbsCameraParam cameraParam = this.cameraImpl.getCameraParam(this.frameType);
            faceInfo.setCameraW(cameraParam.width);
            faceInfo.setCameraH(cameraParam.height);
            faceInfo.setRotate(cameraParam.rotate);
            faceInfo.setMirror(cameraParam.isMirror);
            this.bloxService.process(buffer, faceInfo);
            Log.i("CameraSurfaceViewRender", "mEffectManager.process in renderTextureFromBuffer====>faceInfo=" + faceInfo);
            this.processing.set(false);
          }
        }
      } else {
        // Only a 2D texture (GL_TEXTURE_2D, 3553) is filled from buffers; an external texture
        // receives frames through its SurfaceTexture instead.
        int textureType = texture.textureType;
        if (3553 != textureType) {
          Log.e("CameraSurfaceViewRender", "mUseEffectManager Error! previewTexture=" + texture + ", bloxService=" + this.bloxService);
        } else {
          ((Buffer)this.framePixels).rewind();
          this.framePixels.put(buffer);
          ((Buffer)this.framePixels).flip();
          // On the GL thread, binds the texture to unit 0 and uploads width x height RGB
          // unsigned-byte pixels. Then forceRender is passed because the throttle was already
          // checked for this frame.
          this.glSurfaceView.queueEvent(new Runnable()
          {
            public void run()
            {
              SurfaceTexture surfaceTexture = texture.surfaceTexture;
              if (surfaceTexture == null) {
                CameraSurfaceViewRender.this.processing.set(false);
                return;
              }
              int textureId = texture.textureId;
              GLES20.glActiveTexture(33984);
              GLES20.glBindTexture(3553, textureId);
              GLES20.glTexImage2D(3553, 0, 6407, width, height, 0, 6407, 5121, CameraSurfaceViewRender.this.framePixels);
              CameraSurfaceViewRender.this.processing.set(false);
              CameraSurfaceViewRender.this.requestFrameRender(surfaceTexture, true);
            }
          });
        }
      }
  }

  /**
   * Read by the next loadStickers, addSticker and service initialisation.
   */
  public static void setEnableFace3dSticker(boolean enable)
  {
    enableFace3dSticker = enable;
  }

  /**
   * Remembers imagesDir as the latest choice even when loading fails, and merges any SPM
   * parameters. A directory already in the cache returns 0 without reloading. "localDefault"
   * rebuilds the cache from bundled assets; any other directory adds one 3D or 2D template
   * depending on enableFace3dSticker. The return value is the template count.
   */
  public static int loadStickers(Context context, String imagesDir, Map<String, String> spmParams)
  {
    latestStickerDir = imagesDir;
    int count = 0;
    if (spmParams != null) {
      spmEventParams.putAll(spmParams);
    }
    Log.i("CameraSurfaceViewRender", "loadStickers begin, imagesDir= " + imagesDir + ", mStickerTemplates.size=" + stickerTemplates.size());
    if ((!TextUtils.isEmpty(imagesDir)) && (!stickerTemplates.containsKey(imagesDir)))
      if (imagesDir.compareToIgnoreCase("localDefault") == 0)
      {
        count = loadLocalDefaultStickers(context);
      }
      else
      {
        long startTime = System.currentTimeMillis();
        if (enableFace3dSticker)
          load3DStickerTemplates(imagesDir);
        else {
          load2DStickerTemplates(imagesDir);
        }
        long cost = System.currentTimeMillis() - startTime;
        Log.i("CameraSurfaceViewRender", "loadStickers cost " + cost + "ms, mStickerTemplates=" + stickerTemplates.size());
        count = stickerTemplates.size();
      }
    return count;
  }

  /**
   * Uses the first file ending in .json that listFiles returns, then stops. Each sticker's
   * relative paths are prefixed with imagesDir, and the rewritten template is cached under
   * imagesDir. A missing directory or any exception is only logged.
   */
  private static void load2DStickerTemplates(String imagesDir)
  {
    try
    {
      File dir = new File(imagesDir);
      if ((!dir.exists()) || (!dir.isDirectory())) {
        Log.w("CameraSurfaceViewRender", "imagesDir=" + imagesDir + " not exist or not real directory!!");
        return;
      }
      for (File file : dir.listFiles())
      {
        String fileName = file.getName();
        if (fileName.endsWith(".json"))
        {
          String templateFile = file.getAbsolutePath();
          String json = AndroidCameraUtil.getAssetString(templateFile, null);
          JSONObject template = (JSONObject)JSON.parse(json);
          if ((template == null) || (json.isEmpty())) {
            Log.w("CameraSurfaceViewRender", "loadStickers failed, because not load templateFile=" + templateFile);
          } else {
            JSONArray stickers = template.getJSONArray("stickers");
            for (int j = 0; j < stickers.size(); j++)
            {
              JSONObject sticker = stickers.getJSONObject(j);
              JSONArray paths = sticker.getJSONArray("paths");
              for (int k = 0; k < paths.size(); k++)
              {
                String filePath = paths.getString(k);
                paths.set(k, imagesDir + File.separator + filePath);
              }
            }
            stickerTemplates.put(imagesDir, template.toJSONString());
          }
          return;
        }
      }
    }
    catch (Throwable e)
    {
      Log.w("CameraSurfaceViewRender", e);
    }
  }

  /**
   * Same lookup as the 2D loader, but each sticker's modelPath and texturePath are rewritten to
   * sit under imagesDir.
   */
  private static void load3DStickerTemplates(String imagesDir)
  {
    try
    {
      File dir = new File(imagesDir);
      if ((!dir.exists()) || (!dir.isDirectory())) {
        Log.w("CameraSurfaceViewRender", "analysis3DJson imagesDir=" + imagesDir + " not exist or not real directory!!");
        return;
      }
      for (File file : dir.listFiles())
      {
        String fileName = file.getName();
        if (fileName.endsWith(".json"))
        {
          String templateFile = file.getAbsolutePath();
          String json = AndroidCameraUtil.getAssetString(templateFile, null);
          JSONObject template = (JSONObject)JSON.parse(json);
          if ((template == null) || (json.isEmpty())) {
            Log.w("CameraSurfaceViewRender", "analysis3DJson failed, because not load templateFile=" + templateFile);
          } else {
            JSONArray stickers = template.getJSONArray("stickers");
            for (int j = 0; j < stickers.size(); j++)
            {
              JSONObject sticker = stickers.getJSONObject(j);
              String modelPath = sticker.getString("modelPath");
              sticker.put("modelPath", imagesDir + File.separator + modelPath);
              String texturePath = sticker.getString("texturePath");
              sticker.put("texturePath", imagesDir + File.separator + texturePath);
            }
            stickerTemplates.put(imagesDir, template.toJSONString());
          }
          return;
        }
      }
    }
    catch (Throwable e)
    {
      Log.w("CameraSurfaceViewRender", e);
    }
  }

  /**
   * Empties the cache, then reads each subfolder N of the "stickers" assets as N/N.json. Every
   * listed path is copied to the external cache directory if it is not already there, and the path
   * is rewritten to that file. A single failed copy empties the cache and stops, so the method
   * returns 0. Templates are keyed by N, not by directory.
   */
  public static int loadLocalDefaultStickers(Context context)
  {
    stickerTemplates.clear();
    long startTime = System.currentTimeMillis();
    boolean copied = true;
    try
    {
      String[] templateNames = context.getAssets().list("stickers");
      for (int i = 0; i < templateNames.length; i++)
      {
        String templateName = templateNames[i];
        String jsonPath = "stickers/" + templateName + "/" + templateName + ".json";
        String json = AndroidCameraUtil.getAssetString(jsonPath, context);
        JSONObject template = (JSONObject)JSON.parse(json);
        if ((template == null) || (json.isEmpty())) {
          Log.w("CameraSurfaceViewRender", "loadStickers failed, because not load templateName=" + templateName);
        } else {
          JSONArray stickers = template.getJSONArray("stickers");
          for (int j = 0; j < stickers.size(); j++)
          {
            JSONObject sticker = stickers.getJSONObject(j);
            JSONArray paths = sticker.getJSONArray("paths");
            for (int k = 0; k < paths.size(); k++)
            {
              String filePath = paths.getString(k);
              String localFile = context.getExternalCacheDir() + File.separator + filePath;
              File dest = new File(localFile);
              if ((!dest.exists()) && 
                (!AndroidCameraUtil.copy(context, "stickers" + "/" + templateName + File.separator + filePath, localFile))) {
                Log.w("CameraSurfaceViewRender", "copy file " + templateName + " fail!!");
                copied = false;
                break;
              }
              paths.set(k, localFile);
            }
          }
          if (!copied)
          {
            stickerTemplates.clear();
            break;
          }
          stickerTemplates.put(templateName, template.toJSONString());
        }
      }
    }
    catch (IOException e)
    {
      Log.e("CameraSurfaceViewRender", e);
    }
    long cost = System.currentTimeMillis() - startTime;
    Log.i("CameraSurfaceViewRender", "loadStickers cost " + cost + "ms, mStickerTemplates=" + stickerTemplates.size());
    return stickerTemplates.size();
  }

  /**
   * Does nothing when stickers are disabled in the settings. The 3D branch needs a live service;
   * it records the init event, sends an SPM event only when the JSON has modelPath, and configures
   * the service even when no template was found. The 2D branch is delegated.
   */
  public void addSticker(String path)
  {
    Log.i("CameraSurfaceViewRender", "addSticker  mStickerTemplates.size=" + stickerTemplates.size() + "bloxService:" + (this.bloxService != null) + " path:" + path
        + " enableFace3dSticker:" + enableFace3dSticker);
    if ((!this.cameraImpl.getDeviceSetting().isEnableSticker()))
    {
      Log.i("CameraSurfaceViewRender", "addSticker:enableSticker:false");
    }
    else if (enableFace3dSticker)
    {
      if (this.bloxService != null)
      {
        String stickerJson = (String)stickerTemplates.get(path);
        Log.i("EffectSmileSticker", "add3dSticker stickerJson=" + stickerJson);
        recordInitEvent(!TextUtils.isEmpty(stickerJson));
        if ((!TextUtils.isEmpty(stickerJson)) && (stickerJson != null) && (stickerJson.contains("modelPath"))) {
          recordStickerSpmEvent(path, true);
        }
        this.bloxService.set3dStickerEnabled(true);
        this.bloxService.config3dSticker(stickerJson);
      }
    }
    else
    {
      add2dSticker2(path);
    }
  }

  private void recordInitEvent(boolean initResult)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("param1", "templateName->" + latestStickerDir);
    params.put("param2", "initResult->" + initResult);
    Recorder.recordEvent("hd_effect_init", params);
  }

  /**
   * When path is not cached, the setting is "random" and templates exist, a template is picked by
   * the current millisecond modulo the count. For example, 3 templates at a time ending in 1234
   * gives 1234 % 3 = 1, which is the second key in map iteration order.
   */
  private void add2dSticker2(String path)
  {
    if (this.bloxService == null) {
      return;
    }
    String stickerJson = (String)stickerTemplates.get(path);
    JSONObject template = (JSONObject)JSON.parse(stickerJson);
    if ((template == null) && (stickerTemplates.size() > 0) && (this.cameraImpl.getDeviceSetting().getStickerTemplate().equalsIgnoreCase("random")))
    {
      long index = System.currentTimeMillis() % stickerTemplates.size();
      Set<String> keys = stickerTemplates.keySet();
      int i = 0;
      for (String key : keys)
        if (index == i)
        {
          stickerJson = (String)stickerTemplates.get(key);
          break;
        }
        else {
          i++;
        }
    }
    Log.i("EffectSmileSticker", "add2dSticker stickerJson=" + stickerJson);
    recordInitEvent(!TextUtils.isEmpty(stickerJson));
    if ((!TextUtils.isEmpty(stickerJson)) && (stickerJson != null) && (stickerJson.contains("paths"))) {
      recordStickerSpmEvent(path, false);
    }
    this.bloxService.configSticker(stickerJson);
  }

  /**
   * Sends at most one SPM event per batch of parameters: the map is cleared after sending, so
   * later calls do nothing until loadStickers adds parameters again.
   */
  private void recordStickerSpmEvent(String path, boolean is3DSticker)
  {
    if (spmEventParams.size() > 0)
    {
      spmEventParams.put("path", path);
      spmEventParams.put("is3DSticker", String.valueOf(is3DSticker));
      Log.d("CameraSurfaceViewRender", "recordSPMEvent mEventSpm=" + spmEventParams);
      Recorder.recordSPMEvent("1011143", "smile", spmEventParams);
      spmEventParams.clear();
    }
  }

  /**
   * Counts the frame for fps, then draws. The effect path clears to black and, under frameLock,
   * draws the processed frame or lets the service draw. The self-render path latches the newest
   * camera image and draws the texture. On both paths the face, capturing and prompt overlays are
   * drawn on top, in that order.
   */
  public void onDrawFrame(GL10 gl)
  {
    this.fpsTask.update();
    if ((this.useEffectManager) && (this.bloxService != null))
    {
      this.drawCount += 1;
      synchronized (this.frameLock)
      {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(16640);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        // Before any frame has been delivered, the service draws by itself.
        if (this.bloxFrame == null)
        {
          if (this.bloxService != null)
            this.bloxService.draw();
        }
        else
        {
          if (this.backgroundRenderer != null)
            this.backgroundRenderer.draw(this.bloxFrame);
          if (this.firstFrameTime > 0L)
          {
            Log.d("CameraSurfaceViewRender", getClass().getSimpleName() + " onDraw first frame cost " + (System.currentTimeMillis() - this.firstFrameTime) + " ms.");
            this.firstFrameTime = -1L;
          }
        }
        if (this.firstFrameTime > 0L)
          Log.d("CameraSurfaceViewRender", getClass().getSimpleName() + " onDraw first frame cost " + (System.currentTimeMillis() - this.firstFrameTime) + " ms." + "mUseEffectManager");
      }
      if (this.renderFaceRegions)
      {
        if (this.faceRegion != null)
          this.faceRegion.draw();
        else if (this.faceRegionImg != null)
          this.faceRegionImg.draw();
      }
      if (this.renderCapturing)
      {
        CapturingFilter filter = getCapturingFilter();
        filter.draw();
      }
      if (this.renderPromptMask)
      {
        PromptMaskDrawer drawer = getPromptMaskDrawer();
        if (drawer != null)
          drawer.draw();
      }
    }
    else
    {
      PreviewTexture texture = this.previewTexture;
      boolean updated = false;
      // Defaults to GL_TEXTURE_EXTERNAL_OES (36197). An external texture needs updateTexImage to
      // latch the newest camera frame; a 2D texture was already filled by renderTextureFromBuffer.
      int textureType = 36197;
      if (gl == null)
      {
        Log.w("CameraSurfaceViewRender", "onDrawFrame() : gl is null");
      }
      else if (texture == null)
      {
        Log.w("CameraSurfaceViewRender", "onDrawFrame() : mPreviewTexture is null");
      }
      else if (texture.surfaceTexture == null)
      {
        Log.w("CameraSurfaceViewRender", "onDrawFrame() : mPreviewTexture.surfaceTexture is null");
      }
      else
      {
        textureType = texture.textureType;
        if (textureType == 36197)
          try
          {
            texture.surfaceTexture.updateTexImage();
            updated = true;
          }
          catch (Throwable e)
          {
            Log.w("CameraSurfaceViewRender", e);
          }
        else
          updated = true;
      }
      GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
      GLES20.glClear(16640);
      if (this.firstFrameTime > 0L)
        Log.d("CameraSurfaceViewRender_time", "onDraw first frame cost  " + (System.currentTimeMillis() - this.firstFrameTime) + "ms" + " update:" + updated);
      if (updated)
      {
        if (this.firstFrameTime > 0L)
        {
          Log.d("CameraSurfaceViewRender", getClass().getSimpleName() + " onDraw first frame cost " + (System.currentTimeMillis() - this.firstFrameTime) + " ms.");
          this.firstFrameTime = -1L;
        }
        // Draws are counted whether or not they are shown. With a limit of 2, draws at counts 0
        // and 1 are dropped and the third is drawn.
        if (this.drawCount++ >= maxIgnoreRenderCount)
          this.cameraTextureRender.draw(textureType);
        else {
          Log.d("CameraSurfaceViewRender", "mCameraTextureRender drop the " + this.drawCount + " frame!");
        }
        if (this.renderFaceRegions)
        {
          if (this.faceRegion != null)
            this.faceRegion.draw();
          else if (this.faceRegionImg != null)
            this.faceRegionImg.draw();
        }
        if (this.renderCapturing)
        {
          CapturingFilter filter = getCapturingFilter();
          filter.draw();
        }
        if (this.renderPromptMask)
        {
          PromptMaskDrawer drawer = getPromptMaskDrawer();
          if (drawer != null)
            drawer.draw();
        }
      }
      else
      {
        // Changes the clear colour only for later clears, so the next failed draw clears to white.
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        Log.w("CameraSurfaceViewRender", "onDrawFrame() : invalid draw : update=" + updated);
      }
    }
  }

  /**
   * The state update and GL teardown are posted to the GL thread. Pausing, zeroing the view size,
   * clearing the frame guard and stopping face tracking happen at once on the caller's thread, so
   * frames arriving before the teardown runs are already being cut off.
   */
  public void onSurfaceDestroy()
  {
    this.glSurfaceView.queueEvent(new Runnable()
    {
      public void run()
      {
        Log.d("CameraSurfaceViewRender", "onSurfaceDestroy(), mViewState=" + CameraSurfaceViewRender.this.viewRenderState);
        CameraSurfaceViewRender.this.drawCount = 0;
        synchronized (CameraSurfaceViewRender.this.stateLock)
        {
          // The state records how far setup had got: UNINIT becomes DESTROY_BEFORE_ONCREATE,
          // CREATE becomes DESTROY_BEFORE_CHANGE, and any later state becomes
          // DESTROY_AFTER_CHANGE. onSurfaceChanged and setPause check these values.
          if (CameraSurfaceViewRender.this.viewRenderState == CameraSurfaceViewRender.SurfaceViewRenderState.UNINIT)
            CameraSurfaceViewRender.this.viewRenderState = CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_ONCREATE;
          else if (CameraSurfaceViewRender.this.viewRenderState == CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_CREATE)
            CameraSurfaceViewRender.this.viewRenderState = CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_CHANGE;
          else {
            CameraSurfaceViewRender.this.viewRenderState = CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_DESTROY_AFTER_CHANGE;
          }
        }
        // With the static choice cleared, the next onSurfaceChanged falls back to the sticker
        // template from the settings.
        CameraSurfaceViewRender.latestStickerDir = null;

        CameraSurfaceViewRender.this.stopRenderFpsTask();
        PreviewTexture texture = CameraSurfaceViewRender.this.previewTexture;
        // The renderer is unregistered from the camera before its texture helpers and the service
        // are released.
        CameraSurfaceViewRender.this.cameraImpl.unregister(CameraSurfaceViewRender.this);
        if (CameraSurfaceViewRender.this.cameraTextureRender != null)
        {
          CameraSurfaceViewRender.this.cameraTextureRender.release(false);
        }
        if (CameraSurfaceViewRender.this.bloxService != null)
        {
          CameraSurfaceViewRender.this.bloxService.release();
          CameraSurfaceViewRender.this.bloxService = null;

          // Timeouts are joined with "|": for example [100, 250] becomes "100|250". The config
          // string reads "{asyncRender->false,syncRenderMaxWaitTime->500}" in sync mode.
          if (CameraSurfaceViewRender.this.timeoutTimestamps.size() > 0)
          {
            String timestamps = TextUtils.join("|", CameraSurfaceViewRender.this.timeoutTimestamps);
            String extLongs = TextUtils.join("|", CameraSurfaceViewRender.this.timeoutExtLongs);
            String renderConfig = "{asyncRender->" + (!CameraSurfaceViewRender.this.useSyncRender) + "," + "syncRenderMaxWaitTime" + "->" + 500 + "}";
            Map<String, String> params = new HashMap<String, String>();
            params.put("param1", timestamps);
            params.put("param2", extLongs);
            params.put("param3", renderConfig);
            Recorder.recordEvent("hd_syncrender_timeout", params);
          }
        }
        if (texture != null)
        {
          try
          {
            texture.detachGLContext();
          }
          catch (Throwable e)
          {
            Log.w("CameraSurfaceViewRender", e);
          }
          if (CameraSurfaceViewRender.this.textureAcquired)
          {
            Log.i("CameraSurfaceViewRender", "previewTexture release");
            texture.used.release();
            CameraSurfaceViewRender.this.textureAcquired = false;
          }
        }
        // Clearing the texture and ROI allows startRender to accept a texture again on the next
        // surface.
        CameraSurfaceViewRender.this.previewTexture = null;
        CameraSurfaceViewRender.this.renderRoi = null;
        if (CameraSurfaceViewRender.this.surfaceViewCallback != null) {
          CameraSurfaceViewRender.this.surfaceViewCallback.onSurfaceDestroy();
        }
      }
    });

    this.processing.set(false);
    if (this.faceRegion != null)
    {
      this.faceRegion.stop();
    }
    this.viewWidth = 0;
    this.viewHeight = 0;
    this.paused = true;
  }

  public SurfaceViewRenderState getViewRenderState()
  {
    return this.viewRenderState;
  }

  /**
   * The GL helpers are released on the GL thread. The semaphore is released only if startRender
   * acquired it and onSurfaceDestroy has not released it already.
   */
  public void onDetachedFromWindow()
  {
    Log.d("CameraSurfaceViewRender", "onDetachedFromWindow()");
    this.glSurfaceView.queueEvent(new Runnable()
    {
      public void run()
      {
        if (CameraSurfaceViewRender.this.faceRegion != null)
          CameraSurfaceViewRender.this.faceRegion.release();
        if (CameraSurfaceViewRender.this.faceRegionImg != null)
          CameraSurfaceViewRender.this.faceRegionImg.release();
        if (CameraSurfaceViewRender.this.promptMaskDrawer != null)
          CameraSurfaceViewRender.this.promptMaskDrawer.release();
        if (CameraSurfaceViewRender.this.avatarBeauty != null)
          CameraSurfaceViewRender.this.avatarBeauty.release();
        if (CameraSurfaceViewRender.this.capturingFilter != null)
          CameraSurfaceViewRender.this.capturingFilter.release();
        if ((CameraSurfaceViewRender.this.previewTexture != null) && (CameraSurfaceViewRender.this.textureAcquired))
        {
          Log.i("CameraSurfaceViewRender", "previewTexture release");
          CameraSurfaceViewRender.this.previewTexture.used.release();
          CameraSurfaceViewRender.this.textureAcquired = false;
        }
        // With the view gone, requestFrameRender, beautifyAvatar and setPause stop posting work to
        // the GL thread.
        CameraSurfaceViewRender.this.glSurfaceView = null;
      }
    });
  }

  public void runOnGLThread(Runnable runnable)
  {
    this.glSurfaceView.queueEvent(runnable);
  }

  /**
   * Does nothing while paused; setPause starts it on resume unless the surface has been destroyed.
   */
  public void startRenderFpsTask()
  {
    if (this.paused) {
      return;
    }
    FpsMonitor.getInstance().startFpsMonitor(this.fpsTask);
    this.fpsTask.setRecording(true);
  }

  public void stopRenderFpsTask()
  {
    this.fpsTask.setRecording(false);
    FpsMonitor.getInstance().stopFpsMonitor(this.fpsTask);
  }

  public void onFrameAvailable(SurfaceTexture surfaceTexture)
  {
    requestFrameRender(surfaceTexture, false);
  }

  /**
   * Decides what to do with each new frame. While paused past the early-frame limit, an external
   * texture is consumed on the GL thread without drawing. Otherwise a redraw is requested when it
   * is forced or the throttle allows it; a refused frame is consumed without drawing.
   */
  private void requestFrameRender(final SurfaceTexture surfaceTexture, final boolean forceRender)
  {
    // In debug builds, only every 15th frame is logged.
    if (CameraInterface.isDebuggable())
      if (this.onFrameCount++ % 15L == 0L)
        Log.v("CameraSurfaceViewRender", " onFrameAvailable() => CameraSurfaceView.requestRender() mIsPause=" + this.paused);
    if (this.firstFrameTime > 0L)
      Log.d("CameraSurfaceViewRender_time", getClass().getSimpleName() + " onFrameAvailable first frame cost " + (System.currentTimeMillis() - this.firstFrameTime) + " ms.");
    if ((this.paused) && (this.drawCount > maxIgnoreRenderCount + 4))
    {
      PreviewTexture texture = this.previewTexture;
      if ((texture != null) && (texture.surfaceTexture != null) && (3553 != texture.textureType) && (this.glSurfaceView != null))
        // paused: consume the frame without drawing it
        runOnGLThread(new Runnable()
        {
          public void run()
          {
            if ((CameraSurfaceViewRender.this.glSurfaceView != null) && (CameraSurfaceViewRender.this.previewTexture != null))
            {
              try
              {
                surfaceTexture.updateTexImage();
              }
              catch (Throwable e)
              {
                Log.e("CameraSurfaceViewRender", e);
              }
            }
          }
        });
    }
    else if (this.glSurfaceView != null)
    {
      if ((forceRender) || (this.renderFpsManager.canRender()))
      {
        this.glSurfaceView.requestRender();
      }
      else {
        // frame rate limited: consume the frame without drawing it
        runOnGLThread(new Runnable()
        {
          public void run()
          {
            if ((CameraSurfaceViewRender.this.glSurfaceView != null) && (CameraSurfaceViewRender.this.previewTexture != null))
            {
              try
              {
                surfaceTexture.updateTexImage();
              }
              catch (Throwable e)
              {
                Log.e("CameraSurfaceViewRender", e);
              }
            }
          }
        });
      }
    }
  }

  /**
   * Every fifth report, with beauty on and fps above 3, stores the fps and, once per run, the
   * beauty level for startRender's next adjustment. Consecutive zero-fps reports are counted, and
   * an attached debugger resets the count. When the count equals the configured limit (default 7
   * on the matching device, 5 otherwise), error 310 is raised and counting restarts. For example,
   * zero fps at times 1 to 5 raises it at the fifth report.
   */
  public void onFps(String name, int times, int fps)
  {
    if ((times % 5 == 0) && (this.beautyEnabled.booleanValue()) && (fps > 3))
    {
      Log.i("CameraSurfaceViewRender", "FpsMonitorCallback record fps = " + fps + ", mHasRecordBeautyLevel = " + this.beautyLevelRecorded);
      this.spManager.put("fps", Integer.valueOf(fps));
      if (!this.beautyLevelRecorded)
      {
        this.spManager.put("level", Integer.valueOf(CameraTextureRender.BEAUTY_LEVEL));
        this.beautyLevelRecorded = true;
      }
    }
    if ((Debug.isDebuggerConnected()) || (fps > 0))
      this.noRenderCount = 0;
    else if (1 == times)
      this.noRenderCount = 1;
    else {
      this.noRenderCount += 1;
    }
    int defaultMaxCheckCount = AndroidCameraUtil.isMarioT1Lite() ? 7 : 5;
    int maxCheckCount = this.cameraImpl.getDeviceSetting().getrenderFpsMaxCheckCount() > 0 ? this.cameraImpl.getDeviceSetting().getrenderFpsMaxCheckCount() : defaultMaxCheckCount;
    if (this.noRenderCount == maxCheckCount)
    {
      Log.e("Fps", "onFps: render = " + fps + ", times=" + times + ", color render error.");
      this.cameraImpl.errorCallback(this.frameType, 310, "no color render");
      this.noRenderCount = 0;
    }
    else
    {
      if (CameraInterface.isDebuggable())
      {
        Log.i("Fps", "onFps: render = " + fps + ", times=" + times);
      }
      else if (times % 5 == 0)
      {
        Log.i("Fps", "onFps: render = " + fps + ", times=" + times);
      }
    }
  }

  /**
   * Updates face overlays when a render ROI exists and the face-rect flag is absent or true. On
   * the effect path it reads the interest-face JSON, stamps it with the current time and scales
   * the first face region to pixels. On the call where an interest face first appears it only
   * stores the face; later calls in sync mode process the interest frame here.
   */
  public void setRenderLayers(Map<String, Object> layers)
  {
    if (this.paused) {
      return;
    }
    if ((this.renderFaceRegions) && (layers != null) && (!layers.isEmpty()) && (this.renderRoi != null))
    {
      boolean renderFaceRect = true;
      if (layers.containsKey("isRenderFaceRect"))
        renderFaceRect = ((Boolean)layers.get("isRenderFaceRect")).booleanValue();
      if (renderFaceRect)
      {
        List<RectF> faceRegions = (List)layers.get("faceRegions");
        if (this.faceRegion != null)
          this.faceRegion.update(faceRegions, this.renderRoi, this.renderWidth, this.renderHeight, this.viewWidth, this.viewHeight);
        else if (this.faceRegionImg != null) {
          this.faceRegionImg.updateFaceRegion(faceRegions, this.renderRoi, this.renderWidth, this.renderHeight, this.viewWidth, this.viewHeight);
        }
      }
    }
    if ((!this.useEffectManager) || (layers == null) || (this.bloxService == null)) {
      return;
    }
    RectF faceRect = new RectF();
    boolean hadInterestFace = this.hasInterestFace;
    FaceInfo faceInfo = null;
    if (layers.containsKey("setIntrestFaceInfo"))
    {
      String faceInfoJson = (String)layers.get("setIntrestFaceInfo");
      try
      {
        faceInfo = (FaceInfo)JSON.parseObject(faceInfoJson, FaceInfo.class);
      }
      catch (Exception e)
      {
        Log.e("CameraSurfaceViewRender", e);
      }
      if (faceInfo != null) {
        faceInfo.mTimestamp = System.currentTimeMillis();
      }
      this.hasInterestFace = true;
      List<RectF> faceRegions = (List)layers.get("faceRegions");
      if ((faceRegions != null) && (faceRegions.size() > 0))
        faceRect = (RectF)faceRegions.get(0);
    }
    else
    {
      this.hasInterestFace = false;
      faceInfo = null;
    }
    AbsCameraParam cameraParam = this.cameraImpl.getCameraParam(this.frameType);
    int width = cameraParam.width;
    int height = cameraParam.height;
    // Rotated streams use swapped axes, so regions given as fractions map onto the displayed
    // orientation.
    if ((cameraParam.rotate == 90) || (cameraParam.rotate == 270))
    {
      width = cameraParam.height;
      height = cameraParam.width;
    }
    // Region fractions are scaled to pixels. For example, (0.25, 0.1, 0.75, 0.6) on a 480x640
    // frame gives (120, 64, 360, 384).
    if (faceInfo != null)
      faceInfo.setFaceRectf(new RectF(width * faceRect.left, height * faceRect.top, width * faceRect.right, height * faceRect.bottom));
    CameraInterface.getInstance();
    if ((CameraInterface.isDebuggable()) || (System.currentTimeMillis() % 100L == 0L)) Log.i("CameraSurfaceViewRender", "setRenderLayers, curFaceInfo=" + faceInfo);
    // Without a new face, the previous one is kept until it is 500 ms old, which bridges short
    // gaps between detections.
    if (faceInfo == null)
    {
      if ((this.lastFaceInfo != null) && (System.currentTimeMillis() - this.lastFaceInfo.mTimestamp >= 500L)) {
        this.lastFaceInfo = null;
      }
    }
    else {
      this.lastFaceInfo = faceInfo;
    }
    // On the call where an interest face first appears, processing waits for a later call.
    if ((!hadInterestFace) && (this.hasInterestFace)) {
      return;
    }
    if (layers.containsKey("setIntrestFrameInfo")) {
      this.frameBuffer = ((ByteBuffer)layers.get("setIntrestFrameInfo"));
    }
    if ((this.useSyncRender) && (this.hasInterestFace)) {
      synchronized (this.frameLock) {
        if (this.lastProcessTime < 0L)
          Log.i("CameraSurfaceViewRender", "first frame send to mEffectManager.process");
        if (this.bloxService != null)
        {
          if (this.lastFaceInfo == null)
            this.lastFaceInfo = new FaceInfo();
          this.lastFaceInfo.setCameraW(cameraParam.width);
          this.lastFaceInfo.setCameraH(cameraParam.height);
          this.lastFaceInfo.setRotate(cameraParam.rotate);
          this.lastFaceInfo.setMirror(cameraParam.isMirror);
          this.bloxService.process(this.frameBuffer, this.lastFaceInfo);
        }
        this.lastProcessTime = System.currentTimeMillis();
      }
    }
  }

  /**
   * Overrides the face-frame line colour, line width and corner radius with the device settings. A
   * colour string that fails to parse is logged and ignored. Non-positive widths or radii keep the
   * constructor values, and one radius value sets both corners' x and y.
   */
  private void updateFaceFrameConfig()
  {
    DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
    if (deviceSetting == null) {
      return;
    }
    if (faceFrameParams != null)
    {
      if (deviceSetting.getFaceFrameLineColor() != null) {
        try {
          faceFrameParams.rectColor1 = Color.parseColor(deviceSetting.getFaceFrameLineColor());
        }
        catch (Exception e) {
          Log.d("CameraSurfaceViewRender", "invalid line color:" + deviceSetting.getFaceFrameLineColor());
        }
      }

      if (deviceSetting.getFaceFrameLineWidth() > 0.0F) {
        faceFrameParams.lineWidth = deviceSetting.getFaceFrameLineWidth();
      }
    }

    if (deviceSetting.getFaceFrameCornerRadio() > 0.0F)
    {
      cornerRadiusX = deviceSetting.getFaceFrameCornerRadio();
      cornerRadiusY = deviceSetting.getFaceFrameCornerRadio();
    }
  }

  /**
   * Posts the avatar beautification to the GL thread and blocks the caller for at most 200 ms
   * waiting for it. Called on the GL thread itself, the posted task cannot run until this returns,
   * so the wait always runs its full length. Returns false when beauty is off or unset, the view
   * is gone, or the bitmap is null.
   */
  public boolean beautifyAvatar(final Bitmap bitmap)
  {
    if ((this.beautyEnabled == null) || (this.glSurfaceView == null))
    {
      return false;
    }
    if (bitmap == null)
    {
      Log.w("CameraSurfaceViewRender", "beautifyAvatar() : null == bitmap");
      return false;
    }
    boolean result = false;
    if (this.beautyEnabled.booleanValue())
    {
      final CountDownLatch latch = new CountDownLatch(1);
      this.glSurfaceView.queueEvent(new Runnable()
      {
        public void run()
        {
          AvatarBeauty avatarBeauty = CameraSurfaceViewRender.this.getAvatarBeauty();
          if (avatarBeauty != null) {
            try
            {
              avatarBeauty.beautifyImage(bitmap);
            }
            catch (Throwable e)
            {
              Log.w("CameraSurfaceViewRender", "Failed to beautifyImage()", e);
            }
          }
          latch.countDown();
          Log.d("CameraSurfaceViewRender", "beautifyAvatar countDown");
        }
      });
      try
      {
        Log.w("CameraSurfaceViewRender", "beautifyAvatar latch.await() begin.");
        long startTime = System.currentTimeMillis();
        latch.await(200L, TimeUnit.MILLISECONDS);
        long cost = System.currentTimeMillis() - startTime;
        Log.w("CameraSurfaceViewRender", "beautifyAvatar latch.await() end, cost " + cost + "ms.");
        result = true;
      }
      catch (InterruptedException e)
      {
        Log.e("CameraSurfaceViewRender", e);
      }
    }
    return result;
  }

  public boolean isRenderCapturing()
  {
    return this.renderCapturing;
  }

  public void setRenderCapturing(boolean renderCapturing)
  {
    Log.d("CameraSurfaceViewRender", "setRenderCapturing() renderCapturing=" + renderCapturing);
    this.renderCapturing = renderCapturing;
  }

  public boolean isPause()
  {
    return this.paused;
  }

  /**
   * The change is applied on the GL thread, and setting the value it already has does nothing.
   * Pausing stops the fps task, and the APM monitor is paused or resumed when that service exists.
   * Resuming restarts the fps task only if the surface is in none of the destroyed states.
   */
  public void setPause(final boolean pause)
  {
    Log.d("CameraSurfaceViewRender", "setPause() pause=" + pause + ", mIsPause=" + this.paused);
    final ApmControlService apmBox =
    (ApmControlService) ServiceManager.getInstance().getService2("com.alipay.apmcontrol.api.ApmControlService");
    GLSurfaceView view = this.glSurfaceView;
    if (view == null) {
      return;
    }
    view.queueEvent(new Runnable()
    {
      public void run()
      {
        if (CameraSurfaceViewRender.this.paused == pause) {
          return;
        }
        CameraSurfaceViewRender.this.paused = pause;
        if ((CameraSurfaceViewRender.this.glSurfaceView != null) && (apmBox != null))
        {
          if (CameraSurfaceViewRender.this.paused) apmBox.pauseFpsMonitor(CameraSurfaceViewRender.this.glSurfaceView); else
            apmBox.resumeFpsMonitor(CameraSurfaceViewRender.this.glSurfaceView);
        }
        if (CameraSurfaceViewRender.this.paused)
          CameraSurfaceViewRender.this.stopRenderFpsTask();
        else if ((CameraSurfaceViewRender.this.viewRenderState != CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_CHANGE) && (CameraSurfaceViewRender.this.viewRenderState != CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_DESTROY_AFTER_CHANGE) && (CameraSurfaceViewRender.this.viewRenderState != CameraSurfaceViewRender.SurfaceViewRenderState.SURFACE_DESTROY_BEFORE_ONCREATE))
          CameraSurfaceViewRender.this.startRenderFpsTask();
      }
    });
  }

  /**
   * Replays onStartRender at once if rendering has already started, so a late callback still gets
   * the ROI.
   */
  public void setCameraSurfaceViewCallback(CameraSurfaceViewCallback callback)
  {
    Log.d("CameraSurfaceViewRender", "setCameraSurfaceViewCallback() : " + callback);
    this.surfaceViewCallback = callback;
    if ((this.renderRoi != null) && (this.surfaceViewCallback != null))
      this.surfaceViewCallback.onStartRender(this.renderRoi);
  }

  public String name()
  {
    return "render";
  }

  public void stopRecording()
  {
    this.fpsTask.setRecording(false);
  }

  public void setRenderFaceRegions(boolean renderFaceRegions)
  {
    Log.d("CameraSurfaceViewRender", "setRenderFaceRegions() renderFaceRegions=" + renderFaceRegions);
    this.renderFaceRegions = renderFaceRegions;
  }

  public void setRenderPromptMask(boolean renderPromptMask)
  {
    Log.d("CameraSurfaceViewRender", "setRenderPromptMask() renderPromptMask=" + renderPromptMask);
    this.renderPromptMask = renderPromptMask;
  }

  /**
   * Ignored until onSurfaceChanged has initialised the service.
   */
  public void setBeautyEnable(boolean enable)
  {
    if (this.bloxService == null) {
      return;
    }
    Log.d("CameraSurfaceViewRender", "setBeautyEnable() =" + enable);
    this.bloxService.setBeautyEnable(enable);
  }

  public void setStickerEnable(boolean enable)
  {
    if (this.bloxService == null) {
      return;
    }
    Log.d("CameraSurfaceViewRender", "setStickerEnable() =" + enable);
  }

  public void setCameraAdjustEnable(boolean enable)
  {
    if (this.bloxService == null) {
      return;
    }
    Log.d("CameraSurfaceViewRender", "setCameraAdjustEnable() =" + enable);
  }

  /**
   * Lifecycle states of the render surface, each with a fixed int used by toNative. fromNative
   * scans the values and throws NoSuchElementException for an int no state uses.
   */
  @MpaasClassInfo(BundleName="iot-component-hardware", ExportJarName="api", Level="product", Product="业务组件")
  public static enum SurfaceViewRenderState
  {
    UNINIT(0),
    SURFACE_CREATE(1),
    SURFACE_CHANGE(2),
    SURFACE_DESTROY_BEFORE_ONCREATE(3),
    SURFACE_DESTROY_BEFORE_CHANGE(4),
    SURFACE_DESTROY_AFTER_CHANGE(5);

    private final int mValue;

    public final int toNative()
    {
      return this.mValue;
    }

    public static SurfaceViewRenderState fromNative(int value)
    {
      for (SurfaceViewRenderState state : values())
        if (state.toNative() == value)
          return state;
      throw new NoSuchElementException();
    }

    private SurfaceViewRenderState(int value)
    {
      this.mValue = value;
    }
  }
}
