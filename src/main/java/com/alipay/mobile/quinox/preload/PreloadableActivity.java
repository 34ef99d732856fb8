package com.alipay.mobile.quinox.preload;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 可预加载的 Activity，在 onPreload 中完成预加载逻辑
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public interface PreloadableActivity {
    /**
     * @return Activity 正处于预加载过程中
     */
    boolean isPreloading();

    /**
     * @return 预加载在 onStart 中触发
     */
    boolean isPreloadBeginWhenOnStart();

    /**
     * @return Activity 被激活启动
     */
    boolean isPreloadLaunch();

    /**
     * 预加载回调
     */
    void onPreload(Bundle savedInstanceState);
}
