/*
 * Adds to VerifyCallback an abstract onFinished hook that tells subclasses whether the event was
 * handled.
 */
package app.quavorio.component;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class VerifyFinishCallback extends VerifyCallback {
    public abstract void onFinished(boolean eventHandled);
}
