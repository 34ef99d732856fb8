/*
 * Named task priority values. DEFAULT equals the priority a DCPCAsynExecTask gets from its
 * one-argument constructor.
 */
package com.alipay.iot.dcpc.core.executor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public interface TaskPriority {
    public static final int DEFAULT = 0;
    public static final int URGENT = 9;
}
