package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;

/**
 * A question about a cached image: by path, size and scale type. queryType: 0 cache, 1 source
 * cut, 2 big, 3 original, 4 clear cache, 5 thumbnail.
 */
public class APImageQuery {
    public final String path;
    public String businessId;
    public int width;
    public int height;
    public CutScaleType cutScaleType = CutScaleType.KEEP_RATIO;
    public ImageWorkerPlugin plugin;
    public int queryType;
    protected String queryKey;

    public APImageQuery(String path) {
        this.path = path;
    }

    public String getQueryKey() {
        if (queryKey == null) {
            queryKey = path + "##" + width + "##" + height + "##" + cutScaleType
                    + (plugin != null ? "##" + plugin.getPluginKey() : "");
        }
        return queryKey;
    }
}
