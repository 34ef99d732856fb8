/*
 * Exposes an image-effect pipeline as a framework local service: each call fetches the shared
 * BloxManager and forwards work to the EffectManager it holds. initBlox builds that EffectManager
 * once, after choosing a frame format from the request and resolving a JSON config file in the
 * external cache directory, keyed by config MD5 plus app version, with a built-in default per
 * device model as fallback. process converts the caller's face data into normalized coordinates
 * before each frame is handed on. onCreate must have set the context before initBlox runs, and
 * every other forwarding method does nothing until initBlox has created the EffectManager or once
 * release has cleared it.
 */
package com.alipay.iot.middleware.blox.biz;

import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.blox.iot.EffectManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.blox.api.BloxOnFrameAvailableListener;
import com.alipay.iot.middleware.blox.api.BloxParam;
import com.alipay.iot.middleware.blox.api.BloxService;
import com.alipay.iot.middleware.blox.api.FaceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Declares no fields; the context it passes on comes from onCreate, and all runtime state
 * (context, effect manager, frame buffer) is reached through BloxManager.getInstance() rather than
 * kept on this service.
 */
@MpaasClassInfo(BundleName = "iot-middleware-blox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BloxManager2 extends LocalService implements BloxService {

    @Override
    public void initBlox(BloxParam bloxParam, final BloxOnFrameAvailableListener bloxOnFrameAvailableListener) {
        // Copies the service context into the shared manager on every call, including repeated
        // ones. The cache-directory and preference lookups below read manager.context, so mContext
        // must already be set or those calls throw a NullPointerException.
        BloxManager instance = BloxManager.getInstance();
        instance.context = this.mContext;

        BloxManager manager = BloxManager.getInstance();
        BioLog.e("BloxManager", "initBlox mEffectManager:" + (manager.effectManager != null));
        // Guards the whole build, so a second call keeps the first call's format, sticker flag and
        // config path. Only the color-correction setup at the end runs again. Call release first
        // if new parameters must take effect.
        if (manager.effectManager == null) {
            EffectManager.EffectParam effectParam = new EffectManager.EffectParam();
            effectParam.enableFace3dSticker = bloxParam.enableFace3dSticker;
            // NV21 is the default. hdFormat 3 selects RGBA and 4 selects RGB; any other value,
            // including 0 or a negative, keeps NV21.
            EffectManager.FrameInfo.FrameFormat format = EffectManager.FrameInfo.FrameFormat.YUV_NV21;
            int hdFormat = bloxParam.hdFormat;
            if (hdFormat == 3) {
                format = EffectManager.FrameInfo.FrameFormat.RGBA;
            } else if (hdFormat == 4) {
                format = EffectManager.FrameInfo.FrameFormat.RGB;
            }
            effectParam.format = format;
            // Kept as raw JSON text: it is hashed for the cache key and, when it differs from the
            // cached one, written to disk as given.
            String iotConfigJson = bloxParam.iotConfigJson;

            // Reads the MD5 and app version of the last cached config from this preference group;
            // together they name the cache file that the rest of this method looks for.
            String storedConfigMd5 = (String) SharedPreferenceUtils.get(manager.context, "hardware_renderfps_monitor", "iot_config", "");
            String storedConfigVersion = (String) SharedPreferenceUtils.get(manager.context, "hardware_renderfps_monitor", "iot_config_version", "");
            // The running app's version name is part of every cache file name built here, so each
            // app version keeps its own copy of the config.
            String versionName = AppInfo.getInstance().getVersionName();
            BioLog.d("BloxManager", "iotConfigMd5:" + storedConfigMd5 + " iot_config_version:" + storedConfigVersion + " versionName:" + versionName);
            // Cached config files are named by MD5 plus app version. When the app version changes,
            // the one file saved under the stored MD5 and stored version is deleted and the new
            // version is recorded, so the lookup below uses the current version, and the stored MD5
            // is then ignored for this call. Files saved under other hashes are not removed here.
            if (!TextUtils.equals(versionName, storedConfigVersion)) {
                // Name parts are joined with no separator: a stored MD5 of abc and stored version
                // 1.0 give <external cache dir>/abc1.0iot_config.json.
                String oldConfigPath = manager.context.getExternalCacheDir() + File.separator + storedConfigMd5 + storedConfigVersion + "iot_config.json";
                // Deletes only when the file exists, so a launch with nothing cached under the old
                // name passes straight on to recording the new version.
                if (new File(oldConfigPath).exists()) {
                    FileUtils.removeFile(new File(oldConfigPath));
                    BioLog.d("BloxManager", "deleteConfig:" + oldConfigPath);
                }
                SharedPreferenceUtils.put(manager.context, "hardware_renderfps_monitor", "iot_config_version", versionName);
                storedConfigMd5 = "";
            }
            // Equal text always yields the same hex digest, which is how an unchanged config is
            // recognized across launches.
            String configMd5 = MD5Utils.encodeToHexMD5(iotConfigJson);
            // isServiceConfig in this log is the negation of the test below: true means the
            // caller's config will be written to disk and used.
            BioLog.d("BloxManager", "effectIotConfigMD5:" + configMd5 + " isServiceConfig:" + (!TextUtils.equals(storedConfigMd5, configMd5) && !TextUtils.equals(iotConfigJson, "{}")));
            String targetPath;
            // Two cases reuse what is cached: the caller sends the same text as last time, so the
            // MD5 matches, or sends the literal text {}, which stands for no config. Any other
            // text, even one that differs only in whitespace, hashes differently and takes the
            // else branch.
            if (TextUtils.equals(storedConfigMd5, configMd5) || TextUtils.equals(iotConfigJson, "{}")) {
                // Built with the current versionName rather than storedConfigVersion, which matches the version
                // just recorded above.
                targetPath = manager.context.getExternalCacheDir() + File.separator + storedConfigMd5 + versionName + "iot_config.json";
                File file = new File(targetPath);
                BioLog.d("BloxManager", "fileIotConfig:" + file.exists());
                // A missing file, such as on the first run of a new app version or after the cache
                // was cleared, is replaced by a default for this device model rather than failing
                // initialization.
                if (!file.exists()) {
                    // No cached config: fall back to the built-in defaults for this device model
                    boolean isBoxF6 = TextUtils.equals(Build.MODEL, "AlipayBoxF6");
                    // Model names are compared exactly, so any model other than the two named
                    // ones, including one with a similar name, gets the generic default.
                    boolean isBoxF6E = TextUtils.equals(Build.MODEL, "AlipayBoxF6E");
                    String defaultConfigJson;
                    if (isBoxF6) {
                        // Matches the generic default except that enable_blox_fbl and
                        // enable_screen_correction_gpu are true, and except for whitespace, which
                        // gives it a different MD5 and file name. The table values are passed
                        // through to EffectManager as text and are not read here.
                        defaultConfigJson = "{\n\"enable_advanced_pipeline\": true, \n\"enable_frame_cache\": true, \n\"max_frame_cache_count\": 1, \n\"enable_face_detection\": false, \n\"enable_beauty_asynchronous_mode\": false, \n\"enable_recon_3d_sticker\": true, \n\"enable_recon_3d_sticker_cpu\": true, \n\"enable_face3d_outer_key_points\": false, \n\"enable_high_precision\": false, \n\"enable_3D_pose\": true, \n\"enable_blox_fbl\": true, \n\"enable_screen_correction_gpu\": true, \n\"enable\": \"1\", \n\"enable_log_level\": \"4\", \n\"enable_face_wb\": \"1\", \n\"enable_screen_correction\": \"0\", \n\"enable_skin_color_brighten\": \"1\", \n\"enable_sharpen\": \"0\", \n\"enable_smooth_skin\": \"0\", \n\"fwb_enable_filter\": \"1\", \n\"skin_smooth_coeff0\": \"33\", \n\"skin_smooth_coeff1\": \"12\", \n\"skin_blending_weight\": \"60\", \n\"sharpen_weight\": \"30\", \n\"dark_skin_detect_lumin\": \"80\", \n\"dark_skin_detect_lumin_thr\": \"40\", \n\"dark_skin_detect_chroma_thr\": \"20\", \n\"face_lumin_table\": [ \n  \"30.0\", \n  \"60.0\", \n  \"80.0\", \n  \"100.0\", \n  \"120.0\", \n  \"150.0\", \n  \"200.0\", \n  \"235.0\" \n], \n\"skin_lumin_coeff_table\": [ \n  \"10.0\", \n  \"7.0\", \n  \"5.0\", \n  \"3.0\", \n  \"1.2\", \n  \"1.0\", \n  \"0.6\", \n  \"0.1\" \n], \n\"skin_contrast_gain\": \"110\", \n\"skin_color_hue_theta\": \"35\", \n\"skin_color_saturation\": \"130\", \n\"fwb_power\": \"1.0\", \n\"fwb_fine_r_gain\": \"1.11\", \n\"fwb_fine_g_gain\": \"1.0\", \n\"fwb_fine_b_gain\": \"0.865\", \n\"screen_power\": \"1.0\", \n\"screen_cb_gain\": \"1.2\", \n\"screen_cr_gain\": \"1.2\", \n\"screen_r_gain\": \"1.0\", \n\"screen_g_gain\": \"0.9\", \n\"screen_b_gain\": \"0.9\", \n\"checksum\": \"0\", \n\"lcd1\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n\"checksum_lcd1\": \"29300\", \n\"lcd2\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd2\": \"29499\", \n\"lcd3\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n\"checksum_lcd3\": \"29300\", \n\"lcd4\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd4\": \"29499\", \n\"lcd5\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n\"checksum_lcd5\": \"29300\", \n\"lcd6\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n\"checksum_lcd6\": \"29300\", \n\"lcd7\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd7\": \"29499\", \n\"lcd8\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd8\": \"29499\", \n\"lcd9\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd9\": \"29499\", \n\"lcd10\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd10\": \"29499\", \n\"lcd11\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd11\": \"29499\", \n\"lcd12\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd12\": \"29499\", \n\"lcd13\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd13\": \"29499\", \n\"lcd14\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd14\": \"29499\", \n\"lcd15\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd15\": \"29499\", \n\"lcd16\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd16\": \"29499\", \n\"lcd17\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n\"checksum_lcd17\": \"29499\" \n}";
                    } else if (isBoxF6E) {
                        // Like the previous model it turns on enable_blox_fbl and
                        // enable_screen_correction_gpu. It also sets skin_contrast_gain to 90,
                        // uses different lcd5, lcd6 and lcd15 rows and adds an lcd18 entry with
                        // its own checksum.
                        defaultConfigJson = "{\n" +
                                "\"enable_advanced_pipeline\": true,\n" +
                                "\"enable_frame_cache\": true,\n" +
                                "\"max_frame_cache_count\": 1,\n" +
                                "\"enable_face_detection\": false,\n" +
                                "\"enable_beauty_asynchronous_mode\": false,\n" +
                                "\"enable_recon_3d_sticker\": true,\n" +
                                "\"enable_recon_3d_sticker_cpu\": true,\n" +
                                "\"enable_face3d_outer_key_points\": false,\n" +
                                "\"enable_high_precision\": false,\n" +
                                "\"enable_3D_pose\": true,\n" +
                                "\"enable_blox_fbl\": true,\n" +
                                "\"enable_screen_correction_gpu\": true,\n" +
                                "\"enable\":\"1\",\n" +
                                "\"enable_log_level\":\"4\",\n" +
                                "\"enable_face_wb\":\"1\",\n" +
                                "\"enable_screen_correction\":\"0\",\n" +
                                "\"enable_skin_color_brighten\":\"1\",\n" +
                                "\"enable_sharpen\":\"0\",\n" +
                                "\"enable_smooth_skin\":\"0\",\n" +
                                "\"fwb_enable_filter\":\"1\",\n" +
                                "\"skin_smooth_coeff0\":\"33\",\n" +
                                "\"skin_smooth_coeff1\":\"12\",\n" +
                                "\"skin_blending_weight\":\"60\",\n" +
                                "\"sharpen_weight\":\"30\",\n" +
                                "\"dark_skin_detect_lumin\":\"80\",\n" +
                                "\"dark_skin_detect_lumin_thr\":\"40\",\n" +
                                "\"dark_skin_detect_chroma_thr\":\"20\",\n" +
                                "\"face_lumin_table\":      [\"30.0\",\"60.0\",\"80.0\",\"100.0\",\"120.0\",\"150.0\",\"200.0\",\"235.0\"],\n" +
                                "\"skin_lumin_coeff_table\":[\"10.0\", \"7.0\", \"5.0\",  \"3.0\",  \"1.2\",  \"1.0\",  \"0.6\",  \"0.1\"],\n" +
                                "\"skin_contrast_gain\":\"90\",\n" +
                                "\"skin_color_hue_theta\":\"35\",\n" +
                                "\"skin_color_saturation\":\"130\",\n" +
                                "\"fwb_power\":\"1.0\",\n" +
                                "\"fwb_fine_r_gain\":\"1.11\",\n" +
                                "\"fwb_fine_g_gain\":\"1.0\",\n" +
                                "\"fwb_fine_b_gain\":\"0.865\",\n" +
                                "\"screen_power\":\"1.0\",\n" +
                                "\"screen_cb_gain\":\"1.2\",\n" +
                                "\"screen_cr_gain\":\"1.2\",\n" +
                                "\"screen_r_gain\":\"1.0\",\n" +
                                "\"screen_g_gain\":\"0.9\",\n" +
                                "\"screen_b_gain\":\"0.9\",\n" +
                                "\"checksum\":\"0\",\n" +
                                "\"lcd1\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n" +
                                "\"checksum_lcd1\":\"29300\",\n" +
                                "\"lcd2\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd2\":\"29499\",\n" +
                                "\"lcd3\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n" +
                                "\"checksum_lcd3\":\"29300\",\n" +
                                "\"lcd4\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd4\":\"29499\",\n" +
                                "\"lcd5\":\"10706,-596,-110,-261,10208,-196,-444,-856,11051\",\n" +
                                "\"checksum_lcd5\":\"29502\",\n" +
                                "\"lcd6\":\"10706,-596,-110,-261,10208,-196,-444,-856,11051\",\n" +
                                "\"checksum_lcd6\":\"29502\",\n" +
                                "\"lcd7\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd7\":\"29499\",\n" +
                                "\"lcd8\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd8\":\"29499\",\n" +
                                "\"lcd9\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd9\":\"29499\",\n" +
                                "\"lcd10\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd10\":\"29499\",\n" +
                                "\"lcd11\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd11\":\"29499\",\n" +
                                "\"lcd12\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd12\":\"29499\",\n" +
                                "\"lcd13\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd13\":\"29499\",\n" +
                                "\"lcd14\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd14\":\"29499\",\n" +
                                "\"lcd15\":\"11408,-1184,-223,-712,10598,114,-5,1,9004\",\n" +
                                "\"checksum_lcd15\":\"29001\",\n" +
                                "\"lcd16\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd16\":\"29499\",\n" +
                                "\"lcd17\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd17\":\"29499\",\n" +
                                "\"lcd18\":\"11057,-890,-166,-534,10449,85,-6,1,9504\",\n" +
                                "\"checksum_lcd18\":\"29500\"\n" +
                                "}";
                    } else {
                        // Used for every other model: enable_blox_fbl and
                        // enable_screen_correction_gpu are false, and entries run from lcd1 to
                        // lcd17.
                        defaultConfigJson = "{\n" +
                                "\"enable_advanced_pipeline\":true,\n" +
                                "\"enable_frame_cache\":true,\n" +
                                "\"max_frame_cache_count\":1,\n" +
                                "\"enable_face_detection\":false,\n" +
                                "\"enable_beauty_asynchronous_mode\":false,\n" +
                                "\"enable_recon_3d_sticker\":true,\n" +
                                "\"enable_recon_3d_sticker_cpu\":true,\n" +
                                "\"enable_face3d_outer_key_points\":false,\n" +
                                "\"enable_high_precision\":false,\n" +
                                "\"enable_3D_pose\":true,\n" +
                                "\"enable_blox_fbl\":false,\n" +
                                "\"enable_screen_correction_gpu\":false,\n" +
                                "\"enable\":\"1\",\n" +
                                "\"enable_log_level\":\"4\",\n" +
                                "\"enable_face_wb\":\"1\",\n" +
                                "\"enable_screen_correction\":\"0\",\n" +
                                "\"enable_skin_color_brighten\":\"1\",\n" +
                                "\"enable_sharpen\":\"0\",\n" +
                                "\"enable_smooth_skin\":\"0\",\n" +
                                "\"fwb_enable_filter\":\"1\",\n" +
                                "\"skin_smooth_coeff0\":\"33\",\n" +
                                "\"skin_smooth_coeff1\":\"12\",\n" +
                                "\"skin_blending_weight\":\"60\",\n" +
                                "\"sharpen_weight\":\"30\",\n" +
                                "\"dark_skin_detect_lumin\":\"80\",\n" +
                                "\"dark_skin_detect_lumin_thr\":\"40\",\n" +
                                "\"dark_skin_detect_chroma_thr\":\"20\",\n" +
                                "\"face_lumin_table\":[\n" +
                                    "    \"30.0\",\n" +
                                    "    \"60.0\",\n" +
                                    "    \"80.0\",\n" +
                                    "    \"100.0\",\n" +
                                    "    \"120.0\",\n" +
                                    "    \"150.0\",\n" +
                                    "    \"200.0\",\n" +
                                    "    \"235.0\"\n" +
                                "],\n" +
                                "\"skin_lumin_coeff_table\":[\n" +
                                    "    \"10.0\",\n" +
                                    "    \"7.0\",\n" +
                                    "    \"5.0\",\n" +
                                    "    \"3.0\",\n" +
                                    "    \"1.2\",\n" +
                                    "    \"1.0\",\n" +
                                    "    \"0.6\",\n" +
                                    "    \"0.1\"\n" +
                                "],\n" +
                                "\"skin_contrast_gain\":\"110\",\n" +
                                "\"skin_color_hue_theta\":\"35\",\n" +
                                "\"skin_color_saturation\":\"130\",\n" +
                                "\"fwb_power\":\"1.0\",\n" +
                                "\"fwb_fine_r_gain\":\"1.11\",\n" +
                                "\"fwb_fine_g_gain\":\"1.0\",\n" +
                                "\"fwb_fine_b_gain\":\"0.865\",\n" +
                                "\"screen_power\":\"1.0\",\n" +
                                "\"screen_cb_gain\":\"1.2\",\n" +
                                "\"screen_cr_gain\":\"1.2\",\n" +
                                "\"screen_r_gain\":\"1.0\",\n" +
                                "\"screen_g_gain\":\"0.9\",\n" +
                                "\"screen_b_gain\":\"0.9\",\n" +
                                "\"checksum\":\"0\",\n" +
                                "\"lcd1\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n" +
                                "\"checksum_lcd1\":\"29300\",\n" +
                                "\"lcd2\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd2\":\"29499\",\n" +
                                "\"lcd3\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n" +
                                "\"checksum_lcd3\":\"29300\",\n" +
                                "\"lcd4\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd4\":\"29499\",\n" +
                                "\"lcd5\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n" +
                                "\"checksum_lcd5\":\"29300\",\n" +
                                "\"lcd6\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n" +
                                "\"checksum_lcd6\":\"29300\",\n" +
                                "\"lcd7\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd7\":\"29499\",\n" +
                                "\"lcd8\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd8\":\"29499\",\n" +
                                "\"lcd9\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd9\":\"29499\",\n" +
                                "\"lcd10\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd10\":\"29499\",\n" +
                                "\"lcd11\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd11\":\"29499\",\n" +
                                "\"lcd12\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd12\":\"29499\",\n" +
                                "\"lcd13\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd13\":\"29499\",\n" +
                                "\"lcd14\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd14\":\"29499\",\n" +
                                "\"lcd15\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd15\":\"29499\",\n" +
                                "\"lcd16\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd16\":\"29499\",\n" +
                                "\"lcd17\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n" +
                                "\"checksum_lcd17\":\"29499\"\n" +
                                "}";
                    }
                    // The default is hashed like a caller config so it is cached under the same
                    // MD5-plus-version naming; the three defaults differ in text, so each model
                    // gets its own file name.
                    String defaultConfigMd5 = MD5Utils.encodeToHexMD5(defaultConfigJson);
                    String defaultConfigPath = manager.context.getExternalCacheDir() + File.separator + defaultConfigMd5 + versionName + "iot_config.json";
                    // Runs each time the cached file is missing. saveIotConfig gets the MD5 along
                    // with the text and path. targetPath then points at this default so
                    // EffectManager never receives the missing file's path.
                    manager.saveIotConfig(defaultConfigMd5, defaultConfigJson, defaultConfigPath);
                    targetPath = defaultConfigPath;
                }
            } else {
                // A changed config is written under its own MD5 and the current version, then
                // handed to EffectManager. Files under other hashes for this version stay in the
                // cache.
                targetPath = manager.context.getExternalCacheDir() + File.separator + configMd5 + versionName + "iot_config.json";
                manager.saveIotConfig(configMd5, iotConfigJson, targetPath);
            }
            BioLog.d("BloxManager", "targetPath:" + targetPath);
            // The native handle from the request and the resolved config path are fixed at
            // construction. Frames produced by EffectManager reach the caller's listener through
            // BloxFrameListener, which also receives the shared manager.
            manager.effectManager = new EffectManager(bloxParam.nativeHandle, manager.context, targetPath, effectParam, new BloxFrameListener(manager, bloxOnFrameAvailableListener));
        }
        // Sits outside the null check, so it repeats on every initBlox call even when the
        // EffectManager already existed.
        manager.initColorCorrection(manager.context);
    }

    /**
     * Sends new beauty config text straight to the live EffectManager. Unlike initBlox, the text
     * is neither hashed nor cached, so it is not reapplied after a release and a fresh initBlox.
     */
    @Override
    public void configFaceBeauty(String iotConfigJson) {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.configFaceBeauty(iotConfigJson);
        }
    }

    /**
     * Before initBlox or after release the size is discarded, so it has to be sent again once an
     * EffectManager exists.
     */
    @Override
    public void updateViewSize(int width, int height) {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.updateViewSize(width, height);
        }
    }

    /**
     * Toggles beauty on the live EffectManager only; the flag is not stored here and is lost if it
     * is sent before initBlox.
     */
    @Override
    public void setBeautyEnable(boolean enable) {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.setBeautyEnable(enable);
        }
    }

    /**
     * Converts the caller's face rect from camera pixels into a normalized [x, y, width, height]
     * in the frame's orientation, then processes one frame. With no face info or no face rect, the
     * frame is still processed, with a null face.
     */
    @Override
    public void process(ByteBuffer buffer, FaceInfo faceInfo) {
        EffectManager.FaceInfo effectFaceInfo;
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            // The frame is built from the caller's unconverted FaceInfo, even when that is null.
            EffectManager.FrameInfo frameInfo = instance.buildFrameInfo(buffer, faceInfo);
            if (faceInfo == null || faceInfo.getFaceRectf() == null) {
                effectFaceInfo = null;
            } else {
                effectFaceInfo = new EffectManager.FaceInfo();
                int cameraW = faceInfo.getCameraW();
                int cameraH = faceInfo.getCameraH();
                // At 90 or 270 degrees the width and height are swapped so the divisors below
                // match the rotated face coordinates. Any other rotation value, including 180,
                // keeps the raw sizes.
                if (faceInfo.getRotate() == 90 || faceInfo.getRotate() == 270) {
                    cameraW = faceInfo.getCameraH();
                    cameraH = faceInfo.getCameraW();
                }
                // Starts as the full frame but is overwritten by set() below whenever a face rect
                // is present.
                RectF rectF = new RectF(0.0f, 0.0f, (float)cameraW, (float)cameraH);
                if (faceInfo.getFaceRectf() != null) {
                    rectF.set(faceInfo.getFaceRectf());
                    BioLog.d("convertFaceInfo->fFaceInfo:" + faceInfo.getFaceRectf());
                    // Mirroring flips the rect horizontally: with cameraW 640 and a rect from x
                    // 100 to 300, left becomes 640 - 300 = 340 and right 640 - 100 = 540, so left
                    // stays below right.
                    if (faceInfo.isMirror()) {
                        rectF.left = cameraW - faceInfo.getFaceRectf().right;
                        rectF.right = cameraW - faceInfo.getFaceRectf().left;
                    }
                }
                // Normalize the face rect to [0, 1] relative to the camera frame
                rectF.left /= (float)cameraW;
                // With a 640x480 frame and a rect from (340, 50) to (540, 250): left 0.53125,
                // right 0.84375, top about 0.104, bottom about 0.521. A zero width or height makes
                // these float divisions give infinity or NaN rather than throw.
                rectF.right /= (float)cameraW;
                rectF.top /= (float)cameraH;
                rectF.bottom /= (float)cameraH;
                effectFaceInfo.setPoints(faceInfo.getPoints());
                effectFaceInfo.setAngles(faceInfo.getAngles());
                // Confidences set here may be replaced just below by a default array.
                effectFaceInfo.setConfs(faceInfo.getConfs());
                // For 90 or 270 the axes are exchanged in the output, giving [top, left, height,
                // width]; otherwise it is [left, top, width, height]. The example above at
                // rotation 0 gives [0.53125, 0.104, 0.3125, 0.417].
                if (faceInfo.getRotate() == 90 || faceInfo.getRotate() == 270) {
                    effectFaceInfo.setRect(new float[]{rectF.top, rectF.left, rectF.bottom - rectF.top, rectF.right - rectF.left});
                } else {
                    effectFaceInfo.setRect(new float[]{rectF.left, rectF.top, rectF.right - rectF.left, rectF.bottom - rectF.top});
                }
                // Null, empty or single-value confidences become 106 values of 1.0, so
                // EffectManager gets a full array in those cases. Arrays of two or more values
                // pass through unchanged, whatever their length.
                if (faceInfo.getConfs() == null || faceInfo.getConfs().length <= 1) {
                    float[] defaultConfs = new float[106];
                    Arrays.fill(defaultConfs, 1.0f);
                    effectFaceInfo.setConfs(defaultConfs);
                }
            }
            // effectFaceInfo is null when no face rect was given; the frame is processed either
            // way.
            instance.effectManager.process(frameInfo, effectFaceInfo);
        }
    }

    /**
     * Passes the sticker config text through unchanged; like the other forwards it is not kept, so
     * it must be sent again after release and a fresh initBlox.
     */
    @Override
    public void configSticker(String iotConfig) {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.configSticker(iotConfig);
        }
    }

    /**
     * Switches 3D stickers at runtime, separately from enableFace3dSticker, which initBlox sets
     * only when it builds the EffectManager.
     */
    @Override
    public void set3dStickerEnabled(boolean enable) {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.set3dStickerEnabled(enable);
        }
    }

    /**
     * Passes 3D sticker config text through unchanged; it is not cached or hashed the way the
     * initBlox config is.
     */
    @Override
    public void config3dSticker(String iotConfig) {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.config3dSticker(iotConfig);
        }
    }

    /**
     * Draws through the live EffectManager; nothing is drawn before initBlox or after release.
     */
    @Override
    public void draw() {
        BloxManager instance = BloxManager.getInstance();
        if (instance.effectManager != null) {
            instance.effectManager.draw();
        }
    }

    /**
     * Clears the shared context first, then releases and drops the EffectManager, drops the frame
     * buffer and finally resets the static BloxManager.instance. It returns false on every path,
     * including after a successful release.
     */
    @Override
    public boolean release() {
        BloxManager instance = BloxManager.getInstance();
        // Nulled before the EffectManager is released; nothing may read manager.context again
        // until initBlox copies mContext back in.
        instance.context = null;
        BioLog.e("BloxManager", "release");
        if (instance.effectManager != null) {
            instance.effectManager.release();
            // Nulling the field makes every forwarding method a no-op and lets a later initBlox
            // build a fresh EffectManager and resolve its config again.
            instance.effectManager = null;
        }
        if (instance.frameBuffer != null) {
            instance.frameBuffer = null;
        }
        // The static reference is dropped last, after its fields are cleared; the local instance
        // here still points at the old object until the method returns.
        if (BloxManager.instance != null) {
            BloxManager.instance = null;
        }
        return false;
    }

    /**
     * Stores the application context, not the caller's, and initBlox later copies it into the
     * shared manager; this must run before initBlox.
     */
    @Override
    public void onCreate(ServiceManager serviceManager) {
        mContext = serviceManager.getApplicationContext();
    }

    /**
     * Releases nothing; callers must call release to free the EffectManager and reset the shared
     * state.
     */
    @Override
    public void onDestroy() {

    }
}
