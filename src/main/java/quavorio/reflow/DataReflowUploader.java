/*
 * Hands face-verification data to a background upload queue. Each of the four upload methods first
 * reads the idle-upload switch from BizConfig into needIdleUpload. Each stops if that switch is
 * off or there is no UploadCenter. Otherwise it fills an UploadItem.Builder with an item and a
 * behaviour-log map, sets an RPC operation type, and submits the built item unless RpcLdc reports
 * an auto-test run. createUploadItem and getBisBehavLog turn a GroupResult's blob into the
 * BioUploadItem that the full and partial uploads send.
 */
package quavorio.reflow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.text.LogHelper2;
import app.facescan.log.BehaviourLogUtil;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common.BehavCommonPB;
import com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common.BisBehavLogPB;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadCenter;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadItem;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.upload.DataReflowManager;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DataReflowUploader extends DataReflowManager {

    /**
     * Looked up once in the constructor. uploadConfirmData asks it whether verification is local,
     * and the answer picks both the payload form and the operation type.
     */
    public QuavoRioProviderService providerService;

    public Context context;

    private static final String TAG = "DataReflowManager";

    public UploadCenter uploadCenter;
    /**
     * Starts true and is overwritten from BizConfig at the start of every upload call, so the
     * constructor value only matters before the first call.
     */
    public boolean needIdleUpload;

    public DataReflowUploader(Context context) {
        super(context);
        this.needIdleUpload = true;
        this.context = context;
        providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        uploadCenter = UploadCenter.getInstance();
    }

    /**
     * Builds the behaviour log attached to each blob item. It stores the invocation type's string
     * form, an empty time field, and retry set to "1".
     */
    public static BisBehavLogPB getBisBehavLog(InvokeType invokeType) {
        BisBehavLogPB bisBehavLog = new BisBehavLogPB();
        BehavCommonPB behavCommon = new BehavCommonPB();
        behavCommon.invtp = invokeType.toString();
        behavCommon.tm = "";
        behavCommon.retry = "1";
        bisBehavLog.behavCommon = behavCommon;
        return bisBehavLog;
    }

    public final BioUploadItem createUploadItem(GroupResult groupResult, String fileCategory) {
        // If any link in the groupResult to blobInfo to content chain is null, the method returns
        // null instead of an item. uploadFullData and uploadPartData pass that null straight on to
        // setData.
        if (groupResult == null || groupResult.blobInfo == null || groupResult.blobInfo.content == null) {
            BioLog.e(TAG, "groupResult = null or blobInfo = null or blob content = null");
            return null;
        }
        BioUploadItem item = new BioUploadItem();
        item.tag = fileCategory;
        item.content = groupResult.blobInfo.content;
        item.panoDigest = groupResult.blobInfo.panoDigest;
        item.postMultiplex = false;
        item.isNeedSendResponse = false;
        // Each item gets a freshly built NORMAL behaviour log, serialised to bytes.
        item.log = getBisBehavLog(InvokeType.NORMAL).toByteArray();
        return item;
    }

    @Override 
    public void uploadConfirmData(BioUploadItem item) {
        this.needIdleUpload = BizConfig.getInstance().needIdleUpload();
        LogHelper2.appendAndLog(LogHelper2.newStringBuilder("uploadConfirmData.needIdleUpload :").append(this.needIdleUpload).append(" zimid:"), item.zimId, TAG);
        if (!this.needIdleUpload || this.uploadCenter == null) {
            BioLog.i(TAG, "uploadConfirmData mIsNeedUpload = false or mUploadCenter == null");
            return;
        }
        UploadItem.Builder builder = new UploadItem.Builder();
        // Confirm uploads are never realtime; only uploadDataRefux can mark an item realtime.
        builder.setRealtime(false);
        Map<String, String> buildBehaviourLog = BehaviourLogUtil.buildBehaviourLog(this.context, false, "", "", null, "");
        // For local verification, the item goes in through setData under the local-compare
        // operation type. Otherwise it goes in through setUploadData, with a null third argument,
        // under the other operation type.
        if (this.providerService.isLocalVerify()) {
            builder.setData(item, buildBehaviourLog);
            builder.setRpcOperationType("com.zoloz.zhub.localcompare.upload.pb");
            BioLog.i(TAG, "uploadConfirmData  RPC_OPER_TYPE_LOCAL_COMPARE");
        } else {
            builder.setUploadData(item, buildBehaviourLog, null);
            builder.setRpcOperationType("com.alipay.iotface.upload.pb");
        }
        // In an auto-test run the item is built but not submitted, yet the submit message below is
        // still logged.
        if (!RpcLdc.isAutoTest()) {
            this.uploadCenter.submit(builder.build());
        }
        BioLog.i(TAG, "uploadConfirmData mUploadCenter.submit");
    }

    @Override 
    public void uploadDataRefux(BioUploadItem item) {
        this.needIdleUpload = BizConfig.getInstance().needIdleUpload();
        LogHelper2.appendAndLog(LogHelper2.newStringBuilder("uploadDataRefux.needIdleUpload :").append(this.needIdleUpload).append(" zimid:"), item.zimId, TAG);
        if (!this.needIdleUpload || this.uploadCenter == null) {
            BioLog.i(TAG, "uploadDataRefux mIsNeedUpload = false or mUploadCenter == null");
            return;
        }
        UploadItem.Builder builder = new UploadItem.Builder();
        // Realtime depends only on the zimId. A null or empty zimId gives setRealtime(true), and
        // any non-empty zimId gives false.
        builder.setRealtime(TextUtils.isEmpty(item.zimId));
        // Unlike the other methods, this one puts the item's own extInfo into the behaviour log.
        builder.setData(item, BehaviourLogUtil.buildBehaviourLog(this.context, false, "", "", null, item.extInfo));
        builder.setRpcOperationType("com.zoloz.zhub.localcompare.upload.pb");
        BioLog.i(TAG, "uploadDataRefux  RPC_OPER_TYPE_LOCAL_COMPARE");
        if (!RpcLdc.isAutoTest()) {
            this.uploadCenter.submit(builder.build());
        }
        BioLog.i(TAG, "uploadDataRefux mUploadCenter.submit");
    }

    @Override 
    public void uploadFullData(boolean isAttachBlob, String format, GroupResult groupResult) {
        this.needIdleUpload = BizConfig.getInstance().needIdleUpload();
        LogHelper2.appendBoolAndLog(LogHelper2.newStringBuilder("uploadFullData.needIdleUpload :"), this.needIdleUpload, TAG);
        if (!this.needIdleUpload || this.uploadCenter == null) {
            BioLog.i(TAG, "mIsNeedUpload = false or mUploadCenter == null");
            return;
        }
        UploadItem.Builder builder = new UploadItem.Builder();
        builder.setRealtime(false);
        // isAttachBlob, format and the GroupResult shape the behaviour log. The same GroupResult
        // also supplies the blob item, tagged localCompareFullData.
        Map<String, String> buildBehaviourLog = BehaviourLogUtil.buildBehaviourLog(this.context, isAttachBlob, format, "", groupResult, "");
        builder.setData(createUploadItem(groupResult, "localCompareFullData"), buildBehaviourLog);
        builder.setRpcOperationType("com.zoloz.zhub.localcompare.upload.pb");
        if (!RpcLdc.isAutoTest()) {
            this.uploadCenter.submit(builder.build());
        }
        BioLog.i(TAG, "mUploadCenter.submit");
    }

    @Override 
    public void uploadPartData(String bizId, String format, String scene, @Nullable GroupResult groupResult, int fileType, @Nullable Map<String, String> extInfo) {
        this.needIdleUpload = BizConfig.getInstance().needIdleUpload();
        LogHelper2.appendBoolAndLog(LogHelper2.newStringBuilder("uploadPartData.needIdleUpload :"), this.needIdleUpload, TAG);
        if (!this.needIdleUpload || this.uploadCenter == null) {
            BioLog.i(TAG, LogHelper2.newStringBuilder("mIsNeedUpload: ").append(this.needIdleUpload).append(" or mUploadCenter == null").toString());
            return;
        }
        UploadItem.Builder builder = new UploadItem.Builder();
        builder.setRealtime(false);
        builder.setRpcOperationType("com.zoloz.zhub.localcompare.upload.pb");
        // 100 carries only the behaviour log, 101 only the blob item
        Map<String, String> buildBehaviourLogFull = fileType == 100 ? BehaviourLogUtil.buildBehaviourLogFull(this.context, false, format, bizId, scene, groupResult, null, "") : null;
        // Any fileType other than 100 or 101 leaves both parts null. setData then receives two
        // nulls, and an item is still submitted.
        BioUploadItem bioUploadItem = fileType == 101 ? createUploadItem(groupResult, "localComparePartData") : null;
        builder.setData(bioUploadItem, buildBehaviourLogFull);
        // Unlike the other upload methods, nothing is logged after the submit.
        if (!RpcLdc.isAutoTest()) {
            this.uploadCenter.submit(builder.build());
        }
    }
}
