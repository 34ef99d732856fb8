/*
 * Abstract local service for the scan-code easter flow. It keeps a current ScanCodeEasterInput,
 * ends the active flow on request, and looks up cached build responses by a string key, with
 * contain reporting whether that key is present.
 */
package com.alipay.bizoperation.framework.booth.api;

import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeRespCache;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public abstract class ScanEasterManager extends LocalService {
    /**
     * These are the same five engine names that ContentData accepts in checkAvailable.
     */
    public static final String ENGINE_TYPE_CUBE = "cube";
    public static final String ENGINE_TYPE_H5 = "h5";
    public static final String ENGINE_TYPE_IMAGE = "image";
    public static final String ENGINE_TYPE_LOTTIE = "lottie";
    public static final String ENGINE_TYPE_NATIVE = "native";

    public abstract void setCurrentInput(ScanCodeEasterInput input);

    public abstract ScanCodeEasterInput getCurrentInput();

    public abstract void activeEndScanCodeEaster();

    public abstract ScanCodeRespCache.ScanCodeBuildResp getScanCodeBuildResp(String s);

    public abstract boolean contain(String s);
}
