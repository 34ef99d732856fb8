/*
 * Carries a string payload with a data id and a type tag, such as TYPE_COMP_SHOW, through the
 * observer broadcast.
 */
package com.alipay.zoloz.uiflow.observers;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
    Level = "lib", Product = "刷脸业务")
public class EventObserverData extends ObserverData {

    public static final String TYPE_COMP_SHOW = "TYPE_COMP_SHOW";

    public String data;
    public String dataId;
    public String type; // 传递类型，可通过TYPE_XXX 区分

    @Override
    public String toString() {
        // The type field is left out of the string form.
        return "EventObserverData{" +
                "data='" + data + '\'' +
                ", dataId='" + dataId + '\'' +
                '}';
    }
}
