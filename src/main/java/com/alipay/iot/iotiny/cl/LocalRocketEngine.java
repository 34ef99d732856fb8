/*
 * Sets up the native engine as a lazily created singleton and gives it the screen size, fonts and
 * a callback. getInstance builds the one instance under double-checked locking. init must run
 * before the engine is used: it wraps the caller's callback in a proxy and runs the base
 * initialisation. It then reads a thread-priority flag from the optional JSON, loads a fallback
 * font from assets and passes all of this to CLNative.nInit. After that it streams extra asset
 * fonts into native code. The proxy field is shared: getRocketEngineCallback returns it both to
 * nInit and to later callers, while the system-font helpers read the platform font config or scan
 * the system font folder.
 */
package com.alipay.iot.iotiny.cl;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.iot.iotiny.cl.component.CLPlatformViewController;
import com.alipay.iot.iotiny.cl.component.businessComponent.CLBusinessComponentPlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.camera.CLCameraPlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.input.CLInputPlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.lottie.CLottiePlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.mars.CLMarsPlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.poster.CLPosterPlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.text.CLTextPlatformViewFactory;
import com.alipay.iot.iotiny.cl.font.CLFontConfig;
import com.alipay.iot.iotiny.cl.font.CLFontListParser;
import com.alipay.iot.iotiny.cl.utils.CLFileUtils;
import com.alipay.iot.iotiny.cl.utils.CLUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 小程序引擎
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public final class LocalRocketEngine
        extends RocketEngineBase<ILocalRocketEngineCallback> {
    /**
     * Log Tag
     */
    private static final String TAG = "LocalRocketEngine";


    /**
     * 单例
     */
    @Nullable
    private static volatile LocalRocketEngine sInstance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read skip the lock once
     * the instance exists. The second check inside the lock stops two threads that both saw null
     * from each building an engine.
     */
    public static LocalRocketEngine getInstance() {
        if (null == sInstance) {
            synchronized (LocalRocketEngine.class) {
                if (null == sInstance) {
                    sInstance = new LocalRocketEngine();
                    // The new instance is handed to the base class's setInstance while the lock is
                    // still held.
                    setInstance(sInstance);
                }
            }
        }
        return sInstance;
    }

    /**
     * 回调
     */
    @Nullable
    private volatile LocalRocketEngineCallbackProxy mLocalRocketEngineCallbackProxy = null;


    /**
     * Private, so getInstance is the only way to obtain an engine.
     */
    private LocalRocketEngine() {

    }


    /**
     * Returns the proxy built in init, or null until init has run with a non-null callback; nInit
     * receives this same value.
     */
    @Override
    @Nullable
    public final ILocalRocketEngineCallback getRocketEngineCallback() {
        return mLocalRocketEngineCallbackProxy;
    }

    /**
     * Native 初始化
     */
    public synchronized final int init(@NonNull final Application context,
                                       final boolean debug,
                                       @NonNull final ILocalRocketEngineCallback callback,
                                       @Nullable final String extParamsJsonStr) {
        // -19 is the result for a null callback or a null context, and any throwable turns the
        // result into -21. Otherwise the value comes from super.init or nInit, where 0 means
        // success.
        int errorCode = -19;

        try {
            if (null == callback) {
                return errorCode;
            }

            // The proxy is built only on the first call that has a callback. A later init with a
            // different callback keeps the first proxy, so the new callback is not wrapped.
            if (null == mLocalRocketEngineCallbackProxy) {
                mLocalRocketEngineCallbackProxy = new LocalRocketEngineCallbackProxy(callback);
            }

            // Base initialisation runs before the context check, so a null context still goes
            // through super.init and only then returns -19.
            errorCode = super.init(debug);
            if (errorCode != 0) {
                CLog.e(TAG, "[LocalRocketEngine#init] failed. super.init failed with res=" + errorCode);
                return errorCode;
            }

            if (null == context) {
                CLog.e(TAG, "[LocalRocketEngine#init] failed. context cannot be null");
                errorCode = -19;
                return errorCode;
            }

            // Missing or malformed extra-params JSON gives false here, while the raw string itself
            // is still passed to nInit unchanged.
            final boolean improveMainThreadNice = handleImproveThreadNice(extParamsJsonStr);

            CLog.i(TAG, "[LocalRocketEngine#init] start with debug=" + debug
                    + ", version_code=" + getVersionCode()
                    + ", version_name=" + getVersionName()
                    + ", extParamsJsonStr=" + extParamsJsonStr);

            final long startTime = System.currentTimeMillis();
            final long costTime;
            // fontPath is FONTS_DIR plus a system font name, or null when no name is found.
            // Because tryGetDefaultSystemFontName returns null, native code gets only the asset
            // fallback bytes.
            final String fontPath = loadFontPath();
            // Null if the asset can't be read; that null is passed on to nInit as is.
            final byte[] fallbackFontByteArray = loadFontByteArray(context, ASSET_FONT_PATH);

            final int screenWidth = CLUtils.getScreenWidth(context);
            final int screenHeight = CLUtils.getScreenHeight(context);

            // getRocketEngineCallback here returns the proxy set above, not the raw callback, so
            // every native callback goes through the proxy's guards.
            errorCode = CLNative.nInit(debug,
                    getRocketEngineCallback(),
                    screenWidth,
                    screenHeight,
                    fontPath,
                    fallbackFontByteArray,
                    improveMainThreadNice,
                    extParamsJsonStr);

            costTime = System.currentTimeMillis() - startTime;
            CLog.i(TAG, "[LocalRocketEngine#init] nInit cost=" + costTime);

            /**
             * 字体库
             */
            for (Pair<String, String> fontInfo : SUB_ASSET_FONT_INFO_ARRAY) {
                // Each pair is (asset file, family name); a null entry is skipped and the loop
                // carries on with the next one.
                if (null == fontInfo) {
                    CLog.e(TAG, "[LocalRocketEngine#init] failed. fontInfo cannot be null");
                    continue;
                }

                final long startAddFontTime = System.currentTimeMillis();
                final byte[] array = loadFontByteArray(context, fontInfo.first);
                final String fontName = fontInfo.second;
                // All the shown pairs share one family name, so several files are added under that
                // single name. A null array from a failed asset read is still passed in.
                CLNative.nAddFontFromStream(array, fontName);

                final long addFontCostTime = System.currentTimeMillis() - startAddFontTime;
                CLog.i(TAG, "[LocalRocketEngine#init] nAddFontFromStream path="
                        + fontInfo.first
                        + ", name=" + fontName
                        + ", cost=" + addFontCostTime);
            }

            // nInit's result is checked only after the font loop, so fonts are streamed in even
            // when nInit returned non-zero.
            if (errorCode != 0) {
                CLog.e(TAG, "[LocalRocketEngine#init] failed. nInit failed with res=" + errorCode);
                return errorCode;
            }

            // Reached only when both super.init and nInit returned 0.
            isInitSuccess = true;

            CLog.i(TAG, "[LocalRocketEngine#init] success");

            return errorCode;
        } catch (Throwable e) {
            // Any exception or error from any step, including the native calls, is reported as -21
            // instead of reaching the caller.
            errorCode = -21;
            CLog.e(TAG, "[LocalRocketEngine#init] failed with e=" + e.toString());
            return errorCode;
        }
    }

    @Override
    public final String getVersionName() {
        try {
            final String nVersionName = CLNative.nGetVersionName();
            // A null native name becomes an empty string, so the init log and other callers never
            // see null.
            return null == nVersionName ? "" : nVersionName;
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngine#getVersionName] failed. getVersionName with exception=" + e);
            // Any throwable from the native call is logged and mapped to an empty string.
            return "";
        }

    }

    @Override
    public final int getVersionCode() {
        try {
            return CLNative.nGetVersionCode();
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngine#getVersionCode] failed. getVersionCode with exception=" + e);
            // Any throwable from the native call yields 0.
            return 0;
        }
    }

    /**
     * 控件类型
     */
    @Override
    protected final void registerPlatformView() {
        // The base registrations run first. Each string below is the type key mapped to the
        // factory that builds that view.
        super.registerPlatformView();

        CLPlatformViewController.registerPlatformView("lottie", new CLottiePlatformViewFactory());
        CLPlatformViewController.registerPlatformView("camera", new CLCameraPlatformViewFactory());
        CLPlatformViewController.registerPlatformView("poster", new CLPosterPlatformViewFactory());
        CLPlatformViewController.registerPlatformView("input", new CLInputPlatformViewFactory());
        CLPlatformViewController.registerPlatformView("business-component", new CLBusinessComponentPlatformViewFactory());
        CLPlatformViewController.registerPlatformView("text-view", new CLTextPlatformViewFactory());
        CLPlatformViewController.registerPlatformView("mars", new CLMarsPlatformViewFactory());
    }

    /**
     * 是否提高iotiny主线程优先级，默认关闭，需要接入方手动开启
     */
    private static boolean handleImproveThreadNice(final String extParamsJsonStr) {
        // Example: a value of {"enableImproveIotinyMainThreadNice":true} gives true, and {} gives
        // false through optBoolean's default. Unparsable text lands in the empty catch and then
        // returns false.
        if (!TextUtils.isEmpty(extParamsJsonStr)) {
            try {
                final JSONObject jsonObject = new JSONObject(extParamsJsonStr);
                return jsonObject.optBoolean("enableImproveIotinyMainThreadNice", false);
            } catch (JSONException e) {
            }
        }
        return false;
    }


    /**
     * 是否查找系统默认字体
     */
    private final static boolean ENABLE_FIND_SYS_FONT = false;

    /**
     * 是否在查找系统默认字体时寻找兜底字体
     */
    private final static boolean ENABLE_FIND_FALLBACK_SYS_FONT = false;

    /**
     * 字体文件夹
     */
    private static final String FONTS_DIR = "/system/fonts/";

    /**
     * 字体配置路径
     */
    private static final String FONTS_CONFIG_XML_PATH = "/system/etc/fonts.xml";

    /**
     * 默认字体的assets文件夹内路径
     */
    private static final String ASSET_FONT_PATH = "DroidSansFallback.ttf";

    /**
     * 附加字体的assets文件夹内路径及字体名称列表
     */
    private static Pair<String, String>[] SUB_ASSET_FONT_INFO_ARRAY = new Pair[]{
            Pair.create("AlibabaSans102Ver2-Rg.ttf", "AlibabaSans102"),
            Pair.create("AlibabaSans102Ver2-Md.ttf", "AlibabaSans102"),
            Pair.create("AlibabaSans102Ver2-Bd.ttf", "AlibabaSans102")
    };

    /**
     * 加载字体路径
     */
    private static String loadFontPath() {
        // Starts as null and stays null unless tryGetDefaultSystemFontName returns a non-empty
        // name. The timing log covers only that lookup.
        String fontPath = null;

        final long startTryNewDefaultTime = System.currentTimeMillis();
        final String defaultFontName = tryGetDefaultSystemFontName();
        final long tryNewDefaultCostTime = System.currentTimeMillis() - startTryNewDefaultTime;
        CLog.i(TAG, "[LocalRocketEngine#init] tryGetDefaultSystemFontName cost=" + tryNewDefaultCostTime);

        if (TextUtils.isEmpty(defaultFontName)) {
            CLog.w(TAG, "[LocalRocketEngine#init] failed. tryGetDefaultSystemFontName failed");
        } else {
            fontPath = FONTS_DIR + defaultFontName;
        }

        return fontPath;
    }

    /**
     * 加载字体字节数组
     */
    private static byte[] loadFontByteArray(@NonNull final Context context,
                                            final String assetFontPath) {
        final long startReadAssetTime = System.currentTimeMillis();
        // Reads the whole asset into memory through the app's resources; the cost log covers only
        // this read.
        final byte[] fallbackFontByteArray = CLFileUtils.readAsset(context.getResources(), assetFontPath);
        final long readAssetCostTime = System.currentTimeMillis() - startReadAssetTime;
        CLog.i(TAG, "[LocalRocketEngine#init] readAsset assetFontPath="
                + assetFontPath
                + " cost="
                + readAssetCostTime);

        // A failed read is logged but not treated as an error, and the caller receives null.
        if (null == fallbackFontByteArray) {
            CLog.e(TAG, "[LocalRocketEngine#init] failed. readAsset assetFontPath="
                    + assetFontPath
                    + " failed.");
        }
        return fallbackFontByteArray;
    }

    /**
     * 获取兜底字体
     */
    @Nullable
    private static String getFallbackSystemFont() {
        // Picks the largest regular file in FONTS_DIR by CLFileUtils.calculateSize and returns
        // only its name, not its full path.
        final File file = new File(FONTS_DIR);
        if (!file.exists()) {
            CLog.e(TAG, "[LocalRocketEngine#getFallbackSystemFont] failed. " + FONTS_DIR + " don't exists");
            return null;
        }

        if (!file.isDirectory()) {
            CLog.e(TAG, "[LocalRocketEngine#getFallbackSystemFont] failed. " + FONTS_DIR + " is not directory");
            return null;
        }

        // listFiles returns null when the folder can't be listed. It is called again for the loop,
        // so the folder is listed twice.
        if (null == file.listFiles()) {
            CLog.e(TAG, "[LocalRocketEngine#getFallbackSystemFont] failed. " + FONTS_DIR + " listFiles cannot be empty");
            return null;
        }

        // Starting at Long.MIN_VALUE means the first file always wins. Since only strictly smaller
        // sizes are skipped, a later file of equal size replaces an earlier one: for sizes 5, 9, 9
        // the second 9-byte file is picked.
        long fileSize = Long.MIN_VALUE;
        File targetFile = null;
        for (File loopFile : file.listFiles()) {
            if (null == loopFile) {
                continue;
            }
            if (!loopFile.exists()) {
                continue;
            }
            if (loopFile.isDirectory()) {
                continue;
            }

            final long loopFileSize = CLFileUtils.calculateSize(loopFile);
            if (loopFileSize < fileSize) {
                continue;
            }

            fileSize = loopFileSize;
            targetFile = loopFile;
        }

        // Null when the folder holds only directories or nothing at all.
        if (null == targetFile) {
            CLog.e(TAG, "[LocalRocketEngine#getFallbackSystemFont] failed. " + FONTS_DIR + " cannot find legal file");
            return null;
        }
        return targetFile.getName();
    }

    /**
     * 获取系统默认字体名称
     */
    @Nullable
    private static String getDefaultSystemFontName() {
        // Walks the families parsed from the platform font XML. It returns the first non-empty
        // font name from the first family whose languages include "zh-Hans".
        try {
            final FileInputStream fileInputStream = new FileInputStream(FONTS_CONFIG_XML_PATH);
            final CLFontConfig fontConfig = CLFontListParser.parse(fileInputStream);
            for (CLFontConfig.Family family : fontConfig.getFamilies()) {
                if (null == family) {
                    continue;
                }

                final String[] languages = family.getLanguages();
                if (null == languages) {
                    continue;
                }

                for (String language : languages) {
                    if (null == language) {
                        continue;
                    }

                    // TextUtils.equals is an exact match, so only the tag "zh-Hans" itself selects
                    // a family.
                    if (!TextUtils.equals("zh-Hans", language)) {
                        continue;
                    }

                    final CLFontConfig.Font[] fonts = family.getFonts();
                    if (null == fonts) {
                        CLog.e(TAG, "[LocalRocketEngine#getDefaultSystemFontName]"
                                + " failed. zh-Hans fonts cannot be null");
                        return null;
                    }

                    for (CLFontConfig.Font font : fonts) {
                        if (null == font) {
                            continue;
                        }

                        final String fontName = font.getFontName();
                        if (TextUtils.isEmpty(fontName)) {
                            CLog.e(TAG, "[LocalRocketEngine#getDefaultSystemFontName]"
                                    + " failed. zh-Hans name cannot be empty");
                            continue;
                        }

                        return fontName;
                    }
                    // The search ends at the first zh-Hans family: if none of its fonts has a
                    // name, null is returned and later families are not tried.
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // Unchecked parser failures are logged as a warning; the checked exceptions below are
            // logged as errors.
            CLog.w(TAG, "[LocalRocketEngine#getDefaultSystemFontName] failed. Didn't create default family"
                    + " (most likely, non-Minikin build"
                    + " with e=" + e.toString());
        } catch (FileNotFoundException e) {
            // FileNotFoundException has to come before IOException, its superclass, or this catch
            // could never be reached.
            CLog.e(TAG, "[LocalRocketEngine#getDefaultSystemFontName] failed. Error opening + "
                    + FONTS_CONFIG_XML_PATH
                    + " with e=" + e.toString());
        } catch (IOException e) {
            CLog.e(TAG, "[LocalRocketEngine#getDefaultSystemFontName] failed. Error reading + "
                    + FONTS_CONFIG_XML_PATH
                    + " with e=" + e.toString());
        } catch (XmlPullParserException e) {
            CLog.e(TAG, "[LocalRocketEngine#getDefaultSystemFontName] failed. XML parse exception for + "
                    + FONTS_CONFIG_XML_PATH
                    + " with e=" + e.toString());
        } catch (Throwable e) {
            CLog.e(TAG, "[CRocketLNative#getDefaultSystemFontName] failed. build system font failed"
                    + " with e=" + e.toString());
        }
        // Each failure path, and a config without any zh-Hans family, ends here with null.
        return null;
    }

    /**
     * 尝试获取系统默认字体名称
     */
    @Nullable
    private static String tryGetDefaultSystemFontName() {
        // Always returns null after logging, so loadFontPath never builds a system font path.
        CLog.i(TAG, "[LocalRocketEngine#tryGetDefaultSystemFontName]"
                + " skip because of ENABLE_FIND_SYS_FONT=false");
        return null;
    }
}
