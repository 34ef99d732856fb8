/*
 * Contract for a provider that is handed the window and tiny interface and can swap the title bar,
 * add JS APIs for a start path, hook a native event channel and supply an event handler. As a
 * JsApiEventDispatcher it can also take events from BaseCubeJsApi, and it is Parcelable.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import android.content.Context;
import android.os.Parcelable;
import android.view.Window;

import com.alipay.iot.framework.tiny.api.NativeEventSender;
import com.alipay.iot.framework.tiny.api.ui.TinyTitleBar;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.EventHandler;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface IControlProvider extends JsApiEventDispatcher, Parcelable {

    void attachWindow(Window window);

    void attachTinyInterface(ITinyInterface tinyInterface);

    TinyTitleBar getToolBar(Context context, String startPath, TinyTitleBar tinyTitleBar);

    List<BaseCubeJsApi> getExtendJsApis(String startPath);

    void release();

    NativeEventSender.RocketEventReceiver setRocketChannel(NativeEventSender sender);

    EventHandler getEventHandler();
}
