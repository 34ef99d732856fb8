package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The outcome of {@link PatchProxy#proxy}: whether a patch took the call, and what it returned.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
