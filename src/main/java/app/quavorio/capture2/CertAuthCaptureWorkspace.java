/*
 * Turns error alerts and upload results into a SmileObserverData and hands it straight to
 * presentation.doCallback, in place of the normal workspace's handling. An error passes on only
 * the alert's sub code and sub message. An upload result is reported only when resultReady is set,
 * with the user id, ftoken, sub code and message read from the nested solutionExt JSON in the
 * upload's extParams.
 */
package app.quavorio.capture2;

import app.quavorio.observer.SmileObserverData;
import app.text.LogHelper2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.BasePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CertAuthCaptureWorkspace extends NormalCaptureWorkspace {

    private static final String TAG = "CertAuthCaptureWorkspace";

    public CertAuthCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
    }

    /**
     * Forwards only the alert's subCode and subMsg; no other AlertData field is copied into the
     * callback data.
     */
    @Override
    public void onErrorEvent(AlertData alertData) {
        SmileObserverData data = new SmileObserverData();
        data.subCode = alertData.subCode;
        data.msg = alertData.subMsg;
        presentation.doCallback(data);
    }

    @Override
    public void onUploadSuccess(UploadData uploadData) {
        LogHelper2.logBuilderBool(new StringBuilder().append("onUploadSuccess uploadData=").append(uploadData).append(",isAttached()="),
                resultReady, TAG);

        // Uploads that arrive before resultReady is set are dropped without any callback.
        if (!resultReady) {
            return;
        }
        String solutionExt = (String) uploadData.extParams.get("solutionExt");
        JSONObject solutionExtJson = JSON.parseObject(solutionExt);
        JSONObject resultJson = null;
        String qrCode = null;
        String ftoken = null;
        String subCode = null;
        String msg = null;
        // Each field stays null unless solutionExt parses to an object holding a result object.
        // faceVerifyResult inside it is optional: a result with only alipayUid and ftoken gives a
        // callback whose subCode and msg are null.
        if (solutionExtJson != null && (resultJson = solutionExtJson.getJSONObject("result")) != null) {
            qrCode = resultJson.getString("alipayUid");
            ftoken = resultJson.getString("ftoken");
            JSONObject faceVerifyResult = resultJson.getJSONObject("faceVerifyResult");
            if (faceVerifyResult != null) {
                subCode = faceVerifyResult.getString("retSubCode");
                msg = faceVerifyResult.getString("retmessage");
            }
        }

        // The callback is still made when nothing was found, and then all four fields are null.
        SmileObserverData data = new SmileObserverData();
        data.subCode = subCode;
        data.alipayUid = qrCode;
        data.msg = msg;
        data.fToken = ftoken;
        presentation.doCallback(data);
    }

}
