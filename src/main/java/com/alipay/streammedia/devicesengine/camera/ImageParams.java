/*
 * Plain holder for two image sizes, one for the depth stream and one for the color stream, each as
 * an int width and height. Fields are public and the accessors pass values through unchanged, so
 * no check ties the depth size to the color size.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class ImageParams {
    public int depthWidth;
    public int depthHeight;
    public int colorWidth;
    public int colorHeight;

    public int getColorHeight() {
        return colorHeight;
    }

    public void setColorHeight(int colorHeight) {
        this.colorHeight = colorHeight;
    }

    public int getColorWidth() {
        return colorWidth;
    }

    public void setColorWidth(int colorWidth) {
        this.colorWidth = colorWidth;
    }

    public int getDepthHeight() {
        return depthHeight;
    }

    public void setDepthHeight(int depthHeight) {
        this.depthHeight = depthHeight;
    }

    public int getDepthWidth() {
        return depthWidth;
    }

    public void setDepthWidth(int depthWidth) {
        this.depthWidth = depthWidth;
    }
}
