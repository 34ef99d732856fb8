package app.notify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.BundleBrief;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;

/**
 * What the heartbeat tasks send with: the heartbeat gateway's RPC facade and the versions of the
 * installed bundles.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class HeartbeatRpc {
    private static final String TAG = "HeartbeatRpc";

    /** The heartbeat facade over the "dual" RPC context; null when the RPC service has none. */
    public static HeartBeatGwFacade getHeartBeatFacade() {
        BioRPCService rpcService = ServiceManager.getInstance().getService(BioRPCService.class);
        RpcProxyContext context = rpcService != null ? rpcService.getRpcProxyContext("dual", HeartBeatGwFacade.class) : null;
        return context != null ? (HeartBeatGwFacade) context.rpcProxy : null;
    }

    /** The dynamic bundles' name-to-version map as JSON, e.g. {"a":"1.0"}; "" when it cannot be read. */
    public static String getComponentVersions() {
        JSONObject versions = new JSONObject();
        try {
            for (BundleBrief brief : Juggle.getInstance().getAllBundleBriefs()) {
                if (brief != null && brief.isDynamic() && !TextUtils.isEmpty(brief.getBundleName())) {
                    versions.put(brief.getBundleName(), brief.getVersion());
                }
            }
        } catch (Throwable t) {
            BioLog.w(TAG, t);
            return "";
        }
        return JSON.toJSONString(versions);
    }
}
