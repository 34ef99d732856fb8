/*
 * Handles deviceCheck push commands. init registers a push handler that passes matching commands
 * to ThreadUtils.executeSerially, which runs processGroupCheck. processGroupCheck queries local
 * features, builds a GroupCheckRequest and sends it through an iothub RPC proxy. A deviceCheck
 * value of CLIENT_CLOUD_ZID_CHECK queries by zid and sends each entry's feature value. Any other
 * value sends per-group zid counts, with each group's values uploaded as a file. Both builders
 * take merchant ids from the EagleCallback, device identifiers from DeviceInfo and stored versions
 * from FeatureStorage. The RPC response is only logged.
 */
package com.alipay.zoloz.eagle.feature;

import app.renrazo.api.GroupCheckService;
import app.renrazo.model.GroupCheckRequest;
import app.renrazo.model.GroupCheckResponse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.EagleLog;
import com.alipay.zoloz.manager.OtherCmdCallback;
import com.alipay.zoloz.manager.PushIotCmdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureReportManager {

  public static final String TAG = "FeatureReportManager";

  public static final String CMD_ZID_KEY = "zid";

  public static final String CMD_BIZID_KEY = "bizId";

  public static final String FEATURE_REPORT_CMD_KEY = "deviceCheck";

  public static final String CLIENT_CLOUD_ZID_CHECK_CMD = "CLIENT_CLOUD_ZID_CHECK";

  public static final String CLIENT_CLOUD_GROUP_CHECK_CMD = "CLIENT_CLOUD_GROUP_CHECK";

  /**
   * Created eagerly; getInstance returns this same object.
   */
  public static final FeatureReportManager instance = new FeatureReportManager();

  /**
   * result maps each groupID to a map of zid to value. For each group the values are joined with
   * commas and uploaded, the returned id goes into labels and the entry count goes into scores.
   * Example: group "g1" with three zids gives scores g1=3 and one upload of "a,b,c". One failed
   * upload (null id) sets enabled to false for the whole request, while the other groups' labels
   * are still sent.
   */
  public final GroupCheckRequest generateGroupCheckRequest(Map<String, Object> result,
      JSONObject commandObj) {
    EagleLog.d(TAG, "enter generateGroupCheckRequest");
    HashMap<String, Integer> scores = new HashMap<String, Integer>();
    boolean uploadSuccess = true;
    HashMap<String, String> labels = new HashMap<String, String>();

    for (String groupID : result.keySet()) {
      Map<String, String> zidInfo = (Map<String, String>) result.get(groupID);
      int zidCount = 0;
      String joinString = null;
      for (String zid : zidInfo.keySet()) {
        String md5 = zidInfo.get(zid);
        if (joinString == null) {
          joinString = md5;
        } else {
          String separator = ",";
          joinString += separator + md5;
        }
        zidCount++;
      }
      // 上传zid列表到文件服务
      String notifyId = "";
      // A null id leaves this group out of labels, but its count is still added to scores.
      notifyId = uploadZidInfo(joinString);
      if (notifyId == null) {
        uploadSuccess = false;
      } else {
        labels.put(groupID, notifyId);
      }
      scores.put(groupID, zidCount);
    }

    EagleCallback eagleCallback = FeatureManager.getInstance().getEagleCallback();
    String groupId = "";
    String userId = "";

    // merchantInfo is a JSON string: logicGroupId becomes userId and groupId becomes sessionId.
    // Each stays "" when its key, the merchant info or the callback is missing.
    if (eagleCallback != null) {
      String merchantInfo = eagleCallback.getMerchantInfo();
      if (merchantInfo != null && !TextUtils.equals("", merchantInfo)) {
        JSONObject merchantInfoObj = JSONObject.parseObject(merchantInfo);
        if (merchantInfoObj.containsKey("logicGroupId")) {
          userId = merchantInfoObj.getString("logicGroupId");
        }
        if (merchantInfoObj.containsKey("groupId")) {
          groupId = merchantInfoObj.getString("groupId");
        }
      }
    }

    GroupCheckRequest.Builder builder = GroupCheckRequest.newRequestBuilder();
    builder.setBizId(commandObj.getString(CMD_BIZID_KEY));
    // traceId carries the command's deviceCheck value, that is the command type itself.
    builder.setTraceId(commandObj.getString(FEATURE_REPORT_CMD_KEY));
    builder.setDeviceId(DeviceInfo.getInstance().getBizTid());
    builder.setAppId(DeviceInfo.getInstance().getApdidToken());
    builder.setToken(DeviceInfo.getInstance().getSn());

    Map<String, String> featureVersion = FeatureStorage
        .getFeatureVersion(FeatureManager.getInstance().getAppContext());

    // Stored feature versions go into extras, and verbose is true only when the query returned
    // entries.
    builder.putAllExtras(featureVersion);
    builder.setVerbose(!result.isEmpty());
    builder.putAllScores(scores);
    builder.setEnabled(uploadSuccess);
    builder.setSessionId(groupId);
    builder.setUserId(userId);
    builder.putAllLabels(labels);

    GroupCheckRequest groupCheckRequest = (GroupCheckRequest) builder.build();
    EagleLog.d(TAG, "generateZidCheckRequest request=" + groupCheckRequest);
    return groupCheckRequest;
  }

  /**
   * Each result key must contain an underscore, and the part after the first one is the group id;
   * e.g. "u1_0" gives "0". Each key's "feature" value goes into options. Entries in group "0" also
   * copy their other fields into headers without "feature", and when field names repeat, one
   * entry's value replaces another's.
   */
  public final GroupCheckRequest generateZidCheckRequest(Map<String, Object> result,
      JSONObject commandObj) {
    EagleLog.d(TAG, "enter generateZidCheckRequest");
    HashMap<String, String> scores = new HashMap<String, String>();
    Map<String, String> extras = new HashMap<String, String>();

    for (String key : result.keySet()) {
      String[] groupIdStr = key.split("_");
      String groupId = groupIdStr[1];
      Map<String, String> zidInfo = (Map<String, String>) result.get(key);
      String md5 = zidInfo.get("feature");
      scores.put(key, md5);
      if (TextUtils.equals(groupId, "0")) {
        extras.putAll(zidInfo);
        extras.remove("feature");
      }
    }
    String dccsToken = DeviceInfo.getInstance().getApdidToken();
    EagleCallback eagleCallback = FeatureManager.getInstance().getEagleCallback();
    String groupId = "";
    String userId = "";
    if (eagleCallback != null) {
      String merchantInfo = eagleCallback.getMerchantInfo();
      if (merchantInfo != null && !TextUtils.equals("", merchantInfo)) {
        JSONObject merchantInfoObj = JSONObject.parseObject(merchantInfo);
        if (merchantInfoObj != null) {
          if (merchantInfoObj.containsKey("logicGroupId")) {
            userId = merchantInfoObj.getString("logicGroupId");
          }
          if (merchantInfoObj.containsKey("groupId")) {
            groupId = merchantInfoObj.getString("groupId");
          }
        }
      }

    }

    GroupCheckRequest.Builder builder = GroupCheckRequest.newRequestBuilder();
    builder.setBizId(commandObj.getString(CMD_BIZID_KEY));
    builder.setTraceId(commandObj.getString(FEATURE_REPORT_CMD_KEY));
    builder.setDeviceId(DeviceInfo.getInstance().getBizTid());
    builder.setAppId(dccsToken);
    builder.setToken(DeviceInfo.getInstance().getSn());
    Map<String, String> featureVersion = FeatureStorage
        .getFeatureVersion(FeatureManager.getInstance().getAppContext());
    builder.putAllExtras(featureVersion);
    builder.setVerbose(!result.isEmpty());
    builder.setSessionId(groupId);
    builder.setUserId(userId);
    builder.putAllOptions(scores);
    builder.putAllHeaders(extras);
    GroupCheckRequest groupCheckRequest = (GroupCheckRequest) builder.build();
    EagleLog.d(TAG,
        "generateZidCheckRequest request=" + groupCheckRequest + ",zidInfo size = " + result.size()
            + ",apdidtoken = " + dccsToken);
    return groupCheckRequest;
  }

  /**
   * Uploads the joined string as a public file named zidInfo.txt under biz type iot_facecheck. It
   * returns the cloud id that onUploadFinished stores in a one-element array, because the
   * anonymous callback cannot assign a local variable. On an upload error the slot stays null, and
   * generateGroupCheckRequest treats that as a failed upload.
   */
  private String uploadZidInfo(String joinString) {

    EagleLog.d(TAG, "enter uploadZidInfo");
    APFileReq request = new APFileReq();
    request.setUploadData(joinString.getBytes());
    request.setAliasFileName("zidInfo.txt");
    request.setBizType("iot_facecheck");
    request.setPublic(true);
    request.setForceUrl(true);
    final String[] notifyId = {null};
    AppUtils.getService(APMFileService.class)
        .upLoadSync(request, new APFileUploadCallback() {
          @Override
          public void onUploadStart(APMultimediaTaskModel task) {

          }

          @Override
          public void onUploadProgress(APMultimediaTaskModel task, int percent, long sendSize,
              long totalSize) {

          }

          @Override
          public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp) {
            EagleLog.d(TAG, "onUploadError: " + rsp.getMsg());
          }

          @Override
          public void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp) {
            EagleLog.d(TAG, "onUploadFinished: " + task.getCloudId() + ",download url = " + task
                .getDestPath());
            notifyId[0] = task.getCloudId();
          }
        }, "iot_facecheck");
    return notifyId[0];
  }


  public static FeatureReportManager getInstance() {
    return instance;
  }

  public void init() {
    EagleLog.d(TAG, "FeatureReportManager init ");
    // Only pushes that contain a deviceCheck key are scheduled; exceptions thrown while scheduling
    // are logged and not rethrown.
    PushIotCmdManager.getInstance().registerOtherCmdCallback(new OtherCmdCallback() {
      @Override
      public void onOtherCmdPush(JSONObject content) {
        if (null != content) {
          EagleLog.d(TAG, "onOtherCmdPush content = " + content.toJSONString());
        }
        if (null != content && content.containsKey(FEATURE_REPORT_CMD_KEY)) {
          try {
            notifyGroupCheck(content);
          } catch (Exception e) {
            BioLog.e(TAG, e);
          }
        }
      }
    });

  }

  public void notifyGroupCheck(final JSONObject json) {
    EagleLog.d(TAG, "notifyGroupCheck enter ,json = " + json.toJSONString());
    // processGroupCheck is handed to ThreadUtils.executeSerially under the feature-report name
    // instead of running on the push thread.
    ThreadUtils.executeSerially(new Runnable() {
      @Override
      public void run() {
        processGroupCheck(json);
      }
    }, "notifyGroupCheck", "feature-report");
  }

  @SuppressWarnings("unchecked")
  public void processGroupCheck(JSONObject json) {
    EagleLog.d(TAG, "processGroupCheck enter ,json = " + json.toJSONString());
    Map<String, Object> queryCondition = new HashMap<>();
    // A zid check narrows the query to the command's zid under "uid"; for other commands the
    // condition stays empty.
    if (TextUtils.equals(CLIENT_CLOUD_ZID_CHECK_CMD, json.getString(FEATURE_REPORT_CMD_KEY))) {
      queryCondition.put("uid", json.getString(CMD_ZID_KEY));
    }
    Map<String, Object> result = FeatureManager.getInstance().queryFeature(10, queryCondition);
    BioRPCService service = ServiceManager.getInstance().getService(BioRPCService.class);
    GroupCheckService proxy = null;
    // The proxy is taken only when an iothub context exists and an EagleCallback is there to
    // configure it with 5 seconds converted to 5000 ms; otherwise proxy stays null.
    RpcProxyContext context = service
        .getRpcProxyContext("iothub", GroupCheckService.class);
    if (context != null) {
      EagleCallback eagleCallback = FeatureManager.getInstance().getEagleCallback();
      if (eagleCallback != null) {
        eagleCallback.setInitRpcLdc(context,
            false,
            TimeUnit.SECONDS.toMillis(5L));
        proxy = (GroupCheckService) context.rpcProxy;
      } else {
        EagleLog.e(TAG, "EagleCallback is null return");
      }

    }

    GroupCheckRequest groupCheckRequest;
    // The same command-type test as above chooses the request format, so the query condition and
    // the request shape always match.
    if (TextUtils.equals(CLIENT_CLOUD_ZID_CHECK_CMD, json.getString(FEATURE_REPORT_CMD_KEY))) {
      groupCheckRequest = generateZidCheckRequest(result, json);
    } else {
      groupCheckRequest = generateGroupCheckRequest(result, json);
    }
    GroupCheckResponse response = null;
    // Any Throwable from the call is logged and response set to null. The finally block logs the
    // response either way, and the response is not used after that.
    try {
      response = proxy.checkGroup(groupCheckRequest);
    } catch (Throwable t) {
      EagleLog.e(TAG, t);
      response = null;
    } finally {
      EagleLog.d(TAG, "group check response=" + response);
    }
  }

}
