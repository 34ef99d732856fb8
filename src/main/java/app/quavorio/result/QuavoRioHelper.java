/*
 * Static helpers for the face-scan flow: converting a gateway upload response into a
 * BioUploadResult, serialising a behaviour-log record, choosing worker thread priority from
 * BizConfig and DetectConfig, checking camera model and frame support, checking network state,
 * broadcasting network-report events and setting up the RPC LDC context. The class keeps no state
 * of its own; its methods read only their arguments and the config singletons.
 */
package app.quavorio.result;

import app.quavorio.config2.DetectConfig;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common.BehavCommonPB;
import com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common.BisBehavLogPB;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.iotface.endpoint.gwfacade.response.UploadPbGwResponsePB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅助工具，主要存放一些静态方法
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioHelper {

    /**
     * Fills result from response with a coarse product code, status fields copied as they are, and
     * an extParams map whose solutionExt entry carries a JSON wrapper built from the parsed
     * result. hasNext and nextProtocol are always reset here, even when the result names a next
     * step.
     */
    public static void convertUploadResponse2(UploadPbGwResponsePB response, BioUploadResult result) {
        BioLog.d("convertUploadResponse()...enter");
        String retCode = response.retCode;
        JSONObject jsonObject = JSONObject.parseObject(response.result);
        final boolean nextExists = jsonObject != null && jsonObject.containsKey("type");
        // 1001 when retCode is OK_SUCCESS or REQUERY_SELECT_USER (case ignored), or when the
        // result JSON has a type key, otherwise 2001; e.g. retCode FAIL with {"type":"x"} still
        // gives 1001.
        result.productRetCode = ("OK_SUCCESS".equalsIgnoreCase(retCode)
            || "REQUERY_SELECT_USER".equalsIgnoreCase(retCode) || nextExists) ? 1001 : 2001;
        result.validationRetCode = -1;
        result.retCode = response.retCode;

        result.hasNext = false;
        result.nextProtocol = "";

        result.subCode = response.retSubCode;
        result.subMsg = response.retMessage;
        JSONObject oldResult = new JSONObject();
        // Parsed a second time into its own object, so changes to jsonObject would not show here.
        JSONObject rawResult = JSON.parseObject(response.result);
        if(rawResult == null || rawResult.isEmpty()){
            // just do nothing
        } else {
            // Copies a fixed set of keys into faceVerifyResult, each as a string; authAction is
            // stored under action, and keys outside the set are left out of this object.
            if (rawResult.containsKey("ftoken")){
                oldResult.put("ftoken", rawResult.getString("ftoken"));
            }
            if (rawResult.containsKey("accountInfo")) {
                oldResult.put("accountInfo", rawResult.getString("accountInfo"));
            }
            if (rawResult.containsKey("accountList")) {
                oldResult.put("accountList", rawResult.getString("accountList"));
            }
            if (rawResult.containsKey("authAction")) {
                oldResult.put("action", rawResult.getString("authAction"));
            }
            if (rawResult.containsKey("certName")) {
                oldResult.put("certName", rawResult.getString("certName"));
            }
            if (rawResult.containsKey("alipayUid")) {
                oldResult.put("alipayUid", rawResult.getString("alipayUid"));
            }
            if (rawResult.containsKey("faceId")) {
                oldResult.put("faceId", rawResult.getString("faceId"));
            }
            if (rawResult.containsKey("outFaceId")) {
                oldResult.put("outFaceId", rawResult.getString("outFaceId"));
            }
            if (rawResult.containsKey("barCode")) {
                oldResult.put("barCode", rawResult.getString("barCode"));
            }
            if (rawResult.containsKey("type")) {
                oldResult.put("type", rawResult.getString("type"));
            }
            if (rawResult.containsKey("authType")) {
                oldResult.put("authType", rawResult.getString("authType"));
            }
            if (rawResult.containsKey("authPage")) {
                oldResult.put("authPage", rawResult.getString("authPage"));
            }
            if (rawResult.containsKey("mobile")) {
                oldResult.put("mobile", rawResult.getString("mobile"));
            }
            if (rawResult.containsKey("rawCertName")) {
                oldResult.put("rawCertName", rawResult.getString("rawCertName"));
            }
            if (rawResult.containsKey("rawCertNo")) {
                oldResult.put("rawCertNo", rawResult.getString("rawCertNo"));
            }
            if (rawResult.containsKey("rawCertType")) {
                oldResult.put("rawCertType", rawResult.getString("rawCertType"));
            }
            if (rawResult.containsKey("authToken")) {
                oldResult.put("authToken", rawResult.getString("authToken"));
            }
            if (rawResult.containsKey("uids")) {
                oldResult.put("uids", rawResult.getString("uids"));
            }
            if (rawResult.containsKey("zid")) {
                oldResult.put("zid", rawResult.getString("zid"));
            }
            if (rawResult.containsKey("payRisk")) {
                oldResult.put("payRisk", rawResult.getString("payRisk"));
            }
        }
        // Status keys are added only when at least one listed field was found, so a result with
        // none of them leaves faceVerifyResult an empty object.
        if(!oldResult.isEmpty()){
            oldResult.put("retcode", response.retCode);
            oldResult.put("retSubCode", response.retSubCode);
            oldResult.put("retmessage", response.retMessage);
        }
        JSONObject resultWrapper = new JSONObject();
        // faceVerifyResult
        resultWrapper.put("faceVerifyResult", oldResult);

        // merge raw result into the wrapper
        if(rawResult != null){
            // Raw keys are copied after faceVerifyResult is set, so a raw key of that name
            // replaces it; userAction then overwrites any raw action key.
            for(Map.Entry<String, Object> entry : rawResult.entrySet()) {
                resultWrapper.put(entry.getKey(), entry.getValue());
            }
            if (rawResult.containsKey("userAction")){
                resultWrapper.put("action", rawResult.getString("userAction"));
            }
        }
        // copy solution ext
        final JSONObject solutionExt = new JSONObject();
        solutionExt.put("retcode", response.retCode);
        // getBooleanValue treats a missing needReupload as false. E.g. retCode FAIL with nextType
        // present reports OK_SUCCESS in solutionExt, while result.retCode keeps FAIL.
        if (rawResult != null && (rawResult.containsKey("nextType") || rawResult.getBooleanValue("needReupload"))) {
            // 有下一步或需要重新上传时，统一表示成功
            solutionExt.put("retcode", "OK_SUCCESS");
        }
        solutionExt.put("retmessage", response.retMessage);
        solutionExt.put("retSubCode", response.retSubCode);
        solutionExt.put("result", resultWrapper);

        HashMap<String, String> extParams = new HashMap<>(1);
        extParams.put("solutionExt", solutionExt.toJSONString());
        // authToken is also put at the top level of extParams, besides appearing inside the
        // wrapper.
        if (rawResult != null && rawResult.containsKey("authToken")) {
            extParams.put("authToken", rawResult.getString("authToken"));
        }
        result.extParams = extParams;
    }

    public static byte[] buildBehavLogBytes(InvokeType invokeTypeEnum) {
        BisBehavLogPB bisBehavLogPB = new BisBehavLogPB();

        BehavCommonPB behavCommonPB = new BehavCommonPB();
        // A null invokeTypeEnum throws here; tm is left empty and retry is fixed at "1" for every
        // record.
        behavCommonPB.invtp = invokeTypeEnum.toString();
        behavCommonPB.tm = "";
        behavCommonPB.retry = "1";
        bisBehavLogPB.behavCommon = behavCommonPB;
        return bisBehavLogPB.toByteArray();
    }

    public static int getThreadPriority() {
        // The performance-optimisation priority wins over the rocket-algorithm priority, which
        // also needs DetectConfig to be configured; 0 is returned when neither applies.
        // isThreadPriorityEnabled checks the same conditions, so both must change together.
        if (BizConfig.getInstance().isPerfOptEnable()) {
            return BizConfig.getInstance().getPerfOptThreadPriority();
        } else if (DetectConfig.instance.configured && BizConfig.getInstance().isRocketAlgPriorityEnable()) {
            return BizConfig.getInstance().getRocketAlgPriority();
        }
        return 0;
    }

    /**
     * True exactly when getThreadPriority takes a configured value rather than falling back to 0.
     */
    public static boolean isThreadPriorityEnabled() {
        if (BizConfig.getInstance().isPerfOptEnable()) {
            return true;
        } else if (DetectConfig.instance.configured && BizConfig.getInstance().isRocketAlgPriorityEnable()) {
            return true;
        }
        return false;
    }

    public static boolean isAstraPro2Camera(CameraInterface curCameraInterface) {
        // The camera name is compared ignoring case; a null camera counts as not matching.
        return curCameraInterface != null && "AstraPro2".equalsIgnoreCase(curCameraInterface.getCameraName());
    }

    // 判断网络环境
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which reports false, as
            // a null context does.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public static void reportNetworkEvent(Context context, String id, long size, long time) {
        // context must be non-null because sendBroadcast is called on it without a check; size and
        // time go out as long extras under the fixed action and status.
        Intent intent = new Intent("com.alipay.iot.ic.REPORT_RPC");
        intent.putExtra("eventType", "IoT_NetworkReport");
        intent.putExtra("id", id);
        intent.putExtra("size", size);
        intent.putExtra("time", time);
        intent.putExtra("level", "warn");
        intent.putExtra("status", "smile_rpc");
        BioLog.i("id:" + id + " size:" + size + " time:" + time);
        context.sendBroadcast(intent);
    }

    public static void setRpcLdcContext(RpcProxyContext context, boolean isLdcSign){
        try {
            BioLog.i("setRpcLdc");
            // Exceptions are logged and swallowed so a failed LDC setup does not interrupt the
            // caller; Errors still propagate.
            RpcLdc.setInitRpcLdc(context, isLdcSign, true);
        } catch (Exception e){
            BioLog.e("setRpcLdc", "setRpcLdc Exception:" + e);
        }
    }


    /**
     * The face ISP service tunes the colour camera's exposure, so it needs a camera that delivers
     * colour frames (frame-type bit 1).
     */
    public static boolean isIspSupported(CameraInterface cameraInterface) {
        return cameraInterface != null && (cameraInterface.getSupportFrameTypes() & 1) != 0;
    }
}
