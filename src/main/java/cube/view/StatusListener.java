package cube.view;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Cube view status listener
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface StatusListener {
    /**
     * Status changed
     *
     * @param status status code
     */
    void onStatusChanged(int status);
}
