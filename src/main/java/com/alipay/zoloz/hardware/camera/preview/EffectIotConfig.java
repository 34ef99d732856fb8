/*
 * Holds three JSON text constants for an image-effect pipeline, each with nearly the same keys:
 * feature switches, skin and face white-balance tuning, screen gains, two eight-entry lookup
 * tables, and numbered lcd entries each paired with a checksum_lcd entry. No code here parses the
 * strings or chooses among them; users read a constant by name. The profiles differ in only a few
 * keys, noted at each constant, so a change meant for every profile must be repeated in all three
 * strings. Interface fields are implicitly public static final, and these compile-time constant
 * strings are inlined into calling classes, which must be recompiled to pick up an edit.
 */
package com.alipay.zoloz.hardware.camera.preview;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface EffectIotConfig {
    /**
     * Only profile with lcd18 and checksum_lcd18; F6 and other stop at lcd17. Compared with F6 it
     * also sets skin_contrast_gain to 90 rather than 110, gives lcd5 and lcd6 the row ending in
     * 11051, and uses its own lcd15 row. Each lcdN is nine comma-separated integers, and in every
     * pair here checksum_lcdN is their sum: lcd1 gives 10706-596-110-326+9971+4-92-168+9911 =
     * 29300, and lcd5 gives 10706-596-110-261+10208-196-444-856+11051 = 29502. A changed row
     * therefore needs its checksum recomputed to keep that relation.
     */
    public static final String F6E = "{\n"
            + "\"enable_advanced_pipeline\": true,\n"
            + "\"enable_frame_cache\": true,\n"
            + "\"max_frame_cache_count\": 1,\n"
            + "\"enable_face_detection\": false,\n"
            + "\"enable_beauty_asynchronous_mode\": false,\n"
            + "\"enable_recon_3d_sticker\": true,\n"
            + "\"enable_recon_3d_sticker_cpu\": true,\n"
            + "\"enable_face3d_outer_key_points\": false,\n"
            + "\"enable_high_precision\": false,\n"
            + "\"enable_3D_pose\": true,\n"
            + "\"enable_blox_fbl\": true,\n"
            + "\"enable_screen_correction_gpu\": true,\n"
            + "\"enable\":\"1\",\n"
            + "\"enable_log_level\":\"4\",\n"
            + "\"enable_face_wb\":\"1\",\n"
            + "\"enable_screen_correction\":\"0\",\n"
            + "\"enable_skin_color_brighten\":\"1\",\n"
            + "\"enable_sharpen\":\"0\",\n"
            + "\"enable_smooth_skin\":\"0\",\n"
            + "\"fwb_enable_filter\":\"1\",\n"
            + "\"skin_smooth_coeff0\":\"33\",\n"
            + "\"skin_smooth_coeff1\":\"12\",\n"
            + "\"skin_blending_weight\":\"60\",\n"
            + "\"sharpen_weight\":\"30\",\n"
            + "\"dark_skin_detect_lumin\":\"80\",\n"
            + "\"dark_skin_detect_lumin_thr\":\"40\",\n"
            + "\"dark_skin_detect_chroma_thr\":\"20\",\n"
            + "\"face_lumin_table\":      [\"30.0\",\"60.0\",\"80.0\",\"100.0\",\"120.0\",\"150.0\",\"200.0\",\"235.0\"],\n"
            + "\"skin_lumin_coeff_table\":[\"10.0\", \"7.0\", \"5.0\",  \"3.0\",  \"1.2\",  \"1.0\",  \"0.6\",  \"0.1\"],\n"
            + "\"skin_contrast_gain\":\"90\",\n"
            + "\"skin_color_hue_theta\":\"35\",\n"
            + "\"skin_color_saturation\":\"130\",\n"
            + "\"fwb_power\":\"1.0\",\n"
            + "\"fwb_fine_r_gain\":\"1.11\",\n"
            + "\"fwb_fine_g_gain\":\"1.0\",\n"
            + "\"fwb_fine_b_gain\":\"0.865\",\n"
            + "\"screen_power\":\"1.0\",\n"
            + "\"screen_cb_gain\":\"1.2\",\n"
            + "\"screen_cr_gain\":\"1.2\",\n"
            + "\"screen_r_gain\":\"1.0\",\n"
            + "\"screen_g_gain\":\"0.9\",\n"
            + "\"screen_b_gain\":\"0.9\",\n"
            + "\"checksum\":\"0\",\n"

            + "\"lcd1\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n"
            + "\"checksum_lcd1\":\"29300\",\n"

            + "\"lcd2\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd2\":\"29499\",\n"

            + "\"lcd3\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n"
            + "\"checksum_lcd3\":\"29300\",\n"

            + "\"lcd4\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd4\":\"29499\",\n"

            + "\"lcd5\":\"10706,-596,-110,-261,10208,-196,-444,-856,11051\",\n"
            + "\"checksum_lcd5\":\"29502\",\n"

            + "\"lcd6\":\"10706,-596,-110,-261,10208,-196,-444,-856,11051\",\n"
            + "\"checksum_lcd6\":\"29502\",\n"

            + "\"lcd7\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd7\":\"29499\",\n"

            + "\"lcd8\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd8\":\"29499\",\n"

            + "\"lcd9\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd9\":\"29499\",\n"

            + "\"lcd10\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd10\":\"29499\",\n"

            + "\"lcd11\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd11\":\"29499\",\n"

            + "\"lcd12\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd12\":\"29499\",\n"

            + "\"lcd13\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd13\":\"29499\",\n"

            + "\"lcd14\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd14\":\"29499\",\n"

            + "\"lcd15\":\"11408,-1184,-223,-712,10598,114,-5,1,9004\",\n"
            + "\"checksum_lcd15\":\"29001\",\n"

            + "\"lcd16\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd16\":\"29499\",\n"

            + "\"lcd17\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd17\":\"29499\",\n"

            + "\"lcd18\":\"11057,-890,-166,-534,10449,85,-6,1,9504\",\n"
            + "\"checksum_lcd18\":\"29500\"\n"
            + "}";

    /**
     * Parses to the same JSON as other, except that enable_blox_fbl and
     * enable_screen_correction_gpu are true here; the extra spaces and line breaks inside the text
     * do not change the parsed values. Only two distinct lcd rows appear, summing to 29300 for
     * lcd1, lcd3, lcd5 and lcd6 and to 29499 for the rest, which matches each checksum_lcdN. Bare
     * values such as true and 1 are JSON booleans and numbers, while most tuning values, including
     * every entry of the two eight-item tables, are quoted strings.
     */
    public static final String F6 = "{\n"
            + "\"enable_advanced_pipeline\": true, \n"
            + "\"enable_frame_cache\": true, \n"
            + "\"max_frame_cache_count\": 1, \n"
            + "\"enable_face_detection\": false, \n"
            + "\"enable_beauty_asynchronous_mode\": false, \n"
            + "\"enable_recon_3d_sticker\": true, \n"
            + "\"enable_recon_3d_sticker_cpu\": true, \n"
            + "\"enable_face3d_outer_key_points\": false, \n"
            + "\"enable_high_precision\": false, \n"
            + "\"enable_3D_pose\": true, \n"
            + "\"enable_blox_fbl\": true, \n"
            + "\"enable_screen_correction_gpu\": true, \n"
            + "\"enable\": \"1\", \n"
            + "\"enable_log_level\": \"4\", \n"
            + "\"enable_face_wb\": \"1\", \n"
            + "\"enable_screen_correction\": \"0\", \n"
            + "\"enable_skin_color_brighten\": \"1\", \n"
            + "\"enable_sharpen\": \"0\", \n"
            + "\"enable_smooth_skin\": \"0\", \n"
            + "\"fwb_enable_filter\": \"1\", \n"
            + "\"skin_smooth_coeff0\": \"33\", \n"
            + "\"skin_smooth_coeff1\": \"12\", \n"
            + "\"skin_blending_weight\": \"60\", \n"
            + "\"sharpen_weight\": \"30\", \n"
            + "\"dark_skin_detect_lumin\": \"80\", \n"
            + "\"dark_skin_detect_lumin_thr\": \"40\", \n"
            + "\"dark_skin_detect_chroma_thr\": \"20\", \n"
            + "\"face_lumin_table\": [ \n"
            + "  \"30.0\", \n"
            + "  \"60.0\", \n"
            + "  \"80.0\", \n"
            + "  \"100.0\", \n"
            + "  \"120.0\", \n"
            + "  \"150.0\", \n"
            + "  \"200.0\", \n"
            + "  \"235.0\" \n"
            + "], \n"
            + "\"skin_lumin_coeff_table\": [ \n"
            + "  \"10.0\", \n"
            + "  \"7.0\", \n"
            + "  \"5.0\", \n"
            + "  \"3.0\", \n"
            + "  \"1.2\", \n"
            + "  \"1.0\", \n"
            + "  \"0.6\", \n"
            + "  \"0.1\" \n"
            + "], \n"
            + "\"skin_contrast_gain\": \"110\", \n"
            + "\"skin_color_hue_theta\": \"35\", \n"
            + "\"skin_color_saturation\": \"130\", \n"
            + "\"fwb_power\": \"1.0\", \n"
            + "\"fwb_fine_r_gain\": \"1.11\", \n"
            + "\"fwb_fine_g_gain\": \"1.0\", \n"
            + "\"fwb_fine_b_gain\": \"0.865\", \n"
            + "\"screen_power\": \"1.0\", \n"
            + "\"screen_cb_gain\": \"1.2\", \n"
            + "\"screen_cr_gain\": \"1.2\", \n"
            + "\"screen_r_gain\": \"1.0\", \n"
            + "\"screen_g_gain\": \"0.9\", \n"
            + "\"screen_b_gain\": \"0.9\", \n"
            + "\"checksum\": \"0\", \n"
            + "\"lcd1\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n"
            + "\"checksum_lcd1\": \"29300\", \n"
            + "\"lcd2\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd2\": \"29499\", \n"
            + "\"lcd3\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n"
            + "\"checksum_lcd3\": \"29300\", \n"
            + "\"lcd4\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd4\": \"29499\", \n"
            + "\"lcd5\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n"
            + "\"checksum_lcd5\": \"29300\", \n"
            + "\"lcd6\": \"10706,-596,-110,-326,9971,4,-92,-168,9911\", \n"
            + "\"checksum_lcd6\": \"29300\", \n"
            + "\"lcd7\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd7\": \"29499\", \n"
            + "\"lcd8\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd8\": \"29499\", \n"
            + "\"lcd9\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd9\": \"29499\", \n"
            + "\"lcd10\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd10\": \"29499\", \n"
            + "\"lcd11\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd11\": \"29499\", \n"
            + "\"lcd12\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd12\": \"29499\", \n"
            + "\"lcd13\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd13\": \"29499\", \n"
            + "\"lcd14\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd14\": \"29499\", \n"
            + "\"lcd15\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd15\": \"29499\", \n"
            + "\"lcd16\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd16\": \"29499\", \n"
            + "\"lcd17\": \"10215,-184,-30,-103,9837,15,-6,1,9754\", \n"
            + "\"checksum_lcd17\": \"29499\" \n"
            + "}";


    /**
     * The name other is kept as is; this profile matches F6 apart from switching enable_blox_fbl
     * and enable_screen_correction_gpu off. As in the other two strings, the last entry,
     * checksum_lcd17, has no trailing comma, since JSON forbids one, so appending an lcd18 pair
     * means first adding a comma after it.
     */
    public static final String other = "{\n"
            + "\"enable_advanced_pipeline\":true,\n"
            + "\"enable_frame_cache\":true,\n"
            + "\"max_frame_cache_count\":1,\n"
            + "\"enable_face_detection\":false,\n"
            + "\"enable_beauty_asynchronous_mode\":false,\n"
            + "\"enable_recon_3d_sticker\":true,\n"
            + "\"enable_recon_3d_sticker_cpu\":true,\n"
            + "\"enable_face3d_outer_key_points\":false,\n"
            + "\"enable_high_precision\":false,\n"
            + "\"enable_3D_pose\":true,\n"
            + "\"enable_blox_fbl\":false,\n"
            + "\"enable_screen_correction_gpu\":false,\n"
            + "\"enable\":\"1\",\n"
            + "\"enable_log_level\":\"4\",\n"
            + "\"enable_face_wb\":\"1\",\n"
            + "\"enable_screen_correction\":\"0\",\n"
            + "\"enable_skin_color_brighten\":\"1\",\n"
            + "\"enable_sharpen\":\"0\",\n"
            + "\"enable_smooth_skin\":\"0\",\n"
            + "\"fwb_enable_filter\":\"1\",\n"
            + "\"skin_smooth_coeff0\":\"33\",\n"
            + "\"skin_smooth_coeff1\":\"12\",\n"
            + "\"skin_blending_weight\":\"60\",\n"
            + "\"sharpen_weight\":\"30\",\n"
            + "\"dark_skin_detect_lumin\":\"80\",\n"
            + "\"dark_skin_detect_lumin_thr\":\"40\",\n"
            + "\"dark_skin_detect_chroma_thr\":\"20\",\n"
            + "\"face_lumin_table\":[\n"
            + "    \"30.0\",\n"
            + "    \"60.0\",\n"
            + "    \"80.0\",\n"
            + "    \"100.0\",\n"
            + "    \"120.0\",\n"
            + "    \"150.0\",\n"
            + "    \"200.0\",\n"
            + "    \"235.0\"\n"
            + "],\n"
            + "\"skin_lumin_coeff_table\":[\n"
            + "    \"10.0\",\n"
            + "    \"7.0\",\n"
            + "    \"5.0\",\n"
            + "    \"3.0\",\n"
            + "    \"1.2\",\n"
            + "    \"1.0\",\n"
            + "    \"0.6\",\n"
            + "    \"0.1\"\n"
            + "],\n"
            + "\"skin_contrast_gain\":\"110\",\n"
            + "\"skin_color_hue_theta\":\"35\",\n"
            + "\"skin_color_saturation\":\"130\",\n"
            + "\"fwb_power\":\"1.0\",\n"
            + "\"fwb_fine_r_gain\":\"1.11\",\n"
            + "\"fwb_fine_g_gain\":\"1.0\",\n"
            + "\"fwb_fine_b_gain\":\"0.865\",\n"
            + "\"screen_power\":\"1.0\",\n"
            + "\"screen_cb_gain\":\"1.2\",\n"
            + "\"screen_cr_gain\":\"1.2\",\n"
            + "\"screen_r_gain\":\"1.0\",\n"
            + "\"screen_g_gain\":\"0.9\",\n"
            + "\"screen_b_gain\":\"0.9\",\n"
            + "\"checksum\":\"0\",\n"

            + "\"lcd1\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n"
            + "\"checksum_lcd1\":\"29300\",\n"

            + "\"lcd2\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd2\":\"29499\",\n"

            + "\"lcd3\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n"
            + "\"checksum_lcd3\":\"29300\",\n"

            + "\"lcd4\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd4\":\"29499\",\n"

            + "\"lcd5\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n"
            + "\"checksum_lcd5\":\"29300\",\n"

            + "\"lcd6\":\"10706,-596,-110,-326,9971,4,-92,-168,9911\",\n"
            + "\"checksum_lcd6\":\"29300\",\n"

            + "\"lcd7\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd7\":\"29499\",\n"

            + "\"lcd8\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd8\":\"29499\",\n"

            + "\"lcd9\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd9\":\"29499\",\n"

            + "\"lcd10\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd10\":\"29499\",\n"

            + "\"lcd11\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd11\":\"29499\",\n"

            + "\"lcd12\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd12\":\"29499\",\n"

            + "\"lcd13\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd13\":\"29499\",\n"

            + "\"lcd14\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd14\":\"29499\",\n"

            + "\"lcd15\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd15\":\"29499\",\n"

            + "\"lcd16\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd16\":\"29499\",\n"

            + "\"lcd17\":\"10215,-184,-30,-103,9837,15,-6,1,9754\",\n"
            + "\"checksum_lcd17\":\"29499\"\n"
            + "}";
}
