// Stand-in for the member auth center behind the RPC gateway (operation alipay.member.authcenter.oauth.confirm):
// it confirms a mini-app oauth context and grants an auth code for it.
package authcentergw;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

/**
 * The request is the JSON array [{contextToken, oauthScene}]; the auth code is a digest of the
 * context token and scene, so one context always gets the same code. A request without a context
 * token gets no code.
 */
public class OauthConfirm implements MobileGatewayServer.Operation {
    public static final String OPERATION = "alipay.member.authcenter.oauth.confirm";

    /** The requests received, in order. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    @Override
    public byte[] answer(byte[] body) throws Exception {
        JSONObject request = JSONArray.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0);
        requests.add(request);
        JSONObject response = new JSONObject();
        String contextToken = request.getString("contextToken");
        if (contextToken != null && !contextToken.isEmpty()) {
            response.put("authCode", authCode(contextToken, request.getString("oauthScene")));
        }
        return response.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    public static String authCode(String contextToken, String scene) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((contextToken + "|" + scene).getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.substring(0, 32);
    }
}
