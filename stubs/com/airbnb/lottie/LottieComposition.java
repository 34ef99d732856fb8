// Stand-in for the animation library's composition: size, duration and image assets read from the animation JSON (nothing is rendered).
package com.airbnb.lottie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LottieComposition {
    private final int width;
    private final int height;
    private final long durationMillis;
    private final Map<String, LottieImageAsset> images = new HashMap<>();

    LottieComposition(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        width = root.optInt("w");
        height = root.optInt("h");
        double frameRate = root.optDouble("fr", 0);
        double frames = root.optDouble("op", 0) - root.optDouble("ip", 0);
        durationMillis = frameRate > 0 ? (long) (frames / frameRate * 1000) : 0;
        JSONArray assets = root.optJSONArray("assets");
        if (assets != null) {
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                if (asset.has("p") && !asset.has("layers")) {
                    LottieImageAsset image = new LottieImageAsset(asset.optInt("w"), asset.optInt("h"),
                            asset.optString("id"), asset.optString("p"), asset.optString("u"));
                    images.put(image.getId(), image);
                }
            }
        }
    }

    public Map<String, LottieImageAsset> getImages() {
        return images;
    }

    public long getDuration() {
        return durationMillis;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
