/*
 * Gives a process-wide entry point to a camera back end. getInstance loads an implementation class
 * by reflection, passes it the application context taken from ActivityThread, and caches it in a
 * static field; if loading fails the field stays null, so the next call tries again. The abstract
 * methods are the contract that implementation fulfils: scan mode, key-value info, device
 * settings, stream parameters, callback and renderer registration, init and release, and
 * colour/depth coordinate conversion. Per-stream AbsCameraCallback fields forward connect, frame
 * and error events to connectedCallback, frameCallback and errorCallback tagged 1, 2 or 4.
 * FpsCallback fields count consecutive zero-fps reports and raise a stream error after five.
 */
package com.alipay.zoloz.hardware.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Debug;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.param.AbsCameraParam;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceViewRender;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.log.LogManagerPrinter;
import com.alipay.zoloz.hardware.log.MonitorLogRecorder;
import com.alipay.zoloz.hardware.record.Recorder;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * 相机对外接口类
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class CameraInterface {

  /**
   * Keys for the Map-based custom info and setting calls below; the string values are what travel
   * in those maps.
   */
  public static final String KEY_SET_ISP = "setIsp";
  public static final String KEY_SET_FRAMEINFO = "setIntrestFrameInfo";
  public static final String KEY_SET_FACEINFO = "setIntrestFaceInfo";
  public static final String KEY_RENDER_FACERECT = "isRenderFaceRect";
  public static final String KEY_FACE_REGIONS = "faceRegions";

  public static final String TAG = "CameraInterface";

  /**
   * Each frame type is a separate bit. The callbacks further down pass the literal numbers 1, 2
   * and 4 rather than these constants, so a changed value here would not reach them.
   */
  public static final int FRAME_TYPE_COLOR = 1;
  public static final int FRAME_TYPE_DEPTH = 2;
  public static final int FRAME_TYPE_IR = 4;

  /**
   * 相机接口类实例
   */
  private static AbsCameraImpl sCameraImpl = null;
  /**
   * App是否为Debuggable模式，一经获取，长期有效，避免重复获取
   */
  private static Boolean isDebuggable = null;

  /**
   * 获取相机接口类实例
   *
   * @return 相机类实例
   */
  public static CameraInterface getInstance() {
    // Fast path: once an instance is cached, no lock is taken.
    if (sCameraImpl != null) {
      return sCameraImpl;
    }

    synchronized (CameraInterface.class) {
      // Checked again under the class lock, so concurrent first callers build only one instance.
      if (sCameraImpl == null) {
        // The logger and recorder are installed before construction so that the implementation's
        // own logging goes through them. This runs on every attempt while no instance is cached,
        // including retries after a failed load.
        Log.setLogger(new LogManagerPrinter());
        Recorder.setTargetRecorder(new MonitorLogRecorder());

        AbsCameraImpl cameraImpl = null;
        try {
          Class<?> cameraImplClass = Class.forName(
              "com.alipay.zoloz.hardware.camera.impl.AllCameraImpl");
          // getConstructor finds only a public constructor whose single parameter is a Context.
          Constructor<?> cons = cameraImplClass.getConstructor(new Class[] {Context.class});
          cons.setAccessible(true);
          Log.i(TAG, "new " + cameraImplClass.getSimpleName() + "(1.0) : versionCode=1");
          // If getApplicationContext failed, null is passed to the constructor here.
          cameraImpl = (AbsCameraImpl) cons.newInstance(getApplicationContext());
        } catch (Throwable e) {
          Log.e(TAG, e);
        }

        // The field is written only after construction has finished, so the fast path never sees a
        // half-built instance.
        sCameraImpl = cameraImpl;
      }
    }

    return sCameraImpl;
  }

  /**
   * Reads the application through the static currentApplication method of
   * android.app.ActivityThread, found by reflection, so no Context has to be handed in. Returns
   * null when the reflective lookup or call throws.
   */
  private static Context getApplicationContext() {
    Context context = null;
    try {
      context = (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication")
          .invoke(null);
    } catch (Throwable e) {
      Log.w(TAG, "[getContext] context from ActivityThread exception", e);
    }
    return context;
  }

  public static boolean isDebuggable() {
    // A null Boolean means "not yet computed"; once set, the value is reused for the life of the
    // process.
    if (isDebuggable != null) {
      return isDebuggable;
    }
    synchronized (CameraInterface.class) {
      if (isDebuggable == null) {
        Context context = getApplicationContext();
        boolean debuggable;
        try {
          // If no context could be obtained, the NullPointerException is caught below and the app
          // is treated as not debuggable.
          debuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Throwable t) {
          Log.w(TAG, t);
          debuggable = false;
        }
        isDebuggable = debuggable;
      }
    }
    return isDebuggable;

  }

  /**
   * 检验实现类是否实现了扫码功能
   */
  public abstract boolean supportScanCode();

  /**
   * 设置扫码方式
   *
   * @see #setScanMode(int, int)
   */
  public abstract void setScanMode(final int mode);

  /**
   * 设置扫码方式
   */
  public abstract void setScanMode(final int rawMode, int streamIndex);

  /**
   * 获取当前扫码方式
   */
  public abstract int getScanMode();

  /**
   * 获取相机其他软硬件信息的键值对
   *
   * @param keys 待查询键值对的key列表
   *
   * @return 返回查询到的键值对
   */
  public abstract Map<String, Object> getCameraCustomInfo(String... keys);

  /**
   * 设置相机的键值对信息
   */
  public abstract void setCameraCustomInfo(String key, Map<String, Object> value);

  /**
   * 设置相机硬件的设置属性
   */
  @Deprecated
  public abstract void setDeviceSetting(DeviceSetting... settings);

  /**
   * 设置相机硬件可用的设置属性
   */
  public abstract void setDeviceSetting(Map<String, Object>... value);

  /**
   * 获取相机硬件信息实例
   *
   * @return 相机硬件信息实例
   */
  public abstract DeviceSetting getDeviceSetting();

  /**
   * 获取可用相机流码流的描述信息
   *
   * @param frameType 码流类型
   * @return 返回该码流的相机参数实例
   */
  public abstract CameraParams getCameraParams(int frameType);

  /**
   * 获取支持的码流类型
   */
  public abstract int getSupportFrameTypes();

  /**
   * 获取支持的Camera的名称
   */
  public abstract String getCameraName();

  //Camera Control Part ###################################################
  public abstract void register(CameraCallback cameraCallback,
                                int targetFrameType);

  public abstract void unregister(CameraCallback cameraCallback);

  /**
   * 设置渲染层参数
   *
   * @param renderLayers {@code Map<String, Object>}
   */
  public abstract void setRenderLayers(Map<String, Object> renderLayers);

  /**
   * 注册{@link CameraSurfaceViewRender}
   */
  public abstract void register(CameraSurfaceViewRender surfaceViewRender);

  /**
   * 解除{@link CameraSurfaceViewRender}的注册
   */
  public abstract void unregister(CameraSurfaceViewRender surfaceViewRender);

  /**
   * 初始化相机
   *
   * @param frameType 码流类型
   * @param sync      Camera open是否同步
   */
  public abstract void initCameras(int frameType, boolean sync);

  /**
   * 彩色空间坐标转换深度空间
   *
   * @param colorPoint 彩色空间坐标
   * @return 转到深度空间下的坐标
   */
  public abstract PointF colorToDepth(PointF colorPoint);

  /**
   * 深度空间坐标转换到彩色空间
   *
   * @param depthPoint 深度空间坐标
   * @return 转到彩色空间下的坐标
   */
  public abstract PointF depthToColor(PointF depthPoint);

  /**
   * 根据传入的ratio获取对应的渲染框大小
   */
  public abstract Rect getRenderRoi(float ratio);


  /**
   * 释放指定流的相机资源
   *
   * @param frameType 码流类型
   */
  public abstract void releaseCamera(int frameType);

  /**
   * Hooks that the three per-stream callbacks call, with frameType 1 (color), 2 (depth) or 4 (ir).
   * The boolean from connectedCallback becomes the result of onConnected.
   */
  public abstract boolean connectedCallback(int frameType, AbsCameraParam absCameraParam);

  public abstract void frameCallback(int frameType, CameraData cameraData);

  public abstract void errorCallback(int frameType, int errorCode, String errorMsg);

  // frame types: 1 color, 2 depth, 4 ir
  public FpsCallback mColorFpsCallback = new FpsCallback() {
    // Number of consecutive reports with fps <= 0.
    private int noStreamCount = 0;

    @Override
    public void onFps(String name, int frameId, int fps) {
      // While a debugger is attached, every report resets the count, so a paused process does not
      // raise a stream error.
      if (!Debug.isDebuggerConnected() && fps <= 0) {
        // frameId 1 starts the count again at 1 rather than adding to a count left from an earlier
        // sequence.
        if (1 == frameId) {
          noStreamCount = 1;
        } else {
          noStreamCount++;
        }
      } else {
        noStreamCount = 0;
      }

      // Example: reports with frameId 1 to 5 all at fps 0 give counts 1 to 5, and the fifth raises
      // error 300. The count is then reset, so five more zero reports fire the error again. The
      // name argument is ignored; the message uses name().
      if (noStreamCount == 5) {
        Log.e("Fps", "onFps: color = " + fps + ", times=" + frameId + ", color stream error.");
        mColorCameraCallback.error(300, "no " + name() + " stream");
        noStreamCount = 0;
      } else if (isDebuggable() || frameId % 5 == 0) {
        Log.i("Fps", "onFps: color = " + fps + ", times=" + frameId);
      }
    }

    @Override
    public String name() {
      return "color";
    }
  };

  /**
   * Same zero-fps logic as the color counter, but it raises error 301 on the depth callback. This
   * field is protected, while the color and ir counters are public.
   */
  protected FpsCallback mDepthFpsCallback = new FpsCallback() {
    private int noStreamCount = 0;

    @Override
    public void onFps(String name, int frameId, int fps) {
      if (!Debug.isDebuggerConnected() && fps <= 0) {
        if (1 == frameId) {
          noStreamCount = 1;
        } else {
          noStreamCount++;
        }
      } else {
        noStreamCount = 0;
      }

      // Five consecutive zero-fps depth reports trigger the error; the count then restarts.
      if (noStreamCount == 5) {
        Log.e("Fps", "onFps: depth = " + fps + ", times=" + frameId + ", depth stream error.");
        mDepthCameraCallback.error(301, "no " + name() + " stream");
        noStreamCount = 0;
      } else if (isDebuggable() || frameId % 5 == 0) {
        Log.i("Fps", "onFps: depth = " + fps + ", times=" + frameId);
      }
    }

    @Override
    public String name() {
      return "depth";
    }
  };

  /**
   * Same logic again, raising error 302 on the ir callback.
   */
  public FpsCallback mIrFpsCallback = new FpsCallback() {
    private int noStreamCount = 0;

    @Override
    public void onFps(String name, int frameId, int fps) {
      if (!Debug.isDebuggerConnected() && fps <= 0) {
        if (1 == frameId) {
          noStreamCount = 1;
        } else {
          noStreamCount++;
        }
      } else {
        noStreamCount = 0;
      }

      // After the error the count is reset, so a stream that stays down keeps reporting once every
      // five zero-fps reports.
      if (noStreamCount == 5) {
        Log.e("Fps", "onFps: ir = " + fps + ", times=" + frameId + ", ir stream error.");
        mIrCameraCallback.error(302, "no " + name() + " stream");
        noStreamCount = 0;

      } else if (isDebuggable() || frameId % 5 == 0) {
        Log.i("Fps", "onFps: ir = " + fps + ", times=" + frameId);
      }
    }

    @Override
    public String name() {
      return "ir";
    }
  };

  /**
   * Adapts the color stream's events to the frame-type-indexed hooks, always with type 1.
   */
  protected AbsCameraCallback<ColorCameraParam, ColorCameraData> mColorCameraCallback = new
      AbsCameraCallback<ColorCameraParam, ColorCameraData>() {
        @Override
        public boolean onConnected(ColorCameraParam colorCameraParam) {
          return connectedCallback(1, colorCameraParam);
        }

        @Override
        public void onFrame(ColorCameraData colorCameraData) {
          frameCallback(1, colorCameraData);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
          // Logs the error before forwarding it, so the log entry is written even if errorCallback
          // throws.
          Log.e("AbsCameraCallback", "onError() : frameType=COLOR, errorCode=" + code2msg(errorCode) + ", errorMessage=" + errorMessage);
          errorCallback(1, errorCode, errorMessage);
        }
      };

  /**
   * The depth callback is typed with the general CameraData rather than a depth-specific data
   * class; its events go to the hooks with type 2.
   */
  protected AbsCameraCallback<DepthCameraParam, CameraData> mDepthCameraCallback = new
      AbsCameraCallback<DepthCameraParam, CameraData>() {

        @Override
        public boolean onConnected(DepthCameraParam depthCameraParam) {
          return connectedCallback(2, depthCameraParam);
        }

        @Override
        public void onFrame(CameraData cameraData) {
          frameCallback(2, cameraData);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
          Log.e("AbsCameraCallback", "onError() : frameType=DEPTH, errorCode=" + code2msg(errorCode) + ", errorMessage=" + errorMessage);
          errorCallback(2, errorCode, errorMessage);
        }
      };

  /**
   * Adapts the ir stream's events to the hooks with type 4.
   */
  protected AbsCameraCallback<IrCameraParam, IrCameraData> mIrCameraCallback = new
      AbsCameraCallback<IrCameraParam, IrCameraData>() {

        @Override
        public boolean onConnected(IrCameraParam irCameraParam) {
          return connectedCallback(4, irCameraParam);
        }

        @Override
        public void onFrame(IrCameraData irCameraData) {
          frameCallback(4, irCameraData);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
          // Logs the error first, as the color and depth callbacks do, and then forwards it.
          Log.e("AbsCameraCallback", "onError() : frameType=IR, errorCode=" + code2msg(errorCode) + ", errorMessage=" + errorMessage);
          errorCallback(4, errorCode, errorMessage);
        }
      };

}
