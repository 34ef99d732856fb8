// Stand-in for the device-security server behind the RPC gateway (operation alipay.security.device.data.report.iot): it unpacks the reported device data and issues the device's apdid token from it.
package securitygw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import mobilegw.MobileGatewayServer;

/**
 * The request is the JSON array [ReportRequest]; its dataPack is the Base64 of the gzipped JSON
 * device data (as the security library stand-in packs it). The token is a digest of the device
 * data, so the same device gets the same token. Undecodable data answers PARAM_ERROR (-2).
 */
public class DeviceDataReport implements MobileGatewayServer.Operation {
    public static final String OPERATION = "alipay.security.device.data.report.iot";

    /** The device data of every report received, in order. */
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    @Override
    public byte[] answer(byte[] request) {
        JSONObject result = new JSONObject();
        Map<String, Object> data;
        try {
            JSONObject report = JSONArray.parseArray(new String(request, StandardCharsets.UTF_8)).getJSONObject(0);
            data = JSON.parseObject(gunzip(Base64.getDecoder().decode(report.getString("dataPack"))));
        } catch (RuntimeException | IOException e) {
            result.put("resultCode", -2);
            result.put("description", "invalid param: " + e);
            return result.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        reports.add(data);
        JSONObject resultData = new JSONObject();
        resultData.put("apdidToken", token(data));
        resultData.put("logSwitch", "0");
        resultData.put("webrtcUrl", "");
        result.put("resultCode", 0);
        result.put("description", "success");
        result.put("resultData", resultData);
        return result.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static String gunzip(byte[] packed) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String token(Map<String, Object> data) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha.digest(JSON.toJSONString(new TreeMap<>(data)).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
