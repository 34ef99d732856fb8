/*
 * Adapter that receives effect-engine frame callbacks and forwards them to a
 * BloxOnFrameAvailableListener. For each native frame it builds a new BloxNativeGLFrame from the
 * texture id, width, height and texture target, so the listener never sees the engine's frame
 * type. With a null listener both callbacks do nothing.
 */
package com.alipay.iot.middleware.blox.biz;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.iot.EffectManager;
import com.alipay.iot.middleware.blox.api.BloxNativeGLFrame;
import com.alipay.iot.middleware.blox.api.BloxOnFrameAvailableListener;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="unknown", Level="product", Product="业务组件")
final class BloxFrameListener
  implements EffectManager.OnFrameAvailableListener
{
  final BloxOnFrameAvailableListener listener;
  final BloxManager manager;

  BloxFrameListener(BloxManager paramBloxManager, BloxOnFrameAvailableListener paramBloxOnFrameAvailableListener)
  {
    this.manager = paramBloxManager;
    this.listener = paramBloxOnFrameAvailableListener;
  }

  public final void onFrameAvailable(NativeGLFrame paramNativeGLFrame)
  {
    if (this.listener != null)
    {
      // A null frame is passed on as null rather than dropped.
      if (paramNativeGLFrame != null)
        this.listener.onFrameAvailable(new BloxNativeGLFrame(paramNativeGLFrame.getTextureId(), paramNativeGLFrame.getWidth(), paramNativeGLFrame.getHeight(), paramNativeGLFrame.getTextureTarget()));
      else
        this.listener.onFrameAvailable(null);
    }
  }

  public final void onFrameEvent(String paramString1, String paramString2)
  {
    // Both event strings pass through unchanged and in the same order.
    if (this.listener != null)
      this.listener.onFrameEvent(paramString1, paramString2);
  }
}
