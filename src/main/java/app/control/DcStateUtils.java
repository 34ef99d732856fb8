/*
 * Parses device-control JSON into DCEntry lists and merges them into two held entries, one for the
 * "security" control type and one for "iotvsp". parseDCEntries turns a JSON array into entries and
 * lifts each entry's "serviceIds" out of its nested controlContent JSON. updateDCInfo runs
 * checkUpdateDCItem once per type to decide whether a held entry changes. buildDCState serializes
 * the held entries back into a JSON array string.
 */
package app.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.security.DCEntry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DcStateUtils {
    private static final String TAG = "b";

    /**
     * Returns null for empty input. A failure inside the loop is only logged, so the list can come
     * back with only its earlier entries given serviceIds; a failure in parseArray itself returns
     * null.
     */
    public static List<DCEntry> parseDCEntries(String dcStateJson) {
        BioLog.d(TAG, "parse()...begin");
        List<DCEntry> entries = null;
        if (TextUtils.isEmpty(dcStateJson)) {
            return null;
        }
        try {
            entries = JSONObject.parseArray(dcStateJson, DCEntry.class);
            int i = 0;
            while (entries != null && i < entries.size()) {
                DCEntry entry = entries.get(i);
                if (entry != null && !TextUtils.isEmpty(entry.controlContent)) {
                    JSONObject jsonObject = JSON.parseObject(entry.controlContent);
                    JSONArray array = null;
                    if (jsonObject != null) {
                        array = jsonObject.getJSONArray("serviceIds");
                    }
                    // serviceIds is set only from a present, non-empty array, so an entry whose
                    // content has "serviceIds":[] keeps serviceIds as deserialized.
                    if (array != null && !array.isEmpty()) {
                        entry.serviceIds = array.toJavaList(String.class);
                    }
                }
                i++;
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        BioLog.d(TAG, "parse()...end");
        return entries;
    }

    /**
     * Replaces the held entry with the first entry whose controlType matches, ignoring case, when
     * its action differs from the held action. With checkContent, it also replaces the entry when
     * the actions match but controlContent differs. Returns true only when the reference was
     * changed.
     */
    public static boolean checkUpdateDCItem(List<DCEntry> list, AtomicReference<DCEntry> atomicReference, String controlType, boolean checkContent, boolean fromHeart) {
        int index;
        BioLog.d(TAG, "checkUpdateDCItem()...begin:" + controlType + " fromHeart:" + fromHeart);
        if (atomicReference == null || TextUtils.isEmpty(controlType)) {
            BioLog.e(TAG, "invalid dc item");
            return false;
        }
        int size = list != null ? list.size() : 0;
        index = 0;
        boolean updated = false;
        while (true) {
            // Every branch after a match breaks without incrementing, so index equals size only
            // when no entry of this type was found; the heartbeat rule below depends on that.
            if (index >= size) {
                break;
            }
            DCEntry newItem = list.get(index);
            if (newItem == null || !controlType.equalsIgnoreCase(newItem.controlType)) {
                index++;
            } else {
                String oldAction = getControlAction(atomicReference);
                BioLog.d(TAG, "current action:" + oldAction + " new action:" + newItem.controlAction);
                // When both the held action and the new action are empty, which includes no held
                // entry and a matching entry without an action, the reference is left untouched.
                if (!TextUtils.isEmpty(oldAction) || !TextUtils.isEmpty(newItem.controlAction)) {
                    if (!TextUtils.equals(oldAction, newItem.controlAction)) {
                        atomicReference.set(newItem);
                        updated = true;
                        break;
                    } else if (checkContent) {
                        String oldContent = null;
                        if (atomicReference.get() != null) {
                            oldContent = atomicReference.get().controlContent;
                        }
                        BioLog.d(TAG, "current content:" + oldContent + " new content:" + newItem.controlContent);
                        // Two empty contents, for example null and "", count as equal and cause no
                        // update.
                        if ((TextUtils.isEmpty(oldContent) && TextUtils.isEmpty(newItem.controlContent)) || TextUtils.equals(oldContent, newItem.controlContent)) {
                            break;
                        }
                        atomicReference.set(newItem);
                        updated = true;
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // a heartbeat without this control type clears the stored entry, unless it is REMOVE_CONTROL
        if (!updated && index == size && fromHeart) {
            String oldAction = getControlAction(atomicReference);
            // For example, with a held iotvsp action "X" and a heartbeat list containing only a
            // security entry, iotvsp becomes null and true is returned. A held entry with an empty
            // action is never cleared this way.
            if (!TextUtils.isEmpty(oldAction) && !oldAction.equals("REMOVE_CONTROL")) {
                atomicReference.set(null);
                updated = true;
            }
        }
        BioLog.d(TAG, "checkUpdateDCItem()...end, updated:" + updated + " index:" + index + " size:" + size);
        return updated;
    }

    /**
     * Both checks always run, so both types can update in one call. Security compares actions
     * only, while iotvsp also compares content.
     */
    public static boolean updateDCInfo(List<DCEntry> list, AtomicReference<DCEntry> securityDC, AtomicReference<DCEntry> iotVspDC, boolean fromHeart) {
        BioLog.d(TAG, "updateDCInfo()...begin");
        boolean result = false;
        boolean securityResult = checkUpdateDCItem(list, securityDC, "security", false, fromHeart);
        boolean result2 = checkUpdateDCItem(list, iotVspDC, "iotvsp", true, fromHeart);
        BioLog.d(TAG, "updateDCInfo()...begin");
        if (securityResult || result2) {
            result = true;
        }
        return result;
    }

    public static String getControlAction(AtomicReference<DCEntry> securityDCItem) {
        String controlType = null;
        if (securityDCItem == null || securityDCItem.get() == null) {
            return null;
        }
        controlType = securityDCItem.get().controlAction;
        return controlType;
    }

    public static String buildDCState(AtomicReference<DCEntry> securityDC, AtomicReference<DCEntry> iotVspDC) {
        // Held entries with an empty action are left out. When neither is included the result is
        // null rather than "[]".
        JSONArray array = new JSONArray(3);
        if (securityDC != null && securityDC.get() != null && !TextUtils.isEmpty(securityDC.get().controlAction)) {
            array.add(securityDC.get());
        }
        if (iotVspDC != null && iotVspDC.get() != null && !TextUtils.isEmpty(iotVspDC.get().controlAction)) {
            array.add(iotVspDC.get());
        }
        return array.isEmpty() ? null : array.toJSONString();
    }

    /**
     * Returns the held entry's own list, so callers share it with that entry.
     */
    public static List<String> getServiceIds(AtomicReference<DCEntry> userAgreementDCItem) {
        if (userAgreementDCItem == null || userAgreementDCItem.get() == null) {
            return null;
        }
        return userAgreementDCItem.get().serviceIds;
    }
}
