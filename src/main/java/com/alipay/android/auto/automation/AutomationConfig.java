/*
 * Holds process-wide static paths and constants for face and QR recording and replay.
 * initWorkspace roots a workspace folder under the app's external files directory and derives
 * every subdirectory path from it. Every path field stays null until initWorkspace has run, so
 * callers must invoke it first. Frame type names and broadcast action strings sit alongside.
 */
package com.alipay.android.auto.automation;

import android.content.Context;

import java.io.File;

/**
 * 自动化Config类
 */

public class AutomationConfig {

    public final static String CONVERTRESULTNAME = "convertresult";
    public final static String RAWDIRNAME = "raw";
    public final static String RIPEDIRNAME = "ripe";
    public final static String ZIPDIRNAME = "zip";
    public final static String PICDIRNAME = "pic";
    public final static String UNZIPRESULTNAME = "unzipresult";

    public final static String TAG = "quavorio";
    public final static String DIR = "qingting";

    public static Context cxt;
    public static String workspace;
    public static String rawdir;
    public static String ripedir;
    public static String zipdir;
    public static String picdir;
    public static String unzipresultdir;
    public static String convertresultdir;

    //#####二维码录制和回放的目录 ###////
    public static String QR_RAWDIRNAME = "qrraw";
    public static String QR_RIPEDIRNAME = "qrripe";
    public static String QR_ZIPDIRNAME = "qrzip";

    public static String qr_rawdir;
    public static String qr_zipdir;
    public static String qr_ripedir;


    public static boolean AUTOMATION = true;

    public static File ripeDir;

    //三路帧类型定义
    public final static String DEPTH = "depth";
    public final static String RGB = "rgb";
    public final static String SLIR = "slir";

    //三路帧类型定义 FACE_*
    public final static String FACE_DEPTH = "depth";
    public final static String FACE_RGB = "rgb";
    public final static String FACE_SLIR = "slir";

    public static String SCAN_FACE_ACTION = "android.intent.alipay.auto.SCAN_FACE";
    public static String SCAN_QR_ACTION = "android.intent.alipay.auto.SCAN_QR";

    public static void initWorkspace(Context context) {
        cxt = context;
        // If getExternalFilesDir(null) returns null because external storage is unavailable,
        // getAbsolutePath throws NullPointerException. For a files root F, rawdir becomes
        // F/qingting/raw and qr_zipdir becomes F/qingting/qrzip.
        workspace = cxt.getExternalFilesDir(null).getAbsolutePath()+ File.separator + DIR;
        rawdir = workspace + File.separator + RAWDIRNAME;
        zipdir = workspace + File.separator + ZIPDIRNAME;
        ripedir = workspace + File.separator + RIPEDIRNAME;
        unzipresultdir = workspace + File.separator + UNZIPRESULTNAME;
        picdir = workspace + File.separator + PICDIRNAME;
        convertresultdir = workspace + File.separator + CONVERTRESULTNAME;

        qr_rawdir = workspace + File.separator + QR_RAWDIRNAME;
        qr_zipdir = workspace + File.separator + QR_ZIPDIRNAME;
        qr_ripedir = workspace + File.separator + QR_RIPEDIRNAME;
        // Only the ripe path also gets a File object. No directory is created here; this method
        // computes paths only.
        ripeDir = new File(ripedir);
    }

}
