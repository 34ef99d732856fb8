package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于录制数据流.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Recorder
{
    /**
     *  Creates a recorder object.
     *
     *  @param  filePath   The recording file path.
     *
     *  @return Recorder object.
     */
    public static Recorder create(String filePath)
    {
        // The new object is passed to createRecorder, and nothing in this class assigns handle.
        Recorder recorder = new Recorder();
        int status = NativeMethods.getInstance().createRecorder(filePath, recorder);
        // On a failing status the new recorder is never returned to the caller.
        NativeMethods.getInstance().throwForStatus(status);

        return recorder;
    }
    /** 返回当前录制器的句柄 */
    public long getHandle()
    {
        return handle;
    }

    /**
     *  Attaches a video stream to recorder.
     *
     *  @param  stream              Video stream to attach to the recorder.
     *  @param  allowLossyCoverage  Allow lossy coverage.
     */
    public void addStream(VideoStream stream, boolean allowLossyCoverage)
    {
        int status = NativeMethods.getInstance().attachStreamToRecorder(getHandle(), stream.getHandle(), allowLossyCoverage);
        NativeMethods.getInstance().throwForStatus(status);
    }
    /**
     *  Starts the recorder.
     */
    public void start()
    {
        // Streams are expected to be attached with addStream before this call.
        int status = NativeMethods.getInstance().startRecorder(getHandle());
        NativeMethods.getInstance().throwForStatus(status);
    }
    /**
     *  Stops the recorder.
     */
    public void stop()
    {
        // The returned status is discarded, so a failed stop raises nothing here.
        NativeMethods.getInstance().stopRecorder(getHandle());
    }
    /**
     *  Destroys a recorder object.
     */
    public void destroy()
    {
        // The handle is not cleared afterwards, so later calls still pass the same value.
        int status = NativeMethods.getInstance().destroyRecorder(getHandle());
        NativeMethods.getInstance().throwForStatus(status);
    }

    /**
     * Read through getHandle by every native call in this class.
     */
    private long handle;
}
