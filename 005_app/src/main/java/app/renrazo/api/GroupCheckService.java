/*
 * Declares one signed RPC operation for an initialize call: it takes a
 * PandoraLightAppInitializeRequest and returns the matching response. The framework routes the
 * call using the OperationType key and the SignCheck flag.
 */
package app.renrazo.api;

import com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface GroupCheckService {

    @OperationType("com.alipay.iotbsp.pandrola.lightapp.initialize")
    @SignCheck("yes")
    public PandoraLightAppInitializeModel.PandoraLightAppInitializeResponse initialize(PandoraLightAppInitializeModel.PandoraLightAppInitializeRequest request);
}
