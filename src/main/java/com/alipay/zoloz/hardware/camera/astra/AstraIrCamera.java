/*
 * Drives the IR sensor of a shared device object, and its lifecycle mirrors the depth camera. The
 * constructor sets the native video mode, doStart registers this object as the device's IR
 * callback and starts FPS monitoring and the native stream, and doStop stops the stream and the
 * monitor. Frames reach onFrame through a stream listener or a sync ByteBuffer callback, and both
 * drop frames until started is set. Start and stop lock the device class object, the same lock the
 * depth camera uses.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.astra.device.AstraDevice;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoStream;

/**
 * IR stream of an Astra device, fed by the DrameDex listener or the device's sync callback. Frames
 * are ignored unless started.
 */
@MpaasClassInfo(ExportJarName="api", Product="业务组件", Level="product", BundleName="iot-component-hardware")
public class AstraIrCamera
  extends AbsIrCamera
  implements AstraDevice.ISyncFrameCallback, VideoStream.NewFrameListener
{
  public static final String TAG = "AstraIrCamera";
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Device whose IR callback slot is filled in doStart.
   */
  private AstraDevice astraDevice;
  /**
   * Written only under the lock; read without it by the frame callbacks and the early checks.
   */
  private boolean started = false;
  
  public AstraIrCamera(int productId, FpsCallback fpsCallback, IrCameraParam param, AstraDevice device)
  {
    this(productId, fpsCallback, param, device, null);
  }
  
  public AstraIrCamera(int productId, FpsCallback fpsCallback, IrCameraParam param, AstraDevice device, HandlerThread handlerThread)
  {
    super(productId, fpsCallback, param);
    this.astraDevice = device;
    // Width and height are passed in the given order at a fixed 30 fps, with no rotation handling
    // here.
    AstraCamera.nativeSetVideoMode(SensorType.IR.toNative(), param.width, param.height, 30, AstraDevice.convertPixelFormat(param.format).toNative(), param.isMirror);
  }
  
  @Override
  public void doStart()
  {
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported)) {
      return;
    }
    // Lock-free fast path, repeated inside the lock to cover a start by another thread.
    if (this.started)
    {
      Log.w("AstraIrCamera", getClass().getSimpleName() + ".doStart() isStarted=true");
      return;
    }
    long startMillis = System.currentTimeMillis();
    synchronized (AstraDevice.class)
    {
      if (this.started)
      {
        Log.w("AstraIrCamera", getClass().getSimpleName() + ".doStart(2) isStarted=true");
      }
      else
      {
        Log.d("AstraIrCamera", getClass().getSimpleName() + ".doStart() start.");
        // The callback and FPS recording are set up before the native start.
        this.astraDevice.setIrCallback(this);
        FpsMonitor.getInstance().startFpsMonitor(this.mFpsTask);
        this.mFpsTask.setRecording(true);
        try
        {
          AstraCamera.nativeStartCamera(SensorType.IR.toNative());
          Log.d("AstraIrCamera", "nativeStartCamera ir stream");
          // Set only if the native start returned normally.
          this.started = true;
        }
        catch (Throwable e)
        {
          // Any Throwable is reported as error 212, and the return skips the cost log and record.
          Log.e("AstraIrCamera", e);
          onError(212, e.getMessage());
          return;
        }
      }
    }
    Log.d("AstraIrCamera", getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - startMillis) + " ms.");
    recordCameraCost("doStart", (int)(System.currentTimeMillis() - startMillis));
  }
  
  @Override
  public void doStop()
  {
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported)) {
      return;
    }
    if (!this.started)
    {
      Log.v("AstraIrCamera", getClass().getSimpleName() + ".doStop() isStarted==false");
      return;
    }
    long startMillis = System.currentTimeMillis();
    synchronized (AstraDevice.class)
    {
      // The second check under the shared lock keeps a concurrent stop from stopping the native
      // stream twice.
      if (this.started)
      {
        AstraCamera.nativeStopCamera(SensorType.IR.toNative());
        Log.d("AstraIrCamera", "mIrStream.stop()");
        this.started = false;
      }
    }
    // Runs outside the lock whenever started was true on entry.
    FpsMonitor.getInstance().stopFpsMonitor(this.mFpsTask);
    Log.d("AstraIrCamera", getClass().getSimpleName() + ".doStop() end. cost " + (System.currentTimeMillis() - startMillis) + " ms.");
  }
  
  @Override
  public final String getIrType()
  {
    // The five listed product ids give "SLIRG" and every other id gives "SLIR"; for example, 1566
    // gives "SLIRG" and 1027 gives "SLIR".
    switch (this.mProductId)
    {
    case 1549: 
    case 1566: 
    case 1567: 
    case 1570: 
    case 1571: 
      return "SLIRG";
    default: 
      return "SLIR";
    }
  }
  
  @Override
  public void onFrameReady(VideoStream stream)
  {
    if ((patchRedirect != null) && (PatchProxy.proxy(new Object[] { stream }, this, patchRedirect, false, "onFrameReady(org.dramedex.VideoStream)", new Class[] { VideoStream.class }, Void.TYPE).isSupported)) {
      return;
    }
    if (!this.started)
    {
      Log.d("AstraIrCamera", getClass().getSimpleName() + ".onFrameReady() isStarted=false");
      return;
    }
    // Nothing is released when no frame is available.
    VideoFrameRef frame = stream.readFrame();
    if (frame == null) {
      return;
    }
    ByteBuffer data = frame.getData();
    // Empty or missing data is skipped, but the frame is still released.
    if ((data != null) && (data.remaining() > 0))
    {
      this.mFpsTask.update();
      // Set to little endian before delivery; the rewind restores position zero afterwards.
      onFrame(data.order(ByteOrder.LITTLE_ENDIAN));
      ((Buffer) data).rewind();
    }
    // Released only once onFrame has returned.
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
      Log.d("AstraIrCamera", getClass().getSimpleName() + ".onSyncFrame() isStarted=false");
      return;
    }
    // Only the sync path consults canRender.
    if (!canRender()) {
      return;
    }
    this.mFpsTask.update();
    // Unlike the depth sync path, this one forces little-endian order on the buffer before
    // delivery.
    onFrame(buffer.order(ByteOrder.LITTLE_ENDIAN));
    ((Buffer) buffer).rewind();
  }
}
