/*
 * Turns a string launch map into capture settings and relays a payment result back to a caller.
 * The display size and position readers parse the same keys that putViewPosition writes.
 * resolveScene and resolveServiceId share one fallback order built on isStandingEntry. A caller
 * first arms a broadcast with setBroadcastAction; sendResultBroadcast then rewrites the result's
 * extParams with the data pulled out by extractAuthOpeningData, sends the result once and disarms.
 * All of this state lives on the single object returned by getInstance.
 */
package app.precapture;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.adaptive.ViewPositionInfo;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.rpc.init.ZimInitGwResponse;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import app.quavorio.ZolozSdkInitializer;
import app.quavorio.alert.SupportCategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ParamsUtils {
    public static final String TAG = "ParamsUtils";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile ParamsUtils instance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each constructing one.
     */
    public static ParamsUtils getInstance() {
        if (instance == null) {
            synchronized (ParamsUtils.class) {
                if (instance == null) {
                    instance = new ParamsUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Returns (width, height), each -1 when the key is absent, unparsable or not positive. Values
     * are parsed as doubles and truncated, so "320.9" gives 320, while "0" or "-5" gives -1. A
     * null value makes parseDouble throw, which is logged and leaves -1.
     */
    public final Pair<Integer, Integer> getDisplaySize(Map<String, String> map) {
        int displayWidth = -1;
        int displayHeight = -1;
        if (map.containsKey("displayWidth")) {
            try {
                displayWidth = (int) Double.parseDouble(map.get("displayWidth"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }

            // Folds every non-positive result into the single -1 marker for an unset size.
            if (displayWidth <= 0 && displayWidth != -1) {
                displayWidth = -1;
            }
        }

        if (map.containsKey("displayHeight")) {
            try {
                displayHeight = (int) Double.parseDouble(map.get("displayHeight"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }

            if (displayHeight <= 0 && displayHeight != -1) {
                displayHeight = -1;
            }
        }
        return new Pair<Integer, Integer>(displayWidth, displayHeight);
    }

    /**
     * Returns (x, y) with 0 for an absent or unparsable key. Unlike the size, negative coordinates
     * are kept, so "-12.5" gives -12.
     */
    public final Pair<Integer, Integer> getDisplayPosition(Map<String, String> map) {
        int displayX = 0;
        int displayY = 0;
        if (map.containsKey("displayX")) {
            try {
                displayX = (int) Double.parseDouble(map.get("displayX"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }
        if (map.containsKey("displayY")) {
            try {
                displayY = (int) Double.parseDouble(map.get("displayY"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }
        return new Pair<Integer, Integer>(displayX, displayY);
    }

    /**
     * Picks the scene in a fixed order: a non-empty option wins; then a standing entry gives
     * "entrance"; then a map with a supported category gives "capture"; otherwise the result is
     * "default".
     */
    public String resolveScene(String option, Map<String, String> map) {
        if (!TextUtils.isEmpty(option)) {
            return option;
        } else if (isStandingEntry(map)) {
            return "entrance";
        } else if (SupportCategoryInfo.containsSupportCategory(map)) {
            return "capture";
        } else {
            return "default";
        }
    }

    /**
     * Scans the array for the first entry whose serviceId is "authOpening". It returns the data
     * string of the first item in that entry's smilePluginData.resultData.data.itemList, or an
     * empty string when no entry matches. Each level is cast directly, so a missing level or a
     * wrong type throws, and sendResultBroadcast catches that.
     */
    public final String extractAuthOpeningData(JSONArray jsonArray) {
        String ret = "";
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject entry = (JSONObject) jsonArray.get(i);
            JSONObject smilePluginData = (JSONObject) entry.get("smilePluginData");
            if (TextUtils.equals("authOpening", (String) entry.get("serviceId"))) {
                JSONObject resultData = (JSONObject) smilePluginData.get("resultData");
                JSONObject data = (JSONObject) resultData.get("data");
                JSONArray itemList = (JSONArray) data.get("itemList");
                ret = (String) ((JSONObject) itemList.get(0)).get("data");
                break;
            }
        }
        return ret;
    }

    /**
     * Uses the same fallback chain as resolveScene with one extra step: a serviceId key in the map
     * is used before the standing and category checks, even when its value is empty or null.
     */
    public String resolveServiceId(String serviceId, Map<String, String> map) {
        if (!TextUtils.isEmpty(serviceId)) {
            return serviceId;
        } else if (map.containsKey("serviceId")) {
            return map.get("serviceId");
        } else if (isStandingEntry(map)) {
            return "entrance";
        } else if (SupportCategoryInfo.containsSupportCategory(map)) {
            return "capture";
        } else {
            return "default";
        }
    }

    /**
     * True only when standing is "true" and only_detect_entry is also "true". parseBoolean ignores
     * case and treats anything else, including null, as false. only_detect_entry is read only
     * after standing holds.
     */
    public boolean isStandingEntry(Map<String, String> map) {
        if (map == null) {
            return false;
        }
        boolean standing = false;
        boolean onlyDetectEntry = false;

        if (map.containsKey("standing")) {
            standing = Boolean.parseBoolean(map.get("standing"));
            if (standing && map.containsKey("only_detect_entry")) {
                onlyDetectEntry = Boolean.parseBoolean(map.get("only_detect_entry"));
            }
        }
        return standing && onlyDetectEntry;
    }

    /**
     * Requires both protocolUrl and hyperText to be non-empty; a null map or either value missing
     * gives false.
     */
    public boolean isValidProtocolRequest(Map<String, String> map) {
        if (map == null) {
            return false;
        }
        String protocolUrl = map.get("protocolUrl");
        String hyperText = map.get("hyperText");
        return !TextUtils.isEmpty(protocolUrl) && !TextUtils.isEmpty(hyperText);
    }

    /**
     * Accepts phone_number only when it is a String of exactly eleven digits. A ten-digit string,
     * one with a leading plus sign or one with spaces gives null, as do a non-String value and a
     * null map.
     */
    public String parsePhoneNumber(Map map) {
        if (map == null) return null;
        String phone = null;
        Object phoneNum = map.get("phone_number");
        if (phoneNum instanceof String) {
            phone = (String) phoneNum;
        }
        if (!TextUtils.isEmpty(phone)) {
            Pattern pattern = Pattern.compile("^(\\d{11})$");
            Matcher matcher = pattern.matcher(phone);
            if (!matcher.matches()) {
                phone = null;
            }
        } else {
            phone = null;
        }
        return phone;
    }

    /**
     * Prefers the zimInitResp entry. The zim.init.resp entry is tried only when the first is
     * absent, empty or parses to null, and null comes back when neither yields a response. The
     * provider service is looked up before either key is checked.
     */
    public ZimInitGwResponse parseZimInitResponse(Map<String, String> extraParams) {
        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        ZimInitGwResponse zimInitGwResponse = null;
        if (extraParams.containsKey("zimInitResp")) {
            String zimInitResp = extraParams.get("zimInitResp");
            if (!TextUtils.isEmpty(zimInitResp)) {
                zimInitGwResponse = quavoRioProviderService.parseZimInitGwResponse(zimInitResp);
            }
        }
        if (zimInitGwResponse == null) {
            if (extraParams.containsKey("zim.init.resp")) {
                String zim_init_resp = extraParams.get("zim.init.resp");
                if (!TextUtils.isEmpty(zim_init_resp)) {
                    zimInitGwResponse = quavoRioProviderService.parseZimInitGwResponse(zim_init_resp);
                }
            }
        } else {
            extraParams.get("zim.init.resp");
        }
        return zimInitGwResponse;
    }

    /**
     * Writes the view's pixel bounds as decimal strings under the four keys that
     * getDisplayPosition and getDisplaySize read back.
     */
    public final void putViewPosition(Map<String, String> infoMap, ViewPositionInfo positionInfo) {
        infoMap.put("displayX", String.valueOf(positionInfo.leftPx));
        infoMap.put("displayY", String.valueOf(positionInfo.topPx));
        infoMap.put("displayWidth", String.valueOf(positionInfo.widthPx));
        infoMap.put("displayHeight", String.valueOf(positionInfo.heightPx));
    }

    /**
     * Does nothing unless setBroadcastAction left a non-empty action. It copies the ext info into
     * a new map, so the response's own map is not changed. It then replaces the extParams of the
     * JSON under "result" with the authOpening data, rebuilds the response around that map and
     * broadcasts the response's JSON to the stored package under the extra "result".
     */
    public void sendResultBroadcast(Smile2PayResponse smile2PayResponse) {
        BioLog.e(TAG, "sendBroadcast:" + broadcastAction);
        if (!TextUtils.isEmpty(broadcastAction)) {
            Map<String, String> extInfo = (Map<String, String>) (Map) smile2PayResponse.getExtInfo();
            Map<String, String> hashMap = new HashMap<>(extInfo);

            String s = hashMap.get("result");
            JSONObject json = JSON.parseObject(s);
            if (json != null && json.containsKey("extParams")) {
                String extParams = json.getString("extParams");
                String pluginData = "";
                BioLog.e(TAG, "start converterPluginData:" + extParams);
                try {
                    // extParams may be a JSON array of plugin entries, or an object whose "data"
                    // string holds such an array. Any other shape, and any parse or cast failure,
                    // leaves pluginData empty.
                    Object obj = JSON.parse(extParams);
                    if (obj instanceof JSONArray) {
                        pluginData = extractAuthOpeningData((JSONArray) obj);
                    } else if (obj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) obj;
                        if (jsonObject.containsKey("data")) {
                            String data = (String) jsonObject.get("data");
                            Object dataObject = JSON.parse(data);
                            BioLog.e(TAG, "dataObject:" + dataObject);
                            if (dataObject instanceof JSONArray) {
                                pluginData = extractAuthOpeningData((JSONArray) dataObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    BioLog.e(TAG+"_converterPluginData", e);
                }

                BioLog.e(TAG, "pluginData:" + pluginData);
                // extParams is overwritten even when nothing was found, so the receiver then sees
                // an empty string in place of the original value.
                json.put("extParams", pluginData);
                hashMap.put("result", json.toJSONString());
            }

            Smile2PayResponse smile2PayResponse2 = new Smile2PayResponse(smile2PayResponse.getCode(),
                    smile2PayResponse.getFaceToken(), smile2PayResponse.getSubCode(), smile2PayResponse.getSubMsg(),
                    smile2PayResponse.getAlipayUid(), (Map) hashMap);
            Intent intent = new Intent();
            intent.setPackage(broadcastPackage);
            intent.setAction(broadcastAction);
            intent.putExtra("result", JSON.toJSONString(smile2PayResponse2));
            ZolozSdkInitializer.appContext.sendBroadcast(intent);
            // Records the id this broadcast answered and clears the action and package, so a
            // second call sends nothing until setBroadcastAction is called again.
            activePendingId = pendingId;
            pendingIds.add(activePendingId);
            broadcastAction = "";
            broadcastPackage = "";
        }
    }

    /**
     * Sets the biz id, then tags the description with the given zimMode and with useIotFace set to
     * true.
     */
    public void configureZimDescription(
        BioAppDescription description,
        String bizId,
        final String zimMode
    ) {
        BioLog.i(TAG, "bizId:"+bizId + "zimMode:"+zimMode);
        description.setBizId(bizId);
        description.addExtProperty("zimMode", zimMode);
        description.addExtProperty("useIotFace", Boolean.TRUE);
    }

    //pending operations
    public String pendingId;
    /**
     * Empty or null means no broadcast is armed; sendResultBroadcast resets it to empty after
     * sending.
     */
    public String broadcastAction;
    public String broadcastPackage;
    public String activePendingId;
    /**
     * Holds the ids of answered broadcasts; setBroadcastAction removes the most recent one before
     * arming a new target.
     */
    public List<String> pendingIds = new ArrayList<>();

    /**
     * Arms the next sendResultBroadcast. Removing activePendingId first drops the previously
     * answered id from pendingIds; when that id is null or absent, the removal does nothing.
     */
    public void setBroadcastAction(String broadcastAction, String broadcastPackage) {
        BioLog.e(TAG, "setBroadcastAction:" + broadcastAction);
        pendingIds.remove(activePendingId);
        this.broadcastAction = broadcastAction;
        this.broadcastPackage = broadcastPackage;
    }

    /**
     * Builds a new array on each call, so a caller may change the result without affecting later
     * calls.
     */
    public String[] getSupportedServiceIds() {
        return new String[]{
                "medicalPay",
                "pay",
                "pointDiscount",
                "xlight",
                "counterOpen",
                "preAuth",
                "creditlive",
                "authOpening",
                "enclosedPay",
                "memberCard",
                "shopMember",
                "coupon"
        };
    }
}
