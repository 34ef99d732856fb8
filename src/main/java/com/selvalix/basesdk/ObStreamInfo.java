/*
 * Public int fields describing one stream (frame rate, sensor type, resolution, pixel format,
 * status and error), with toString for logging.
 */
package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ObStreamInfo {
    //Creat the following data structure corresponding with the native
    public int fps;
    public int sensorType;
    public int resolutionType;
    public int pixelFormat;
    public int streamStatus;
    public int streamError;

    /**
     * Prints raw numbers rather than enum names, for example fps 30 with every other field 0 gives
     * "fps:30 , sensorType:0 , resolutionType:0 , ...".
     */
    @Override
    public String toString() {
        return "fps:" + fps +
                " , sensorType:" + sensorType +
                " , resolutionType:" + resolutionType +
                " , pixelFormat:" + pixelFormat +
                " , streamStatus:" + streamStatus +
                " , streamError:" + streamError;
    }
}
