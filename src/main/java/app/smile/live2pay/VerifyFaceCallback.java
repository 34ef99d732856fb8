/*
 * Turns face-engine callbacks into the end of a light verification run by LightVerifyService. An
 * error alert finishes the service with code 1001. A group result carrying local verify data goes
 * to handleVerifyData2, which releases the service and answers 1000 or 1001. Every other event is
 * ignored, so only these two paths reach the callback.
 */
package app.smile.live2pay;

import android.graphics.Bitmap;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class VerifyFaceCallback implements ZFaceCallback {

    /**
     * Both outcome paths below end by calling release() on this service.
     */
    public final LightVerifyService service;
    /**
     * May be null; the service then still releases but sends no response.
     */
    public final IVerifyCallback callback;

    public VerifyFaceCallback(LightVerifyService service, IVerifyCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorEvent(AlertData alertData) {
        BioLog.d(LightVerifyService.getTag(), "onErrorEvent");
        // Any alert ends verification with 1001 "verify error" and releases the service.
        service.finishWithMessage(callback, "verify error");
    }

    /**
     * Frame, quality and state updates carry no outcome and are ignored.
     */
    @Override
    public void onFrameQualify(Bitmap bitmap, PelsafenFaceAttr attr) {

    }

    @Override
    public void onDispatchFrameStateUpdate(FrameStateData frameStateData) {

    }

    @Override
    public void onFrameStateUpdate(FrameStateData frameStateData) {
    }

    @Override
    public void onFrameComplete(FrameCompleteData frameCompleteData) {

    }

    @Override
    public void onGroupMealResult(GroupResult groupResult) {
        BioLog.d(LightVerifyService.getTag(), "onGroupMealResult");
        // A result without localVerifyData is only logged. The callback is not answered and
        // nothing is released here.
        if (groupResult.localVerifyData != null) {
            // The null check above meets handleVerifyData2's need for non-null data; a solutionExt
            // that is not a String throws out of this callback.
            LightVerifyService.handleVerifyData2(service, groupResult.localVerifyData, callback);
        } else {
            BioLog.d(LightVerifyService.getTag(), "onGroupMealResult  localVerifyData is null");
        }

    }

    @Override
    public void onDataReflux(BioUploadItem bioUploadItem) {
    }

    @Override
    public void onEvent(int i, Map<String, Object> map) {
    }
}
