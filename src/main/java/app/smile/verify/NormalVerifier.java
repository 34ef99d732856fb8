package app.smile.verify;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;

import java.util.Map;

import app.precapture.ParamsManager;
import app.precapture.PreCaptureManager3;
import app.quavorio.observer.SmileObserverData;
import app.smile.model.SmileResponse;
import app.smile.model.SmileResponseListener;

/**
 * Verifier for the normal flow, a verify with a zimId from the face-init: ParamsManager parses
 * the face-init reply in the params (biz id, scene, service and complex ids, the ZIM description
 * in "normal" mode), and the getters report what it holds, as SpeedyVerifier does for the lite flow.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NormalVerifier extends BaseVerifier {
    private static final String TAG = "NormalVerifier";
    public Context context;
    public Map<String, String> params;
    public String remoteLogId;

    public NormalVerifier(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
        // In detect mode the running pre-capture goes on with this zimId and the biz id it holds.
        if (!PreCaptureManager3.getInstance().isDetectMode()) {
            ParamsManager.getInstance().initNormalFlow(this.params);
            this.remoteLogId = ParamsManager.getInstance().remoteLogId;
        } else {
            this.remoteLogId = ParamsManager.getInstance().remoteLogId;
            PreCaptureManager3.getInstance().updateIds(params.get("zimId"), this.remoteLogId);
        }
        BioLog.d(TAG, "mRemoteLogID:" + this.remoteLogId);
    }

    @Override
    public BioAppDescription getBioAppDescription() {
        return ParamsManager.getInstance().appDescription;
    }

    @Override
    public String getBizConfigId() {
        return ParamsManager.getInstance().bizConfig;
    }

    @Override
    public String getComplexId() {
        String complexId = ParamsManager.getInstance().complexId;
        return complexId == null ? "" : complexId;
    }

    @Override
    public Map<String, String> getVerifyConfig() {
        return this.params;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getBizId() {
        return this.remoteLogId;
    }

    @Override
    public String getServiceId() {
        return ParamsManager.getInstance().getServiceId(this.params);
    }

    /** The observer's code, sub code, message, type, ftoken, raw result and biz id. */
    @Override
    public SmileResponse buildResponse(ObserverData data) {
        SmileResponse response = new SmileResponse();
        if (!(data instanceof SmileObserverData)) {
            return response;
        }
        SmileObserverData od = (SmileObserverData) data;
        response.code = od.action;
        response.subCode = od.subCode;
        response.subCodeSeries = od.subCodeSeries;
        response.msg = od.msg;
        response.type = od.type;
        response.extInfo.put("ftoken", od.fToken);
        response.extInfo.put("result", od.result);
        if (!TextUtils.isEmpty(od.bizId)) {
            response.extInfo.put("bizId", od.bizId);
        }
        return response;
    }

    /** A result with a group (1:N) result has its part data uploaded. */
    @Override
    public void handleResult(ObserverData data, SmileResponse response) {
        if (data instanceof SmileObserverData && ((SmileObserverData) data).groupResult != null) {
            uploadPartData(this.context, (SmileObserverData) data, response);
        }
    }

    /** Nothing interrupts a normal verify: the face-init has already run. */
    @Override
    public boolean isInterrupted(SmileResponseListener listener) {
        return false;
    }
}
