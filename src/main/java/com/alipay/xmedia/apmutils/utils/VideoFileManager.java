package com.alipay.xmedia.apmutils.utils;

import com.alipay.xmedia.apmutils.cache.CacheDirUtils;

import java.io.File;

/** Where the media cache keeps a video by its id. */
public final class VideoFileManager {

    private static final VideoFileManager INSTANCE = new VideoFileManager();

    public static VideoFileManager getInstance() {
        return INSTANCE;
    }

    /** The cache file for id: the disk cache folder, file named after the id's digest. */
    public String generateVideoPath(String id) {
        return CacheDirUtils.getDiskCachePath() + File.separator + CacheDirUtils.getCacheFileNameByKey(id);
    }
}
