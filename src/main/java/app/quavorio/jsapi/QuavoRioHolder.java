/*
 * A single static instance holding one mutable listener, typed from the rocket package, that any
 * caller may read or replace.
 */
package app.quavorio.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.quavorio.rocket.QuavoRioListener;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioHolder {

    public static QuavoRioHolder instance = new QuavoRioHolder();

    public QuavoRioListener listener;
}
