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

/**
 * Process-wide singleton holding the effect manager and a reused frame array.
 */
@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="unknown", Level="product", Product="业务组件")
public class BloxManager
{
  private static final String TAG = "BloxManager";
  static volatile BloxManager instance;
  Context context;
  EffectManager effectManager;
  byte[] frameBuffer;

  /**
   * Double-checked locking. The volatile field keeps other threads from seeing a half-built
   * instance.
   */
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
      // Rewinds so the copy always starts at position 0, whatever the caller's earlier reads were.
      paramByteBuffer.rewind();
      localFrameInfo = new EffectManager.FrameInfo();
      // The array is reallocated only when the capacity changes. Each FrameInfo shares it, so the
      // next call overwrites earlier data.
      if ((this.frameBuffer == null) || (this.frameBuffer.length != paramByteBuffer.capacity()))
        this.frameBuffer = new byte[paramByteBuffer.capacity()];
      try
      {
        // Reads capacity bytes. If the limit is lower, the read throws, the error is logged, and
        // the array keeps its old contents.
        paramByteBuffer.get(this.frameBuffer);
      }
      catch (Throwable localThrowable)
      {
        BioLog.w("BloxManager", "frameData=" + paramByteBuffer, localThrowable);
      }
      localFrameInfo.setData(this.frameBuffer);
      localFrameInfo.setWidth(paramFaceInfo.getCameraW());
      localFrameInfo.setHeight(paramFaceInfo.getCameraH());
      // Facing is 1 when not mirrored and 0 when mirrored.
      localFrameInfo.setFacing(!paramFaceInfo.isMirror() ? 1 : 0);
      // Orientation is fixed at 270 on the matched model. Every other model uses the rotation from
      // FaceInfo.
      localFrameInfo.setOrientation(Build.MODEL.contains("AlipayBoxF6") ? 270 : paramFaceInfo.getRotate());
    }
    return localFrameInfo;
  }

  final void initColorCorrection(Context paramContext)
  {
    try
    {
      String[] arrayOfString1 = new String[2];
      arrayOfString1[0] = "models/iot/iot_skin_ellipse.bin";
      arrayOfString1[1] = "models/iot/iot_skin_color.lut";
      String[] arrayOfString2 = new String[2];
      arrayOfString2[0] = (paramContext.getExternalCacheDir() + File.separator + "iot_skin_ellipse.bin");
      arrayOfString2[1] = (paramContext.getExternalCacheDir() + File.separator + "iot_skin_color.lut");
      // Copies each asset to the external cache unless the file is already there. The first failed
      // copy stops the loop, but configuration still runs with both paths.
      for (int i = 0; i < 2; i++)
      {
        if ((!new File(arrayOfString2[i]).exists()) && (!FileUtils.copyAssetsFile(paramContext, arrayOfString1[i], arrayOfString2[i])))
        {
          BioLog.w("BloxManager", "copy file " + arrayOfString1[i] + " fail!!");
          break;
        }
      }
      // An empty string is passed on when the property is missing or cannot be read.
      String str = getSystemProperty2("ro.boot.lcm_id", "");
      BioLog.i("BloxManager", "configColorCorrection lcm:" + str);
      if (this.effectManager != null)
        this.effectManager.configColorCorrection(str, arrayOfString2[0], arrayOfString2[1]);
      return;
    }
    catch (Exception localException)
    {
      BioLog.e("BloxManager", "configBloxColorCorrect error", localException);
    }
  }

  /**
   * Writes the second argument to the path in the third. The first argument goes to preferences
   * only after the write and flush succeed.
   */
  final void saveIotConfig(String paramString1, String paramString2, String paramString3)
  {
    File localFile = new File(paramString3);
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = new FileOutputStream(localFile);
      localFileOutputStream.write(paramString2.getBytes());
      localFileOutputStream.flush();
      SharedPreferenceUtils.put(this.context, "hardware_renderfps_monitor", "iot_config", paramString1);
      BioLog.d("BloxManager", "write iotConfigJson to iot_config.json success, old filelength=" + localFile.length() + ", effect_iot_config.length=" + paramString2.getBytes().length);
    }
    catch (Throwable localThrowable)
    {
      BioLog.w("BloxManager", localThrowable);
    }
    finally
    {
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
   * Reads a hidden platform API by reflection. Any failure returns the default.
   */
  private static String getSystemProperty2(String paramString1, String paramString2)
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      Method localMethod = localClass.getMethod("get", new Class[] { String.class, String.class });
      localMethod.setAccessible(true);
      String str = (String)localMethod.invoke(localClass, new Object[] { paramString1, paramString2 });
      paramString2 = str;
    }
    catch (Throwable localThrowable)
    {
      BioLog.w("BloxManager", "getSystemProperty(" + paramString1 + ") encounter exception:" + localThrowable);
    }
    return paramString2;
  }
}
