/*
 * Receives started-service intents that carry server replies, and applies each one to local state
 * according to its action string. onStartCommand reads the action and extras once, then hands one
 * Runnable to ThreadUtils.execute that branches on the action. The branches load feature or
 * business-info files through FeatureManager, store group ids, and apply remote security risk to
 * the shared SoftSecurityManager singleton. Others save scan, auth and async-pay settings in
 * shared preferences, push config data to ConfigService, or dispatch a group-change SmileEvent.
 * The other lifecycle callbacks only log and defer to Service, and onBind returns no binder, so
 * callers start the service rather than bind to it.
 */
package com.alipay.zoloz.feature;

import app.calling.SmileEventDispatcher;
import app.control.BizAuthManager;
import app.control.DcStateProcessor;
import app.control.DeviceControlManager;
import app.control.SoftSecurityManager;
import app.notify.ConfigResultNotifier;
import app.notify.PacemakerNotifier;
import app.text.LogHelper2;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Level = "product",ExportJarName = "unknown" ,Product = "业务组件")
public class PacemakerReplyService extends Service {
    /**
     * Each ACTION_ constant is compared with the incoming intent action through TextUtils.equals
     * in onStartCommand, and the branches are tested in declaration-like order; an action that
     * matches none of them is logged but otherwise ignored.
     */
    public static final String ACTION_LOAD_FEATURE          = "com.alipay.zoloz.feature.LOAD_FEATURE";

    public static final String ACTION_UPDATE_GROUP_ID       = "com.alipay.zoloz.feature.UPDATE_GROUP_ID";

    public static final String ACTION_UPDATE_SERVER_SECURITY = "com.alipay.zoloz.feature.UPDATE_SERVER_SECURITY";

    public static final String ACTION_FEATURE_EVENT         = "com.alipay.zoloz.feature.EVENT";

    // 业务配置信息更新广播
    public static final String ACTION_BIZ_CONFIG_UPDATE    = "com.alipay.zoloz.bizconfig.UPDATE";

    // 业务Auth信息更新广播
    public static final String ACTION_BIZ_AUTH_UPDATE      = "com.alipay.zoloz.bizauth.UPDATE";
    /**
     * Its branch forwards the whole extras bundle unchanged to BarcodeUpgradeService.
     */
    public static final String ACTION_LOAD_BARCODE          = "com.alipay.zoloz.barcode.LOAD_BARCODE";

    /**
     * Its branch compares the stored asyncPayInfo with the new one and saves and reports only when
     * the isBreak flag changes.
     */
    public static final String ACTION_BIZ_TAGS_UPDATE       = "com.alipay.zoloz.biztags.UPDATE";

    //客户信息更新
    public static final String ACTION_BIZ_INFO_UPDATE       = "com.alipay.zoloz.bizinfo.UPDATE";

    /**
     * Unlike ACTION_UPDATE_GROUP_ID, which stores a group id, this action only announces a change
     * by dispatching a SmileEvent.
     */
    public static final String ACTION_UPDATE_REAL_GROUP_ID  = "com.alipay.zoloz.feature.UPDATE_REAL_GROUP_ID";
    private static final String TAG = "PacemakerReplyService";
    @Override
    public void onCreate() {
        super.onCreate();

        // Only logs creation; all per-request work happens in onStartCommand.
        BioLog.d(TAG, getClass().getSimpleName() + ".onCreate()");
    }

    @Override
    public int onStartCommand(@Nullable final Intent intent, int flags, int startId) {

        BioLog.d(TAG, getClass().getSimpleName() + ".onStartCommand(): intent=" + intent + ", flags=" + flags + ", startId=" + startId);

        // The base class result is returned unchanged at the end, so the restart mode is whatever
        // Service chooses by default.
        int result = super.onStartCommand(intent, flags, startId);

        // A null intent is possible when the system restarts the service without a pending intent;
        // in that case nothing is scheduled and only the base result is returned.
        if (intent != null) {
            final String action = intent.getAction();
            // Falling back to an empty Bundle lets every branch below call getString, getInt and
            // similar methods without null checks; missing keys then yield null or the given
            // default.
            final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();

            BioLog.i(TAG,
                      getClass().getSimpleName() + ".onStartCommand() : action=" + action + ", bundle=" + extras.toString());

            // Action and extras are final locals captured by this Runnable, which is handed to
            // ThreadUtils.execute under the class's simple name instead of being run inline here.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {

                    if (TextUtils.equals(action, ACTION_LOAD_FEATURE)) {

                        String feature_file_path = extras.getString("feature_file_path");

                        // Only a null path is rejected; an empty string passes this check and is
                        // forwarded to FeatureManager as is.
                        if (feature_file_path == null) {
                            BioLog.e(TAG, "feature_file_path : is empty, no chance to notify FeatureTask");
                            // The failure is reported through PacemakerNotifier with success false
                            // and empty values, so a waiting feature task still receives an answer
                            // instead of none.
                            PacemakerNotifier.instance.notifyFeatureVersion(false, null, 0L, null);
                            return;
                        }

                        // The map is built in a fixed order: the file path first, then every
                        // feature_version entry, then the optional encryption keys, so a later key
                        // with the same name replaces an earlier one.
                        HashMap<String, Object> dataMap = new HashMap<String, Object>(3);
                        dataMap.put("feature_file_path", feature_file_path);

                        // The cast assumes the sender put a HashMap under feature_version; a
                        // missing key gives null, which the next check turns into a failure
                        // notification.
                        HashMap<String, Object> feature_version_map = (HashMap<String, Object>) extras.getSerializable("feature_version");

                        if (feature_version_map == null || feature_version_map.isEmpty()) {
                            BioLog.e(TAG, "feature_version : is empty, no chance to notify FeatureTask");
                            PacemakerNotifier.instance.notifyFeatureVersion(false, null, 0L, null);
                            return;
                        }

                        // do copy
                        for (Map.Entry<String, Object> entry : feature_version_map.entrySet()) {
                            dataMap.put(entry.getKey(), entry.getValue());
                        }

                        //feature 类型
                        String signCkeyAlgo = extras.getString("feature_encrypt", null);
                        // The three optional encryption values are added only when non-empty, so
                        // an absent or blank extra leaves any same-named entry copied from
                        // feature_version in place.
                        if (!TextUtils.isEmpty(signCkeyAlgo)) {
                            dataMap.put("feature_encrypt", signCkeyAlgo);
                        }
                        //source
                        String sign_ckey_source = extras.getString("feature_encrypt_source", null);
                        if (!TextUtils.isEmpty(sign_ckey_source)) {
                            dataMap.put("feature_encrypt_source", sign_ckey_source);
                        }
                        //ckey
                        String ckey = extras.getString("feature_ckey", null);
                        if (!TextUtils.isEmpty(ckey)) {
                            dataMap.put("feature_ckey", ckey);
                        }
                        // recordId is optional and may be null when passed to loadFeature.
                        String recordId = extras.getString("recordId");

                        // load feature
                        FeatureManager.getInstance().loadFeature(dataMap,recordId);

                    }else if (TextUtils.equals(action, ACTION_UPDATE_GROUP_ID)) {

                        // update GroupID

                        String groupId = extras.getString("groupId", null);

                        BioLog.d(TAG, "update groupId from server: " + groupId);

                        // A missing or empty groupId leaves the stored group id untouched rather
                        // than clearing it.
                        if (!TextUtils.isEmpty(groupId)) {
                            FeatureStorage.setGroupId(groupId);
                        }

                        // The check result is applied independently of groupId, so it is stored
                        // even when this reply carries no group id.
                        String checkRetCode = extras.getString("checkRetCode");
                        if (!TextUtils.isEmpty(checkRetCode)) {
                            FeatureStorage.updateGroupAuthInfo(getApplicationContext(), checkRetCode);
                        }
                    }else if (TextUtils.equals(action, ACTION_UPDATE_SERVER_SECURITY)) {

                        // update  SERVER_SECURITY

                        String riskAction = extras.getString("riskAction", "");
                        String feature_encrypt = extras.getString("feature_encrypt", "");
                        boolean firstSync = extras.getBoolean("firstSync", false);
                        // rollbackSS arrives as a string and defaults to "false", so an absent
                        // extra means rollback is off.
                        String rollback = extras.getString("rollbackSS", "false");

                        SoftSecurityManager securityManager = SoftSecurityManager.getInstance();
                        // When soft security is disabled, none of the risk handling runs and the
                        // reply is only logged below.
                        if (securityManager.enableSs) {
                            // 取第一个风险动作，没有则视为无风险
                            JSONArray riskActions = JSON.parseArray(riskAction);
                            String currentRisk;
                            // Only the first array element counts; for example
                            // ["CLEAR_DISK_FEATURE","X"] gives CLEAR_DISK_FEATURE, while a parse
                            // result of null or an empty array gives NO_RISK.
                            if (riskActions != null && riskActions.size() > 0) {
                                currentRisk = riskActions.getString(0);
                            } else {
                                currentRisk = "NO_RISK";
                            }

                            // Encryption is set up and FeatureManager re-initialised with the
                            // server's feature_encrypt only on the first sync and only while
                            // encryption is not yet active.
                            if (firstSync && !securityManager.encryptActive) {
                                securityManager.updateFeatureEncrypt(feature_encrypt);
                                FeatureManager.getInstance().init(securityManager.context, feature_encrypt, true);
                            }

                            // Rollback counts as enabled only for the exact text "true"; "TRUE" or
                            // any other value disables it.
                            boolean rollbackEnabled = !TextUtils.isEmpty(rollback) && TextUtils.equals(rollback, "true");
                            // With rollback on, a non-empty server encryption value is applied;
                            // with it off, FeatureManager's feature encryption is set to the empty
                            // string.
                            if (rollbackEnabled) {
                                if (!TextUtils.isEmpty(feature_encrypt)) {
                                    FeatureManager.getInstance().setFeatureEncrypt(feature_encrypt);
                                }
                            } else {
                                FeatureManager.getInstance().setFeatureEncrypt("");
                            }

                            // Trust mode is recomputed on every reply and is true only for the
                            // WHITE_LIST risk.
                            securityManager.trustModel = TextUtils.equals(currentRisk, "WHITE_LIST");

                            // A behavior log is written only when the risk differs from the stored
                            // one; rollBack here still holds the previous reply's value, because
                            // the new value is assigned just after this block.
                            if (!TextUtils.equals(currentRisk, securityManager.securityRisk)) {
                                Map<String, String> map = new HashMap<>();
                                // Example: stored NO_RISK, new CLEAR_RAM_FEATURE, not
                                // white-listed, previous rollBack false gives resultCode "0";
                                // NO_RISK, WHITE_LIST or rollback give "1".
                                map.put("resultCode", !TextUtils.equals(currentRisk, "NO_RISK") && !securityManager.trustModel && !securityManager.rollBack ? "0" : "1");
                                map.put("resultMessage", currentRisk);
                                map.put("rollBack", securityManager.rollBack ? "true" : "false");
                                map.put("trustModel", securityManager.trustModel ? "true" : "false");
                                // The log is skipped when the manager has no monitor service.
                                MonitorLogService monitorLogService = securityManager.monitorService;
                                if (monitorLogService != null) {
                                    monitorLogService.behavior("remoteSecurityChange", map);
                                }
                            }
                            securityManager.rollBack = rollbackEnabled;

                            // Disk features are released only outside the first sync, with
                            // rollback off and no trust mode; the RAM branch below follows the
                            // same conditions for in-memory features.
                            if (TextUtils.equals(currentRisk, "CLEAR_DISK_FEATURE") && !firstSync && !securityManager.rollBack && !securityManager.trustModel) {
                                FeatureManager.getInstance().releaseFeature(securityManager.context);
                            }
                            if (TextUtils.equals(currentRisk, "CLEAR_RAM_FEATURE") && !firstSync && !securityManager.rollBack && !securityManager.trustModel) {
                                FeatureManager.getInstance().releaseMemoryFeature(securityManager.context);
                            }
                            // While rollback is on, the stored risk stays at the last value seen
                            // with rollback off, so the next reply's change check compares against
                            // that value.
                            if (!securityManager.rollBack) {
                                securityManager.securityRisk = currentRisk;
                            }
                            BioLog.d("SoftSecurityManager", "updateServerSecurity()...riskAction=:" + riskAction + ";mTrustModel =" + securityManager.trustModel + ";firstSync =" + firstSync);
                        }

                        // Logged whether or not soft security is enabled.
                        BioLog.d(TAG, "updateServerSecurityState  riskAction =  "+riskAction+ ";firstSync = "+ firstSync + ";rollbackSS ="+rollback );

                    }else if (TextUtils.equals(action, ACTION_FEATURE_EVENT)) {

                        // feature event

                        int eventCode = extras.getInt("eventCode");
                        // A missing eventCode reads as 0 and a missing eventMessage as null; both
                        // are forwarded unchanged.
                        String eventMessage = extras.getString("eventMessage");
                        FeatureManager.getInstance().sendFeatureEvent( eventCode, eventMessage);

                    }  else if (TextUtils.equals(action, ACTION_BIZ_CONFIG_UPDATE)) {
                        // Biz Config

                        String scanType = extras.getString("scanMode", null);
                        // Boolean is used as a tri-state: null when the key is absent, so the
                        // stored setting is left alone; the default true applies only if the key
                        // exists without a boolean value.
                        Boolean uploadBarCode = null;
                        if( extras.containsKey("uploadBarCode")){
                            uploadBarCode = extras.getBoolean("uploadBarCode",true);
                        }

                        BioLog.d("BizConfig", "saveScanCodeConfig: scanType="+scanType+" uploadBarCode:"+uploadBarCode);

                        // An empty or missing scanMode leaves the stored scan_type unchanged.
                        if (!TextUtils.isEmpty(scanType)) {
                            SharedPreferenceUtils.put(getApplicationContext(), true,
                                                       "sp_scan_file", "scan_type", scanType);
                        }
                        if (uploadBarCode != null) {
                            SharedPreferenceUtils.put(getApplicationContext(), true,
                                                       "sp_scan_file", "upload_barcode", uploadBarCode);
                        }

                        //smileconfig
                        byte[] configData = extras.getByteArray("configData");
                        // configData may be null; it is logged as length 0 but still passed to
                        // updateConfigCenter.
                        BioLog.d("BizConfig", "update from configData.length="+ (configData == null ? 0: configData.length));

                        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
                        // Both a missing BioServiceManager and a missing ConfigService skip the
                        // config update without error.
                        ConfigService configService =  bioServiceManager==null?null: (ConfigService)bioServiceManager.getBioService(ConfigService.class);
                        if (configService!=null) {
                            // The current SmileToPayUtil running state goes along with the data,
                            // and a ConfigResultNotifier bound to this service receives the
                            // outcome.
                            configService.updateConfigCenter(SmileToPayUtil.isRunning(), configData, new ConfigResultNotifier(PacemakerReplyService.this));
                        }

                        //deviceControl
                        String dcList = extras.getString("deviceControlList", "");
                        DeviceControlManager dc = DeviceControlManager.getInstance();
                        // When mocking is enabled the server list is ignored; otherwise processing
                        // is queued through executeSerially under the "update-dc-state" name and
                        // "device-control" key.
                        if (!dc.mockEnabled){
                            ThreadUtils.executeSerially(new DcStateProcessor(dc, dcList, true), "update-dc-state", "device-control");
                        }
                        BioLog.d(TAG, "deviceControl is " + dcList);
                    } else if (TextUtils.equals(action, ACTION_BIZ_AUTH_UPDATE)) {
                        // Biz Auth

                        String authResultCode = extras.getString("authCheckResult");
                        BizAuthManager bizAuthManager = BizAuthManager.instance;

                        Context context =getApplicationContext();

                        // 存储本地
                        if (!TextUtils.isEmpty(authResultCode)) {

                            String partnerId = bizAuthManager.authMode;
                            String authToken = bizAuthManager.authTicket;

                            BioLog.d("BizAuthManager", "storeAuthInfo() : partnerId=" + partnerId + " authToken:" + authToken+"authResultCode:"+authResultCode);
                            // Persisting needs both authMode and authTicket from memory; for
                            // example "A", "T" and code "C" become "A,T,C" before encryption.
                            if (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(authToken)) {
                                String result = String.format("%s,%s,%s", partnerId, authToken, authResultCode);
                                ContextWrapper contextWrapper = new ContextWrapper(context);
                                // The joined text is passed through dynamicEncrypt before being
                                // stored, so the preference holds the encrypted form and not the
                                // plain fields.
                                result = TaobaoSecurityEncryptor.dynamicEncrypt(contextWrapper, result);
                                SharedPreferences sp = context.getSharedPreferences("feature_manager", Context.MODE_PRIVATE);
                                // commit writes synchronously and its boolean result is not
                                // checked.
                                sp.edit().putString("authCheckResult", result).commit();
                            }

                            //更新内存中的授权结果
                            bizAuthManager.setAuthInfo(bizAuthManager.authMode,bizAuthManager.authTicket,authResultCode);
                        }

                    }else if (TextUtils.equals(action, ACTION_LOAD_BARCODE)) {

                        // 升级条码数据库

                        Context context = getApplicationContext();
                        Bundle scanParams = extras;

                        // The service instance from ServiceManager is used directly without a null
                        // check.
                        BarcodeUpgradeService barcodeUpgradeService = ServiceManager.getInstance().getService(BarcodeUpgradeService.class);
                        barcodeUpgradeService.upgradeBarcodeDatabase(context, scanParams);

                    } else if (TextUtils.equals(action, ACTION_BIZ_TAGS_UPDATE)) {
                        //biz tag

                        // isBreak 值变化时才保存并上报
                        if (extras.containsKey("asyncPayInfo")) {
                            String asyncPayInfo = extras.getString("asyncPayInfo");

                            if (!TextUtils.isEmpty(asyncPayInfo)) {
                                String oldAsyncPayInfo = (String)SharedPreferenceUtils.get(getApplicationContext(), "asyncPayInfo", "");
                                Boolean oldBreakVal = null;
                                Boolean newBreakVal = null;
                                // An empty stored value leaves oldBreakVal null, so the first
                                // reply carrying isBreak is always saved.
                                if (!TextUtils.isEmpty(oldAsyncPayInfo)) {
                                    JSONObject obj = JSON.parseObject(oldAsyncPayInfo);
                                    if (obj != null) {
                                        oldBreakVal =  obj.getBoolean("isBreak");
                                    }
                                }


                                JSONObject obj = JSON.parseObject(asyncPayInfo);
                                newBreakVal =  obj.getBoolean("isBreak");
                                if (newBreakVal!=null) {
                                    // Example: stored {"isBreak":false} and new
                                    // {"isBreak":true,"timestamp":123} differ, so the new JSON is
                                    // saved and both logs report updateResult "true" and syncTime
                                    // "123".
                                    if (oldBreakVal == null || oldBreakVal != newBreakVal)  {
                                        SharedPreferenceUtils.put(getApplicationContext(), "asyncPayInfo", asyncPayInfo);
                                        BioLog.d(TAG, "update asyncPay info:" + asyncPayInfo);

                                        AlipayLoggerFactory.getBehaviorLogger().add("asyncPayBreakFlag")
                                                .param("updateType", "heartbeat")
                                                .param("updateResult", newBreakVal + "")
                                                .param("syncTime", "" + obj.getLongValue("timestamp"))
                                                .submit();

                                        Map<String, String> map = new HashMap<>();
                                        map.put("updateType", "heartbeat");
                                        map.put("updateResult", newBreakVal + "");
                                        // getLongValue yields 0 when timestamp is missing, so
                                        // syncTime becomes "0".
                                        map.put("syncTime", "" + obj.getLongValue("timestamp"));

                                        AlipayLoggerFactory.getEventLogger().event("1011450", "smile", map);


                                    }
                                } else {
                                    BioLog.w(TAG, "newBreakVal is null?");
                                    // Returning here also skips recording lastValidRpcTimestamp
                                    // below.
                                    return;
                                }
                            }

                        }
                        //记录最新timestamp
                        SharedPreferenceUtils.put(getApplicationContext(), "lastValidRpcTimestamp", System.currentTimeMillis());
                    } else if (TextUtils.equals(action, ACTION_BIZ_INFO_UPDATE)) {

                        String bizInfo_file_path = extras.getString("bizInfo_file_path");
                        // A null path is only logged; unlike the feature branch, no failure
                        // notification is sent.
                        if (bizInfo_file_path == null) {
                            BioLog.e(TAG, "bizInfo_file_path : is empty, no chance to notify BizInfoTask");
                        }else {
                            HashMap<String,Object> dataMap = LogHelper2.singletonMap("bizInfo_file_path", bizInfo_file_path);
                            String version = extras.getString("version",null);
                            // version is added only when non-empty.
                            if (!TextUtils.isEmpty(version)){
                                dataMap.put("version",version);
                            }
                            String recordId = extras.getString("recordId");
                            FeatureManager.getInstance().loadBizInfos(dataMap,recordId);

                            //update time
                            JSONObject obj = new JSONObject();
                            // The string concatenation stores a missing version or recordId as the
                            // text "null" in this JSON record.
                            obj.put("time",System.currentTimeMillis());
                            obj.put("ver",""+version);
                            obj.put("recordId",""+recordId);
                            SharedPreferenceUtils.put(getApplicationContext(), "lastPullBizInfo", obj.toJSONString());
                            // Both preferences are written only after loadBizInfos returns, and
                            // only when a path was given.
                            SharedPreferenceUtils.put(getApplicationContext(), "lastValidRpcTimestamp", System.currentTimeMillis());
                        }

                    }else if (TextUtils.equals(action, ACTION_UPDATE_REAL_GROUP_ID)) {
                        // groupId 变化通知
                        String oldGroupId = extras.getString("oldGroupId");
                        String newGroupId = extras.getString("newGroupId");
                        // The old and new ids are put into a JSON object that becomes the event
                        // message.
                        SmileEvent event = new SmileEvent();
                        event.status = "GROUPID_CHANGED";
                        JSONObject obj = new JSONObject();
                        obj.put("oldGroupId",oldGroupId);
                        obj.put("newGroupId",newGroupId);
                        event.message = obj.toJSONString();

                        // Dispatch goes through SmileEventDispatcher's serial path.
                        SmileEventDispatcher.instance.dispatchSerially(event);
                    }
                }
            }, PacemakerReplyService.class.getSimpleName());
        }

        return result;
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // Only logs at verbose level before deferring to the base class.
        BioLog.v(TAG, getClass().getSimpleName() + ".onStart(): intent=" + intent + ", startId=" + startId);

        super.onStart(intent, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        BioLog.d(TAG, getClass().getSimpleName() + ".onBind(): intent=" + intent);

        // Returning null means clients cannot bind; requests reach this service only through
        // startService intents.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        // This and the remaining callbacks only log and then defer to the base Service behaviour.
        BioLog.d(TAG, getClass().getSimpleName() + ".onRebind(): intent=" + intent);

        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BioLog.d(TAG, getClass().getSimpleName() + ".onUnbind(): intent=" + intent);

        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        BioLog.d(TAG, getClass().getSimpleName() + ".onTaskRemoved(): rootIntent=" + rootIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        BioLog.d(TAG, getClass().getSimpleName() + ".onTrimMemory(): level=" + level);

        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        BioLog.d(TAG, getClass().getSimpleName() + ".onLowMemory()");

        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BioLog.d(TAG, getClass().getSimpleName() + ".onConfigurationChanged(): newConfig=" + newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before the log line; any tasks already handed to ThreadUtils are
        // not cancelled here.
        super.onDestroy();

        BioLog.d(TAG, getClass().getSimpleName() + ".onDestroy()");
    }
}
