/*
 * A Glide module that sets the disk cache, memory cache, bitmap pool and decode format when Glide
 * builds its instance. GlideBuilder keeps only the last value set for each option, so within
 * applyOptions later setter calls replace earlier ones. Only applyOptions does any work;
 * registerComponents leaves Glide's components as they are.
 */
package com.alipay.zoloz.marketing;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

/**
 * 配置缓存的路径、大小等
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public class GlideModuleConfig implements GlideModule {
  // hot patch redirect, set by the instantrun framework
  public static ChangeQuickRedirect 支Asm;

  // 10MB 作为磁盘缓存大小
  int diskSize = 10 * 1024 * 1024;
  // 最大内存的 1/20 作为内存缓存大小
  int memorySize = (int) Runtime.getRuntime().maxMemory() / 20;

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // If a patch takes over, none of the options below are applied. Otherwise the internal disk
    // cache is replaced by the external "cache" directory cache, because the builder keeps the
    // last factory. Both are 10*1024*1024 = 10485760 bytes.
    if (支Asm != null && PatchProxy.proxy(new Object[]{context, builder}, this, 支Asm, false,
        "applyOptions(android.content.Context,com.bumptech.glide.GlideBuilder)",
        new Class[]{Context.class, GlideBuilder.class}, void.class).isSupported) {
      return;
    }

    // 设置Glide的默认缓存路径及缓存大小
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSize));

    // 指定外部缓存的路径
    builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskSize));

    // The calculator's default memory cache and bitmap pool sizes are set first, and then both are
    // replaced by the two setter calls that follow.
    MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator(context);
    // 设置内存缓存大小
    int defaultMemoryCacheSize = memorySizeCalculator.getMemoryCacheSize();
    int defaultBitmapPoolSize = memorySizeCalculator.getBitmapPoolSize();
    builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
    builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

    // The memory cache and the bitmap pool each get memorySize, which is the maximum heap divided
    // by 20. For a 256 MB heap, 268435456 / 20 = 13421772 bytes each.
    builder.setMemoryCache(new LruResourceCache(memorySize));
    builder.setBitmapPool(new LruBitmapPool(memorySize));

    // 优先使用 RGB_565 解码图片
    builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

  }

  /**
   * Adds no components, so Glide's default registry stays in use.
   */
  @Override
  public void registerComponents(Context context, Glide glide) {}
}
