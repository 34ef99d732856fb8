/*
 * Pool sizing for a task scheduler; the no-arg constructor keeps max and core at 8.
 */
package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class APMTaskPoolParams {
    public int mMaxOccurs = 8;
    public int mCoreSize  = 8;

    /**
     * The order differs from the fields: the maximum comes first, then the core size.
     */
    public APMTaskPoolParams(final int maxSize, final int coreSize) {
        mCoreSize = coreSize;
        mMaxOccurs = maxSize;
    }

    public APMTaskPoolParams() {}
}
