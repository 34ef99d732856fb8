/*
 * Holds one multi-target tracking outcome: a list of per-target rectangles, a return code and an
 * int array, all public fields that the accessors read and replace directly.
 */
package com.alipay.streammedia.cvengine.tracking;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MultiTrackerResult {

    public List<TargetRectResult> objRects;

    public int retCode;

    /**
     * Has no getter or setter, so callers read or fill this array through the field itself.
     */
    public int[] DrawData;

    public List<TargetRectResult> getObjRects() {
        return objRects;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setObjRects(List<TargetRectResult> objRects) {
        this.objRects = objRects;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
