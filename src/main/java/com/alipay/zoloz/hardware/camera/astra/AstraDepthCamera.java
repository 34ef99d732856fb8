/*
 * Drives the depth sensor of a shared device object. The constructor sets the native video mode,
 * doStart registers this object as the device's depth callback and starts FPS monitoring and the
 * native stream, and doStop undoes both. Frames then reach onFrame by one of two routes: a stream
 * listener that reads and releases a frame reference, or a sync callback that hands over a
 * ByteBuffer. Both routes drop frames until the started flag is set. Start and stop lock the
 * device class object, which the IR camera also locks, so the two sensors never start or stop at
 * the same moment.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.AbsDepthCamera;
import com.alipay.zoloz.hardware.camera.astra.device.AstraDevice;
import com.alipay.zoloz.hardware.camera.astra.ext.ExtendedUtils;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoStream;

/**
 * Depth stream of an Astra device. Frames arrive either through the DrameDex listener (onFrameReady)
 * or through the device's sync callback (onSyncFrame). Both paths drop frames unless the camera is
 * started.
 */
@MpaasClassInfo(ExportJarName="api", Product="业务组件", Level="product", BundleName="iot-component-hardware")
public class AstraDepthCamera
  extends AbsDepthCamera
  implements AstraDevice.ISyncFrameCallback, VideoStream.NewFrameListener
{
  public static final String TAG = "AstraDepthCamera";
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Device whose depth callback slot is filled in doStart and cleared in doStop.
   */
  private AstraDevice astraDevice;
  /**
   * Written only inside the lock. It is read outside the lock by both frame callbacks and by the
   * early checks in doStart and doStop.
   */
  private boolean started = false;
  /**
   * Time of the last native start, or -1 when no first-frame log is pending; onFrameReady resets
   * it after logging, so only the first frame after each start is logged.
   */
  private long firstFrameStartMillis = -1L;
  
  public AstraDepthCamera(int productId, FpsCallback fpsCallback, DepthCameraParam param, AstraDevice device)
  {
    // Delegates with a null handler thread, which is handed on to the superclass.
    this(productId, fpsCallback, param, device, null);
  }
  
  public AstraDepthCamera(int productId, FpsCallback fpsCallback, DepthCameraParam param, AstraDevice device, HandlerThread handlerThread)
  {
    super(productId, fpsCallback, param, handlerThread);
    this.astraDevice = device;
    PixelFormat pixelFormat = AstraDevice.convertPixelFormat(param.format);
    // Rotated output swaps the sensor's width and height
    if ((param.rotate == 90) || (param.rotate == 270))
    {
      // The mode is fixed at 30 fps. For example, width 640, height 480 and rotate 90 set a
      // 480-wide, 640-high mode; rotate 0 or 180 falls through to the unswapped call below.
      AstraCamera.nativeSetVideoMode(SensorType.DEPTH.toNative(), param.height, param.width, 30, pixelFormat.toNative(), param.isMirror);
      return;
    }
    AstraCamera.nativeSetVideoMode(SensorType.DEPTH.toNative(), param.width, param.height, 30, pixelFormat.toNative(), param.isMirror);
  }
  
  @Override
  public void doStart()
  {
    // When a patch redirect is installed and reports the call as handled, the whole body is
    // skipped; every method below opens the same way.
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported)) {
      return;
    }
    // Lock-free fast path; the flag is tested again inside the lock because another thread may
    // start the stream between this check and taking the lock.
    if (this.started) {
      Log.w("AstraDepthCamera", getClass().getSimpleName() + ".doStart(1) isStarted=true");
      return;
    }
    long startMillis = System.currentTimeMillis();
    synchronized (AstraDevice.class)
    {
      if (this.started)
      {
        Log.w("AstraDepthCamera", getClass().getSimpleName() + ".doStart(2) isStarted=true");
      }
      else
      {
        Log.d("AstraDepthCamera", getClass().getSimpleName() + ".doStart() start.");
        // The callback and FPS recording are set up before the native start, in this order.
        this.astraDevice.setDepthCallback(this);
        FpsMonitor.getInstance().startFpsMonitor(this.mFpsTask);
        this.mFpsTask.setRecording(true);
        try
        {
          AstraCamera.nativeStartCamera(SensorType.DEPTH.toNative());
          Log.d("AstraDepthCamera", "nativeStartCamera depth stream");
          // The first-frame timer starts only after the native start returns, so the logged
          // latency excludes the start call itself.
          this.firstFrameStartMillis = System.currentTimeMillis();
          // For product id 1027 only, a gain of 16 is applied after the stream is running.
          if (this.mProductId == 1027) {
            ExtendedUtils.nativeSetGain(16);
          }
          // Reached only if every native call above returned normally.
          this.started = true;
        }
        catch (Throwable e)
        {
          // Any Throwable from the native layer is reported as error 211, and the early return
          // skips the cost log and record.
          Log.e("AstraDepthCamera", e);
          onError(211, e.getMessage());
          return;
        }
      }
    }
    Log.d("AstraDepthCamera", getClass().getSimpleName() + ".doStart() end. cost " + (System.currentTimeMillis() - startMillis) + " ms.");
    // Elapsed milliseconds are cast to int for the cost record.
    recordCameraCost("doStart", (int)(System.currentTimeMillis() - startMillis));
  }
  
  @Override
  public void doStop()
  {
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported)) {
      return;
    }
    Log.d("AstraDepthCamera", getClass().getSimpleName() + ".doStop() begin. isStarted=" + this.started);
    if (!this.started)
    {
      Log.v("AstraDepthCamera", getClass().getSimpleName() + ".doStop() isStarted==false");
      return;
    }
    long startMillis = System.currentTimeMillis();
    // Rechecked under the same lock as doStart, so a concurrent stop runs the native stop only
    // once.
    synchronized (AstraDevice.class)
    {
      if (this.started)
      {
        AstraCamera.nativeStopCamera(SensorType.DEPTH.toNative());
        // Cleared after the native stop so the device no longer routes sync frames here.
        this.astraDevice.setDepthCallback(null);
        Log.d("AstraDepthCamera", "mDepthStream.stop()");
        this.started = false;
      }
    }
    // Runs outside the lock whenever started was true on entry, even if another thread stopped the
    // stream in the meantime.
    FpsMonitor.getInstance().stopFpsMonitor(this.mFpsTask);
    Log.d("AstraDepthCamera", getClass().getSimpleName() + ".doStop() end. cost " + (System.currentTimeMillis() - startMillis) + " ms.");
  }
  
  @Override
  public void onFrameReady(VideoStream stream)
  {
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[] { stream }, this, patchRedirect, false, "onFrameReady(org.dramedex.VideoStream)", new Class[] { VideoStream.class }, Void.TYPE).isSupported)) {
      return;
    }
    if (!this.started)
    {
      Log.d("AstraDepthCamera", getClass().getSimpleName() + ".onFrameReady() isStarted=false");
      return;
    }
    // A null frame means nothing to deliver and nothing to release.
    VideoFrameRef frame = stream.readFrame();
    if (frame == null) {
      return;
    }
    ByteBuffer data = frame.getData();
    if (this.firstFrameStartMillis > 0L)
    {
      Log.i("AstraDepthCamera", "AstraDepthCamera(0x" + Integer.toHexString(this.mProductId) + ") first frame cost " + (System.currentTimeMillis() - this.firstFrameStartMillis) + " ms.");
      this.firstFrameStartMillis = -1L;
    }
    // Missing or empty data skips the FPS update and delivery, but the frame is still released
    // below.
    if ((data != null) && (data.remaining() > 0))
    {
      System.currentTimeMillis();
      this.mFpsTask.update();
      // The buffer's own byte order is set to little endian before delivery, and the rewind
      // afterwards puts its position back to zero for later readers.
      onFrame(data.order(ByteOrder.LITTLE_ENDIAN));
      ((Buffer) data).rewind();
    }
    // Released only after onFrame returns.
    frame.release();
  }
  
  @Override
  public void onSyncFrame(ByteBuffer buffer)
  {
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[] { buffer }, this, patchRedirect, false, "onSyncFrame(java.nio.ByteBuffer)", new Class[] { ByteBuffer.class }, Void.TYPE).isSupported)) {
      return;
    }
    if (!this.started)
    {
      Log.d("AstraDepthCamera", getClass().getSimpleName() + ".onSyncFrame() isStarted=false");
      return;
    }
    // canRender is checked only on this sync path; the listener path delivers without it.
    if (!canRender()) {
      return;
    }
    this.mFpsTask.update();
    // Delivered in whatever byte order the device set, then rewound.
    onFrame(buffer);
    ((Buffer) buffer).rewind();
  }
}
