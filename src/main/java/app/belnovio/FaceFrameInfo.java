/*
 * Plain holder for a face box's four float edges plus the frame's width, height and rotation.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceFrameInfo {
    public float bottom;
    public int frameHeight;
    public int frameWidth;
    public float left;
    public float right;
    public int rotation;
    public float top;
}
