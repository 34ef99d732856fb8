package com.alipay.android.phone.mobilecommon.multimedia.graphics;

/** Extra processing of a loaded image; its key tells cached results apart. */
public interface ImageWorkerPlugin {

    String getPluginKey();
}
