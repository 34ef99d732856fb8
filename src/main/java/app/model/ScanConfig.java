/*
 * Scan configuration model; both constructors have empty bodies, so no passed value is kept.
 */
package app.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
public class ScanConfig {

    public ScanConfig() {

    }

    public ScanConfig(String algorithmVersion, String moduleType, int topLightSwitch, int bottomLightSwitch) {

    }
}
