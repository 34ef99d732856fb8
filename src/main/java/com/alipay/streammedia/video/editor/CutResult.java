/*
 * Reports the outcome of a cut as two public ints: a result code and the video's rotation.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CutResult {

    /** 结果代码.*/
    public int code;
    /** 视频旋转信息.*/
    public int rotation;

}
