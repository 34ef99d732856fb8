/*
 * Carries the id of the RPC that cancelActionRpc is asked to cancel, read from the required
 * "rpcId" key.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CancelRpcRequest {
    public String rpcId;
}
