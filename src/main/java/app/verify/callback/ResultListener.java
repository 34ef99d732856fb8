/*
 * Receives the upload result of a finished verification, together with an int function code passed
 * alongside it.
 */
package app.verify.callback;

import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public interface ResultListener {
    void onFinish(int function, BioUploadResult bioUploadResult);
}
