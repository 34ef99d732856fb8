package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 *  Holds information about a Sensor. This includes its type and all of the VideoModes that it supports.
 *
 *  This class is not directly instantiable by the user.
 *
 *  @sa VideoMode
 */
@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SensorInfo
{
    /**
     *  Gets the sensor type of the current sensor.
     *
     *  @return Sensor type of the current sensor.
     */
    public SensorType getSensorType()
    {
        return sensorType;
    }

    /**
     *  Gets all of the supported VideoModes for the current sensor.
     *
     *  @sa VideoMode
     *
     *  @return A list of {@link VideoMode}.
     */
    public final List<VideoMode> getSupportedVideoModes()
    {
        return videoModes;
    }

    private final SensorType sensorType;
    private final List<VideoMode> videoModes;

    /**
     * Package-private, so instances only come from this package. The native int is mapped through
     * SensorType.fromNative here, at construction.
     */
    SensorInfo(int sensorType, List<VideoMode> videoModes)
    {
        this.sensorType = SensorType.fromNative(sensorType);
        this.videoModes = videoModes;
    }
}
