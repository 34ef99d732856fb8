/*
 * Turns the "effectSmileSticker" marketing config into EffectGroup objects keyed by StickerKey,
 * then picks and checks one sticker file for the current capture. refreshConfig builds a new map
 * and swaps it in under the instance lock. loadFromCache looks up the group for
 * StickerKey.createFromConfig() and copies it into the active fields, or resets them when no group
 * matches. pickSticker chooses a file id, either by age and gender range or at random, and
 * loadFileItem validates that file and returns its asset path while recording parameters or a
 * failure reason. Groups exist only after refreshConfig has run, so loadFromCache finds nothing
 * before that.
 */
package app.capture.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.midator.cache.EffectCacheFileItem;
import app.midator.cache.PersonInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.TimeUtils;
import com.alipay.zoloz.marketing.MarketingConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EffectStickerManager {
    /**
     * Replaced as a whole by refreshConfig and read by loadFromCache, both inside
     * synchronized(this).
     */
    public Map<StickerKey, EffectGroup> groups = new HashMap<>();

    public final Context context;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> failReasons = new HashMap<>();
    private static final String TAG = "EffectSmileSticker getAttributes return";

    /**
     * Volatile, so double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile EffectStickerManager instance;

    /**
     * Active fields, set by applyGroup or reset by loadFromCache, and read by pickSticker and
     * loadFileItem.
     */
    public boolean showBreathingBox = true;
    public boolean is3DSticker = false;
    public boolean isAgeGender = false;
    public List<EffectCacheFileItem> effectCacheFileItems = new ArrayList<>();
    public List<PersonInfo> personInfos = new ArrayList<>();
    /**
     * Last attributes that pickSticker acted on; -1 means none yet. They are written to params
     * when a file validates.
     */
    public int age = -1;
    public int gender = -1;
    public float genderScore = -1;
    /**
     * Set once the single random pick has run, so later non-targeted calls return null.
     */
    public boolean needRandom = false;

    /**
     * Only the Context from the first call is kept; contexts passed later are ignored.
     */
    public static EffectStickerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EffectStickerManager.class) {
                if (instance == null) {
                    instance = new EffectStickerManager(context);
                }
            }
        }
        return instance;
    }

    public EffectStickerManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Fields are reset to defaults first. A group outside its time window therefore leaves empty
     * lists, breathing box on and 3D off. The lists are copied, but the item and PersonInfo
     * objects stay shared with the cached group. Any exception is logged, and the fields keep
     * whatever was set before it.
     */
    public final void applyGroup(EffectGroup group) {
        try {
            effectCacheFileItems.clear();
            personInfos.clear();
            showBreathingBox = true;
            is3DSticker = false;
            isAgeGender = false;
            if ( TimeUtils.isValidTime(group.startTime, group.endTime) ) {
                showBreathingBox = group.showBreathingBox;
                is3DSticker = group.is3DSticker;
                isAgeGender = group.isAgeGender;
                personInfos = new ArrayList<>(group.personInfos);
                effectCacheFileItems = new ArrayList<>(group.effectCacheFileItems);
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
        }
    }

    public void loadFromCache() {
        long current = System.currentTimeMillis();
        // Clearing here keeps results from an earlier capture out of this one.
        params.clear();
        failReasons.clear();
        StickerKey key = StickerKey.createFromConfig();
        synchronized (this) {
            // applyGroup runs while the lock is held, so refreshConfig cannot swap groups halfway
            // through the copy.
            if ( groups.containsKey(key) ) {
                EffectGroup group = groups.get(key);
                if ( group != null ) {
                    applyGroup(group);
                    return;
                }
            }
        }

        // With no group for the key, the empty lists make pickSticker return null or "".
        effectCacheFileItems.clear();
        personInfos.clear();
        showBreathingBox = true;
        is3DSticker = false;
        isAgeGender = false;
        BioLog.e(TAG, "analysis data time：" + (System.currentTimeMillis() - current));
    }

    /**
     * Acts only on the first item whose downloadFileId equals fileId and returns null when none
     * matches. The item is marked invalid and its path cleared before the check, so a failed or
     * throwing check leaves it invalid. Only "fail_reason" is copied into failReasons. A
     * time-window failure sets just "config_fail_reason" and leaves failReasons unchanged.
     */
    public final String loadFileItem(String fileId) {
        Map<String, String> errorMap = new HashMap<>();
        for (int i = 0; i < effectCacheFileItems.size(); i++) {
            EffectCacheFileItem item = effectCacheFileItems.get(i);
            if (item.downloadFileId.equals(fileId)) {
                item.valid = false;
                item.imageAssetPath = null;

                try {
                    if (!TimeUtils.isValidTime(item.startTime, item.endTime)) {
                        errorMap.put("config_fail_reason", "configTime");
                    } else {
                        item.valid = item.checkEffectFile(errorMap, item.downloadFileId, item.fileMd5);
                    }

                } catch (Throwable throwable) {
                    BioLog.e("EffectCacheFileItem", throwable);
                }

                if (item.valid) {
                    params.put("effectSmileSticker", item.filePwd);
                    params.put("age", "" + age);
                    // The "gender" entry carries genderScore, not the gender code.
                    params.put("gender", "" + genderScore);
                    BioLog.d(TAG, "EffectSmileSticker{effectCacheFileItem.valid="
                            + item.valid + "}, logger = " + errorMap
                            + ", scheme=" + item.filePwd);
                    return item.imageAssetPath;
                } else {
                    BioLog.d(TAG, "EffectSmileSticker invalid, logger = " + errorMap);
                    if (errorMap.containsKey("fail_reason") && errorMap.get("fail_reason") != null) {
                        failReasons.put("effectSmileSticker", errorMap.get("fail_reason"));
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns "" when the gender changed without attention or when no age range matches. Returns
     * null when nothing new should be picked: an out-of-range age, a negative score, no attention,
     * unchanged attributes, the random pick already done, or an invalid file.
     */
    public String pickSticker(int age, float genderScore, boolean isAttention, int gender) {

        if (isAgeGender) {
            if (gender != this.gender && !isAttention) {
                return "";
            }

            // Ages 1 to 99 only. An unchanged age and genderScore fall through to null, so
            // repeated calls with the same face pick nothing new.
            if (age < 100 && age > 0 &&
                    !(genderScore < 0) &&
                    isAttention &&
                    (this.age != age || this.genderScore != genderScore)) {
                this.age = age;
                this.gender = gender;
                this.genderScore = genderScore;
                BioLog.e(TAG, "age:" + age + " gender:" + genderScore + " personInfos:" + personInfos.toString());

                List<String> downFileIds = new ArrayList<>();
                for (int i = 0; i < personInfos.size(); i++) {
                    PersonInfo info = personInfos.get(i);
                    // The lower bound is exclusive and the upper inclusive: minAge 20 and maxAge
                    // 30 match ages 21 to 30 but not 20. Duplicate file ids are added once, so
                    // each file has an equal chance.
                    if (info.minAge < age && info.maxAge >= age && info.matchesGender(genderScore)) {
                        if (!downFileIds.contains(info.fileId)) {
                            downFileIds.add(info.fileId);
                        }
                    }
                }

                if (downFileIds.isEmpty()) {
                    BioLog.e(TAG, "no sticker");
                    return "";
                }

                Random rand = new Random();
                // downFileIds is non-empty here. With ids [a, b], nextInt(2) gives 0 or 1.
                int randomIndex = rand.nextInt(downFileIds.size());
                BioLog.e(TAG, "sticker：index:" + randomIndex + "downFileIds:" + downFileIds.toString());
                return loadFileItem(downFileIds.get(randomIndex));
            } else {
                return null;
            }
        } else {
            // Without age/gender targeting a random sticker is picked only once.
            if (!needRandom) {
                // The flag is set before the empty check, so an empty list also uses up the single
                // attempt.
                needRandom = true;
                this.genderScore = -1;
                this.age = -1;
                this.gender = -1;
                if (effectCacheFileItems.isEmpty()) {
                    BioLog.e(TAG, "effectCacheFileItems is empty");
                    return null;
                }

                Random rand = new Random();
                int randomIndex = rand.nextInt(effectCacheFileItems.size());
                BioLog.e(TAG, "random index:" + randomIndex + " size:" + effectCacheFileItems.size());
                return loadFileItem(effectCacheFileItems.get(randomIndex).downloadFileId);
            }
        }

        return null;
    }

    /**
     * Raw config from the last refresh. A non-empty config identical to it skips re-parsing. An
     * empty one is never skipped and resets groups each time.
     */
    public String lastConfig;
    public void refreshConfig() {

        // Config body and scheme are both read under "effectSmileSticker". The scheme becomes
        // filePwd of every item.
        String config = MarketingConfigManager.getInstance(context).getConfig("effectSmileSticker");
        String pwd = MarketingConfigManager.getInstance(context).getScheme("effectSmileSticker");

        if (!TextUtils.isEmpty(lastConfig) && lastConfig.equals(config)) {
            return;
        }

        lastConfig = config;

        // A missing config leaves an empty map, so loadFromCache finds no group.
        if (TextUtils.isEmpty(config)) {
            synchronized (this) {
                groups = new HashMap<>();
            }
            return;
        }

        Map<StickerKey, EffectGroup> newGroups = new HashMap<>();
        try {
            JSONObject configJson = JSONObject.parseObject(config);
            String stTime = configJson.getString("startTime");
            String edTime = configJson.getString("endTime");
            // isShowBreathingBox defaults to true when absent.
            boolean stBreath = true;
            if (configJson.containsKey("isShowBreathingBox")) {
                stBreath = configJson.getBoolean("isShowBreathingBox");
            }

            if (configJson.containsKey("effectSmileSticker")) {
                JSONArray effectSmileStickers = configJson.getJSONArray("effectSmileSticker");
                int cnt = effectSmileStickers.size();

                boolean isAgeGender = false;
                boolean is3DSticker = false;

                // isAgeGender (the "age" key present) and is3DSticker are read only from the first
                // entry and apply to every group from this config.
                if (cnt > 0) {
                    JSONObject effect = effectSmileStickers.getJSONObject(0);
                    isAgeGender = effect.containsKey("age");
                    if (effect.containsKey("is3DSticker")) {
                        is3DSticker = effect.getBoolean("is3DSticker");
                    }
                }

                for (int i = 0; i < cnt; i++) {
                    JSONObject effect = effectSmileStickers.getJSONObject(i);
                    // Entries lacking "performance" or "serviceId", or with an empty serviceId
                    // array, add nothing.
                    if (!effect.containsKey("performance") || !effect.containsKey("serviceId")) {
                        continue;
                    }

                    JSONArray serviceStickers = effect.getJSONArray("serviceId");
                    int serviceCnt = serviceStickers.size();
                    if (serviceCnt <= 0) {
                        continue;
                    }

                    List<StickerKey> keys = new ArrayList<>();
                    String performance = effect.getString("performance");

                    // One key per serviceId and performance pair. A key created by an earlier
                    // entry keeps its group, so entry A with [s1, s2] and entry B with [s2] under
                    // the same performance give s2's group both items.
                    for (int j = 0; j < serviceCnt; j++) {
                        StickerKey key = new StickerKey((String) serviceStickers.get(j), performance);
                        keys.add(key);
                        if (newGroups.containsKey(key)) {
                            continue;
                        }
                        EffectGroup group = new EffectGroup();
                        group.startTime = stTime;
                        group.endTime = edTime;
                        group.isAgeGender = isAgeGender;
                        group.is3DSticker = is3DSticker;
                        group.showBreathingBox = stBreath;
                        newGroups.put(key, group);
                    }

                    // One item instance is shared by all of this entry's groups.
                    EffectCacheFileItem cacheFileItem = new EffectCacheFileItem();
                    cacheFileItem.downloadFileId = effect.getString("fileId");
                    effect.getString("md5");
                    effect.getString("pwd");
                    cacheFileItem.fileMd5 = effect.getString("type");
                    cacheFileItem.filePwd = pwd;
                    cacheFileItem.endTime = edTime;
                    cacheFileItem.startTime = stTime;

                    for (StickerKey key : keys ) {
                        newGroups.get(key).effectCacheFileItems.add(cacheFileItem);
                    }

                    // Person ranges need both "age" and "gender". Each age object yields one
                    // PersonInfo carrying this entry's fileId and gender string.
                    if (effect.containsKey("age") && effect.containsKey("gender")) {
                        JSONArray ages = effect.getJSONArray("age");
                        int ageCnt = ages.size();
                        for (int k = 0; k < ageCnt; k++) {
                            PersonInfo info = new PersonInfo();

                            JSONObject ageJson = ages.getJSONObject(k);

                            info.fileId = cacheFileItem.downloadFileId;
                            info.maxAge = ageJson.getIntValue("maxAge");
                            info.minAge = ageJson.getIntValue("minAge");
                            info.gender = effect.getString("gender");

                            for (StickerKey key : keys ) {
                                newGroups.get(key).personInfos.add(info);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            // Any parse error, including a non-string serviceId, discards every group built so
            // far. lastConfig is already updated, so the same config is not parsed again.
            newGroups.clear();
        }
        synchronized (this) {
            groups = newGroups;
        }
    }
}
