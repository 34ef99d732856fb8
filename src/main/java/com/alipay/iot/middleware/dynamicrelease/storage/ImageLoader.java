/*
 * Serves image bytes by URL or by local file path through a shared in-memory LruCache, falling
 * back to a download (URL case) or a file read (path case) and caching what it loads. Cache keys
 * are the MD5Util.encrypt result of the URL or path, so the same image reached once by URL and
 * once by path is stored under two keys and counted twice against the limit. The constructor
 * builds the cache and registers the "img" resource type with the dynamic release service, giving
 * it a disk cache strategy. getBitmap decodes whatever getBitmapBytes returns; the FromCache
 * variants only look up memory and never load.
 */
package com.alipay.iot.middleware.dynamicrelease.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.dynamicrelease.api.facade.DiskCacheStrategy;
import com.alipay.iot.middleware.dynamicrelease.api.facade.ImageLoaderInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.download.DownloadHelper;
import com.alipay.iot.middleware.dynamicrelease.explorer.DynamicResourceCallbackAdapter;
import com.alipay.iot.middleware.dynamicrelease.explorer.disklrucache.DiskCacheStrategyAdapter;
import com.alipay.iot.middleware.dynamicrelease.util.DynamicReleaseUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ImageLoader implements ImageLoaderInterface {
    // hot-patch redirect hook, assigned by name by the patch framework
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = "DL_" + ImageLoader.class.getSimpleName();
    /**
     * Maps the encrypted URL or path key to raw image bytes, limited by total byte size rather
     * than entry count.
     */
    private LruCache<String, byte[]> mMemCache;

    private static final int MAX_MEM_SIZE = 10 * 1024 * 1024;//10Mb

    public ImageLoader() {
        // sizeOf counts array length, so the 10 MB limit is in bytes: three 3 MB images total 9 MB
        // and fit, and a fourth raises the total to 12 MB, evicting least recently used entries
        // until it is back under 10 MB.
        mMemCache = new LruCache<String, byte[]>(MAX_MEM_SIZE) {
            @Override
            public int sizeOf(String key, byte[] value) {
                return value == null ? 0 : (int) value.length;
            }
        };
        // Registers the "img" type so downloads of that type use a disk cache strategy whose size
        // reuses the same 10 MB constant as the memory cache.
        DynamicReleaseUtils.getDynamicReleaseService().register("img", new DynamicResourceCallbackAdapter() {
            @Override
            public DiskCacheStrategy getDiskCacheStrategy() {
                return new DiskCacheStrategyAdapter() {
                    @Override
                    public int getCacheSize() {
                        return MAX_MEM_SIZE;
                    }
                };
            }
        });
    }

    @Override
    public Bitmap getBitmap(String fileUrl) {
        // When a redirect is installed and the proxy reports the call as supported, its result
        // replaces the whole method body; each method here starts with the same check.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl}, this, 支Asm, false,
                    "getBitmap(java.lang.String)", new Class[]{String.class}, Bitmap.class);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        byte[] bitmapBytes = getBitmapBytes(fileUrl);
        if (bitmapBytes != null) {
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // so null here means either no bytes or undecodable bytes.
            return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        } else {
            return null;
        }
    }

    @Override
    public byte[] getBitmapBytes(String fileUrl) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl}, this, 支Asm, false,
                    "getBitmapBytes(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        byte[] bitmapBytes = null;
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        // The cache key is derived from the URL itself, not from the file contents, so two URLs
        // serving the same image are cached separately.
        String fileMD5 = MD5Util.encrypt(fileUrl);
        bitmapBytes = mMemCache.get(fileMD5);
        if (bitmapBytes == null) {
            ResourceItem resourceItem = generateImgResourceItem(fileUrl, fileMD5);
            // The next line reads fileSavePath right after this call, so the code relies on
            // downloadImg filling in fileSavePath on the item before it returns; an empty path is
            // treated as a failed download.
            DownloadHelper.downloadImg(resourceItem);
            if (TextUtils.isEmpty(resourceItem.fileSavePath)) {
                BioLog.e(TAG, "download error,fileSavePath is empty");
                return null;
            }
            // Reads the downloaded file through the shared file explorer; null means the read
            // failed, and nothing is cached in that case.
            bitmapBytes = DynamicReleaseUtils.getFileExplorer().readFileBytesByPath(resourceItem);
            if (bitmapBytes == null) {
                BioLog.e(TAG, "read error");
                return null;
            }
            BioLog.i(TAG, "getBitmap return from file");
            // Only successful loads are cached; failures return null and are retried on the next
            // call.
            mMemCache.put(fileMD5, bitmapBytes);
        }

        return bitmapBytes;
    }

    @Override
    public byte[] getBitmapBytesFromCache(String fileUrl) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl}, this, 支Asm, false,
                    "getBitmapBytesFromCache(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        byte[] bitmapBytes = null;
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        String fileMD5 = MD5Util.encrypt(fileUrl);
        bitmapBytes = mMemCache.get(fileMD5);
        // A miss is not an error here: the method never downloads or reads from disk, so callers
        // must handle null.
        if (bitmapBytes == null) {
            // 这里是找不到结果即可返回，调用方处理为空的情况
            BioLog.i(TAG, "can't find target from cache");
            return null;
        }

        return bitmapBytes;
    }

    @Override
    public byte[] getFileBitmapBytes(String fileSavePath) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileSavePath}, this, 支Asm, false,
                    "getFileBitmapBytes(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        byte[] bitmapBytes = null;
        if (TextUtils.isEmpty(fileSavePath)) {
            return null;
        }
        // Keyed by the path, so this entry never matches one stored by getBitmapBytes for the URL
        // that produced the same file.
        String fileMD5 = MD5Util.encrypt(fileSavePath);
        bitmapBytes = mMemCache.get(fileMD5);
        if (bitmapBytes == null) {
            // Builds an item that describes an already-present file and marks it loaded, so the
            // file explorer can read it without any download.
            ResourceItem resourceItem = new ResourceItem();
            resourceItem.fileSavePath = fileSavePath;
            resourceItem.fileMD5 = fileMD5;
            resourceItem.resType = "img";
            resourceItem.setLoaded();
            bitmapBytes = DynamicReleaseUtils.getFileExplorer().readFileBytesByPath(resourceItem);
            if (bitmapBytes == null) {
                BioLog.e(TAG, "read error");
                return null;
            }
            BioLog.i(TAG, "getBitmap return from file");
            mMemCache.put(fileMD5, bitmapBytes);
        }

        return bitmapBytes;
    }

    @Override
    public byte[] getFileBitmapBytesFromCache(String fileSavePath) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileSavePath}, this, 支Asm, false,
                    "getFileBitmapBytesFromCache(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        byte[] bitmapBytes = null;
        if (TextUtils.isEmpty(fileSavePath)) {
            return null;
        }
        String fileMD5 = MD5Util.encrypt(fileSavePath);
        // Same memory-only lookup as getBitmapBytesFromCache, but keyed by the file path.
        bitmapBytes = mMemCache.get(fileMD5);
        if (bitmapBytes == null) {
            // 这里是找不到结果即可返回，调用方处理为空的情况
            BioLog.i(TAG, "can't find target from cache");
            return null;
        }

        return bitmapBytes;
    }

    private ResourceItem generateImgResourceItem(String fileUrl, String fileMD5) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl, fileMD5}, this, 支Asm, false,
                    "generateImgResourceItem(java.lang.String,java.lang.String)",
                    new Class[]{String.class, String.class}, ResourceItem.class);
            if (result.isSupported) {
                return (ResourceItem) result.result;
            }
        }
        // The identifiers follow a fixed pattern: a key "abc" gives fileIdentify "abc_img_1.0.0",
        // because type and version are constants for every image.
        ResourceItem resourceItem = new ResourceItem();
        resourceItem.fileUrl = fileUrl;
        resourceItem.resType = "img";
        resourceItem.resVersion = "1.0.0";
        resourceItem.identify = fileMD5;
        resourceItem.fileIdentify = resourceItem.identify + "_" + resourceItem.resType + "_" + resourceItem.resVersion;
        return resourceItem;
    }
}
