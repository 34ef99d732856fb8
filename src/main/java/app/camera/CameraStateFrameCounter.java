/*
 * Plain mutable holder for a paused flag and frame, state and error tallies; nothing here updates
 * them itself.
 */
package app.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraStateFrameCounter {
    private final static String TAG = "CameraStateFrameCounter";
    public boolean paused = false;

    public int frameCount = 0;
    public int stateCount = 0;
    public int errorCount = 0;
}
