// Stand-in for the service bus's server behind the RPC gateway: the service config sync
// (alipay.iot.soldetec.service.config.sync) and the remote service nodes (alipay.iot.soldetec.service.invoke).
package soldetecgw;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.SoldetecServiceModel.SoldetecServiceRequest;
import com.alipay.android.iot.iotsdk.transport.schema.SoldetecServiceModel.SoldetecServiceResponse;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncReq;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncRes;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel.ResCodeEnum;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import mobilegw.MobileGatewayServer;

/**
 * What the server holds is set by the run: each app's config (appId, appVersion, serviceDetails
 * with serviceCode, version, fileUrl, fileMd5, isSign, rules) and the remote services (a function
 * from the request's biz content to the answer's data). A sync gets the app's config when its
 * configVersion differs from the held one, else NONE; an unknown app gets NONE.
 */
public class SoldeTecServiceServer {
    public static final String OP_SYNC = "alipay.iot.soldetec.service.config.sync";
    public static final String OP_INVOKE = "alipay.iot.soldetec.service.invoke";

    public final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    public final Map<String, Function<JSONObject, JSONObject>> remoteServices = new ConcurrentHashMap<>();
    /** The biz params of every sync received, in order. */
    public final List<JSONObject> syncs = new CopyOnWriteArrayList<>();

    public void serveOn(MobileGatewayServer gateway) {
        gateway.serve(OP_SYNC, this::sync);
        gateway.serve(OP_INVOKE, this::invoke);
    }

    private byte[] sync(byte[] body) throws Exception {
        JSONObject bizParam = JSONObject.parseObject(DeviceConfigServiceSyncReq.parseFrom(body).getBizParam());
        syncs.add(bizParam);
        JSONObject app = apps.get(String.valueOf(bizParam.getString("appId")));
        DeviceConfigServiceSyncRes.Builder res = DeviceConfigServiceSyncRes.newBuilder();
        if (app == null || app.getString("appVersion").equals(bizParam.getString("configVersion"))) {
            res.setCode(ResCodeEnum.NONE);
        } else {
            JSONObject data = new JSONObject();
            JSONArray appInfoRes = new JSONArray();
            appInfoRes.add(app);
            data.put("appInfoRes", appInfoRes);
            res.setCode(ResCodeEnum.NEED_UPDATE).setData(data.toJSONString());
        }
        return res.build().toByteArray();
    }

    private byte[] invoke(byte[] body) throws Exception {
        SoldetecServiceRequest req = SoldetecServiceRequest.parseFrom(body);
        Function<JSONObject, JSONObject> service = remoteServices.get(req.getServiceCode());
        SoldetecServiceResponse.Builder res = SoldetecServiceResponse.newBuilder();
        if (service == null) {
            res.setCode("FAIL").setSubCode("SERVICE_NOT_FOUND").setSubMessage(req.getServiceCode());
        } else {
            res.setCode("SUCCESS").setData(service.apply(JSONObject.parseObject(req.getBizContent())).toJSONString());
        }
        return res.build().toByteArray();
    }
}
