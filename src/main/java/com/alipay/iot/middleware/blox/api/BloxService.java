/*
 * Service contract for an effect pipeline. initBlox takes the parameters and the listener that
 * later receives frames and events. process feeds camera buffers with face data, draw renders, the
 * config methods take string settings, and release returns a boolean result.
 */
package com.alipay.iot.middleware.blox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="api", Level="product", Product="业务组件")
public abstract interface BloxService
{
  public abstract void config3dSticker(String paramString);

  public abstract void configFaceBeauty(String paramString);

  public abstract void configSticker(String paramString);

  public abstract void draw();

  public abstract void initBlox(BloxParam paramBloxParam, BloxOnFrameAvailableListener paramBloxOnFrameAvailableListener);

  /**
   * FaceInfo supplies the camera width, height, mirror flag and rotation that
   * BloxManager.buildFrameInfo reads when it turns a buffer into a frame.
   */
  public abstract void process(ByteBuffer paramByteBuffer, FaceInfo paramFaceInfo);

  public abstract boolean release();

  public abstract void set3dStickerEnabled(boolean paramBoolean);

  public abstract void setBeautyEnable(boolean paramBoolean);

  public abstract void updateViewSize(int paramInt1, int paramInt2);
}
