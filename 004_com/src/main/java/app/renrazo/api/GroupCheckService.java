/*
 * Declares three gateway calls, each bound by @OperationType to an operation name and marked
 * @SignCheck. validate and uploadLocalCompare take the same ZIM validate request and return the
 * same response type. upload uses its own upload request and response pair.
 */
package app.renrazo.api;

import com.alipay.bis.common.service.facade.gw.zim.ZimValidateGwResponsePB;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidatePbGwRequestPB;
import com.alipay.iotface.endpoint.gwfacade.request.UploadPbGwRequestPB;
import com.alipay.iotface.endpoint.gwfacade.response.UploadPbGwResponsePB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface GroupCheckService {
    @OperationType("com.zoloz.zhub.zim.verify.pb")
    @SignCheck
    ZimValidateGwResponsePB validate(ZimValidatePbGwRequestPB zimValidatePbGwRequestPB);

    @OperationType("com.alipay.iotface.upload.pb")
    @SignCheck
    UploadPbGwResponsePB upload(UploadPbGwRequestPB uploadPbGwRequestPB);

    /**
     * Shares its request and response types with validate, so only the operation name tells the
     * two calls apart.
     */
    @OperationType("com.zoloz.zhub.localcompare.upload.pb")
    @SignCheck
    ZimValidateGwResponsePB uploadLocalCompare(ZimValidatePbGwRequestPB zimValidatePbGwRequestPB);
}
