package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PlaybackControl
{
    /**
     *  Not supported; always returns 0.
     */
    public float getSpeed()
    {
        return 0;
    }
    /**
     *  Not supported; does nothing.
     *
     *  @param  speed   The new speed.
     */
    public void setSpeed(float speed)
    {
    }
    /**
     *  Not supported; always returns false.
     */
    public boolean getRepeatEnabled()
    {
        return false;
    }
    /**
     *  Not supported; does nothing.
     *
     *  @param  repeatEnabled   True for enabling repeat, false otherwise.
     */
    public void setRepeatEnabled(boolean repeatEnabled)
    {
    }
    /**
     *  Seeks the stream to the desired frame index.
     *
     *  @param  stream      The stream to seek.
     *  @param  frameIndex  The desired frame index.
     */
    public void seek(VideoStream stream, int frameIndex)
    {
        // Both handles are read at call time, so a null stream throws NullPointerException before
        // the native seek runs. The native status is passed to throwForStatus.
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().seek(device.getHandle(), stream.getHandle(), frameIndex));
    }
    /**
     *  Not supported; always returns 0.
     *
     *  @param  stream   Relevant stream.
     */
    public int getNumberOfFrames(VideoStream stream)
    {
        return 0;
    };

    public PlaybackControl(Device device)
    {
        super();
        this.device = device;
    }

    /**
     * Fixed at construction, so every seek addresses this one device.
     */
    private final Device device;
}
