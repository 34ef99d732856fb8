/*
 * Routes three page actions to analytics back ends. record submits a sequence log entry,
 * reportEvent submits an event log entry, and reportSPM reports clicks, exposures and page visits.
 * Which back end reportSPM uses depends on the business/adsSpm config value, which is read on
 * every call. In the SpmTracker path, visitIn and visitOut bracket a page by a generated id kept
 * in viewIds, and clicks and exposures are attributed to the page of the latest visitIn. The event
 * is then passed to the superclass's handleEvent, whose result is returned.
 */
package app.face.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Behavior;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SpmEventPlugin extends H5SimplePlugin {

    public static final String TAG = SpmEventPlugin.class.getSimpleName();

    /**
     * Maps each spmId to the page id created by its latest visitIn; a visitOut consumes and
     * removes the entry, and onRelease empties the map.
     */
    public Map<String, String> viewIds = new HashMap<>();

    /**
     * Id of the page opened by the most recent visitIn; while it is empty, clicks and exposures
     * fall back to the tracker's top page.
     */
    public String currentPageId = null;

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        if ("record".equals(action)) {
            JSONObject param = h5Event.getParam();
            BioLog.i(TAG, "report param=" + param);
            String seedId = H5Utils.getString(param, "recordName");
            // extParams is optional; without it the entry is submitted with only the seed id.
            JSONObject extParamsJson = H5Utils.getJSONObject(param, "extParams", null);
            if (extParamsJson != null) {
                Map<String, String> extraParams = ListUtils.json2Map(extParamsJson);
                AlipayLoggerFactory.getSequenceLogger().add(seedId)
                        .params(extraParams)
                        .submit();
            } else {
                AlipayLoggerFactory.getSequenceLogger().add(seedId)
                        .submit();
            }
        } else if ("reportSPM".equals(action)) {
            try {
                // The config default is 1, so unless the config sets another value the SpmTracker
                // branch is taken; any other value sends a Behavior through the collection API
                // instead.
                int adsSpm = (int) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "adsSpm", 1);
                JSONObject param = h5Event.getParam();
                if (adsSpm == 1) {
                    String bizType = param.getString("bizType");
                    String spmId = param.getString("spmId");
                    String actionId = param.getString("actionId");
                    // extParams arrives as a JSON string and is parsed into a map; a malformed
                    // string throws and is caught below, so nothing is reported for that event.
                    Map<String, String> extParams = (Map<String, String>) JSON.parse(param.getString("extParams"));
                    if (TextUtils.equals(actionId, "clicked")) {
                        if (TextUtils.isEmpty(currentPageId)) {
                            SpmTracker.click(SpmTracker.getTopPage(), spmId, bizType, extParams);
                        } else {
                            SpmTracker.click(currentPageId, spmId, bizType, extParams);
                        }
                    } else if (TextUtils.equals(actionId, "exposure")) {
                        if (TextUtils.isEmpty(currentPageId)) {
                            SpmTracker.expose(SpmTracker.getTopPage(), spmId, bizType, extParams);
                        } else {
                            SpmTracker.expose(currentPageId, spmId, bizType, extParams);
                        }
                    } else if (TextUtils.equals(actionId, "visitOut")) {
                        // A visitOut with no recorded visitIn logs the miss and still calls pause
                        // and destroy with the empty id.
                        String thisPageId = viewIds.get(spmId);
                        if (TextUtils.isEmpty(thisPageId)) {
                            BioLog.e(TAG, "not found viewid");
                        }
                        SpmTracker.onPagePause(thisPageId, spmId, bizType, extParams);
                        SpmTracker.onPageDestroy(thisPageId);
                        viewIds.remove(spmId);
                    } else if (TextUtils.equals(actionId, "visitIn")) {
                        // Each visit gets a fresh UUID, so a second visitIn for the same spmId
                        // replaces the earlier id in viewIds and only the later page can be closed
                        // by visitOut.
                        String newPageId = UUID.randomUUID().toString();
                        viewIds.put(spmId, newPageId);
                        SpmTracker.onPageResume(newPageId, spmId);
                        currentPageId = newPageId;
                    }
                } else {
                    Behavior behavior = new Behavior();
                    behavior.setBizType(param.getString("bizType"));
                    behavior.setActionId(param.getString("actionId"));
                    behavior.setSpmId(param.getString("spmId"));
                    behavior.setUserId(param.getString("userId"));
                    Map<String, String> extParams = (Map<String, String>) JSON.parse(param.getString("extParams"));
                    behavior.setExtParams(extParams);
                    APIManager.getInstance().getCollectionAPI().reportSpm(behavior);
                }
            } catch (Throwable e) {
                // Failures in either reportSPM path, including a missing param object, are only
                // logged.
                BioLog.e(e);
            }
        } else if ("reportEvent".equals(action)) {
            try {
                JSONObject param = h5Event.getParam();
                String eventBizType = param.getString("bizType");
                String eventId = param.getString("eventId");
                String extParamsString = param.getString("extParams");
                Map<String, String> extParams = null;
                // An empty or absent extParams string leaves extParams null instead of being
                // parsed.
                if (!TextUtils.isEmpty(extParamsString)) {
                    extParams = (Map<String, String>) JSON.parse(extParamsString);
                }
                AlipayLoggerFactory.getEventLogger().event(eventId, eventBizType, extParams);
            } catch (Throwable e) {
                BioLog.e(e);
            }
        }
        return super.handleEvent(h5Event, h5BridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction("record");
        h5EventFilter.addAction("reportSPM");
        h5EventFilter.addAction("reportEvent");
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Drops the spmId-to-page mapping when the plugin is released.
        viewIds.clear();
    }
}
