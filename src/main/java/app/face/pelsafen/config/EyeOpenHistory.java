/*
 * Keeps a rolling window of the most recent left and right eye-openness pairs and turns it into
 * JSON. addEyeOpenness appends a pair and trims the oldest entries so that at most 100 remain.
 * clearEyeOpenness empties the window, and toJson emits it as two parallel arrays. All three
 * methods lock on the instance, so calls made through them from different threads do not
 * interleave.
 */
package app.face.pelsafen.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceservice")
public class EyeOpenHistory {
   /**
    * Ordered oldest first, and kept to at most 100 entries by addEyeOpenness.
    */
   public List<EyeOpenHistory.EyeOpenItem> eyeItems = new ArrayList();

   public void addEyeOpenness(float leftEyeOpenness, float rightEyeOpenness) {
      synchronized(this) {
         this.eyeItems.add(new EyeOpenHistory.EyeOpenItem(leftEyeOpenness, rightEyeOpenness));

         // keep only the latest 100 samples
         while(this.eyeItems.size() > 100) {
            // Removing index 0 drops the oldest pair, so the 101st add leaves samples 2 through
            // 101.
            this.eyeItems.remove(0);
         }

      }
   }

   public void clearEyeOpenness() {
      synchronized(this) {
         this.eyeItems.clear();
      }
   }

   public JSONObject toJson() {
      synchronized(this) {
         // An empty window yields null rather than an object with empty arrays, so callers must
         // handle null.
         if (this.eyeItems.size() == 0) {
            return null;
         } else {
            JSONObject json = new JSONObject();
            JSONArray leftValues = new JSONArray();
            JSONArray rightValues = new JSONArray();
            Iterator iterator = this.eyeItems.iterator();

            while(iterator.hasNext()) {
               EyeOpenHistory.EyeOpenItem item = (EyeOpenHistory.EyeOpenItem)iterator.next();
               leftValues.add(item.leftEyeOpenness);
               rightValues.add(item.rightEyeOpenness);
            }

            // Index i of "left" and index i of "right" come from the same sample, oldest first.
            json.put("left", leftValues);
            json.put("right", rightValues);
            return json;
         }
      }
   }

   /**
    * Immutable pair of openness values for one sample; the constructor takes left before right.
    */
   @MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceservice")
   public static final class EyeOpenItem {
      public final float rightEyeOpenness;
      public final float leftEyeOpenness;

      public EyeOpenItem(float leftEyeOpenness, float rightEyeOpenness) {
         this.leftEyeOpenness = leftEyeOpenness;
         this.rightEyeOpenness = rightEyeOpenness;
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("EyeOpenItem{leftEyeOpenness=");
         builder.append(this.leftEyeOpenness);
         builder.append(", rightEyeOpenesss=");
         builder.append(this.rightEyeOpenness);
         builder.append('}');
         return builder.toString();
      }
   }
}
