/*
 * Bridges an H5 page's JavaScript actions to native services through one shared plugin instance.
 * onPrepare registers the action names, and interceptEvent dispatches each one: page and window
 * actions go out as AdsPluginEvent on the default EventBus, audio goes to VoiceTailManager,
 * reports go to SpmReportManager, and remoteLog calls become container logs on a worker thread.
 * getContentData and invokeInterface meet through two shared fields, the saved bridge context and
 * the saved content, so the content reaches the page whichever of the two arrives first.
 * onInitialize must run before remote logs are written, since remoteLog drops every entry while no
 * page is held.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import static com.alipay.bizoperation.framework.container.module.h5view.ConstEvent.*;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LastKnowLocationProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AdsPluginEx extends H5SimplePlugin {
    private static final String TAG = AdsPluginEx.class.getSimpleName();

    /**
     * Set once by getInstance and shared by every caller; onRelease clears its fields but leaves
     * the instance in place.
     */
    public static AdsPluginEx mInstance;
    private Context context;
    private H5Page h5Page;
    /**
     * Answer to getContextData; while it is null or empty, that action is left to the default
     * handling.
     */
    private String mBarToken;
    /**
     * Last content given to invokeInterface; it is kept so a later getContentData call still
     * receives it, and it is sent again on each such call until onRelease clears it.
     */
    private String mContextData;
    /**
     * Cap on counted remoteLog calls per instance: once remoteLogCount passes 1000, for example on
     * the 1001st counted call, every further entry is dropped.
     */
    private static final int REMOTE_LOG_LIMIT = 1000;
    private int remoteLogCount;
    private H5PageData pageData;
    private boolean isOfflineApp;
    private String bizScenario;
    /**
     * Fetched in onInitialize; the spm click-log path in remoteLog writes nothing while it is
     * null.
     */
    private H5LogProvider h5LogProvider;
    /**
     * Survives between remoteLog calls: it is set from the pageId in extLogInfo, then replaced by
     * the logger's page id for the page token when one exists, and it is passed on to the behavior
     * loggers.
     */
    private String pageId;
    private String entityId;
    /**
     * When true, param4 values that are not strings, such as numbers or nested objects, are added
     * to the log text through String.valueOf instead of being skipped.
     */
    private boolean enableHandleOtherDataType = true;

    private AdsPluginEx() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two threads
     * that both saw null from creating two instances.
     */
    public static AdsPluginEx getInstance() {
        if (mInstance == null) {
            synchronized (AdsPluginEx.class) {
                if (mInstance == null) {
                    mInstance = new AdsPluginEx();
                }
            }
        }
        return mInstance;
    }

    public void setBarToken(String barToken) {
        this.mBarToken = barToken;
    }

    /**
     * Captures the page and its launch parameters; the page counts as offline when the offlineHost
     * parameter is non-empty, and these values feed the unite param4 of each log.
     */
    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        h5Page = (H5Page) h5CoreNode;
        if(h5Page != null){
            Bundle bundle = h5Page.getParams();
            pageData = h5Page.getPageData();
            bizScenario = H5Utils.getString(bundle, "bizScenario");
            isOfflineApp = !TextUtils.isEmpty(H5Utils.getString(bundle, "offlineHost"));
        }
        h5LogProvider = Nebula.getH5LogHandler();
    }

    /**
     * Bridge context of the latest getContentData call, reused by sendContextData whenever
     * invokeInterface brings new content; reads and writes hold the same class lock.
     */
    H5BridgeContext mH5BridgeContext;

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5pBridgeContext) {
        String action = event.getAction();
        JSONObject eventParams = event.getParam();
        BioLog.i(TAG, "AdsPlugin [interceptEvent] action=" + action + ", params=" + eventParams);

        // Without parameters no action is handled here, not even the ones whose branches ignore
        // their parameters.
        if (eventParams == null) {
            BioLog.e(TAG, "eventParams is null!");
            return super.interceptEvent(event, h5pBridgeContext);
        }
        // Added before dispatch, so events forwarded on the EventBus also carry engineType=h5.
        eventParams.put("engineType", "h5");
        Map param = new HashMap();
        param.put("action", action);
        param.put("param", eventParams.toJSONString());

        if (EVENT_ACTION_OPEN_H5.equals(action)) {
            sendAdsPluginEvent(event);
        } else if (EVENT_ACTION_PLAY_BACKGROUND_AUDIO.equals(action)) {
            String url = eventParams.getString("audioDataUrl");
            Integer interruptLevel = eventParams.getInteger("audioDataWeight");

            String schemeId = null;
            JSONObject voiceBroadcast = null;
            try {
                voiceBroadcast = eventParams.getJSONObject("voiceBroadcast");
                if (voiceBroadcast != null) {
                    schemeId = voiceBroadcast.getString("schemeId");
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
            BioLog.i(TAG, "audioDataUrl " + url + "; audioDataWeight=" + interruptLevel + "; voiceBroadcast=" + voiceBroadcast);

            // A missing weight defaults to 50; a missing schemeId stays null, including when
            // reading voiceBroadcast throws.
            if (interruptLevel == null) {
                interruptLevel = 50;
            }

            // Nothing plays for an empty URL or when no VoiceTailManager service is registered;
            // both cases only log.
            if (!TextUtils.isEmpty(url)) {
                VoiceTailManager voiceTailManager = ServiceManager.getInstance().getService(VoiceTailManager.class);
                if (voiceTailManager != null) {
                    voiceTailManager.playUrl(url, interruptLevel, schemeId);
                }else {
                    BioLog.e(TAG, "[interceptEvent] audioDataUrl=" + url);
                }
            } else {
                BioLog.i(TAG, "audioDataUrl is null...");
            }
        } else if (EVENT_ACTION_PAGE_FINISHED.equals(action)) {
        } else if (EVENT_ACTION_PAGE_SHOULD_LOAD_URL.equals(action)) {
        } else if (EVENT_ACTION_CLOSE_PAGE.equals(action)) {
            sendAdsPluginEvent(event);
        } else if (EVENT_ACTION_EXIT.equals(action)) {
            sendAdsPluginEvent(event);
        } else if (EVENT_ACTION_SENDEVENT.equals(action)) {
            sendAdsPluginEvent(event);
        } else if (EVENT_ACTION_POST_NOTIFICATION.equals(action)) {
            sendAdsPluginEvent(event);
        }  else if (KEY_REPORT.equals(action)) {
        } else if (KEY_REPORT_EVENT.equals(action)) {
            if (event != null) {
                JSONObject h5Params = event.getParam();
                SpmReportManager spmRepoert = ServiceManager.getInstance().getService(SpmReportManager.class);
                if (spmRepoert != null) {
                    spmRepoert.reportByH5(h5Params, "payresultbox");
                }
            } else {
                BioLog.i(TAG, "event=null...");
            }
            // Consumed even when no SpmReportManager is available, so the default handler never
            // sees reportEvent.
            return true;
        } else if (EVENT_ACTION_GET_CONTEXT_DATA.equals(action)) {
            // Only a non-empty bar token is answered; otherwise the action falls through to the
            // default handling at the end.
            if (!TextUtils.isEmpty(mBarToken)) {
                h5pBridgeContext.sendBridgeResult("value", mBarToken);
                return true;
            }

        } else if (EVENT_ACTION_GET_CONTENT_DATA.equals(action)) {
            // Saving the context under the lock pairs with sendContextData: if the content is not
            // here yet, a later invokeInterface call answers through this saved context.
            synchronized (AdsPlugin.class) {
                mH5BridgeContext = h5pBridgeContext;
            }
            BioLog.i(TAG, "waitInterface start=" + this + ",content=" + mContextData);
            sendContextData(mContextData, "interceptEvent");

            return true;
        } else if (EVENT_ACTION_LOAD_URL_IN_BACKGROUND.equals(action)) {
            String url = eventParams.getString("url");
            if (!TextUtils.isEmpty(url)) {
                // The result of the load becomes the interception result; an empty URL falls
                // through to the default handling.
                return loadUrlByH5Page(url);
            }
        } else if (EVENT_ACTION_PUSH_WINDOW.equals(action) || EVENT_ACTION_POP_WINDOW.equals(action)) {
            // Window pushes and pops are consumed with no action, so the container does not open
            // or close windows for them.
            return true;
        }else if (REMOTE_LOG.equals(action)){
            // Success is returned to the page at once, before the worker thread has written the
            // log.
            handleRemoteLog(event,h5pBridgeContext);
            return true;
        }

        // Reached by actions that have no branch above or an empty one, such as startApp,
        // showLoading or h5PageFinished, and by the fall-through cases.
        return super.interceptEvent(event, h5pBridgeContext);
    }

    private void handleRemoteLog(final H5Event event,H5BridgeContext acontext){
        // Any exception from remoteLog, including one from parsing extLogInfo, is logged here and
        // that entry is dropped.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    remoteLog(event);
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }, "PayResult-RemoteLog");

        if (acontext != null) {
            acontext.sendSuccess();
        }
    }

    /**
     * Subscribers receive the action name and the same parameter object, which already holds
     * engineType.
     */
    private void sendAdsPluginEvent(H5Event event) {
        if (event != null) {
            AdsPluginEvent adsPluginEvent = new AdsPluginEvent();
            adsPluginEvent.action = event.getAction();
            adsPluginEvent.eventParams = event.getParam();
            EventBus.getDefault().post(adsPluginEvent);
        } else {
            BioLog.i(TAG, "[sendAdsPluginEvent] event=null");
        }
    }

    /**
     * Only actions added here are passed to interceptEvent; startApp and showLoading are
     * registered but have no branch there, so they go to the default handling.
     */
    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        BioLog.i(TAG, " onPrepare");
        h5EventFilter.addAction(EVENT_ACTION_OPEN_H5);
        h5EventFilter.addAction(EVENT_ACTION_GET_CONTENT_DATA);
        h5EventFilter.addAction(EVENT_ACTION_GET_CONTEXT_DATA);

        h5EventFilter.addAction(EVENT_ACTION_PLAY_BACKGROUND_AUDIO);
        h5EventFilter.addAction(EVENT_ACTION_LOAD_URL_IN_BACKGROUND);
        h5EventFilter.addAction(EVENT_ACTION_PAGE_SHOULD_LOAD_URL);
        h5EventFilter.addAction(EVENT_ACTION_PAGE_FINISHED);

        h5EventFilter.addAction(EVENT_ACTION_POST_NOTIFICATION);
        h5EventFilter.addAction(EVENT_ACTION_STARTAPP);

        h5EventFilter.addAction(EVENT_ACTION_POP_WINDOW);
        h5EventFilter.addAction(EVENT_ACTION_PUSH_WINDOW);
        h5EventFilter.addAction(EVENT_ACTION_SHOW_LOADING);
        h5EventFilter.addAction(EVENT_ACTION_CLOSE_PAGE);
        h5EventFilter.addAction(EVENT_ACTION_EXIT);
        h5EventFilter.addAction(KEY_REPORT);
        h5EventFilter.addAction(REMOTE_LOG);
        h5EventFilter.addAction(KEY_REPORT_EVENT);
    }

    /**
     * After release, getContextData and getContentData have nothing to answer until setBarToken or
     * invokeInterface run again.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        this.context = null;
        mBarToken = null;
        mContextData = null;
        BioLog.i(TAG, " onRelease");
    }

    /**
     * This context is used only when loadUrlByH5Page must create a page because none was
     * initialized.
     */
    public void setNebulaContext(Context context) {
        this.context = context;
    }

    /**
     * Reuses the page from onInitialize, or creates one and keeps it in h5Page, so the new page
     * also becomes the one remoteLog reads; any throwable during lookup, creation or loading
     * returns false.
     */
    private boolean loadUrlByH5Page(String url) {

        BioLog.i(TAG, " loadUrlByH5Page: " + url);
        boolean success = true;

        try {
            H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());

            if (h5Page == null) {
                h5Page = service.createPage(context, new H5Bundle());
            }
            BioLog.i(TAG, " loadUrlByH5Page: " + url);
            h5Page.loadUrl(url);
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            success = false;
        }
        return success;
    }

    /**
     * Stores the content before sending, so a getContentData call that arrives later still gets
     * it.
     */
    public void invokeInterface(String content) {
        BioLog.i(TAG, "waitInterface start2=" + this + ",content=" + content);
        mContextData = content;
        sendContextData(mContextData, "invokeInterface");
    }

    /**
     * Nothing is sent for empty data or while no getContentData call has left a bridge context;
     * the result goes under the content key.
     */
    private void sendContextData(String data, String from) {
        try {
            if (!TextUtils.isEmpty(data)) {
                synchronized (AdsPlugin.class) {
                    if (mH5BridgeContext != null) {
                        mH5BridgeContext.sendBridgeResult(KEY_H5_CONTENT, data);
                    }
                }
            } else {
                BioLog.i(TAG, "[sendContextData] content is null");
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    private void remoteLog(H5Event h5Event) {
        // Returns before counting, so entries that arrive while no page or page params are held do
        // not use up the limit.
        if (h5Page == null || h5Page.getParams() == null) {
            return;
        }
        JSONObject jsonObject = h5Event.getParam();
        // The counter grows before the id and parameter checks below, so calls rejected for
        // lacking both seedId and spmId still count toward the 1000 limit.
        boolean exceedLimit = ++remoteLogCount > REMOTE_LOG_LIMIT;
        String seedId = H5Utils.getString(jsonObject, "seedId");
        String spmId = H5Utils.getString(jsonObject, "spmId");
        String abTestInfo = H5Utils.getString(jsonObject, "abTestInfo");
        String behaviorType = H5Utils.getString(jsonObject, "bizType");
        String entityId = H5Utils.getString(jsonObject, "entityId");
        String extLogInfo = "";
        try {
            if (h5Page != null && h5Page.getParams() != null) {
                extLogInfo = H5Utils.getString(h5Page.getParams(), "extLogInfo");
            }
        } catch (Exception e) {
            BioLog.e(TAG,e);
        }

        int logLevel = H5Utils.getInt(jsonObject, "logLevel", 0);
        String actionId = H5Utils.getString(jsonObject, "actionId");
        // An entry needs a seedId or an spmId.
        if (TextUtils.isEmpty(seedId) && TextUtils.isEmpty(spmId)) {
            BioLog.w(TAG, "invalid seedId " + seedId);
            return;
        }
        if (jsonObject == null || jsonObject.isEmpty() || exceedLimit) {
            BioLog.d(TAG, "param == null || remoteLogCount over limit, remoteLogCount : " + remoteLogCount);
            return;
        }

        // Any other or missing type is logged as monitor; for example, type custom becomes monitor
        // and takes the behavior-logger path in doLog.
        String type = H5Utils.getString(jsonObject, "type");
        if (!"behavior".equals(type) && !"performance".equals(type)  && !"monitorWithLocation".equals(type) && !"error".equals(type) && !"behaviorAuto".equals(type) && !"135".equals(type)) {
            type = "monitor";
        }
        BioLog.d(TAG, "remoteLog type " + type);
        String ucId = H5Utils.getString(jsonObject, "ucId");
        String param1 = H5Utils.getString(jsonObject, "param1");
        String param2 = H5Utils.getString(jsonObject, "param2");
        String param3 = H5Utils.getString(jsonObject, "param3");
        Object param4 = jsonObject.get("param4");
        String param5 = H5Utils.getString(jsonObject, "param5");
        // Builds the behavior text as caret-separated key=value pairs in key-set order: param4
        // {a:x, b:2} gives from=JSAPI^a=x^b=2^, and the trailing caret is cut to give
        // from=JSAPI^a=x^b=2; a string param4 is appended as it is, and a missing param4 leaves
        // from=JSAPI.
        StringBuilder content4BehaviorSb = new StringBuilder();
        content4BehaviorSb.append("");
        content4BehaviorSb.append("from=JSAPI^");
        if (param4 instanceof JSONObject) {
            Set<String> paramKeySet = ((JSONObject) param4).keySet();
            for (String key : paramKeySet) {
                Object value = ((JSONObject) param4).get(key);
                if (value instanceof String) {
                    content4BehaviorSb.append(key + "=" + value).append("^");
                } else if (enableHandleOtherDataType && value != null) {
                    try {
                        content4BehaviorSb.append(key + "=" + String.valueOf(value)).append("^");
                    } catch (Exception e) {
                        BioLog.e(TAG, "handle remote log param4 ", e);
                    }
                }
            }
        }

        if (param4 instanceof String) {
            content4BehaviorSb.append(param4);
        }

        String content4Behavior = content4BehaviorSb.toString();
        if (content4Behavior.endsWith("^")) {
            content4Behavior = content4Behavior.substring(0, content4Behavior.length() - 1);
        }

        // extLogInfo must be JSON text; when it parses, its pageId replaces the stored one, and an
        // object without pageId sets the stored one to null.
        if (!TextUtils.isEmpty(extLogInfo)) {
            JSONObject extLogInfoObj = JSONObject.parseObject(extLogInfo);
            if (extLogInfoObj != null) {
                pageId = extLogInfoObj.getString("pageId");
            }
        }

        // With an spmId and page data, the entry goes to the click logger and is skipped while no
        // log provider was found; otherwise doLog handles it by type.
        if (!TextUtils.isEmpty(spmId) && pageData != null) {
            BioLog.d(TAG, "h5RemoteLogClickLogger pageData.pageToken:" + pageData.getPageToken());
            if (h5LogProvider != null) {
                String retPageId = H5Logger.getPageId(pageData.getPageToken());
                if (retPageId != null) {
                    pageId = retPageId;
                }
                H5Logger.h5RemoteLogClickLogger(pageId, spmId, behaviorType, abTestInfo, entityId, param1, param2, param3, content4Behavior,
                        getUniteParam4(), logLevel, actionId);
            }
        } else {
            doLog(type, seedId, ucId, param1, param2, param3, content4Behavior, behaviorType, logLevel, actionId);
        }
    }

    /**
     * Combines the page data, the refer URL, bizScenario and the offline flag from onInitialize
     * into the shared extra parameter of every log call.
     */
    private String getUniteParam4() {
        return H5Logger.getUniteParam4(pageData, H5Refer.referUrl, bizScenario, isOfflineApp);
    }

    /**
     * param0 carries ucId and param4 the built behavior text. Type 135 goes to the behavior logger
     * under 135; behavior, monitor and monitorWithLocation go to it under bizType or H5behavior;
     * performance, error and behaviorAuto go to the exception logger with codes H-VM, H-EM and
     * HD-VM.
     */
    private void doLog(String type, String seedId, String param0, String param1, String param2, String param3, String param4, String behaviorType, int logLevel, String actionId) {
        if ("monitor".equals(type) || "behavior".equals(type) || "performance".equals(type) || "monitorWithLocation".equals(type) || "error".equals(type) || "behaviorAuto".equals(type) || "135".equals(type)) {
            // Adds ^longitude=..^latitude=.. to the text only when a location provider and a last
            // known location exist; otherwise the entry is logged without them.
            if ("monitorWithLocation".equals(type)) {
                H5LastKnowLocationProvider h5LkLocationProvider = (H5LastKnowLocationProvider) Nebula.getProviderManager().getProvider(H5LastKnowLocationProvider.class
                        .getName());
                if (h5LkLocationProvider != null) {
                    Location l = h5LkLocationProvider.getLocation();
                    if (l != null) {
                        String longitude = String.valueOf(l.getLongitude());
                        String latitude = String.valueOf(l.getLatitude());
                        param4 = param4 + "^longitude=" + longitude + "^latitude=" + latitude;
                    }
                }

            }
            if("135".equals(type)){
                H5Logger.h5BehaviorLogger("135", seedId, getABTestInfo(), entityId, pageId, param0, param1, param2, param3, param4, getUniteParam4(), logLevel, actionId);
            } else if ("behavior".equals(type) || "monitorWithLocation".equals(type) || "monitor".equals(type)) {
                if (TextUtils.isEmpty(behaviorType)) {
                    behaviorType = "H5behavior";
                }
                H5Logger.h5BehaviorLogger(behaviorType, seedId, getABTestInfo(), entityId, pageId, param0, param1, param2, param3, param4, getUniteParam4(), logLevel, actionId);
            } else {
                String recode = "H-VM";
                if ("error".equals(type)) {
                    recode = "H-EM";
                }

                if ("behaviorAuto".equals(type)) {
                    recode = "HD-VM";
                }

                H5Logger.performanceH5Exception(seedId, param0, param1, param2, param3, param4, getUniteParam4(), recode, type);

                // An error from a page whose URL the config provider lists among its domains asks
                // the log handler to upload at once.
                if (TextUtils.equals(type, "error") && h5Page != null) {
                    H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                    if (configProvider != null) {
                        boolean isAliDomain = configProvider.isAliDomains(h5Page.getUrl());
                        if (isAliDomain) {
                            BioLog.d(TAG, "is aliDomain upload now ");
                            if (Nebula.getH5LogHandler() != null) {
                                Nebula.getH5LogHandler().upload();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Yields null, which doLog passes as the A/B test argument of the behavior logger.
     */
    private String getABTestInfo() {
        return null;
    }
}
