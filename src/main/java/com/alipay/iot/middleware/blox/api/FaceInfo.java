/*
 * Mutable per-frame face record holding camera dimensions, a mirror flag, rotation, face
 * rectangle, points, angles, confidences, a person-info byte buffer, a timestamp and extra long
 * slots. Getters and setters store and return the array and RectF references directly with no
 * copying, so mutating a returned array changes this object. BloxManager.buildFrameInfo reads the
 * camera size, mirror flag and rotation to describe a frame.
 */
package com.alipay.iot.middleware.blox.api;

import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="api", Level="product", Product="业务组件")
public class FaceInfo
{
  private float[] angles;
  private int cameraH;
  private int cameraW;
  private RectF faceRectf;
  /**
   * Starts as five zeros; setmExtLong replaces the reference, so the length can change or become
   * null.
   */
  public long[] mExtLong = new long[5];
  public long mTimestamp = 0L;
  private boolean mirror;
  private float[] points;
  private byte[] personInfosBuffer;
  private float[] confs;
  /**
   * Used as frame orientation by BloxManager.buildFrameInfo, except on the model check there,
   * which forces 270.
   */
  private int rotate;

  public float[] getAngles()
  {
    return this.angles;
  }

  public int getCameraH()
  {
    return this.cameraH;
  }

  public int getCameraW()
  {
    return this.cameraW;
  }

  public float[] getConfs()
  {
    return this.confs;
  }

  public RectF getFaceRectf()
  {
    return this.faceRectf;
  }

  public long[] getmExtLong()
  {
    return this.mExtLong;
  }

  public long getmTimestamp()
  {
    return this.mTimestamp;
  }

  public byte[] getPersonInfosBuffer()
  {
    return this.personInfosBuffer;
  }

  public float[] getPoints()
  {
    return this.points;
  }

  public int getRotate()
  {
    return this.rotate;
  }

  public boolean isMirror()
  {
    return this.mirror;
  }

  public void setAngles(float[] paramArrayOfFloat)
  {
    this.angles = paramArrayOfFloat;
  }

  public void setCameraH(int paramInt)
  {
    this.cameraH = paramInt;
  }

  public void setCameraW(int paramInt)
  {
    this.cameraW = paramInt;
  }

  public void setConfs(float[] paramArrayOfFloat)
  {
    this.confs = paramArrayOfFloat;
  }

  public void setFaceRectf(RectF paramRectF)
  {
    this.faceRectf = paramRectF;
  }

  public void setMirror(boolean paramBoolean)
  {
    this.mirror = paramBoolean;
  }

  public void setPersonInfosBuffer(byte[] paramArrayOfByte)
  {
    this.personInfosBuffer = paramArrayOfByte;
  }

  public void setPoints(float[] paramArrayOfFloat)
  {
    this.points = paramArrayOfFloat;
  }

  public void setRotate(int paramInt)
  {
    this.rotate = paramInt;
  }

  public void setmExtLong(long[] paramArrayOfLong)
  {
    this.mExtLong = paramArrayOfLong;
  }

  public void setmTimestamp(long paramLong)
  {
    this.mTimestamp = paramLong;
  }

  /**
   * Omits camera size, mirror, rotation, confidences and the person-info buffer; Arrays.toString
   * prints "null" for a null array.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("FaceInfo{");
    // The output begins "FaceInfo{,points[0]=" because the first label starts with a comma.
    localStringBuilder.append(",points[0]=");
    // Only the first point value is printed; with null or empty points nothing follows the label.
    Object localObject1 = ((this.points != null) && (this.points.length > 0)) ? (Object) Float.valueOf(this.points[0]) : "";
    localStringBuilder.append(localObject1);
    localStringBuilder.append(",angles=");
    localStringBuilder.append(Arrays.toString(this.angles));
    localStringBuilder.append(", faceRectf=");
    localStringBuilder.append(this.faceRectf);
    localStringBuilder.append(",mTimestamp=");
    localStringBuilder.append(this.mTimestamp);
    localStringBuilder.append(", mExtLong=");
    localStringBuilder.append(Arrays.toString(this.mExtLong));
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
}
