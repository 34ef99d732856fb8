package app.renrazo.api;

import app.renrazo.model.GroupCheckRequest;
import app.renrazo.model.GroupCheckResponse;

import com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidateGwResponsePB;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidatePbGwRequestPB;
import com.alipay.iotface.endpoint.gwfacade.request.UploadPbGwRequestPB;
import com.alipay.iotface.endpoint.gwfacade.response.UploadPbGwResponsePB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * Bound to the groupCheck remote operation type. The call carries the SignCheck setting "yes".
 * Gateway RPC facade. Each method is bound to the operation type in its annotation and is marked
 * for signature checking. (One copy for the whole program; 004_com and 005_app hold spare copies
 * outside the build.)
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

    @OperationType("com.zoloz.zhub.zim.verify.pb")
    @SignCheck
    ZimValidateGwResponsePB validate(ZimValidatePbGwRequestPB zimValidatePbGwRequestPB);

    @OperationType("com.alipay.iotface.upload.pb")
    @SignCheck
    UploadPbGwResponsePB upload(UploadPbGwRequestPB uploadPbGwRequestPB);

    /**
     * This takes the same request and response types as validate. Only the operation type differs.
     */
    @OperationType("com.zoloz.zhub.localcompare.upload.pb")
    @SignCheck
    ZimValidateGwResponsePB uploadLocalCompare(ZimValidatePbGwRequestPB zimValidatePbGwRequestPB);

    /**
     * Maps this call to the named remote operation, and SignCheck "yes" marks the request for
     * signing.
     */
    @OperationType("com.alipay.iotbsp.pandrola.lightapp.initialize")
    @SignCheck("yes")
    public PandoraLightAppInitializeModel.PandoraLightAppInitializeResponse initialize(PandoraLightAppInitializeModel.PandoraLightAppInitializeRequest request);
}
