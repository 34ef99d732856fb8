/*
 * Hosts a Mars player animation inside a FrameLayout platform view. The loop flag, asset folder
 * and placeholder are read from the constructor attributes, and read again later from a JSON
 * string carried in the "src" attribute. Each start tears down the previous player, looks up the
 * animation data under the rocket's app root plus the asset folder, and attaches a fresh player
 * view. Player lifecycle callbacks, message items and image load results are sent to the script
 * side as onStatusChange, onSendMessage and onImageLoad events. Every file lookup is kept under
 * the app root by comparing canonical paths.
 */
package com.alipay.iot.iotiny.cl.component.mars;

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
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.player.MarsPlayer;
import com.alipay.mobile.mars.player.MarsPlayerOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
        Level = "container", Product = "容器")
public class CLMarsPlatformView extends CLBasePlatformView<View> {
    private static final String TAG = "CMarsPlatformView";

    private static final String PARAM_KEY_SRC = "src";
    private static final String PARAM_KEY_MARS_ASSERT_PATH = "marsAssertPath";
    private static final String PARAM_KEY_PLACEHOLDER = "placeHolder";
    private static final String PARAM_KEY_LOOP = "loop";

    /**
     * Shared state for the constructor, onUpdateAttrs and startMarsAnimation. mMarsPlayer is null
     * whenever no player is running.
     */
    private boolean mLoop = false;
    private String mMarsAssertPath = "";
    private String mPlaceHolder = "";
    private MarsPlayer mMarsPlayer;

    public CLMarsPlatformView(@NonNull CLBaseRocket rocket, int id, @NonNull String type, @Nullable JSONObject attrs) {
        super(rocket, id, type, attrs);
        // Attributes are read only when a view exists and attrs were given. Otherwise the defaults
        // stay and nothing plays until onUpdateAttrs starts the animation.
        if (mView != null && attrs != null) {
            mLoop = attrs.optBoolean(PARAM_KEY_LOOP, false);
            mMarsAssertPath = attrs.optString(PARAM_KEY_MARS_ASSERT_PATH, "");
            mPlaceHolder = attrs.optString(PARAM_KEY_PLACEHOLDER, "");

            startMarsAnimation();
        }
    }

    private void startMarsAnimation() {
        if (mView != null && mView instanceof FrameLayout) {
            // Destroys any earlier player first, so a restart does not stack a second player view
            // in the container or leave the old player running.
            destroyMars();
            MarsPlayerOptions playerOptions = new MarsPlayerOptions();
            playerOptions.binFilePath = getBinDataFilePath("marsnative.data");
            // Falls back when marsnative.data is not found: the scene JSON comes from mars.json
            // and the binary from mars.bin in the same folder.
            if (TextUtils.isEmpty(playerOptions.binFilePath)) {
                playerOptions.json = getFileContent("mars.json");
                playerOptions.binFilePath = getBinDataFilePath("mars.bin");
            }
            playerOptions.looping = mLoop;
            playerOptions.placeHolder = getBitMap(mPlaceHolder);
            // Image loader: http and https URLs go through the engine callback, trying its memory
            // cache first and then a fetch. Any other URL is read as a file name inside the asset
            // folder. A null or empty result counts as failure.
            playerOptions.loader = (url, callback) -> {
                byte[] data = null;
                boolean result = false;
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    ICLNativeCallback engineCallback = RocketEngineBase.getInstance().getRocketEngineCallback();
                    if (engineCallback != null) {
                        data = engineCallback.fetchWebImageFromMemoryCache(url);
                        if (data == null || data.length <= 0) {
                            data = engineCallback.fetchWebImage(url);
                        }
                    }
                } else {
                    data = getBinData(url);
                }

                if (data != null && data.length > 0) {
                    callback.onLoad(true, data);
                    result = true;
                } else {
                    callback.onLoad(false, data);
                }

                // Fires an onImageLoad event for every load request, whether it succeeded or
                // failed.
                sendImageLoadCallback(url, result);
            };
            // Still empty means neither marsnative.data nor mars.bin was found. In that case
            // onCreateFail is reported, no player is created and mMarsPlayer stays null.
            if (TextUtils.isEmpty(playerOptions.binFilePath)) {
                sendStatus("onCreateFail", "reason: marsnative.data or  mars.bin is null");
            } else {
                mMarsPlayer = new MarsPlayer(mView.getContext(), playerOptions, new MarsPlayerOptions.PlayerCallback() {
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
                    public void onMessageItem(String name, String phrase) {
                        sendMessage(name, phrase);
                    }

                    @Override
                    public void onCreateFail(String reason) {
                        sendStatus("onCreateFail", reason);
                    }

                    @Override
                    public void onRuntimeError(String reason) {
                        sendStatus("onRuntimeError", reason);
                    }
                });
                ((FrameLayout) mView).addView(mMarsPlayer.getView());
            }
        }
    }

    /**
     * Returns the absolute path of root/assetPath/fileName, but only when both the root and the
     * asset path are non-empty, the file resolves inside the root and the file exists; otherwise
     * returns null. Example: root "/r", asset "anim" and "mars.bin" give "/r/anim/mars.bin".
     */
    private String getBinDataFilePath(String fileName) {
        String rootPath = null;
        if (mRocket != null) {
            rootPath = mRocket.getRocketAppRootPath();
        }
        String path = null;
        if (!TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(mMarsAssertPath)) {
            File file = new File(rootPath + File.separator + mMarsAssertPath, fileName);
            if (isInsideRoot(rootPath, file) && file.exists()) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. For example, root "/r"
     * with file "/r/../x" gives "/x", which fails. The trailing separator stops "/r2" from
     * matching root "/r". Any IOException counts as outside the root.
     */
    private static boolean isInsideRoot(String rootPath, File file) {
        try {
            String base = new File(rootPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The placeholder is resolved directly under the app root, not under the asset folder.
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so the
     * player then gets no placeholder.
     */
    private Bitmap getBitMap(String fileName) {
        String rootPath = null;
        if (mRocket != null) {
            rootPath = mRocket.getRocketAppRootPath();
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(fileName)) {
            File file = new File(rootPath, mPlaceHolder);
            if (isInsideRoot(rootPath, file)) {
                String path = file.getAbsolutePath();
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        return bitmap;
    }

    /**
     * Sends {status, message} as an onStatusChange event. A JSON error is only printed, and the
     * event is still fired with whatever was put.
     */
    private void sendStatus(String status, String msg) {
        CLog.d(TAG, status + ":" + msg);
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fireEvent("onStatusChange", object);
    }

    /**
     * Passes a Mars message item to the script side as an onSendMessage event with name and
     * phrase.
     */
    private void sendMessage(String name, String phrase) {
        CLog.d(TAG, name + ":" + phrase);
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("phrase", phrase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fireEvent("onSendMessage", object);
    }

    /**
     * Reports one image load as an onImageLoad event with the URL and its success flag.
     */
    private void sendImageLoadCallback(String name, boolean result) {
        CLog.d(TAG, name + ":" + result);
        JSONObject object = new JSONObject();
        try {
            object.put("url", name);
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fireEvent("onImageLoad", object);
    }

    /**
     * Reads a file from the asset folder into a String using the platform default charset. Returns
     * null if the root or folder is empty, the path leaves the root, the file is absent, or
     * reading fails.
     */
    private String getFileContent(String fileName) {
        String rootPath = null;
        if (mRocket != null) {
            rootPath = mRocket.getRocketAppRootPath();
        }
        String result = null;
        if (!TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(mMarsAssertPath)) {
            File file = new File(rootPath + File.separator + mMarsAssertPath, fileName);
            if (isInsideRoot(rootPath, file) && file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The buffer size comes from available(), and the buffer is filled by a single
                    // read call.
                    byte[] data = new byte[fis.available()];
                    fis.read(data);
                    fis.close();
                    // Clearing fis after the explicit close means the finally block closes the
                    // stream only when an exception skipped that close.
                    fis = null;

                    result = new String(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Works like getFileContent but returns the raw bytes; the image loader uses it for non-http
     * URLs.
     */
    private byte[] getBinData(String fileName) {
        String rootPath = null;
        if (mRocket != null) {
            rootPath = mRocket.getRocketAppRootPath();
        }
        byte[] result = null;
        if (!TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(mMarsAssertPath)) {
            File file = new File(rootPath + File.separator + mMarsAssertPath, fileName);
            if (isInsideRoot(rootPath, file) && file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    byte[] data = new byte[fis.available()];
                    fis.read(data);
                    fis.close();
                    fis = null;

                    result = data;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected int onUpdateStyles(@NonNull JSONObject styles) {
        super.onUpdateStyles(styles);
        if (mView == null) {
            CLog.e(TAG, "[CMarsPlatformView#onUpdateStyles] failed. mView cannot be null");
            return -1;
        }

        String bgColor;
        // backgroundColor
        if (styles.has("backgroundColor")) {
            bgColor = styles.optString("backgroundColor", "");
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and named
                    // colors. It throws on anything else, which is logged and leaves the
                    // background unchanged.
                    int backgroundColor = Color.parseColor(bgColor);
                    mView.setBackgroundColor(backgroundColor);
                } catch (Throwable e) {
                    CLog.e(TAG, "[CMarsPlatformView#onUpdateStyles#backgroundColor] failed. illegal backgroundColor=" + bgColor);
                }
            }
        }
        return 0;
    }

    @Override
    protected int onUpdateAttrs(@NonNull JSONObject attrs) {
        if (attrs.has(PARAM_KEY_SRC)) {
            try {
                String src = attrs.optString(PARAM_KEY_SRC, "");
                JSONObject object = new JSONObject(src);
                String path = object.optString(PARAM_KEY_MARS_ASSERT_PATH, mMarsAssertPath == null ? "" : mMarsAssertPath);
                String place = object.optString(PARAM_KEY_PLACEHOLDER, "");
                boolean isLoop = object.optBoolean(PARAM_KEY_LOOP, mLoop);
                if (isLoop != mLoop || !path.equals(mMarsAssertPath)) {
                    mLoop = isLoop;
                    mMarsAssertPath = path;
                    mPlaceHolder = place;
                    startMarsAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onUpdateAttrs(attrs);
    }

    @NonNull
    @Override
    public View getView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void onDestroy() {
        destroyMars();
    }

    /**
     * Removes the container's children, destroys the player and clears the reference. A repeated
     * call finds no player and only clears the already empty container.
     */
    private void destroyMars() {
        if (mView != null && mView instanceof FrameLayout) {
            ((FrameLayout) mView).removeAllViews();
        }
        if (mMarsPlayer != null) {
            mMarsPlayer.destroy();
        }
        mMarsPlayer = null;
    }
}
