package app.renrazo.api;

import app.renrazo.model.GroupCheckRequest;
import app.renrazo.model.GroupCheckResponse;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * Bound to the groupCheck remote operation type. The call carries the SignCheck setting "yes".
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public interface GroupCheckService {

    /**
     * @param request 請求參數
     * @return 判定結果
     */
    @OperationType("com.alipay.iotbiosearch.biz.endpoint.groupCheck")
    @SignCheck("yes")
    GroupCheckResponse checkGroup(GroupCheckRequest request);
}
