/*
 * A mutable message passed from EventDispatcher to each EventHandler: module names the sender,
 * content carries the event text and obj any extra payload. Fields are public and unsynchronized,
 * and toString first defers to PatchProxy when $radar$redirect is set.
 */
package com.alipay.zoloz.common.event;

import app.text.LogHelper2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class Event {
    public static ChangeQuickRedirect $radar$redirect;

    /**
     * 发送方即事件源
     */
    public String module;

    /**
     * 事件内容
     */
    public String content;

    /**
     * 携带数据
     */
    public Object obj;

    /**
     * Leaves module, content and obj null until the setters or fields are assigned.
     */
    public Event() {
    }

    /**
     * obj stays null here; attach a payload with setObj.
     */
    public Event(String module, String content) {
        this.module = module;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public String getModule() {
        return this.module;
    }

    public Object getObj() {
        return this.obj;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Used by the dispatcher's log line; obj is printed through its own toString, or "null".
     */
    @Override
    public String toString() {
        if (null != $radar$redirect) {
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, $radar$redirect, false, "toString()", new Class[0], String.class);
            if (patchProxy.isSupported) {
                return (String) patchProxy.result;
            }
        }
        final StringBuilder sb = LogHelper2.create("Event{");
        sb.append("module='").append(module).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", obj='").append(obj).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
