/*
 * Maps camera model names to product ids and back, and answers per-model capability questions by
 * color product id. It also holds the id, size, angle and timing numbers used elsewhere.
 * getColorProductId(String) and getCameraName form a name/id pair. Each checks a fixed table and
 * then the entries from CameraDefines.getCameraDefineFromImpl(), which can supply models the table
 * lacks. getDepthProductId and getColorProductId(int) convert between paired Astra color and depth
 * ids. length sizes a frame buffer from its dimensions and frame type.
 */
package com.alipay.zoloz.hardware.camera;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.api.BuildConfig;
import com.alipay.zoloz.hardware.camera.data.CameraDefines;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class CameraConstants {
    /**
     * Hot-patch hook; when set, getColorProductId(String) and getCameraName consult PatchProxy
     * first and return its result if supported. The other static methods have no such check.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * Ids 0 to 5 share the int space of the hex product ids below and are matched by the same
     * switch statements, so a new id must not reuse any of these values.
     */
    public static final int PRODUCT_ID_UNKNOWN = -1;
    public static final int PRODUCT_ID_ANDROID = 0;
    public static final int PRODUCT_ID_MARIO_S1 = 1;
    public static final int PRODUCT_ID_ANDROID_IR = 2;
    public static final int PRODUCT_ID_ANT_XQT = 3;
    public static final int PRODUCT_ID_ANT_DUAL = 4;
    public static final int PRODUCT_ID_HAIMA2FOV=5;

    /**
     * Color-stream ids; eight of the Astra ones have a depth partner below, paired by
     * getDepthProductId and getColorProductId(int), for example 0x51e with 0x61e.
     */
    public static final int PRODUCT_ID_ASTRA_COLOR_PRO_A = 0x501;//"AstraPro2";
    public static final int PRODUCT_ID_ASTRA_COLOR_P1_PRO = 0x509;//"AstraP1Pro";
    public static final int PRODUCT_ID_ASTRA_COLOR_P2 = 0x51e;//"AstraP2";
    public static final int PRODUCT_ID_ASTRA_COLOR_P2PLUSA = 0x522;//"AstraP2PLUSA";
    public static final int PRODUCT_ID_ASTRA_COLOR_P2PLUSB = 0x523;//"AstraP2PLUSB";
    public static final int PRODUCT_ID_ASTRA_COLOR_HAIYAN = 0x50e;
    public static final int PRODUCT_ID_ASTRA_COLOR_D2 = 0x505;//"AstraD2";
    public static final int PRODUCT_ID_ASTRA_COLOR_D2PRO = 0x51f;//"AstraD2PRO";
    public static final int PRODUCT_ID_SANLIAN_COLOR=0x1380;
    public static final int PRODUCT_ID_SANLIAN_IR=0x1400;

    public static final int PRODUCT_ID_ASTRA_DEPTH_PRO_A = 0x403;//"AstraPro2";
    public static final int PRODUCT_ID_ASTRA_DEPTH_P1_PRO = 0x609;//"AstraP1Pro";
    public static final int PRODUCT_ID_ASTRA_DEPTH_P2 = 0x61e;//"AstraP2";
    public static final int PRODUCT_ID_ASTRA_DEPTH_P2PLUSA = 0x622;//"AstraP2PLUSA";
    public static final int PRODUCT_ID_ASTRA_DEPTH_P2PLUSB = 0x623;//"AstraP2PLUSB";
    public static final int PRODUCT_ID_ASTRA_DEPTH_HAIYAN = 0x60e;
    public static final int PRODUCT_ID_ASTRA_DEPTH_D2 = 0x60d;//"AstraD2";
    public static final int PRODUCT_ID_ASTRA_DEPTH_D2PRO = 0x61f;//"AstraD2PRO";
    /**
     * P1 and P3X act as color ids in the name lookups and have no entry in the depth pairing.
     */
    public static final int PRODUCT_ID_ASTRA_P1 = 0x404;//"AstraP1";
    public static final int PRODUCT_ID_ASTRA_P3X = 0x619;//"AstraP3X";

    /**
     * Both Mario vendor ids and VENDOR_ID_ASTRA hold the same value, 0x2bc5.
     */
    public static final int VENDOR_ID_MARIO_I1 = 0x2bc5;
    public static final int VENDOR_ID_MARIO_I1_NIR = 0x2bc5;
    public static final int PRODUCT_ID_MARIO_COLOR_I1 = 0x620;//"MarioI1";
    public static final int PRODUCT_ID_MARIO_COLOR_I2 = 0x621;//"MarioI2";
    public static final int PRODUCT_ID_MARIO_COLOR_I3 = 0x529;//"MarioI3";
    public static final int PRODUCT_ID_MARIO_NIR_I1 = 0x520;
    public static final int PRODUCT_ID_MARIO_NIR_I2 = 0x521;
    public static final int PRODUCT_ID_MARIO_NIR_I3 = 0x629;

    public static final int VENDOR_ID_ASTRA = 0x2bc5;
    public static final int VENDOR_ID_SANLIAN = 0x581;

    public static final int ANGLE_0 = 0;
    public static final int ANGLE_90 = 90;
    public static final int ANGLE_180 = 180;
    public static final int ANGLE_270 = 270;

    public static final int HEIGHT_400 = 400;
    public static final int HEIGHT_480 = 480;
    public static final int HEIGHT_640 = 640;
    public static final int HEIGHT_928 = 928;
    public static final int HEIGHT_1280 = 1280;
    public static final int CODE5M_HEIGHT = 1920;
    public static final int HEIGHT_1080 = 1080;
    public static final int HEIGHT_1920 = 1920;

    public static final int WIDTH_384 = 384;
    public static final int WIDTH_480 = 480;
    public static final int WIDTH_640 = 640;
    public static final int WIDTH_720 = 720;
    public static final int WIDTH_928 = 928;
    public static final int WIDTH_960 = 960;
    public static final int WIDTH_1920 = 1920;
    public static final int WIDTH_1088 = 1088;
    public static final int CODE5M_WIDTH = 2560;
    public static final int WIDTH_1080 = 1080;

    public static final int FPS_30 = 30;

    public static final int WIDTH_160 = 160;
    public static final int HEIGHT_120 = 120;

    public static final int HEIGHT_696 = 696;
    public static final int HEIGHT_816 = 816;
    public static final int WIDTH_696 = 696;

    public static final int FRAME_LOWPERF_MAX_DURATION = 500;
    public static final int FRAME_MAX_DURATION = 100;

    public static int getColorProductId(String name) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { name }, null, 支Asm, true, "getColorProductId(java.lang.String)", new Class[] { String.class }, int.class);
            if (patchProxyResult.isSupported) {
                return (Integer) patchProxyResult.result;
            }
        }
        // Unknown or null names keep PRODUCT_ID_ANDROID (0), since TextUtils.equals is false when
        // comparing null with any of these non-null names.
        int color = CameraConstants.PRODUCT_ID_ANDROID;
        if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_PRO2)) {
            color = PRODUCT_ID_ASTRA_COLOR_PRO_A;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_P1_PRO)) {
            color = PRODUCT_ID_ASTRA_COLOR_P1_PRO;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_P2)) {
            color = PRODUCT_ID_ASTRA_COLOR_P2;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_P2PLUSA)) {
            color = PRODUCT_ID_ASTRA_COLOR_P2PLUSA;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_P2PLUSB)) {
            color = PRODUCT_ID_ASTRA_COLOR_P2PLUSB;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_HAIYAN)) {
            color = PRODUCT_ID_ASTRA_COLOR_HAIYAN;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_D2)) {
            color = PRODUCT_ID_ASTRA_COLOR_D2;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_D2PRO)) {
            color = PRODUCT_ID_ASTRA_COLOR_D2PRO;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_P1)) {
            color = PRODUCT_ID_ASTRA_P1;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_MARIO_S1)) {
            color = PRODUCT_ID_MARIO_S1;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ANTXQT)) {
            color = PRODUCT_ID_ANT_XQT;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ANTDUAL)) {
            color = PRODUCT_ID_ANT_DUAL;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_HAIMA2FOV)) {
            color = PRODUCT_ID_HAIMA2FOV;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_MARIO_I1)) {
            color = PRODUCT_ID_MARIO_COLOR_I1;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_MARIO_I2)) {
            color = PRODUCT_ID_MARIO_COLOR_I2;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_MARIO_I3)) {
            color = PRODUCT_ID_MARIO_COLOR_I3;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_SANLIAN)) {
            color = PRODUCT_ID_SANLIAN_COLOR;
        } else if (TextUtils.equals(name, BuildConfig.CAMERA_ASTRA_P3X)) {
            color = PRODUCT_ID_ASTRA_P3X;
        }
        // The registered definitions are checked after the table and override it. The first entry
        // whose camera name equals name supplies its color pid, even when the table already
        // matched. So a registered entry named "AstraP2" would replace 0x51e.
        for (int i = 0; i < CameraDefines.getCameraDefineFromImpl().size(); i++) {
            CameraDefines one = (CameraDefines) CameraDefines.getCameraDefineFromImpl().valueAt(i);
            if (TextUtils.equals(one.getCameraName(), name)) {
                color = one.getColorMeta().pid;
                break;
            }
        }
        return color;
    }

    /**
     * Ids outside the eight Astra pairs, including 0 and the Mario ids, come back unchanged. For
     * example, 0x505 (AstraD2) gives 0x60d, while 0x404 (AstraP1) gives 0x404.
     */
    public static int getDepthProductId(int color) {
        switch (color) {
            case PRODUCT_ID_ASTRA_COLOR_PRO_A:
                return PRODUCT_ID_ASTRA_DEPTH_PRO_A;
            case PRODUCT_ID_ASTRA_COLOR_P1_PRO:
                return PRODUCT_ID_ASTRA_DEPTH_P1_PRO;
            case PRODUCT_ID_ASTRA_COLOR_P2:
                return PRODUCT_ID_ASTRA_DEPTH_P2;
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSA:
                return PRODUCT_ID_ASTRA_DEPTH_P2PLUSA;
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSB:
                return PRODUCT_ID_ASTRA_DEPTH_P2PLUSB;
            case PRODUCT_ID_ASTRA_COLOR_HAIYAN:
                return PRODUCT_ID_ASTRA_DEPTH_HAIYAN;
            case PRODUCT_ID_ASTRA_COLOR_D2:
                return PRODUCT_ID_ASTRA_DEPTH_D2;
            case PRODUCT_ID_ASTRA_COLOR_D2PRO:
                return PRODUCT_ID_ASTRA_DEPTH_D2PRO;
        }
        return color;
    }

    /**
     * Inverse of getDepthProductId for the eight Astra pairs, for example 0x403 gives 0x501. An id
     * that is already a color id, or unpaired, is returned unchanged.
     */
    public static int getColorProductId(int depth) {
        switch (depth) {
            case PRODUCT_ID_ASTRA_DEPTH_PRO_A:
                return PRODUCT_ID_ASTRA_COLOR_PRO_A;
            case PRODUCT_ID_ASTRA_DEPTH_P1_PRO:
                return PRODUCT_ID_ASTRA_COLOR_P1_PRO;
            case PRODUCT_ID_ASTRA_DEPTH_P2:
                return PRODUCT_ID_ASTRA_COLOR_P2;
            case PRODUCT_ID_ASTRA_DEPTH_P2PLUSA:
                return PRODUCT_ID_ASTRA_COLOR_P2PLUSA;
            case PRODUCT_ID_ASTRA_DEPTH_P2PLUSB:
                return PRODUCT_ID_ASTRA_COLOR_P2PLUSB;
            case PRODUCT_ID_ASTRA_DEPTH_HAIYAN:
                return PRODUCT_ID_ASTRA_COLOR_HAIYAN;
            case PRODUCT_ID_ASTRA_DEPTH_D2:
                return PRODUCT_ID_ASTRA_COLOR_D2;
            case PRODUCT_ID_ASTRA_DEPTH_D2PRO:
                return PRODUCT_ID_ASTRA_COLOR_D2PRO;
        }
        return depth;
    }


    /**
     * Reverse of getColorProductId(String): color ids map back to names, for example 0x51e to
     * "AstraP2". Depth ids are not in the switch, so they fall to the registered-definition search
     * and otherwise to "Android".
     */
    public static String getCameraName(int productId) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { productId }, null, 支Asm, true, "getCameraName(int)", new Class[] { Integer.TYPE }, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
        }
        // "Android" is also the result for PRODUCT_ID_ANDROID_IR, PRODUCT_ID_UNKNOWN and any id
        // that no table case or registered definition matches.
        String name = BuildConfig.CAMERA_ANDROID;
        switch (productId) {
            case CameraConstants.PRODUCT_ID_MARIO_S1:
                name = BuildConfig.CAMERA_MARIO_S1;
                break;
            case PRODUCT_ID_ASTRA_COLOR_PRO_A:
                name = BuildConfig.CAMERA_ASTRA_PRO2;
                break;
            case PRODUCT_ID_ASTRA_COLOR_P1_PRO:
                name = BuildConfig.CAMERA_ASTRA_P1_PRO;
                break;
            case PRODUCT_ID_ASTRA_COLOR_P2:
                name = BuildConfig.CAMERA_ASTRA_P2;
                break;
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSA:
                name = BuildConfig.CAMERA_ASTRA_P2PLUSA;
                break;
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSB:
                name = BuildConfig.CAMERA_ASTRA_P2PLUSB;
                break;
            case PRODUCT_ID_ANT_DUAL:
                name = BuildConfig.CAMERA_ANTDUAL;
                break;
            case PRODUCT_ID_ASTRA_COLOR_HAIYAN:
                name = BuildConfig.CAMERA_ASTRA_HAIYAN;
                break;
            case PRODUCT_ID_ASTRA_COLOR_D2:
                name = BuildConfig.CAMERA_ASTRA_D2;
                break;
            case PRODUCT_ID_ASTRA_COLOR_D2PRO:
                name = BuildConfig.CAMERA_ASTRA_D2PRO;
                break;
            case PRODUCT_ID_ASTRA_P1:
                name = BuildConfig.CAMERA_ASTRA_P1;
                break;
            case PRODUCT_ID_ANT_XQT:
                name = BuildConfig.CAMERA_ANTXQT;
                break;
            case PRODUCT_ID_MARIO_COLOR_I1:
                name = BuildConfig.CAMERA_MARIO_I1;
                break;
            case PRODUCT_ID_MARIO_COLOR_I2:
                name = BuildConfig.CAMERA_MARIO_I2;
                break;
            case PRODUCT_ID_MARIO_COLOR_I3:
                name = BuildConfig.CAMERA_MARIO_I3;
                break;
            case PRODUCT_ID_HAIMA2FOV:
                name = BuildConfig.CAMERA_HAIMA2FOV;
                break;
            case PRODUCT_ID_SANLIAN_COLOR:
                name = BuildConfig.CAMERA_SANLIAN;
                break;
            case PRODUCT_ID_ASTRA_P3X:
                name = BuildConfig.CAMERA_ASTRA_P3X;
                break;
            default:
                // Reached only for ids outside the table, so a registered definition cannot rename
                // a built-in id here. This differs from getColorProductId(String), where
                // registered entries take precedence. The first entry whose color pid matches
                // wins.
                for (int i = 0; i < CameraDefines.getCameraDefineFromImpl().size(); i++) {
                    CameraDefines one = (CameraDefines) CameraDefines.getCameraDefineFromImpl().valueAt(i);
                    if (one.getColorMeta().pid == productId) {
                        name = one.getCameraName();
                        break;
                    }
                }
                break;
        }
        return name;
    }

    /**
     * Byte count for one frame. Frame type 0 uses 1.5 bytes per pixel, types 2 and 4 use 3, and
     * types 1 and 3 use 4; any other type returns 0. For 640x480, type 0 gives 640*480*3/2 =
     * 460800 and type 1 gives 1228800. In int arithmetic, 2560*1920*4 = 19660800 still fits.
     */
    public static int length(int width, int height, int frameTypes) {
        int r = 0;
        switch (frameTypes) {
            case 0:
                // Multiplying before dividing keeps the half-byte exact for even products; an odd
                // width*height*3 truncates, for example 3*3*3/2 = 13.
                r = width * height * 3 / 2;
                break;
            case 1:
                r = width * height * 4;
                break;
            case 2:
                r = width * height * 3 ;
                break;
            case 3:
                r = width * height * 4;
                break;
            case 4:
                r = width * height * 3;
                break;
        }
        return r;
    }

    /**
     * True for exactly six ids: Mario S1 (1), Haima2Fov (5), the AstraD2, AstraD2PRO and
     * AstraHaiYan color ids, and AstraP3X. Depth ids and every other value give false.
     */
    public static boolean supportScanCode(int productId) {
        switch (productId) {
            case PRODUCT_ID_MARIO_S1:
            case PRODUCT_ID_ASTRA_COLOR_D2PRO:
            case PRODUCT_ID_ASTRA_COLOR_D2:
            case PRODUCT_ID_ASTRA_COLOR_HAIYAN:
            case PRODUCT_ID_ASTRA_P3X:
            case PRODUCT_ID_HAIMA2FOV:
                return true;
            default:
                return false;
        }
    }

    /**
     * Matches color product ids only; a depth id such as 0x60d for AstraD2 returns false.
     */
    public static boolean neeKeepOpen(int productId) {
        switch (productId) {
            case PRODUCT_ID_ASTRA_COLOR_D2:
            case PRODUCT_ID_ASTRA_COLOR_D2PRO:
            case PRODUCT_ID_ASTRA_COLOR_P1_PRO:
            case PRODUCT_ID_ASTRA_COLOR_P2:
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSA:
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSB:
            // 0x620 + 1 is 0x621, the value of PRODUCT_ID_MARIO_COLOR_I2. So this case matches
            // MarioI2, while MarioI1 (0x620) falls to the default and returns false.
            case CameraConstants.PRODUCT_ID_MARIO_COLOR_I1+1:
            case PRODUCT_ID_MARIO_COLOR_I3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the same color-id convention as the other checks. Compared with neeKeepOpen, this set
     * adds AstraPro2 (0x501), AstraHaiYan and MarioI1 and leaves out MarioI3.
     */
    public static boolean supportGetAeGain(int productId) {//是否支持外部获取AE Gain值
        switch (productId) {
            case PRODUCT_ID_ASTRA_COLOR_D2:
            case PRODUCT_ID_ASTRA_COLOR_D2PRO:
            case PRODUCT_ID_ASTRA_COLOR_P1_PRO:
            case PRODUCT_ID_ASTRA_COLOR_P2:
            case PRODUCT_ID_ASTRA_COLOR_PRO_A:
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSA:
            case PRODUCT_ID_ASTRA_COLOR_P2PLUSB:
            case PRODUCT_ID_ASTRA_COLOR_HAIYAN:
            case PRODUCT_ID_MARIO_COLOR_I1:
            case PRODUCT_ID_MARIO_COLOR_I2:
                return true;
            default:
                return false;
        }
    }
}
