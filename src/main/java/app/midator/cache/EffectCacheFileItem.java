/*
 * Checks that the unpacked cache for an effect resource is a directory holding an image asset
 * subdirectory, and records that subdirectory in imageAssetPath. It resolves the path through
 * RemoteResService and reports failures into the caller's logger map under the same fail_reason
 * and config_fail_reason keys as CacheFileItem.
 */
package app.midator.cache;

import android.text.TextUtils;

import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.Map;

@MpaasClassInfo(
   BundleName = "iot-component-scanfaceui",
   ExportJarName = "unknown",
   Level = "product",
   Product = "业务组件"
)
public class EffectCacheFileItem {
   public static final String TAG = "EffectCacheFileItem";
   public String startTime = null;
   public String endTime = null;
   public String downloadFileId = null;
   public String fileMd5 = null;
   public String filePwd = null;
   public boolean valid = false;
   public String imageAssetPath = null;

   /**
    * type is only checked for being non-empty; unlike CacheFileItem.checkFile, a single file is
    * never accepted, and valid is not set here.
    */
   public final boolean checkEffectFile(Map<String, String> logger, String downloadFileId, String type) {
      // Cleared first so a path from an earlier call cannot make this check pass.
      this.imageAssetPath = null;
      if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(downloadFileId)) {
         String cacheFilePath = RemoteResService.getInstance().getUnzipPath(downloadFileId);
         BioLog.i("EffectCacheFileItem", "cacheFilePath = " + cacheFilePath);
         if (TextUtils.isEmpty(cacheFilePath)) {
            if (logger != null) {
               logger.put("fail_reason", "cacheFileNotExist");
            }

            return false;
         } else {
            File cacheDir = new File(cacheFilePath);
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

               for(int index = 0; index < files.length; ++index) {
                  File item = files[index];
                  // Any subdirectory whose name does not end in .json qualifies; if several do,
                  // the last in listFiles order wins, and that order is unspecified.
                  if (!item.getName().endsWith(".json") && item.isDirectory()) {
                     this.imageAssetPath = item.getAbsolutePath();
                     BioLog.i("EffectCacheFileItem", "imageAssetPath = " + this.imageAssetPath);
                  }
               }

               // Fails when no qualifying subdirectory exists, even if .json files are present.
               if (this.imageAssetPath == null || this.imageAssetPath.isEmpty()) {
                  if (logger != null) {
                     logger.put("fail_reason", "cacheImageAssetPathEmpty");
                  }
                  return false;
               } else {
                  return true;
               }
            }
         }
      } else {
         if (logger != null) {
            logger.put("config_fail_reason", "configFile");
         }

         return false;
      }
   }
}
