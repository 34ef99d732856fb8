/*
 * Callback interface for processed frames and string event pairs; BloxFrameListener forwards the
 * effect engine's callbacks into it.
 */
package com.alipay.iot.middleware.blox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="api", Level="product", Product="业务组件")
public abstract interface BloxOnFrameAvailableListener
{
  public abstract void onFrameAvailable(BloxNativeGLFrame paramBloxNativeGLFrame);

  public abstract void onFrameEvent(String paramString1, String paramString2);
}
