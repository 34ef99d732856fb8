/*
 * Defines the contract for dispatchers that pass callback records to a face-scan callback; the
 * implementations shown require init before addCallback, dispatch to start delivery and reset to
 * stop it.
 */
package app.callback.base;

import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public interface CallbackDispatcher<E extends CallbackRecord> {
	void addCallback(E e);
	void dispatch(ZFaceCallback zFaceCallback);
	boolean isDispatching();
	void init();
    void reset();
}
