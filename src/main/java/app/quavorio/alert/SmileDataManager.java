/*
 * Keeps per-capture face data in a process-wide singleton: callers stage bitmaps and JSON on the
 * manager, saveSmileData copies them into a session matched by bizId, and the getters return
 * session data only when the caller's ftoken equals that session's. Every instance method except
 * getSession, clear and setSaveSmileData does nothing or returns null while enabled is false.
 * clear() resets enabled along with the staged data, so setSaveSmileData(true) must be called
 * again before anything is recorded.
 */
package app.quavorio.alert;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileDataManager {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance;
     * setInstance may replace it or null it, after which getInstance creates a new one.
     */
    public static volatile SmileDataManager instance = null;
    private static final String TAG = "SmileDataManager";
    /**
     * Built by saveSmileData; the ftoken-keyed getters read from it, not from the staged fields
     * below.
     */
    public SmileSession2 currentSession;
    /**
     * Staged fields, set directly or by setFaceBitmap and generateAvatar, and copied into
     * currentSession on each saveSmileData.
     */
    public Bitmap faceBitmap;
    public Bitmap blurBitmap;
    public Bitmap avatarCrop;
    public Bitmap originalBg;
    public Map extraBytesMap;
    public JSONObject extraJson;

    public boolean enabled = false;

    public static SmileDataManager getInstance() {
        if (null == instance) {
            synchronized (SmileDataManager.class) {
                if (null == instance) {
                    instance = new SmileDataManager();
                }
            }
        }
        return instance;
    }

    public static void setInstance(SmileDataManager data) {
        synchronized (SmileDataManager.class) {
            instance = data;
        }
    }

    /**
     * Also turns enabled off, so staging and lookups stay inert until recording is enabled again.
     */
    public void clear() {
        BioLog.i(TAG, "clear");
        enabled = false;
        faceBitmap = null;
        blurBitmap = null;
        currentSession = null;
        // The map is emptied in place before the reference is dropped, so any other holder of the
        // same map object sees it empty too.
        if (null != extraBytesMap) {
            extraBytesMap.clear();
            extraBytesMap = null;
        }
        avatarCrop = null;
        originalBg = null;
        extraJson = null;
    }

    /**
     * attr holds the face edges as fractions of the bitmap size; without a ConfigService nothing
     * is stored, and each of the two outputs has its own config switch defaulting to false.
     */
    public void generateAvatar(Bitmap bitmap, RectF attr) {
        if (!enabled) {
            return;
        }
        if (null == bitmap) {
            return;
        }
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (null == configService) {
            return;
        }
        final Boolean generateHDAvatars = (Boolean) configService.getConfig("business", "generateHDAvatars", false);
        if (generateHDAvatars) {
            Bitmap[] crops = {null, null};
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            // Example: a 1000x800 bitmap with edges 0.1, 0.2, 0.4, 0.6 gives left 100, top 160,
            // right 400, bottom 480, and extension (300 * 1.4 / 2) = 210.
            int left = (int) (attr.left * bitmapWidth);
            int top = (int) (attr.top * bitmapHeight);
            int right = (int) (attr.right * bitmapWidth);
            int bottom = (int) (attr.bottom * bitmapHeight);
            int extension = (int) ((right - left) * 1.4F / 2);
            BioLog.d("avatar", "bitmapWidth=" + bitmapWidth + " ,bitmapHeight=" + bitmapHeight + ", attr.faceRegion="
                    + attr + ", left=" + left + ", top=" + top + ", bitmapWidth - right=" + (bitmapWidth - right) + ", bitmapHeight - bottom="
                    + (bitmapHeight - bottom) + ", extension=" + extension);
            // Sorting the four margins together with extension yields the two smallest; in the
            // example 100 (left) and 160 (top).
            List<Integer> extensions = Arrays.asList(left, top, bitmapWidth - right, bitmapHeight - bottom, extension);
            Collections.sort(extensions);
            int minExtension = extensions.get(0);
            int minExtension2 = extensions.get(1);
            int finalExtension;
            BioLog.i("avatar", "minExtension=" + minExtension + ", minExtension2=" + minExtension2);
            // Grow the face box towards the sides with the most room, clamping the tightest side to the bitmap edge.
            if (left == minExtension) {
                // Example: left is tightest, so finalExtension = (100 + 160) / 2 = 130, giving
                // left 0, top 30, right 130 * 2 - 100 + 400 = 560 and bottom 610; the pinned side
                // passes its unused growth to the opposite side.
                finalExtension = (minExtension + minExtension2) / 2;
                BioLog.i("avatar", "1. final extension=" + finalExtension);
                left = 0;
                top = top - finalExtension;
                right = finalExtension * 2 - minExtension + right;
                bottom = finalExtension + bottom;
            } else if (top == minExtension) {
                finalExtension = (minExtension + minExtension2) / 2;
                BioLog.i("avatar", "2. final extension=" + finalExtension);
                left = left - finalExtension;
                top = 0;
                right = finalExtension + right;
                bottom = finalExtension * 2 - minExtension + bottom;
            } else if ((bitmapWidth - right) == minExtension) {
                finalExtension = (minExtension + minExtension2) / 2;
                BioLog.i("avatar", "3. final extension=" + finalExtension);
                left = left - (finalExtension * 2 - minExtension);
                top = top - finalExtension;
                right = bitmapWidth;
                bottom = finalExtension + bottom;
            } else if ((bitmapHeight - bottom) == minExtension) {
                finalExtension = (minExtension + minExtension2) / 2;
                BioLog.i("avatar", "4. final extension=" + finalExtension);
                left = left - finalExtension;
                top = top - (finalExtension * 2 - minExtension);
                right = right + finalExtension;
                bottom = bitmapHeight;
            } else {
                BioLog.i("avatar", "0. final extension=" + extension);
                left = left - extension;
                top = top - extension;
                right = right + extension;
                bottom = bottom + extension;
            }
            int width = right - left;
            int height = bottom - top;
            // The crop is a square of the shorter side anchored at left/top; in the example width
            // 560 and height 580 give a 560 square starting at (0, 30).
            int size = Math.min(width, height);
            BioLog.d("avatar", "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ", width="
                    + size + ", height=" + size);
            // If createBitmap throws, for instance on a region outside the bitmap, the error is
            // logged and avatarCrop is set to null.
            try {
                Bitmap cropBitmap = Bitmap.createBitmap(bitmap, left, top, size, size);
                ConfigService service = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
                int beautyLevel = (null != service) ? (int) service.getConfig("alg", "beautyFace", 0) : 0;
                if (beautyLevel > 0) {
                    crops[1] = cropBitmap;
                } else {
                    crops[1] = cropBitmap;
                }
            } catch (Throwable error) {
                BioLog.e("avatar", error);
            }
            avatarCrop = crops[1];
        }
        // The uncropped source bitmap is kept by reference.
        final Boolean generateOriginalBg = (Boolean) configService.getConfig("business", "generateOriginalBg", false);
        if (generateOriginalBg) {
            originalBg = bitmap;
        }
    }

    /**
     * Returns the bitmap saved in currentSession, not the staged faceBitmap, and only for a
     * non-empty ftoken equal to the session's; getBizId, getBlurBg and getLastUid use the same
     * match.
     */
    public Bitmap getAvatar(String ftoken) {
        if (!enabled) {
            return null;
        } else {
            BioLog.i(TAG, "getAvatar ftoken=" + ftoken);
            if (!TextUtils.isEmpty(ftoken) && (currentSession != null) && ftoken.equals(currentSession.ftoken)) {
                return currentSession.faceBitmap;
            }
            return null;
        }
    }

    public String getBizId(String ftoken) {
        if (!enabled) {
            return null;
        } else {
            BioLog.i(TAG, "getBizId ftoken=" + ftoken);
            if (!TextUtils.isEmpty(ftoken) && (currentSession != null) && ftoken.equals(currentSession.ftoken)) {
                return currentSession.bizId;
            } else {
                return null;
            }
        }
    }

    public Bitmap getBlurBg(String ftoken) {
        if (!enabled) {
            return null;
        }
        if (currentSession == null) {
            return null;
        }
        if (TextUtils.isEmpty(ftoken)) {
            return null;
        }
        LogHelper2.logString("getBlurBg ftoken=", ftoken, TAG);
        if (ftoken.equals(currentSession.ftoken)) {
            return currentSession.blurBitmap;
        } else {
            return null;
        }
    }

    /**
     * Sessions made by saveSmileData start with a null ftoken, so this returns null for them until
     * a caller sets it.
     */
    public String getCurrentFtoken() {
        if (!enabled) {
            return null;
        }
        if (currentSession == null) {
            return null;
        }
        return currentSession.ftoken;
    }

    public String getLastUid(String ftoken) {
        if (!enabled) {
            return null;
        }
        BioLog.i(TAG, "getLastUid ftoken=" + ftoken);
        if (!TextUtils.isEmpty(ftoken) && (currentSession != null) && ftoken.equals(currentSession.ftoken)) {
            return currentSession.lastUid;
        }
        return null;
    }

    /**
     * Ignores enabled, and TextUtils.equals treats two nulls as equal, so getSession(null) returns
     * a session whose ftoken is still null.
     */
    public SmileSession2 getSession(String ftoken) {
        if (null != currentSession && TextUtils.equals(ftoken, currentSession.ftoken)) {
            return currentSession;
        } else {
            return null;
        }
    }

    public void setFaceBitmap(Bitmap bitmap) {
        if (!enabled) {
            return;
        }
        faceBitmap = bitmap;
    }

    /**
     * A null or empty bizId is ignored; a matching bizId reuses the session, otherwise a new one
     * with null ftoken replaces it, and either way the staged fields overwrite the session's, null
     * values included.
     */
    public void saveSmileData(String bizId) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        BioLog.d(TAG, "saveSmileData, bizId:" + bizId);
        final boolean equals = null != currentSession && TextUtils.equals(bizId, currentSession.bizId);
        if (!equals) {
            currentSession = new SmileSession2(null, bizId);
        }
        currentSession.bizId = bizId;
        currentSession.faceBitmap = faceBitmap;
        currentSession.blurBitmap = blurBitmap;
        currentSession.avatarCrop = avatarCrop;
        currentSession.originalBg = originalBg;
        currentSession.extraJson = extraJson;
    }

    public void setSaveSmileData(boolean enabled) {
        this.enabled = enabled;
        LogHelper2.logBool("setSaveSmileData:", enabled, TAG);
    }


    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class SmileSession2 {
        public String ftoken;
        public String bizId;
        public String sessionUid;
        public String lastUid;
        public Map<String, byte[]> extraBytesMap;
        public Bitmap faceBitmap;
        public Bitmap blurBitmap;
        public Bitmap avatarCrop;
        public Bitmap originalBg;
        public JSONObject extraJson;

        public SmileSession2(String ftoken, String bizId) {
            this.ftoken = ftoken;
            this.bizId = bizId;
        }
    }
}
