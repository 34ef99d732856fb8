/*
 * Declares the request type that FaceTokenState.uploadDecision uses to send a decision
 * asynchronously. It adds nothing to BaseRequest.
 */
package quavorio.reflow;

import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UploadDecisionRequest extends BaseRequest {
}
