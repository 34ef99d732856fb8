/*
 * Maps a cache entry's name to a file under cacheDir: the name's MD5 in hex becomes the file name,
 * and the first two hex characters of that MD5 become its sub-directory.
 */
package com.alipay.xmedia.cache.biz.diskcache.naming;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.File;

/** Spreads files over 256 sub-directories: cacheDir/ab/abcdef… from the MD5 of the name. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MultiDirFileGenerator implements FileCacheGenerator {

    @Override
    public File generate(String cacheDir, String name) {
        String md5 = MD5Utils.getMD5String(name);
        // Two hex characters allow 256 sub-directories, so an MD5 starting with "3f" lands at
        // cacheDir/3f/3f…; this only builds the path and creates no directory.
        return new File(new File(cacheDir, md5.substring(0, 2)), md5);
    }
}
