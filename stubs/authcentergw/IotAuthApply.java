// Stand-in for the IoT auth center behind the RPC gateway (operation com.alipay.authcenter.iot.auth.apply):
// it grants an auth token for a face recognition token of a device.
package authcentergw;

import com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

/**
 * The auth token is a digest of the recognition token, its type and the device id, so one
 * recognition on one device always gets the same token. A request without a recognition token
 * or device id is refused (INVALID_PARAM).
 */
public class IotAuthApply implements MobileGatewayServer.Operation {
    public static final String OPERATION = "com.alipay.authcenter.iot.auth.apply";

    /** The requests received, in order. */
    public final List<IotAuthModel.IotAuthReq> requests = new CopyOnWriteArrayList<>();

    @Override
    public byte[] answer(byte[] body) throws Exception {
        IotAuthModel.IotAuthReq request = IotAuthModel.IotAuthReq.parseFrom(body);
        requests.add(request);
        String deviceId = request.getIotAuthDeviceInfo().getIotDeviceId();
        IotAuthModel.IotAuthRes.Builder response = IotAuthModel.IotAuthRes.newBuilder();
        if (request.getRecToken().isEmpty() || deviceId.isEmpty()) {
            response.setSuccess(false).setResultCode("INVALID_PARAM");
        } else {
            response.setSuccess(true).setResultCode("SUCCESS")
                    .setAuthToken(authToken(request.getRecToken(), request.getRecType(), deviceId));
        }
        return response.build().toByteArray();
    }

    public static String authToken(String recToken, String recType, String deviceId) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((recToken + "|" + recType + "|" + deviceId).getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.substring(0, 32);
    }
}
