/*
 * Declares bytecode-weaving rules through annotations alone; the method bodies are empty because
 * only the annotations on them carry meaning.
 */
package com.alipay.iot.framework.h5.lancet;

import com.alipay.iot.android.lancet.base.annotations.AOPReplaceNewInvoke;
import com.alipay.iot.android.lancet.base.annotations.MatchClassName;
import com.alipay.iot.android.lancet.base.annotations.MatchMethodName;
import com.alipay.iot.android.lancet.base.annotations.Weaver;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
@Weaver
public class ThreadWeaver {

    /**
     * For every method, with any descriptor, in H5ThreadPoolFactory, the before/after pair
     * redirects construction of ThreadPoolExecutor to H5ThreadPoolExecutor, which repeats every
     * ThreadPoolExecutor constructor signature.
     */
    @MatchClassName("com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory")
    @MatchMethodName(value = "*", desc = "*")
    @AOPReplaceNewInvoke(after = "com.alipay.iot.framework.h5.lancet.H5ThreadPoolExecutor", before = "java.util.concurrent.ThreadPoolExecutor")
    public static void networkExecutor() {}

    /**
     * Same rule for ScheduledThreadPoolExecutor, redirected to H5ScheduledThreadPoolExecutor.
     */
    @MatchClassName("com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory")
    @MatchMethodName(value = "*", desc = "*")
    @AOPReplaceNewInvoke(after = "com.alipay.iot.framework.h5.lancet.H5ScheduledThreadPoolExecutor", before = "java.util.concurrent.ScheduledThreadPoolExecutor")
    public static void networkScheduledExecutor() {}

}
