/*
 * Receives the raw face token response and first decides whether to act on it at all. It is
 * ignored when skipResponse is set or the presentation has exited. It is also ignored when
 * startupData is enabled, the response has no ads result and uploads are not enabled, or when the
 * decision in FaceTokenState was already taken. Otherwise the request cost is recorded and the
 * response is dispatched to a new FaceTokenActionCallback, which reads this object's flags and
 * business params.
 */
package app.quavorio.capture2;

import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;
import quavorio.reflow.FaceTokenState;
import app.perf.logging.PerfTracker;
import app.pelsafen.frame.FrameBlobEncoder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.zface.orange.StartupData;

/**
 * {@code FaceTokenResponseCallback} 是 requestFaceToken 的回调接口。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenResponseCallback implements BaseRequest.ResponseCallback {
    /**
     * When true, the response is only logged and its end time recorded; it is never dispatched.
     */
    public final boolean skipResponse;
    public final boolean keyboardFlag;
    /**
     * 启用离线码标记
     */
    public final boolean checkOfflineBarcode;
    /**
     * 业务参数，离线码预定场景使用
     */
    public final String bizParam1, bizParam2, bizParam3, bizParam4;
    public final CaptureWorkspace workspace;

    public FaceTokenResponseCallback(CaptureWorkspace workspace, boolean skipResponse, boolean keyboardFlag,
                              boolean checkOfflineBarcode, String bizParam1, String bizParam2,String bizParam3, String bizParam4) {
        this.workspace = workspace;
        this.skipResponse = skipResponse;
        this.keyboardFlag = keyboardFlag;
        this.checkOfflineBarcode = checkOfflineBarcode;
        this.bizParam1 = bizParam1;
        this.bizParam2 = bizParam2;
        this.bizParam3 = bizParam3;
        this.bizParam4 = bizParam4;
    }

    @Override
    public void onResponse(ActionResponse response) {

        BioLog.i(workspace.TAG, "zolozTime --> requestFaceToken.onResponse response=" + response);
        // Recorded before the skip checks, so skipped responses also mark the end point.
        PerfLog.recordFaceTokenEnd();

        if (skipResponse) {
            return;
        }

        if (workspace.presentation.isExited()) {
            BioLog.e(workspace.TAG, "is exited");
            return;
        }

        // Set before the wait and decision checks, so responses rejected by those checks still
        // mark the upload as done.
        FaceTokenState.getInstance().uploadDone = true;

        StartupData startupData = workspace.startupData;
        // A null response passes this wait check and continues to the decision step.
        if (startupData.enabled && response != null &&
                !FrameBlobEncoder.hasAdsResult(response.result) && !FaceTokenState.getInstance().uploadEnabled) {
            AlipayLoggerFactory.getSequenceLogger()
                    .add("decisionError").param("reason", "elasticWaitRemote").submit();
            return;
        }
        // 该decision已处理，忽略
        if (!FaceTokenState.getInstance().compareAndSetDecision(2)) {
            return;
        }

        PerfTracker perfTracker = PerfTracker.INSTANCE;
        long cost = PerfLog.getFaceTokenCost();
        perfTracker.snapshot.faceTokenCost = cost;
        // In debuggable builds, a stored SmileData result replaces the response's result and
        // codes, so the dispatch below sees those values.
        if (AppInfo.getInstance().isDebuggable() && response != null) {
            SmileData smileData = AdsManager.getInstance().smileData;
            if (null != smileData && !TextUtils.isEmpty(smileData.result)) {
                JSONObject jsonObject = JSONObject.parseObject(smileData.result);
                response.result = jsonObject.getString("result");
                response.retcode = jsonObject.getString("retcode");
                response.retmessage = jsonObject.getString("retmessage");
                response.retSubCode = jsonObject.getString("retSubCode");
            }
        }
        workspace.dispatchResponse(response, new FaceTokenActionCallback(this));
    }

}
