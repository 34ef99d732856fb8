/*
 * Receives the three page requests that the H5 bridge plugins forward: a payment with its
 * parameters, an account selection, and an app launch.
 */
package app.h5.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PayCallback2 {
    void onPay(JSONObject params);

    void onSelectAccounts();

    void onStartApp();
}
