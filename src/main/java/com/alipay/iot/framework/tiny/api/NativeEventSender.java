/*
 * Forwards native Event objects into a cube view by serializing them with fastjson and firing them
 * under the event name "LocalNativeEvent".
 */
package com.alipay.iot.framework.tiny.api;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.tiny.api.jsapi.IFireEventInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.Event;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class NativeEventSender {

    /**
     * Set once in the constructor and may be null.
     */
    private IFireEventInterface mCubeView;

    public NativeEventSender(IFireEventInterface cubeView) {
        mCubeView = cubeView;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public interface RocketEventReceiver {
        void receiveEvent(String data);
    }

    public void sendNativeEvent(Event event) {
        BioLog.i("NativeEventSender", "sendNativeEvent:" + event);
        // With no view attached, the event is only logged and then dropped.
        if (null != mCubeView) {
            mCubeView.fireEvent("LocalNativeEvent", JSON.toJSONString(event));
        }
    }

}
