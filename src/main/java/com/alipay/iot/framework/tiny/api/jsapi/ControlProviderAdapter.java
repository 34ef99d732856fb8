/*
 * Gives every IControlProvider method a neutral default so a subclass overrides only what it
 * needs. It attaches nothing, returns the given title bar unchanged, supplies no extra JS APIs,
 * channel receiver or event handler, and never intercepts events. The Parcelable methods write no
 * state.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.view.Window;

import com.alipay.iot.framework.tiny.api.NativeEventSender;
import com.alipay.iot.framework.tiny.api.ui.TinyTitleBar;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.EventHandler;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
@SuppressLint("ParcelCreator")
public class ControlProviderAdapter implements IControlProvider {

    public ControlProviderAdapter() {
    }

    @Override
    public void attachWindow(Window window) {

    }

    @Override
    public void attachTinyInterface(ITinyInterface tinyInterface) {

    }

    @Override
    public TinyTitleBar getToolBar(Context context, String startPath, TinyTitleBar tinyTitleBar) {
        // Keeps the caller's title bar, so no toolbar customization takes place.
        return tinyTitleBar;
    }

    @Override
    public List<BaseCubeJsApi> getExtendJsApis(String startPath) {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public NativeEventSender.RocketEventReceiver setRocketChannel(NativeEventSender sender) {
        return null;
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void dispatchEvent(TinyEvent tinyEvent, TinyBridgeContext tinyBridgeContext) {

    }

    @Override
    public boolean interceptEvent(TinyEvent tinyEvent, TinyBridgeContext tinyBridgeContext) {
        // False makes BaseCubeJsApi.dispatchEvent skip this dispatcher and call its own
        // handleEvent.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, so a parceled copy carries no state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
