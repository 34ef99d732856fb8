/*
 * Parses a scene description JSON string into what the player needs before rendering: a version
 * string, a preview size used for the aspect ratio, a duration, and an ordered list of image
 * sources. All parsing happens in one try block in the constructor, so any exception leaves the
 * model marked invalid, and callers must check isValid before reading images or aspect. Each image
 * keeps its plain url, which a non-empty webp url replaces. On API 23 or later it can also hold a
 * compressed astc url.
 */
package com.alipay.mobile.mars.player;

import android.graphics.Point;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
class MarsJsonModel {

    private static final String TAG = "MarsJsonModel";
    private ArrayList<ImageInfo> mImages;
    private String mVersion;
    private Point mPreviewSize;
    private float mDuration;
    /**
     * Set true only after every field and every image entry parsed without throwing.
     */
    private boolean mValid = false;


    MarsJsonModel(String jsonString) {
        try {
            JSONObject jsobj = JSONObject.parseObject(jsonString);
            mVersion = jsobj.getString("version");
            JSONObject meta = jsobj.getJSONObject("meta");
            JSONArray previewSize = meta.getJSONArray("previewSize");
            mPreviewSize = new Point(previewSize.getIntValue(0), previewSize.getIntValue(1));

            mDuration = jsobj.getFloatValue("duration");

            mImages = new ArrayList<>();
            JSONArray images = jsobj.getJSONArray("images");
            LogUtil.debug(TAG, "images count " + images.size());
            for (int i = 0; i < images.size(); i++) {
                JSONObject image = images.getJSONObject(i);
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = image.getString("url");

                // A webp key whose value is empty keeps the plain url.
                if (image.containsKey("webp")) {
                    String webp = image.getString("webp");
                    if (webp.length() != 0)
                        imageInfo.url = webp;
                }

                // Below Android M the compressed entry is not read, so astc stays null for every
                // image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (image.containsKey("compressed")) {
                        JSONObject compressed = image.getJSONObject("compressed");
                        if (compressed.containsKey("astc")) {
                            imageInfo.astc = compressed.getString("astc");
                            // An empty astc string becomes null, so callers need only a null check
                            // to fall back to url.
                            if (imageInfo.astc.length() == 0) {
                                imageInfo.astc = null;
                            }
                        }
                    }

                mImages.add(imageInfo);
            }
            mValid = true;
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }

    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static class ImageInfo {
        public String url = null;
        public String astc = null;
    }

    public boolean isValid() {
        return mValid;
    }

    public List<ImageInfo> getImages() {
        return mImages;
    }

    public float getAspect() {
        float w = mPreviewSize.x;
        float h = mPreviewSize.y;
        // A zero in either dimension would give zero or infinity, so 1.0 is returned instead; for
        // example 750 by 1334 gives about 0.562.
        if (w != 0.0f && h != 0.0f)
            return w / h;
        return 1.0f;
    }
}
