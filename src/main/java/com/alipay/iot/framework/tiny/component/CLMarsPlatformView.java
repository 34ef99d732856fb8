/*
 * Hosts an animation player inside a FrameLayout platform view, configured by an attribute "src"
 * that holds a JSON string. onUpdateAttrs parses that JSON into fields for the asset directory,
 * placeholder image, looping, surface scale and multisampling, and restarts the animation only
 * when looping or the asset directory changes. startMarsAnimation resolves files under the app
 * root plus the asset directory, preferring marsnative.data and falling back to mars.json plus
 * mars.bin, then clears the frame, builds a player and adds its view. Player callbacks and
 * resource loads are reported to the page through fireEvent as onStatusChange, onSendMessage and
 * onImageLoad events.
 */
package com.alipay.iot.framework.tiny.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.iot.iotiny.cl.component.businessComponent.CLBusinessViewPlatformViewBase;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.player.MarsPlayer;
import com.alipay.mobile.mars.player.MarsPlayerOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class CLMarsPlatformView extends CLBusinessViewPlatformViewBase {

    private static final String TAG = "CMarsPlatformView";
    private static final String PARAM_KEY_LOOP = "loop";
    private static final String PARAM_KEY_MARS_ASSERT_PATH = "marsAssertPath";
    private static final String PARAM_KEY_PLACEHOLDER = "placeHolder";
    private static final String PARAM_KEY_NEED_SCALE_SURFACE = "needScaleSurface";
    private static final float PARAM_KEY_NEED_SCALE_VALUE = 1f;
    private static final String PARAM_KEY_SRC = "src";
    private static final String PARAM_KEY_MULTI_SAMPLE = "multiSample";
    /**
     * A new player is built on each successful start and replaces this reference; the previous one
     * is not reused.
     */
    private MarsPlayer mMarsPlayer;

    private boolean mLoop = false;
    /**
     * Stays empty until a src supplies marsAssertPath; while empty, every file lookup below
     * returns null, so no player is built.
     */
    private String mMarsAssertPath = "";
    private String mPlaceHolder = "";
    /**
     * Starts at 1 and is reset to 1 whenever a src omits needScaleSurface.
     */
    private float needScaleSurface = PARAM_KEY_NEED_SCALE_VALUE;
    private boolean multiSample = false;

    public CLMarsPlatformView(@NonNull CLBaseRocket rocket, int id, @NonNull String type, @Nullable JSONObject params, String cType) {
        super(rocket, id, type, params, cType);
        BioLog.i(TAG, "[CLMarsPlatformView] mView=" + mView + ",params=" + params);
    }

    /**
     * JSONObject.get throws JSONException when the key is absent, and that is caught here so the
     * default is returned; for example {"needScaleSurface":"0.5"} yields 0.5 through the string
     * parse in toFloat.
     */
    private float optFloat(JSONObject params, String key, float defaultValue) {
        float value = defaultValue;
        try {
            if (params != null) {
                Object obj = params.get(key);
                if(obj != null) {
                    value = toFloat(obj);

                }
            }
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }

        return value;
    }

    @Nullable
    static Float toFloat(Object obj) {
        if(obj instanceof Float) {
            return (Float) obj;
        } else {
            try {
                return Float.valueOf(String.valueOf(obj));
            } catch (NumberFormatException t) {
                BioLog.e(TAG, t);
            }

            return null;
        }
    }

    private void startMarsAnimation() {
        // Initialize runs before the view check, so it is called even when there is no frame to
        // host the player.
        MarsPlayer.Initialize();
        BioLog.i(TAG, "[startMarsAnimation] mView=" + mView + ",needScaleSurface=" + needScaleSurface + ",multiSample=" + multiSample);
        // Only a FrameLayout can host the player view; getView always supplies one, but mView may
        // still be null.
        if (mView == null || !(mView instanceof FrameLayout)) {
            return;
        }
        // Removing the old children first keeps repeated restarts from stacking player views in
        // the frame.
        destroyMars();
        MarsPlayerOptions options = new MarsPlayerOptions();
        // Null when the file is missing or when the root or asset path is empty, which switches to
        // the fallback pair below.
        options.binFilePath = getBinDataFilePath("marsnative.data");
        if (TextUtils.isEmpty(options.binFilePath)) {
            // Fallback uses the JSON text plus mars.bin; if mars.bin is also missing, binFilePath
            // stays empty and no player is built.
            options.json = getFileContent("mars.json");
            options.binFilePath = getBinDataFilePath("mars.bin");
        }
        options.looping = mLoop;
        options.placeHolder = getBitMap(mPlaceHolder);
        options.multiSample = multiSample;
        options.needScaleSurface = needScaleSurface;
        // The player calls this loader for each resource name. http and https names are tried
        // first in the engine's memory cache and then fetched; any other name is read relative to
        // the asset directory. If the engine callback is null, data stays null and the load fails.
        options.loader = (name, loadCallback) -> {
            byte[] data = null;
            //支持网络资源加载

            if(name.startsWith("https://") || name.startsWith("http://")) {
                ICLNativeCallback rocketEngineCallback = RocketEngineBase.getInstance().getRocketEngineCallback();
                if(rocketEngineCallback != null) {
                    data = rocketEngineCallback.fetchWebImageFromMemoryCache(name);
                    if(data == null || data.length <= 0) {
                        data = rocketEngineCallback.fetchWebImage(name);
                    }
                }
            } else {//支持本地资源加载
                data = getBinData(name);
            }
            // Only a non-empty array counts as success; an empty array is passed on with a false
            // result.
            if(data != null && data.length > 0) {
                loadCallback.onLoad(true, data);
            } else {
                loadCallback.onLoad(false, data);
            }

            // Every load, successful or not, is also reported to the page as an onImageLoad event
            // after the player has been told.
            sendImageLoadCallback(name, data != null && data.length > 0 ? true : false);
        };
        // With no binary path, nothing is built and no status event fires, only a log line; the
        // frame has already been cleared at this point.
        if (TextUtils.isEmpty(options.binFilePath)) {
            BioLog.i(TAG, "[onCreateFail] reason: marsnative.data or  mars.bin is null");
        } else {
            // Each callback forwards a fixed status name to sendStatus; the width given to
            // onCreateSuccess is not used.
            mMarsPlayer = new MarsPlayer(mView.getContext(), options, new MarsPlayerOptions.PlayerCallback() {
                @Override
                public void onCreateSuccess(float width) {
                    sendStatus("onCreateSuccess", "");
                }

                @Override
                public void onAnimationFirstScreen() {
                    sendStatus("onAnimationFirstScreen", "");
                }

                @Override
                public void onAnimationFinish() {
                    sendStatus("onAnimationFinish", "");
                }

                @Override
                public void onMessageItem(String fileName, String message) {
                    sendMessage(fileName, message);
                }

                @Override
                public void onCreateFail(String msg) {
                    sendStatus("onCreateFail", msg);
                }

                @Override
                public void onRuntimeError(String msg) {
                    sendStatus("onRuntimeError", msg);
                }
            });
            ((FrameLayout)mView).addView(mMarsPlayer.getView());
        }

    }

    /**
     *
     * @return mars的二进制文件路径
     */
    private String getBinDataFilePath(String filename) {
        // Builds root/asset/filename; for example root "/data/app" and asset "anim" give
        // "/data/app/anim/marsnative.data". The absolute path is returned only if that file
        // exists, otherwise null.
        String filePath = null;
        String rocketAppRootPath = null;
        if (mRocket != null) {
            rocketAppRootPath = mRocket.getRocketAppRootPath();
        }
        if (TextUtils.isEmpty(rocketAppRootPath) || TextUtils.isEmpty(mMarsAssertPath)) {
            BioLog.e("[getBinDataFilePath] rocketAppRootPath=" + rocketAppRootPath + ",mMarsAssertPath=" + mMarsAssertPath);
            return null;
        }
        File file = new File(rocketAppRootPath + File.separator + mMarsAssertPath, filename);
        if (file.exists()) {
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * The placeholder is resolved against the app root alone, not the asset directory, and the
     * path is built from the field mPlaceHolder, which is also what startMarsAnimation passes in.
     * BitmapFactory.decodeFile gives null when the file cannot be decoded.
     */
    private Bitmap getBitMap(String placeHolder) {
        Bitmap bitmap = null;
        String rocketAppRootPath = null;
        if (mRocket != null) {
            rocketAppRootPath = mRocket.getRocketAppRootPath();
        }
        if (TextUtils.isEmpty(rocketAppRootPath) || TextUtils.isEmpty(placeHolder)) {
            BioLog.e("[getBitMap] rocketAppRootPath=" + rocketAppRootPath + ",mMarsAssertPath=" + mMarsAssertPath);
            return bitmap;
        }

        File iconVariant = new File(rocketAppRootPath, mPlaceHolder);

        bitmap = BitmapFactory.decodeFile(iconVariant.getAbsolutePath());

        return bitmap;
    }

    /**
     * Payload has the form {"status":status,"message":msg}, with an empty message for the success
     * and progress statuses.
     */
    private void sendStatus(String status, String msg) {
        BioLog.d(TAG, status + ":" + msg);
        JSONObject modelJSONObj = new JSONObject();
        try {
            modelJSONObj.put("status", status);
            modelJSONObj.put("message", msg);
        } catch (JSONException e) {
            BioLog.e(TAG, e);
        }
        fireEvent("onStatusChange", modelJSONObj);
    }

    /**
     * Payload keys are "name" for the file name and "phrase" for the player's message.
     */
    private void sendMessage(String name, String value) {
        BioLog.d(TAG, name + ":" + value);
        JSONObject modelJSONObj = new JSONObject();
        try {
            modelJSONObj.put("name", name);
            modelJSONObj.put("phrase", value);
        } catch (JSONException e) {
            BioLog.e(TAG, e);
        }
        fireEvent("onSendMessage", modelJSONObj);
    }

    /**
     * Payload carries the requested name under "url" even for local names, plus the boolean
     * result.
     */
    private void sendImageLoadCallback(String url, boolean result) {
        BioLog.d(TAG, url + ":" + result);
        JSONObject modelJSONObj = new JSONObject();
        try {
            modelJSONObj.put("url", url);
            modelJSONObj.put("result", result);
        } catch (JSONException e) {
            BioLog.e(TAG, e);
        }
        fireEvent("onImageLoad", modelJSONObj);
    }

    /**
     * 获取Mars的json文件
     * @param filename 文件名
     */
    private String getFileContent(String filename) {
        // Reads the whole file into an array sized by available() and decodes it with the platform
        // default charset; returns null when a path part is empty, the file is missing or reading
        // fails.
        String content = null;

        String rocketAppRootPath = null;
        if (mRocket != null) {
            rocketAppRootPath = mRocket.getRocketAppRootPath();
        }
        if (TextUtils.isEmpty(rocketAppRootPath) || TextUtils.isEmpty(mMarsAssertPath)) {
            BioLog.e("[getFileContent] rocketAppRootPath=" + rocketAppRootPath + ",mMarsAssertPath=" + mMarsAssertPath);
            return content;
        }
        File file = new File(rocketAppRootPath + File.separator + mMarsAssertPath, filename);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] data = new byte[fis.available()];
                fis.read(data);
                fis.close();
                content = new String(data);
            } catch (Exception e) {
                BioLog.e(TAG, e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        BioLog.e(TAG, e);
                    }
                }
            }
        }

        return content;
    }

    /**
     * Same lookup as getFileContent but returns raw bytes; the loader uses it for non-http names,
     * so those names are relative to the asset directory.
     */
    private byte[] getBinData(String filename) {
        String rocketAppRootPath = null;
        if (mRocket != null) {
            rocketAppRootPath = mRocket.getRocketAppRootPath();
        }
        if (TextUtils.isEmpty(rocketAppRootPath) || TextUtils.isEmpty(mMarsAssertPath)) {
            BioLog.e("[getBinData] rocketAppRootPath=" + rocketAppRootPath + ",mMarsAssertPath=" + mMarsAssertPath);
            return null;
        }
        File file = new File(rocketAppRootPath + File.separator + mMarsAssertPath, filename);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] data = new byte[fis.available()];
                fis.read(data);
                fis.close();

                return data;
            } catch (Exception e) {
                BioLog.e(TAG, e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        BioLog.e(TAG, e);
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected int onUpdateStyles(@NonNull JSONObject styles) {
        super.onUpdateStyles(styles);
        BioLog.i(TAG, "[onUpdateStyles] styles=" + styles);
        if (mView == null) {
            BioLog.e(TAG, "[CMarsPlatformView#onUpdateStyles] failed. mView cannot be null");
            return -1;
        }

        if (styles.has("backgroundColor")) {
            String backgroundColor = styles.optString("backgroundColor", "");
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    //对于如#fff 这种简洁模式不做兼容，要求必须是 #ffffff 格式
                    int backgroundColorInt = Color.parseColor(backgroundColor);
                    mView.setBackgroundColor(backgroundColorInt);
                } catch (Throwable ignore) {
                    BioLog.e(TAG, "[CMarsPlatformView#onUpdateStyles#backgroundColor] failed. illegal backgroundColor=" + backgroundColor);
                }
            }
        }
        return 0;
    }

    @Override
    protected int onUpdateAttrs(@NonNull JSONObject attrs) {
        BioLog.i(TAG, "[onUpdateAttrs] attrs=" + attrs);
        // Attributes without src leave all fields untouched and go straight to the superclass.
        if(attrs.has(PARAM_KEY_SRC)) {
            try {
                String src = attrs.optString(PARAM_KEY_SRC, "");
                // src is itself JSON text and is parsed a second time; malformed text throws and
                // is logged at the catch below before any field changes.
                JSONObject content = new JSONObject(src);
                // The asset path keeps its current value when the key is absent, while the
                // placeholder defaults to empty.
                String marsAssertPath = content.optString(PARAM_KEY_MARS_ASSERT_PATH, mMarsAssertPath == null ? "" : mMarsAssertPath);
                String placeHolder = content.optString(PARAM_KEY_PLACEHOLDER, "");
                // These two values are stored at once even when no restart follows, so they take
                // effect only at the next restart.
                needScaleSurface = optFloat(content, PARAM_KEY_NEED_SCALE_SURFACE, PARAM_KEY_NEED_SCALE_VALUE);
                boolean loop = content.optBoolean(PARAM_KEY_LOOP, mLoop);
                multiSample = content.optBoolean(PARAM_KEY_MULTI_SAMPLE, false);

                // A restart needs a change in looping or asset path; for example same path with
                // loop going from false to true restarts, while a new placeholder alone is neither
                // stored nor shown.
                if(loop != mLoop || !marsAssertPath.equals(mMarsAssertPath)) {
                    mLoop = loop;
                    mMarsAssertPath = marsAssertPath;
                    mPlaceHolder = placeHolder;
                    startMarsAnimation();
                }

            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }

        // The superclass handles the attributes after this class, and its result is returned.
        return super.onUpdateAttrs(attrs);
    }

    @NonNull
    @Override
    public View getView(Context context) {
        // A fresh FrameLayout each time; the frame checks in startMarsAnimation and destroyMars
        // depend on this type.
        return new FrameLayout(context);
    }

    @Override
    public void onDestroy() {
        BioLog.i(TAG, "[onDestroy]");
        // Only the child views are removed; the player reference itself is kept.
        destroyMars();
    }

    /**
     * Removes every child of the frame, which is the player view when one exists; does nothing
     * without a FrameLayout.
     */
    private void destroyMars() {
        BioLog.i(TAG, "[destroyMars] mView=" + mView);
        if (mView == null || !(mView instanceof FrameLayout)) {
            return;
        }
        ((FrameLayout)mView).removeAllViews();
    }
}
