/*
 * Turns the funnyMidaTor config into sticker states keyed by StickerKey and picks a validated
 * sticker for a detected face. reloadConfig parses the config into a new map and swaps it into
 * group under this object's lock. applyGroup copies one state's time window, enabled flag, person
 * infos and items into the manager's fields. pickSticker reads those fields and hands a chosen
 * file id to selectSticker, which revalidates the cached file and reports failures. Until
 * applyGroup runs, pickSticker has nothing to choose from.
 */
package app.capture.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.common.utils.TimeUtils;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;

import app.midator.cache.CacheFileItem;
import app.midator.cache.PersonInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds the active sticker set for the face attributes it is given, and rebuilds per-group sticker
 * states from the funnyMidaTor config.
 */
@MpaasClassInfo(
   BundleName = "iot-component-scanfaceui",
   ExportJarName = "unknown",
   Level = "product",
   Product = "业务组件"
)
public class MidaTorManager {
   private static final String TAG = "MidaTorManager  getAttributes return";
   public static volatile MidaTorManager instance = null;
   public final Context context;
   /**
    * Replaced as a whole by reloadConfig under this object's lock rather than changed in place; an
    * empty map means there is no config or the config failed to parse.
    */
   public Map<StickerKey, StickerState> group = new HashMap<>();
   public final Map<String, String> extraParams = new HashMap<>();
   /**
    * Only key funnyMidaTor is written here; each failure overwrites it, and the whole map is
    * reported.
    */
   public final Map<String, String> errorLog = new HashMap<>();
   public boolean enabled = false;
   public List<CacheFileItem> midaTorItems = new ArrayList<>();
   public List<PersonInfo> personInfoList = new ArrayList<>();
   /**
    * age and gender hold the face attributes of the last pick; -1 means none, and pickSticker
    * declines a new pick while both stay the same.
    */
   public int age = -1;
   public float gender = -1.0F;
   /**
    * Set by the first pickSticker call made while matching is disabled, so that mode picks at most
    * once; nothing in this class sets it back to false.
    */
   public boolean isNotSleepDoStickerValid = false;
   public String lastConfig;

   // An empty bound makes the range never match.
   public static boolean isInTimeRange(String startAt, String endAt) throws ParseException {
      long currentTime = System.currentTimeMillis();
      long startTime = Long.MAX_VALUE;
      if (!TextUtils.isEmpty(startAt)) {
         // Both bounds are read as wall-clock time in the device's default time zone; text that
         // does not fit the pattern throws ParseException to the caller, and applyGroup catches
         // it.
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date startAtDate = sdf.parse(startAt);
         startTime = startAtDate.getTime();
      }

      long endTime = Long.MIN_VALUE;
      if (!TextUtils.isEmpty(endAt)) {
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date endAtDate = sdf.parse(endAt);
         endTime = endAtDate.getTime();
      }

      return currentTime >= startTime && currentTime <= endTime;
   }

   /**
    * The Context from the first call is kept for the life of the instance; contexts passed on
    * later calls are ignored.
    */
   public static MidaTorManager getInstance(Context context) {
      if (instance == null) {
         synchronized(MidaTorManager.class) {
            if (instance == null) {
               instance = new MidaTorManager(context);
            }
         }
      }

      return instance;
   }

   public MidaTorManager(@NonNull Context context) {
      this.context = context;
   }

   /**
    * Clears stickers and disables first, so an out-of-range window or any exception leaves nothing
    * to pick. stickerPath and stickerFileId hold the config's startTime and endTime, as reloadConfig fills
    * them.
    */
   public final void applyGroup(StickerState group) {
      try {
         this.midaTorItems.clear();
         this.personInfoList.clear();
         this.enabled = false;
         if (!isInTimeRange(group.stickerPath, group.stickerFileId)) {
            return;
         }

         this.enabled = group.enabled;
         // Copies the lists, so clearing them in a later applyGroup leaves the state's own lists
         // intact; the CacheFileItem objects inside stay shared, so selectSticker's resets and
         // checks write through to the state.
         this.personInfoList = new ArrayList(group.personInfos);
         this.midaTorItems = new ArrayList(group.stickerInfos);
      } catch (Throwable e) {
         BioLog.e("MidaTorManager  getAttributes return", e);
      }

   }

   public void reportError(Map<String, String> param) {
      HashMap logEvent = new HashMap();
      JSONObject listParam = new JSONObject();
      listParam.putAll(param);
      if (!listParam.isEmpty()) {
         logEvent.put("error", listParam.toJSONString());
         AlipayLoggerFactory.getEventLogger().event("1011134", "smile", logEvent);
      }

   }

   /**
    * Unlike reportError, this always sends an event, even for an empty map, and tags the JSON
    * string with the remote log id and the current time.
    */
   public void reportEvent(Map<String, String> param) {
      String bizTime = TimeUtils.getCurrentTime();
      HashMap logEvent = new HashMap();
      JSONObject listParam = new JSONObject();
      listParam.putAll(param);
      logEvent.put("schemeId", listParam.toJSONString());
      logEvent.put("bizid", AlipayLoggerFactory.getRemoteLogId());
      logEvent.put("biztime", bizTime);
      AlipayLoggerFactory.getEventLogger().event("101198", "smile", logEvent);
   }

   /**
    * Takes the first item whose downloadFileId equals the given id and returns it only if it
    * passes validation again; returns null when no item matches or the check fails.
    */
   public final CacheFileItem selectSticker(String downFileId) {
      Map<String, String> logger = new HashMap<>();

      for(int i = 0; i < this.midaTorItems.size(); ++i) {
         CacheFileItem cacheFileItem = (CacheFileItem)this.midaTorItems.get(i);
         if (cacheFileItem.downloadFileId.equals(downFileId)) {
            // Earlier check results are cleared first because checkFile sets them only on success,
            // so stale paths or flags from a previous pick cannot make a missing file pass.
            cacheFileItem.valid = false;
            cacheFileItem.normalFile = false;
            cacheFileItem.cacheFilePath = null;
            cacheFileItem.lottieFile = false;
            cacheFileItem.cacheAnimationPath = null;
            cacheFileItem.cacheImageAssetPath = null;
            cacheFileItem.validate(logger);
            if (!cacheFileItem.valid) {
               BioLog.d("MidaTorManager  getAttributes return", "VideoSmileSticker invalid, logger = " + logger);
               // Only file problems write fail_reason; a failed time-window check writes
               // config_fail_reason instead, so that case returns null without an error report.
               if (logger.containsKey("fail_reason") && logger.get("fail_reason") != null) {
                  this.errorLog.put("funnyMidaTor", logger.get("fail_reason"));
                  this.reportError(this.errorLog);
               }

               return null;
            }

            cacheFileItem.age = this.age;
            cacheFileItem.gender = this.gender;
            BioLog.d("MidaTorManager  getAttributes return", "VideoSmileSticker{cacheFileItem.valid=" + cacheFileItem.valid + "}, logger = " + logger + ", scheme=" + cacheFileItem.scheme);
            return cacheFileItem;
         }
      }

      return null;
   }

   /**
    * Returns a validated CacheFileItem, null when nothing can be picked or validation fails, the
    * string "null" when no person info matches, or Boolean.FALSE when the face input is rejected
    * or unchanged.
    */
   public Object pickSticker(int age, float gender, boolean faceStatus) {
      // With matching disabled, only the first call picks, using a uniform random index; for
      // example, with 3 items nextInt(3) yields 0, 1 or 2.
      if (!this.enabled) {
         if (!this.isNotSleepDoStickerValid) {
            this.isNotSleepDoStickerValid = true;
            this.gender = -1.0F;
            this.age = -1;
            if (this.midaTorItems.isEmpty()) {
               BioLog.e("MidaTorManager  getAttributes return", "midaTorItems is empty");
               return null;
            } else {
               Random random = new Random();
               int index = random.nextInt(this.midaTorItems.size());
               BioLog.e("MidaTorManager  getAttributes return", "random index：" + index + " size:" + this.midaTorItems.size());
               return this.selectSticker(((CacheFileItem)this.midaTorItems.get(index)).downloadFileId);
            }
         } else {
            return null;
         }
      } else if (age < 100 && age > 0 && !(gender < 0.0F) && faceStatus && (this.age != age || this.gender != gender)) {
         this.age = age;
         this.gender = gender;
         BioLog.e("MidaTorManager  getAttributes return", "age : " + age + " gender：" + gender + " personInfos:" + this.personInfoList.toString());
         List downFileIds = new ArrayList();

         for(int i = 0; i < this.personInfoList.size(); ++i) {
            PersonInfo personInfo = (PersonInfo)this.personInfoList.get(i);
            // Age matches when minAge < age <= maxAge, so a range of 18 to 30 accepts ages 19
            // through 30. The contains check keeps each file id once, so a file listed in several
            // matching ranges is not drawn more often.
            if (personInfo.minAge < age && personInfo.maxAge >= age && personInfo.matchesGender(gender) && !downFileIds.contains(personInfo.fileId)) {
               downFileIds.add(personInfo.fileId);
            }
         }

         if (downFileIds.isEmpty()) {
            BioLog.e("MidaTorManager  getAttributes return", "no sticker");
            // This is the four-character string "null", which is distinct from the null reference
            // returned when validation fails.
            return "null";
         } else {
            Random random = new Random();
            int index = random.nextInt(downFileIds.size());
            BioLog.e("MidaTorManager  getAttributes return", "sticker：index:" + index + "downFileIds:" + downFileIds.toString());
            return this.selectSticker((String)downFileIds.get(index));
         }
      } else {
         return Boolean.FALSE;
      }
   }

   public void reloadConfig() {
      String config = MarketingConfigManager.getInstance(this.context).getConfig("funnyMidaTor");
      String scheme = MarketingConfigManager.getInstance(this.context).getScheme("funnyMidaTor");
      // Parses only when the config differs from lastConfig; an empty lastConfig forces a parse on
      // every call.
      if (TextUtils.isEmpty(this.lastConfig) || !this.lastConfig.equals(config)) {
         this.lastConfig = config;
         if (TextUtils.isEmpty(config)) {
            synchronized(this) {
               this.group = new HashMap();
            }
         } else {
            HashMap<StickerKey, StickerState> newGroup = new HashMap<>();

            try {
               JSONObject rootObject = JSONObject.parseObject(config);
               String startTime = rootObject.getString("startTime");
               String endTime = rootObject.getString("endTime");
               if (rootObject.containsKey("videoStickers")) {
                  JSONArray videoStickers = rootObject.getJSONArray("videoStickers");
                  int length = videoStickers.size();
                  // Whether the first videoStickers entry has an age key sets enabled for every
                  // state built from this config, so age matching is on or off for the whole
                  // config, not per entry.
                  boolean hasAge = false;
                  if (length > 0) {
                     JSONObject firstMidaTor = videoStickers.getJSONObject(0);
                     if (firstMidaTor.containsKey("age")) {
                        hasAge = true;
                     }
                  }

                  for(int i = 0; i < length; ++i) {
                     JSONObject midaTor = videoStickers.getJSONObject(i);
                     // Entries missing performance or serviceId, or with an empty serviceId array,
                     // are skipped entirely.
                     if (midaTor.containsKey("performance") && midaTor.containsKey("serviceId")) {
                        JSONArray serviceIds = midaTor.getJSONArray("serviceId");
                        if (serviceIds.size() > 0) {
                           ArrayList keyList = new ArrayList();
                           String performance = midaTor.getString("performance");

                           for(int j = 0; j < serviceIds.size(); ++j) {
                              // Builds one key per service id, each paired with the entry's
                              // performance; for example, serviceId [s1, s2] with performance p
                              // gives keys (s1, p) and (s2, p).
                              StickerKey key = new StickerKey((String)serviceIds.get(j), performance);
                              keyList.add(key);
                              // A key that is already present keeps the state made for it earlier,
                              // and this entry's item, config and person infos are still appended
                              // to that state below.
                              if (!newGroup.containsKey(key)) {
                                 StickerState stickerState = new StickerState();
                                 // stickerPath and stickerFileId carry the window bounds that applyGroup
                                 // passes to isInTimeRange.
                                 stickerState.stickerPath = startTime;
                                 stickerState.stickerFileId = endTime;
                                 stickerState.enabled = hasAge;
                                 stickerState.stickerTag = config;
                                 newGroup.put(key, stickerState);
                              }
                           }

                           String type = midaTor.getString("fileId");
                           // Makes one CacheFileItem per entry and adds the same object to every
                           // key's state, so validating it through one state changes what all the
                           // states see.
                           CacheFileItem cacheFileItem = new CacheFileItem();
                           cacheFileItem.downloadFileId = type;
                           cacheFileItem.fileMd5 = midaTor.getString("md5");
                           cacheFileItem.filePwd = midaTor.getString("pwd");
                           cacheFileItem.type = midaTor.getString("type");
                           cacheFileItem.scheme = scheme;
                           cacheFileItem.endTime = endTime;
                           cacheFileItem.startTime = startTime;

                           for(int j = 0; j < keyList.size(); ++j) {
                              StickerKey stickerKey = (StickerKey)keyList.get(j);
                              StickerState state = (StickerState)newGroup.get(stickerKey);
                              state.stickerInfos.add(cacheFileItem);
                              state = (StickerState)newGroup.get(stickerKey);
                              state.configs.add(midaTor);
                           }

                           // Person infos are built only when the entry has both age and gender;
                           // each age range object becomes one PersonInfo that shares the entry's
                           // gender range string and file id.
                           if (midaTor.containsKey("age") && midaTor.containsKey("gender")) {
                              JSONArray ages = midaTor.getJSONArray("age");
                              int agesLength = ages.size();

                              for(int j = 0; j < agesLength; ++j) {
                                 PersonInfo personInfo = new PersonInfo();
                                 JSONObject age = ages.getJSONObject(j);
                                 personInfo.fileId = type;
                                 personInfo.maxAge = age.getIntValue("maxAge");
                                 personInfo.minAge = age.getIntValue("minAge");
                                 personInfo.gender = midaTor.getString("gender");

                                 for(int k = 0; k < keyList.size(); ++k) {
                                    StickerKey stickerKey = (StickerKey)keyList.get(k);
                                    StickerState state = (StickerState)newGroup.get(stickerKey);
                                    state.personInfos.add(personInfo);
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               // Rewrites each state's stickerTag to the full config with videoStickers narrowed
               // to that state's entries; for example, a state holding entries A and B gets the
               // root object with videoStickers [A, B].
               Iterator<StickerKey> keyIterator = newGroup.keySet().iterator();

               while(true) {
                  StickerKey appGroupKey;
                  StickerState appGroup = null;
                  JSONArray jsonConfigs;
                  do {
                     if (!keyIterator.hasNext()) {
                        break;
                     }

                     appGroupKey = (StickerKey)keyIterator.next();
                     appGroup = (StickerState)newGroup.get(appGroupKey);
                  } while(appGroup == null);

                  if (!keyIterator.hasNext() && appGroup == null) {
                     break;
                  }

                  jsonConfigs = new JSONArray();
                  jsonConfigs.addAll(appGroup.configs);
                  // The config is parsed again for every state, so putting a new videoStickers
                  // array never alters another state's tag.
                  JSONObject jsonObject = JSONObject.parseObject(config);
                  jsonObject.put("videoStickers", jsonConfigs);
                  appGroup.stickerTag = jsonObject.toJSONString();
               }
            } catch (Throwable e) {
               BioLog.e("MidaTorManager  getAttributes return", e);
               // Any exception while parsing or building empties the map, so a partly built config
               // is never published.
               newGroup.clear();
            }

            synchronized(this) {
               this.group = newGroup;
            }
         }
      }
   }
}
