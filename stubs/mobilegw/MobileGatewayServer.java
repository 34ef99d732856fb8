// Stand-in for the mobile RPC gateway, served on this machine over HTTP (manifest setting "mobilegw.url"):
// a POST names its operation in the Operation-Type header; heartbeat and operation-query answers are built from the request.
package mobilegw;

import com.alipay.android.iot.iotsdk.transport.schema.ConfigServerOperationQuery;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;
import com.squareup.wire.Wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/**
 * What the gateway holds is set by the run: the maps it gives each heartbeat section
 * (features, solution, device, applog, bizconfig, bizauth, barcodes, biztags, bizinfo, and
 * "common", e.g. "interval") and the config of each config tag. A heartbeat gets, for every
 * section it carries, that section's map (empty when none is held); an operation query gets the
 * config of every tag it asks for that the gateway holds. Other operations answer Result-Status
 * 6000 (not served). Every operation received is kept in {@link #operations}, in order.
 */
public class MobileGatewayServer extends NanoHTTPD {
    public static final String OP_HEARTBEAT = "com.zoloz.zhub.smileface.heartbeat";
    public static final String OP_IOTBSP_QUERY = "com.alipay.iotbsp.operation.query";
    public static final String OP_CONFIGSERVER_QUERY = "com.alipay.iotconfigserver.operation.query";

    /** The gateway's side of an operation: the answer body for a request body. */
    public interface Operation {
        byte[] answer(byte[] request) throws Exception;
    }

    public final Map<String, Map<String, String>> heartbeatSections = new ConcurrentHashMap<>();
    public final Map<String, String> configs = new ConcurrentHashMap<>();
    public final List<String> operations = new CopyOnWriteArrayList<>();
    public final List<RequestPB> heartbeats = new CopyOnWriteArrayList<>();
    private final Map<String, Operation> served = new ConcurrentHashMap<>();

    public MobileGatewayServer(int port) {
        super("127.0.0.1", port);
        served.put(OP_HEARTBEAT, this::heartbeat);
        served.put(OP_IOTBSP_QUERY, this::iotbspQuery);
        served.put(OP_CONFIGSERVER_QUERY, this::configServerQuery);
        served.put(securitygw.DeviceDataReport.OPERATION, new securitygw.DeviceDataReport());
    }

    public void serve(String operationType, Operation operation) {
        served.put(operationType, operation);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String operationType = session.getHeaders().get("operation-type");
        operations.add(String.valueOf(operationType));
        Operation operation = operationType == null ? null : served.get(operationType);
        Response response;
        byte[] body;
        try {
            // read in full even when not served: a kept-alive connection's next request follows it
            body = readBody(session);
        } catch (IOException e) {
            body = new byte[0];
        }
        if (operation == null) {
            response = newFixedLengthResponse(Response.Status.OK, "application/json", "");
            response.addHeader("Result-Status", "6000");
            response.addHeader("Memo", "operation not served: " + operationType);
            return response;
        }
        try {
            byte[] answer = operation.answer(body);
            response = newFixedLengthResponse(Response.Status.OK, session.getHeaders().get("content-type"),
                    new java.io.ByteArrayInputStream(answer), answer.length);
            response.addHeader("Result-Status", "1000");
        } catch (Exception e) {
            response = newFixedLengthResponse(Response.Status.OK, "text/plain", "");
            response.addHeader("Result-Status", "3000");
            response.addHeader("Memo", String.valueOf(e));
        }
        return response;
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        int remaining = length == null ? 0 : Integer.parseInt(length.trim());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = session.getInputStream();
        byte[] buffer = new byte[8192];
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private byte[] heartbeat(byte[] body) throws Exception {
        RequestPB request = new Wire().parseFrom(body, RequestPB.class);
        heartbeats.add(request);
        ResponsePB response = new ResponsePB();
        response.retCode = "SUCCESS";
        for (Field field : RequestPB.class.getFields()) {
            if (field.getType() != MapStringString.class || field.get(request) == null) {
                continue;
            }
            Map<String, String> held = heartbeatSections.get(field.getName());
            if (field.getName().equals("common") && held == null) {
                continue;
            }
            ResponsePB.class.getField(field.getName()).set(response, toPb(held));
        }
        return response.toByteArray();
    }

    private static MapStringString toPb(Map<String, String> map) {
        MapStringString pb = new MapStringString();
        pb.entries = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                EntryStringString entry = new EntryStringString();
                entry.key = e.getKey();
                entry.value = e.getValue();
                pb.entries.add(entry);
            }
        }
        return pb;
    }

    private byte[] iotbspQuery(byte[] body) {
        OperationQuery.OperationQueryReq request = OperationQuery.OperationQueryReq.parseFrom(body);
        OperationQuery.OperationQueryRes.Builder response = OperationQuery.OperationQueryRes.newBuilder()
                .setSuccess(true).setRetCode("SUCCESS");
        for (String tag : request.getConfigTagListList()) {
            String config = configs.get(tag);
            if (config != null) {
                response.putConfigMap(tag, OperationQuery.Config.newBuilder()
                        .setSuccess(true).setEnable(true).setFinalConfig(config).build());
            }
        }
        return response.build().toByteArray();
    }

    private byte[] configServerQuery(byte[] body) {
        ConfigServerOperationQuery.ConfigServerOperationQueryReq request =
                ConfigServerOperationQuery.ConfigServerOperationQueryReq.parseFrom(body);
        ConfigServerOperationQuery.ConfigServerOperationQueryRes.Builder response =
                ConfigServerOperationQuery.ConfigServerOperationQueryRes.newBuilder().setSuccess(true).setRetCode("SUCCESS");
        for (String tag : request.getConfigTagListList()) {
            String config = configs.get(tag);
            if (config != null) {
                response.putConfigMap(tag, ConfigServerOperationQuery.ConfigServerConfig.newBuilder()
                        .setSuccess(true).setEnable(true).setFinalConfig(config).build());
                // the config's version (scheme), which the terminal sends back with its next query
                response.putSchemeInfoMap(tag, Integer.toHexString(config.hashCode()));
            }
        }
        return response.build().toByteArray();
    }
}
