/*
 * Holds one age range and one gender range tied to a sticker file id; pickSticker matches detected
 * faces against these.
 */
package app.midator.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
   BundleName = "iot-component-scanfaceui",
   ExportJarName = "unknown",
   Level = "product",
   Product = "业务组件"
)
public class PersonInfo {
   public int maxAge;
   public int minAge;
   public String gender;
   public String fileId;

   // gender holds a "min-max" range; the lower bound is exclusive.
   public boolean matchesGender(float gender) {
      String[] genders = this.gender.split("-");
      if (genders.length != 2) {
         return false;
      } else {
         // An exact 0 is moved to 1e-6 so it can pass the exclusive lower bound; for example, the
         // range "0-0.5" then accepts 0, and it also accepts 0.3 and 0.5.
         if (gender == 0.0F) {
            gender = 1.0E-6F;
         }

         // A bound that is not a number throws NumberFormatException to the caller.
         float min = Float.parseFloat(genders[0]);
         float max = Float.parseFloat(genders[1]);
         return gender > min && gender <= max;
      }
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder("PersonInfo{");
      sb.append("maxAge=").append(this.maxAge);
      sb.append(", minAge=").append(this.minAge);
      sb.append(", gender=").append(this.gender);
      sb.append(", fileId='").append(this.fileId).append('\'');
      sb.append('}');
      return sb.toString();
   }
}
