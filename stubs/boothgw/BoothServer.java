// Stand-in for the booth services behind the RPC gateway (com.alipay.iotbsp.booth.build and .query, and the
// dsp booth's com.alipay.iotdsp.booth.build.pb, .available.build.pb and .booth.multipleBuild): it builds a booth
// token for a space code and face token, and answers the token's content.
package boothgw;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.AvailableBuildMessage;
import com.alipay.android.iot.iotsdk.transport.schema.BoothBuild;
import com.alipay.android.iot.iotsdk.transport.schema.BoothQuery;
import com.alipay.android.iot.iotsdk.transport.schema.MultipleBooth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobilegw.MobileGatewayServer;

/**
 * A build without a space code is refused (INVALID_PARAM); otherwise the booth token names the
 * space code and face token, and the booth holds the content the run put for that space code.
 * A query of a token that was built answers that content; an unknown token is refused
 * (BOOTH_NOT_EXIST). The dsp booth builds the same token; its available build of the same request
 * also answers the content. A multiple build answers a booth of each asked space code that has content,
 * its token naming the space code and the device (bizTid).
 */
public class BoothServer {
    public static final String OP_BUILD = "com.alipay.iotbsp.booth.build";
    public static final String OP_QUERY = "com.alipay.iotbsp.booth.query";
    public static final String OP_DSP_BUILD = "com.alipay.iotdsp.booth.build.pb";
    public static final String OP_AVAILABLE_BUILD = "com.alipay.iotdsp.available.build.pb";
    public static final String OP_MULTIPLE_BUILD = "com.alipay.iotdsp.booth.multipleBuild";

    /** Content of each space code's booth, set by the run. */
    public final Map<String, String> contents = new ConcurrentHashMap<>();
    private final Map<String, String> built = new ConcurrentHashMap<>();

    public void serveOn(MobileGatewayServer gateway) {
        gateway.serve(OP_BUILD, this::build);
        gateway.serve(OP_QUERY, this::query);
        gateway.serve(OP_DSP_BUILD, body -> dspBuild(body, false));
        gateway.serve(OP_AVAILABLE_BUILD, body -> dspBuild(body, true));
        gateway.serve(OP_MULTIPLE_BUILD, this::multipleBuild);
    }

    /** The booth content of a token: content given as a JSON object is the content itself; other text is its "content". */
    private String content(String token, String spaceCode) {
        String given = contents.get(spaceCode);
        boolean whole = given != null && given.trim().startsWith("{");
        JSONObject content = whole ? JSONObject.parseObject(given) : new JSONObject();
        content.put("boothToken", token);
        content.put("spaceCode", spaceCode);
        if (!whole) {
            content.put("content", given);
        }
        built.put(token, content.toJSONString());
        return content.toJSONString();
    }

    private byte[] build(byte[] body) throws Exception {
        BoothBuild.BoothBuildReq request = BoothBuild.BoothBuildReq.parseFrom(body);
        BoothBuild.BoothBuildRes.Builder response = BoothBuild.BoothBuildRes.newBuilder();
        if (request.getSpaceCode().isEmpty()) {
            response.setSuccess(false).setRetCode("INVALID_PARAM");
        } else {
            String token = request.getSpaceCode() + "-" + request.getFtoken();
            content(token, request.getSpaceCode());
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

    private byte[] dspBuild(byte[] body, boolean withContent) throws Exception {
        AvailableBuildMessage.BoothBuildReq request = AvailableBuildMessage.BoothBuildReq.parseFrom(body);
        AvailableBuildMessage.BoothBuildRes.Builder response = AvailableBuildMessage.BoothBuildRes.newBuilder();
        if (request.getSpaceCode().isEmpty()) {
            response.setSuccess(false).setRetCode("INVALID_PARAM");
        } else {
            String token = request.getSpaceCode() + "-" + request.getFtoken();
            String content = content(token, request.getSpaceCode());
            response.setSuccess(true).setRetCode("SUCCESS").setBoothToken(token).setSpaceCode(request.getSpaceCode());
            if (withContent) {
                response.setBoothContent(content);
            }
        }
        return response.build().toByteArray();
    }

    private byte[] multipleBuild(byte[] body) throws Exception {
        MultipleBooth.MultipleBoothBuildReq request = MultipleBooth.MultipleBoothBuildReq.parseFrom(body);
        MultipleBooth.MultipleBoothRes.Builder response = MultipleBooth.MultipleBoothRes.newBuilder()
                .setSuccess(true).setRetCode("SUCCESS");
        for (String spaceCode : request.getSpaceCodeListList()) {
            if (contents.containsKey(spaceCode)) {
                String token = spaceCode + "-" + request.getExtInfoOrDefault("bizTid", "");
                response.addContentList(MultipleBooth.BoothContent.newBuilder().setSpaceCode(spaceCode)
                        .setBoothToken(token).setBoothContent(content(token, spaceCode)).setRetCode("SUCCESS"));
            }
        }
        return response.build().toByteArray();
    }
}
