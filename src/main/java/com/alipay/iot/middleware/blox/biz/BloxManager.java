/*
 * Singleton that adapts camera buffers and face data for the effect engine and prepares its
 * support files. buildFrameInfo copies a ByteBuffer into a reused byte array and wraps it with
 * size, facing and orientation taken from a FaceInfo. initColorCorrection copies two model files
 * from assets to the external cache and passes their paths plus a boot system property to the
 * EffectManager. saveIotConfig writes a config JSON to disk and records its digest in shared
 * preferences. The context, effectManager and frameBuffer fields are shared state these methods
 * read without locking.
 */
package com.alipay.iot.middleware.blox.biz;

import android.content.Context;
import android.os.Build;

import com.alipay.android.phone.blox.iot.EffectManager;
import com.alipay.iot.middleware.blox.api.FaceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="unknown", Level="product", Product="业务组件")
public class BloxManager
{
  private static final String TAG = "BloxManager";
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
   * to other threads.
   */
  static volatile BloxManager instance;
  Context context;
  EffectManager effectManager;
  /**
   * Reused across frames and reallocated only when the buffer capacity changes, so successive
   * FrameInfo objects share the same array.
   */
  byte[] frameBuffer;

  public static BloxManager getInstance()
  {
    if (instance == null)
    {
      synchronized (BloxManager.class)
      {
        if (instance == null)
          instance = new BloxManager();
      }
    }
    return instance;
  }

  /**
   * Returns null when either argument is null.
   */
  final EffectManager.FrameInfo buildFrameInfo(ByteBuffer paramByteBuffer, FaceInfo paramFaceInfo)
  {
    EffectManager.FrameInfo localFrameInfo = null;
    if ((paramByteBuffer != null) && (paramFaceInfo != null))
    {
      // get(byte[]) needs remaining bytes equal to the array length, which is the capacity. If the
      // limit is below capacity it throws; the exception is logged and the array keeps its
      // previous contents.
      paramByteBuffer.rewind();
      localFrameInfo = new EffectManager.FrameInfo();
      if ((this.frameBuffer == null) || (this.frameBuffer.length != paramByteBuffer.capacity()))
        this.frameBuffer = new byte[paramByteBuffer.capacity()];
      try
      {
        paramByteBuffer.get(this.frameBuffer);
      }
      catch (Throwable localThrowable)
      {
        BioLog.w("BloxManager", "frameData=" + paramByteBuffer, localThrowable);
      }
      localFrameInfo.setData(this.frameBuffer);
      localFrameInfo.setWidth(paramFaceInfo.getCameraW());
      localFrameInfo.setHeight(paramFaceInfo.getCameraH());
      // Facing is 1 when the image is not mirrored and 0 when it is.
      localFrameInfo.setFacing(!paramFaceInfo.isMirror() ? 1 : 0);
      // When Build.MODEL contains the given marker, orientation is fixed at 270 whatever FaceInfo
      // says. For example, rotate 90 on that model still gives 270.
      localFrameInfo.setOrientation(Build.MODEL.contains("AlipayBoxF6") ? 270 : paramFaceInfo.getRotate());
    }
    return localFrameInfo;
  }

  final void initColorCorrection(Context paramContext)
  {
    try
    {
      String[] assetPaths = new String[2];
      assetPaths[0] = "models/iot/iot_skin_ellipse.bin";
      assetPaths[1] = "models/iot/iot_skin_color.lut";
      String[] cachePaths = new String[2];
      cachePaths[0] = (paramContext.getExternalCacheDir() + File.separator + "iot_skin_ellipse.bin");
      cachePaths[1] = (paramContext.getExternalCacheDir() + File.separator + "iot_skin_color.lut");
      // Each file is copied only if absent from the cache. The first failed copy stops the loop,
      // but color correction is still configured with both paths.
      for (int i = 0; i < 2; i++)
      {
        if ((!new File(cachePaths[i]).exists()) && (!FileUtils.copyAssetsFile(paramContext, assetPaths[i], cachePaths[i])))
        {
          BioLog.w("BloxManager", "copy file " + assetPaths[i] + " fail!!");
          break;
        }
      }
      // Falls back to an empty string when the property is missing or reflection fails.
      String lcmId = getSystemProperty("ro.boot.lcm_id", "");
      BioLog.i("BloxManager", "configColorCorrection lcm:" + lcmId);
      // Without an effectManager the files are still copied but nothing is configured.
      if (this.effectManager != null)
        this.effectManager.configColorCorrection(lcmId, cachePaths[0], cachePaths[1]);
      return;
    }
    catch (Exception localException)
    {
      BioLog.e("BloxManager", "configBloxColorCorrect error", localException);
    }
  }

  /**
   * Overwrites configPath with the JSON in the platform default encoding. configMd5 is stored
   * under key iot_config in the hardware_renderfps_monitor preferences only after the write and
   * flush succeed.
   */
  final void saveIotConfig(String configMd5, String configJson, String configPath)
  {
    File localFile = new File(configPath);
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = new FileOutputStream(localFile);
      localFileOutputStream.write(configJson.getBytes());
      localFileOutputStream.flush();
      SharedPreferenceUtils.put(this.context, "hardware_renderfps_monitor", "iot_config", configMd5);
      BioLog.d("BloxManager", "write iotConfigJson to iot_config.json success, old filelength=" + localFile.length() + ", effect_iot_config.length=" + configJson.getBytes().length);
    }
    catch (Throwable localThrowable)
    {
      BioLog.w("BloxManager", localThrowable);
    }
    finally
    {
      // The stream is closed even when the write fails; close errors are logged, not thrown.
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (IOException localIOException)
        {
          BioLog.w("BloxManager", localIOException);
        }
      }
    }
  }

  /**
   * Calls android.os.SystemProperties.get(String, String) by reflection; any failure is logged and
   * defaultValue is returned.
   */
  private static String getSystemProperty(String key, String defaultValue)
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      Method localMethod = localClass.getMethod("get", new Class[] { String.class, String.class });
      localMethod.setAccessible(true);
      // The method is static, so the receiver passed to invoke is ignored.
      String value = (String)localMethod.invoke(localClass, new Object[] { key, defaultValue });
      defaultValue = value;
    }
    catch (Throwable localThrowable)
    {
      BioLog.w("BloxManager", "getSystemProperty(" + key + ") encounter exception:" + localThrowable);
    }
    return defaultValue;
  }
}
