/*
 * Callback contract through which the face-scan flow reports progress to its host: server action
 * responses and results, JSON messages, group and upload outcomes, reflux items, per-frame state
 * and quality, errors, generic coded events and re-verification requests. Implementers receive
 * each kind of outcome through its own typed method.
 */
package app.quavorio.rocket;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface QuavoRioListener {
    void onActionResponse(String phase, ActionResponse actionResponse);

    void onJsonMessage(JSONObject jsonMessage);

    void onCompleted();

    void onActionResult(int code, ActionResponse actionResponse);

    void onGroupResult(GroupResult result);

    void onUploadParsed(ZimRequestParseResult result, UploadData uploadData);

    void onDataReflux(BioUploadItem item);

    /**
     * Takes the same FrameStateData type as onFrameStateUpdate but is a separate callback.
     */
    void onDispatchFrameStateUpdate(FrameStateData frameStateData);

    void onErrorEvent(AlertData alertData);

    /**
     * Generic channel in which an int code and an extra map carry events without a dedicated
     * method.
     */
    void onEvent(int what, Map<String, Object> extra);

    void onFrameComplete(FrameCompleteData frameCompleteData);

    void onFrameQualify(Bitmap faceBitmap, PelsafenFaceAttr faceAttr);

    void onFrameStateUpdate(FrameStateData frameStateData);

    void onReVerify(Map<String, Object> verifyMap);
}
