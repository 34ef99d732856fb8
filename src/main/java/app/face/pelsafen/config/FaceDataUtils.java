/*
 * Builds and post-processes per-frame face-state rows, each an ArrayList whose columns are fixed
 * by position. buildFaceState turns a PelsafenFaceAttr and an optional PelsafenFaceState into a
 * row. It leaves columns 23 to 28 as zero placeholders and writes its creation time into column
 * 29. applyCostTimes later walks the newest rows, fills those placeholders from per-frame stage
 * timings, and replaces column 29 with the time elapsed since the frame's start time. As a side
 * effect, buildFaceState also updates the static lastDeepLiveness.
 */
package app.face.pelsafen.config;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.quavorio.config2.DetectConfig;
import app.text.LogHelper2;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceservice")
public class FaceDataUtils {
   /**
    * Shared by all calls and threads. It stays empty until the first buildFaceState and then holds
    * a float rendered as text; this class never resets it.
    */
   public static String lastDeepLiveness = "";

   /**
    * Mutates rows in place and returns series, a tail sub-list view of it, or null for null or
    * empty input. costTimes maps a frame id to a map from stage name to a numeric string, and
    * frameTimes maps a frame id to its start time. Each row needs a Long frame id in column 0 and
    * a Long end time in column 29, as buildFaceState produces.
    */
   public static List<ArrayList> applyCostTimes(ArrayList<ArrayList> series, HashMap<Long, HashMap> costTimes, HashMap<Long, Long> frameTimes, PelsafenFaceAttr attr) {
      if (series != null && !series.isEmpty()) {
         BioLog.i(LogHelper2.create("series size is:").append(series.size()).toString());
         // Window size is 100 rows normally and 10 in verify mode one.
         short maxCount = 100;
         if (DetectConfig.instance.isVerifyModeOne()) {
            maxCount = 10;
         }

         // only the newest maxCount entries are updated
         for(int index = series.size() > maxCount ? series.size() - maxCount : 0; index < series.size(); ++index) {
            Long frameId = (Long)((ArrayList)series.get(index)).get(0);
            // Column 29 holds the row's creation time from buildFaceState. Without a start time in
            // frameTimes, startTime stays 0 and elapsed equals that raw timestamp.
            long endTime = (Long)((ArrayList)series.get(index)).get(29);
            long startTime = 0L;
            if (frameTimes != null && frameTimes.containsKey(frameId)) {
               Long frameTime = (Long)frameTimes.get(frameId);
               if (frameTime != null) {
                  startTime = frameTime;
               }
            }

            boolean matched = false;
            // Rows with frame id 0 take their start time from the attr's frame instead. For
            // example, attr.frameId 42 with frameTimes[42] = 1000 and column 29 = 1350 gives an
            // elapsed value of 350.
            if (frameId == 0L && attr != null && frameTimes != null && frameTimes.containsKey(attr.frameId)) {
               BioLog.i(LogHelper2.create("success frameid is:").append(attr.frameId).toString());
               Long successTime = (Long)frameTimes.get(attr.frameId);
               if (successTime != null) {
                  startTime = successTime;
                  matched = true;
               }
            }

            long elapsed = endTime - startTime;
            // A frame-id-0 row with no usable start time gets -1 as its elapsed value.
            if (frameId == 0L && !matched) {
               elapsed = -1L;
            }

            // Only the local id changes, so the cost lookup below uses attr.frameId while the
            // row's column 0 stays 0.
            if (frameId == 0L && attr != null) {
               frameId = attr.frameId;
            }

            // Rows with a negative frame id are skipped entirely and keep their raw timestamp in
            // column 29.
            if (frameId >= 0L) {
               if (costTimes != null && costTimes.containsKey(frameId)) {
                  HashMap stageTimes = (HashMap)costTimes.get(frameId);
                  if (stageTimes != null && !stageTimes.isEmpty()) {
                     // columns 23..28 hold the per-stage cost times
                     try {
                        // Values must be Strings holding floats. A cast or parse failure stops the
                        // remaining stage columns but keeps those already set, and column 29 is
                        // still written after the catch.
                        float parsed;
                        if (stageTimes.containsKey("detectLastTime")) {
                           parsed = Float.parseFloat((String)stageTimes.get("detectLastTime"));
                           ((ArrayList)series.get(index)).set(23, parsed);
                        }

                        if (stageTimes.containsKey("selectFaceLastTime")) {
                           parsed = Float.parseFloat((String)stageTimes.get("selectFaceLastTime"));
                           ((ArrayList)series.get(index)).set(24, parsed);
                        }

                        if (stageTimes.containsKey("getQualityLastTime")) {
                           parsed = Float.parseFloat((String)stageTimes.get("getQualityLastTime"));
                           ((ArrayList)series.get(index)).set(25, parsed);
                        }

                        if (stageTimes.containsKey("getEyeStateLastTime")) {
                           parsed = Float.parseFloat((String)stageTimes.get("getEyeStateLastTime"));
                           ((ArrayList)series.get(index)).set(26, parsed);
                        }

                        if (stageTimes.containsKey("livenessLastTime")) {
                           parsed = Float.parseFloat((String)stageTimes.get("livenessLastTime"));
                           ((ArrayList)series.get(index)).set(27, parsed);
                        }

                        if (stageTimes.containsKey("getFeatureLastTime")) {
                           parsed = Float.parseFloat((String)stageTimes.get("getFeatureLastTime"));
                           ((ArrayList)series.get(index)).set(28, parsed);
                        }
                     } catch (Exception e) {
                        BioLog.e("parse cost time exception:" + e);
                     }

                     ((ArrayList)series.get(index)).set(29, elapsed);
                  } else {
                     ((ArrayList)series.get(index)).set(29, elapsed);
                  }
               } else {
                  ((ArrayList)series.get(index)).set(29, elapsed);
               }
            }
         }

         if (series.size() > maxCount) {
            // For 150 rows and a maxCount of 100, this returns rows 50 to 149 as a view backed by
            // series, which are the same rows the loop updated.
            return series.subList(series.size() - maxCount, series.size());
         }

         return series;
      } else {
         return null;
      }
   }

   /**
    * Returns null when attr is null. Otherwise it returns a new row in which a null state gives
    * message code 0 and quality status -1, and most float metrics are rounded to two places.
    */
   public static ArrayList<Object> buildFaceState(long frameId, PelsafenFaceAttr attr, PelsafenFaceState state, int extraCode, String sceneInfo, String extraInfo) {
      if (attr == null) {
         BioLog.e("getFaceState attr is null!");
         return null;
      } else {
         ArrayList list = new ArrayList();
         list.add(frameId);
         int messageCode;
         if (state == null) {
            messageCode = 0;
         } else {
            messageCode = state.getMessageCode();
         }

         list.add(messageCode);
         list.add(attr.hasFace);
         list.add(roundTwoDecimals(attr.quality));
         list.add(attr.distance);
         list.add(roundTwoDecimals(attr.depthQuality));
         Object regionValue;
         // Each face-region column is "" when the region is missing, so these four columns hold
         // either a Float or a String.
         if (attr.faceRegion == null) {
            regionValue = "";
         } else {
            regionValue = roundTwoDecimals(attr.faceRegion.bottom);
         }

         list.add(regionValue);
         if (attr.faceRegion == null) {
            regionValue = "";
         } else {
            regionValue = roundTwoDecimals(attr.faceRegion.left);
         }

         list.add(regionValue);
         if (attr.faceRegion == null) {
            regionValue = "";
         } else {
            regionValue = roundTwoDecimals(attr.faceRegion.right);
         }

         list.add(regionValue);
         if (attr.faceRegion == null) {
            regionValue = "";
         } else {
            regionValue = roundTwoDecimals(attr.faceRegion.top);
         }

         list.add(regionValue);
         list.add(roundTwoDecimals(attr.integrity));
         list.add(roundTwoDecimals(attr.iodRatio));
         list.add(roundTwoDecimals(attr.brightness));
         list.add(roundTwoDecimals(attr.roll));
         list.add(roundTwoDecimals(attr.pitch));
         list.add(roundTwoDecimals(attr.yaw));
         list.add(attr.eyeBlink);
         list.add(attr.eyeOpen);
         list.add(roundTwoDecimals(attr.confidence));
         list.add(roundTwoDecimals(attr.gaussian));
         list.add(roundTwoDecimals(attr.motion));
         list.add(roundTwoDecimals(attr.leftEyeBlinkRatio));
         list.add(roundTwoDecimals(attr.rightEyeBlinkRatio));
         // remember the highest deep liveness score seen so far
         if (TextUtils.isEmpty(lastDeepLiveness)) {
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(attr.deepLiveness);
            lastDeepLiveness = builder.toString();
         } else if (!DetectConfig.instance.isVerifyModeOne()) {
            try {
               StringBuilder builder;
               if (attr.deepLiveness > Float.parseFloat(lastDeepLiveness)) {
                  builder = new StringBuilder();
                  builder.append(attr.deepLiveness);
                  builder.append("");
               } else {
                  builder = new StringBuilder();
                  builder.append(lastDeepLiveness);
                  builder.append("");
               }

               lastDeepLiveness = builder.toString();
            } catch (NumberFormatException e) {
               // A stored value that does not parse is left unchanged, and the error is only
               // logged.
               StringBuilder message = new StringBuilder();
               message.append("parseFloat deepLiveness error:");
               message.append(e);
               BioLog.e(message.toString());
            }
         }

         // Columns 23 to 28 are placeholders that applyCostTimes overwrites with stage times.
         list.add(0);
         list.add(0);
         list.add(0);
         list.add(0);
         list.add(0);
         list.add(0);
         long currentTime = System.currentTimeMillis();
         // This is column 29, which applyCostTimes reads as the end time and replaces with an
         // elapsed value; the same timestamp is added again at column 36 and left untouched.
         list.add(currentTime);
         list.add(attr.detectStage);
         int qualityStatus;
         // The quality status is used only when the state marks it as interpretable; otherwise -1
         // is stored.
         if (state != null && state.qualityInterpret) {
            qualityStatus = state.qualityStatus;
         } else {
            qualityStatus = -1;
         }

         list.add(qualityStatus);
         list.add(extraCode);
         list.add(attr.faceId);
         list.add(sceneInfo);
         list.add(extraInfo);
         list.add(currentTime);
         list.add(attr.bangs);
         list.add(attr.glasses);
         list.add(attr.gender);
         list.add(attr.hat);
         list.add(attr.mask_score);
         list.add(attr.age);
         list.add(attr.attr1);
         list.add(attr.attr2);
         list.add(attr.face_position_score);
         list.add(attr.face_hor_pos_score);
         list.add(attr.face_ver_pos_score);
         list.add(attr.face_willness_risk);
         list.add(attr.face_multiface_risk);
         list.add(roundTwoDecimals(attr.deepblur));
         list.add(roundTwoDecimals(attr.deeplight));
         list.add(roundTwoDecimals(attr.deepocclusion));
         list.add(attr.normal_gaze_risk_score);
         list.add(attr.normalPoseProb);
         return list;
      }
   }

   /**
    * Rounds to two decimals through Math.round, so 0.456 becomes 0.46 and ties go toward positive
    * infinity. Math.round(float) returns an int, so magnitudes beyond about 21 million saturate.
    */
   public static float roundTwoDecimals(float value) {
      return Math.round(value * 100.0F) / 100.0F;
   }
}
