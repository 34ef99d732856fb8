/*
 * Carries a smile status through the zoloz observer framework as an ObserverData whose public
 * status field holds one of two codes: 1001 for start or 1002 for end.
 */
package com.alipay.iot.component.bpaasbox.biz.others.observer;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.observers.ObserverData;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CompSmileStatusData extends ObserverData {

    public static final int SMILE_STATUS_START = 1001;
    public static final int SMILE_STATUS_END = 1002;

    public int status;
}
