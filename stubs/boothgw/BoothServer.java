// Stand-in for the booth service behind the RPC gateway (operations com.alipay.iotbsp.booth.build and .query):
// it builds a booth token for a space code and face token, and answers the token's content.
package boothgw;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.BoothBuild;
import com.alipay.android.iot.iotsdk.transport.schema.BoothQuery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobilegw.MobileGatewayServer;

/**
 * A build without a space code is refused (INVALID_PARAM); otherwise the booth token names the
 * space code and face token, and the booth holds the content the run put for that space code.
 * A query of a token that was built answers that content; an unknown token is refused
 * (BOOTH_NOT_EXIST).
 */
public class BoothServer {
    public static final String OP_BUILD = "com.alipay.iotbsp.booth.build";
    public static final String OP_QUERY = "com.alipay.iotbsp.booth.query";

    /** Content of each space code's booth, set by the run. */
    public final Map<String, String> contents = new ConcurrentHashMap<>();
    private final Map<String, String> built = new ConcurrentHashMap<>();

    public void serveOn(MobileGatewayServer gateway) {
        gateway.serve(OP_BUILD, this::build);
        gateway.serve(OP_QUERY, this::query);
    }

    private byte[] build(byte[] body) throws Exception {
        BoothBuild.BoothBuildReq request = BoothBuild.BoothBuildReq.parseFrom(body);
        BoothBuild.BoothBuildRes.Builder response = BoothBuild.BoothBuildRes.newBuilder();
        if (request.getSpaceCode().isEmpty()) {
            response.setSuccess(false).setRetCode("INVALID_PARAM");
        } else {
            String token = request.getSpaceCode() + "-" + request.getFtoken();
            JSONObject content = new JSONObject();
            content.put("boothToken", token);
            content.put("spaceCode", request.getSpaceCode());
            content.put("content", contents.get(request.getSpaceCode()));
            built.put(token, content.toJSONString());
            response.setSuccess(true).setRetCode("SUCCESS").setBoothToken(token).setSpaceCode(request.getSpaceCode());
        }
        return response.build().toByteArray();
    }

    private byte[] query(byte[] body) throws Exception {
        BoothQuery.BoothQueryReq request = BoothQuery.BoothQueryReq.parseFrom(body);
        String content = built.get(request.getBoothToken());
        BoothQuery.BoothQueryRes.Builder response = BoothQuery.BoothQueryRes.newBuilder();
        if (content == null) {
            response.setSuccess(false).setRetCode("BOOTH_NOT_EXIST");
        } else {
            response.setSuccess(true).setRetCode("SUCCESS").setBoothContent(content);
        }
        return response.build().toByteArray();
    }
}
