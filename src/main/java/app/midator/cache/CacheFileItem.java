/*
 * Describes one downloadable sticker resource and checks whether its unpacked copy in the local
 * cache is usable. validate first requires the configured start and end times to pass
 * TimeUtils.isValidTime. It then calls checkFile, which asks RemoteResService for the unpacked
 * path of downloadFileId and accepts either a zip directory holding a .json animation or a single
 * regular file. The outcome is left in valid, the file-kind flags and the cache paths, and each
 * failure reason goes into the caller's logger map.
 */
package app.midator.cache;

import android.text.TextUtils;

import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.TimeUtils;

import java.io.File;
import java.util.Map;

@MpaasClassInfo(
   BundleName = "iot-component-scanfaceui",
   ExportJarName = "unknown",
   Level = "product",
   Product = "业务组件"
)
public class CacheFileItem {
   private static final String TAG = "CacheFileItem";
   public String startTime = null;
   public String endTime = null;
   public String downloadFileId = null;
   public String fileMd5 = null;
   public String filePwd = null;
   public String type = null;
   public String scheme = null;
   /**
    * valid, normalFile, cacheFilePath, lottieFile and the two cache paths are results of the last
    * check; the config fields above stay as loaded.
    */
   public boolean valid = false;
   public boolean normalFile = false;
   public String cacheFilePath = null;
   public boolean lottieFile = false;
   public String cacheAnimationPath = null;
   public String cacheImageAssetPath = null;
   public int age = -1;
   public float gender = -1.0F;

   /**
    * Checks the time window before touching the file system; on a failed window or an exception it
    * returns false without changing valid, so a caller that reads valid must clear it first.
    */
   public boolean validate(Map<String, String> logger) {
      try {
         if (!TimeUtils.isValidTime(this.startTime, this.endTime)) {
            logger.put("config_fail_reason", "configTime");
            return false;
         }

         this.valid = this.checkFile(logger, this.downloadFileId, this.type);
      } catch (Throwable e) {
         BioLog.e("CacheFileItem", e);
         return false;
      }

      return this.valid;
   }

   /**
    * Clears identity and check results but leaves fileMd5, filePwd, scheme, age and gender as they
    * were.
    */
   public void reset() {
      this.startTime = null;
      this.endTime = null;
      this.downloadFileId = null;
      this.type = null;
      this.valid = false;
      this.normalFile = false;
      this.cacheFilePath = null;
      this.lottieFile = false;
      this.cacheAnimationPath = null;
      this.cacheImageAssetPath = null;
   }

   /**
    * Returns true only for a usable cache: for type zip, an unpacked directory holding a .json
    * file; for any other non-empty type, a regular file. Each failure writes one fail_reason, and
    * a null logger skips the write.
    */
   public final boolean checkFile(Map<String, String> logger, String downloadFileId, String type) {
      if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(downloadFileId)) {
         // cacheFilePath is stored even when the later checks fail.
         this.cacheFilePath = RemoteResService.getInstance().getUnzipPath(downloadFileId);
         BioLog.i("CacheFileItem", "cacheFilePath = " + this.cacheFilePath);
         if (TextUtils.isEmpty(this.cacheFilePath)) {
            if (logger != null) {
               logger.put("fail_reason", "cacheFileNotExist");
            }

            return false;
         } else if ("zip".equals(type)) {
            File cacheDir = new File(this.cacheFilePath);
            if (!cacheDir.exists()) {
               if (logger != null) {
                  logger.put("fail_reason", "cacheFileNotExist");
               }

               return false;
            } else if (!cacheDir.isDirectory()) {
               if (logger != null) {
                  logger.put("fail_reason", "cacheFileNotDirectory");
               }

               return false;
            } else {
               File[] files = cacheDir.listFiles();

               // listFiles order is unspecified, so with several .json files or subdirectories the
               // last one listed wins; any subdirectory not ending in .json becomes the image
               // asset path, which is optional.
               for(int index = 0; index < files.length; ++index) {
                  File item = files[index];
                  if (item.getName().endsWith(".json")) {
                     this.cacheAnimationPath = item.getAbsolutePath();
                     BioLog.i("CacheFileItem", "jsonPath = " + this.cacheAnimationPath);
                  } else if (item.isDirectory()) {
                     this.cacheImageAssetPath = item.getAbsolutePath();
                     BioLog.i("CacheFileItem", "imageAssetPath = " + this.cacheImageAssetPath);
                  }
               }

               // Only the animation path is tested, and this method does not clear it first, so a
               // path left from an earlier call would pass; selectSticker clears it before
               // validating.
               if (TextUtils.isEmpty(this.cacheAnimationPath)) {
                  if (logger != null) {
                     logger.put("fail_reason", "jsonPathNull");
                  }

                  return false;
               } else {
                  this.lottieFile = true;
                  return true;
               }
            }
         } else {
            File file = new File(this.cacheFilePath);
            if (!file.exists()) {
               if (logger != null) {
                  logger.put("fail_reason", "cacheFileNotExist");
               }

               return false;
            } else if (!file.isFile()) {
               if (logger != null) {
                  logger.put("fail_reason", "cacheFileNotFile");
               }

               return false;
            } else {
               this.normalFile = true;
               return true;
            }
         }
      } else {
         if (logger != null) {
            logger.put("config_fail_reason", "configFile");
         }

         return false;
      }
   }

   /**
    * Sets only the config fields; check results, scheme and face attributes keep their values.
    */
   public void init(String startTime, String endTime, String downloadFileId, String fileMd5, String filePwd, String type) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.downloadFileId = downloadFileId;
      this.fileMd5 = fileMd5;
      this.filePwd = filePwd;
      this.type = type;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder("CacheFileItem{");
      sb.append("startTime='").append(this.startTime).append('\'');
      sb.append(", endTime='").append(this.endTime).append('\'');
      sb.append(", downloadFileId='").append(this.downloadFileId).append('\'');
      sb.append(", fileMd5='").append(this.fileMd5).append('\'');
      sb.append(", filePwd='").append(this.filePwd).append('\'');
      sb.append(", type='").append(this.type).append('\'');
      sb.append(", scheme='").append(this.scheme).append('\'');
      sb.append(", valid=").append(this.valid);
      sb.append(", normalFile=").append(this.normalFile);
      sb.append(", cacheFilePath='").append(this.cacheFilePath).append('\'');
      sb.append(", lottieFile=").append(this.lottieFile);
      sb.append(", cacheAnimationPath='").append(this.cacheAnimationPath).append('\'');
      sb.append(", cacheImageAssetPath='").append(this.cacheImageAssetPath).append('\'');
      sb.append('}');
      return sb.toString();
   }
}
