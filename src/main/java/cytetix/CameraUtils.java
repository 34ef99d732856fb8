/*
 * Wraps a native camera library, loaded once when the class initializes, behind a lazily created
 * singleton whose native calls open and release a camera from a file descriptor and start or stop
 * face-based auto exposure.
 */
package cytetix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraUtils {
    //加载动态库
    static {
        System.loadLibrary("zp_sonixcamera");
    }

    private static CameraUtils instance;
    /**
     * Synchronized so concurrent first calls still create one instance, which is never released.
     */
    public static synchronized CameraUtils getInstance(){
        if (instance == null){
            instance = new CameraUtils();
        }
        return instance;
    }

    //初始化相机
    public native boolean initCamera(int fd);

    //反初始化相机
    public native boolean uninitCamera();

    //开启智能曝光
    public native boolean startFaceAE(long handle, long width, long height, long result);

    //关闭智能曝光
    public native boolean stopFaceAE();

}
