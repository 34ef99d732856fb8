package com.alipay.dexpatch;

/** What the dex patch engine asks of the container it runs in. */
public interface DexPatchContext {

    /** Path of the file holding a bundle's dex, or null when unknown. */
    String getBundleDexFilePath(String bundleName);

    boolean isOuterFrameworkInited();
}
