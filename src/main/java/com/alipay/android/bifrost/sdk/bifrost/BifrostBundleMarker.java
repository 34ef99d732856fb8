/*
 * An empty class that carries only bundle metadata through its MpaasClassInfo annotation.
 */
package com.alipay.android.bifrost.sdk.bifrost;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public final class BifrostBundleMarker 
{
}
