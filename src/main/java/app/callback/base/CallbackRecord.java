/*
 * Base record for one pending callback, holding a name that dispatchers compare to choose routing
 * or filtering, and an optional Handler on which the queued dispatcher posts the call.
 */
package app.callback.base;

import android.os.Handler;

import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public abstract class CallbackRecord {
    
	public String name;
	public Handler handler;

	/**
	 * Subclasses deliver their event to the given callback; both dispatchers catch, log and report
	 * anything this throws.
	 */
	public abstract void call(ZFaceCallback zFaceCallback);

    public String getName() {
        return name;
	}

    public Handler getHandler() {
        return handler;
	}

    public void setName(String name) {
        this.name = name;
	}

    public void setHandler(Handler handler) {
        this.handler = handler;
	}

    @Override
    public String toString() {
        return LogHelper2.create("callbackName:").append(getName()).append(", handler: ").append(getHandler()).toString();
    }
}
