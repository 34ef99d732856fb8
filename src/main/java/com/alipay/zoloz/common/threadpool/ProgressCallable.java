/*
 * A Callable that can report progress on a Handler's thread while it runs, and also receives a
 * result through ResultCallback. The subclass calls publishProgress from call, and that call is
 * forwarded to onProgress on the chosen handler. onResult stays abstract here, so subclasses
 * implement onResult, onProgress and call.
 */
package com.alipay.zoloz.common.threadpool;

import android.os.Handler;
import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract class ProgressCallable<V>
  implements Callable<V>, ResultCallback
{
  /**
   * When non-null, each method first consults PatchProxy.proxy and uses its result if isSupported
   * is set.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public Handler handler;
  
  public Handler getHandler()
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getHandler()", new Class[0], Handler.class);
      if (localPatchProxyResult.isSupported) {
        return (Handler)localPatchProxyResult.result;
      }
    }
    // With no handler set, a new main-looper Handler is built on every call, so progress then runs
    // on the main thread.
    return this.handler != null ? this.handler : new Handler(Looper.getMainLooper());
  }
  
  public final void publishProgress(final int paramInt, final Object paramObject)
  {
    if ((changeQuickRedirect != null) && (PatchProxy.proxy(new Object[] { new Integer(paramInt), paramObject }, this, changeQuickRedirect, false, "publishProgress(int,java.lang.Object)", new Class[] { Integer.TYPE, Object.class }, Void.TYPE).isSupported)) {
      return;
    }
    Handler localHandler = getHandler();
    // The default getHandler never returns null, so this direct call runs only when getHandler is
    // overridden or patched to return null.
    if (localHandler == null)
    {
      onProgress(paramInt, paramObject);
      return;
    }
    // Posting makes onProgress run later on the handler's thread, after publishProgress has
    // returned; paramObject is passed by reference, not copied.
    localHandler.post(new Runnable()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public void run()
      {
        if ((changeQuickRedirect != null) && (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)) {
          return;
        }
        ProgressCallable.this.onProgress(paramInt, paramObject);
      }
    });
  }
  
  /**
   * Must be set before publishProgress to take effect; null restores the main-looper default.
   */
  public void setHandler(Handler paramHandler)
  {
    this.handler = paramHandler;
  }
  
  public abstract void onProgress(int paramInt, Object paramObject);
}
