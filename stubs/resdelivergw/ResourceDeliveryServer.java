// Stand-in for the resource-delivery server behind the RPC gateway (operation com.alipay.sdaappdist.resdeliver.query): it answers a device's resource query with the delivery tasks held for the device's OS, each resource's digest signed with the server's private key.
package resdelivergw;

import android.util.Base64;

import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import mobilegw.MobileGatewayServer;

/**
 * What the server holds is set by the run: delivery tasks, by the OS type a device names in its
 * query ("android"). A query gets every task held for its OS, with its own timestamp and a trace
 * id; a query that names no OS answers code 1 (bad request) with no tasks. A task is held with its
 * resource's digest signed: RSA (PKCS#1) with the server's private key, Base64, which a device
 * opens with the server's public key (the app's assets dynamic.key and dev_dynamic.key).
 */
public class ResourceDeliveryServer implements MobileGatewayServer.Operation {
    public static final String OPERATION = "com.alipay.sdaappdist.resdeliver.query";

    /** The server's private key (PKCS#8, Base64), a key pair made for this stand-in. */
    private static final String PRIVATE_KEY =
            "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCVpZ9wXjHkpE6ALuaG7BlqqI7h9BFXeG0KSCHcqkSA/TyuZLB1"
            + "SIAy17iEpuVjaPdL5cLPes/Fg5QA8wDptCjpsXzo47I3Ev9rx3hOhqULqTT5ULK4Mo2wAJg5eXNV17o7Fl0dt36q4HYkd+EZFea6"
            + "lf/3LUVMS9iUeaZ1k9yt837tTHIvQNLCQdRE8S9/wEb3xWRiEPauVwgJUyNaK0DLMDjc+vwAjFtNx4JNj43d/ulZsQ7twNZ2ULaz"
            + "CuoUbPYsJ6UY1snLbdSx/Gp2oiyoEi8bXPOg54mdpXAWcdIPthvDnW+AVDcm5mhBt+feaCdPXy6KzyCs0sbtwoknL1rFAgMBAAEC"
            + "ggEAC05AOa3QIKk+KgaBEZPwRqPV6aG2FrDpMgPplQGDG+il5zoBr9aqosyz6seuIGDLgB8rZN/vJwmuCpVRTha3mZI4cOLU8b68"
            + "b9DZ2Lro6LTfpO9RFUPyeufMmFkB2uwprHGf1tEoX3IGUvKAndPPAu02sZ6os98uDWeUaSEi5LxZWF/IT2eaelee1cyJt50GCgLL"
            + "IIjjRZROQMGfH6x2X/W34IY/MrC1QYBNtaS69Nvfa0hZRc+evvNgmC7JCxffpkThJlmKDWVvm57eInXUygB6iStvN70YeGv0MY4L"
            + "sFzLPxWV8mdBmVmaQXrbSw+x5pnNeSNr/GJTbRhGkRiHOQKBgQDGmJ4yyOJjKdaGGJ15VaEybnGMUNMyj7/Md4yjzqTBfIcoPTwd"
            + "AKyGNDKsG1AFfsyjcduQQkK82mCZwlbf8jJEf1sOeSLKianmrGrAHlUUHffHi9n/uHi4S3/0Q8L0cU8EQreM6g2ASQDm81Y9rxt0"
            + "UpLMrmoxM0AktIQVPJ3VaQKBgQDA5vHrN0VaQd/TB/Jgs+aCDpCTh41tIQeeyVM0SY80+UQo7OG4mXqtFULStYCO8lRK/Yx8WQ5Q"
            + "E2TYfmrkdeqrXBZpwjgAtTvyntjcmOg/PFbYPfZ3MExfNYGZ/evTPnDVGIq6qLleOj4YOenuBlm+VY0HKXpFGBGNHpfNVQ+i/QKB"
            + "gAO1hf7c0Z2YgnEutII3nzMZ7PT57XfcR3DCKtZEXb9fXAbcXesMwCwhfXDJcc0oeRn0Xm1rT2PHkFZO0uCL3XR6DHFQwd2WhJ3S"
            + "SowcBOrDRIVtjzy/bUHD5zfgrBt0ok0qEdOH64ih1Gp70PiF9LVPdX5tI36XvnLxDCZ5Y1lBAoGAM5AH7mXRxfSBzbj8EtlDrlQS"
            + "VT0QkrEXhlwuP3XCL9jJXV8kXuG3pvhd6lDV0l/4JCtuF/b+Gm10sWHpVLQoTDHLU+20ZowLQCkxspW0zuJkHF1DukxQvcphoDX9"
            + "iXPRWUS8IHTlR8itvHAOla9g4b2get+dbUanul8JGLu5+EkCgYAg05R0KFKv+4r61Uy+IWVSGxN+rumupj8TubD2GXXBsdRyVGtr"
            + "4RvVosqKA9lLMpqD3hLS5brbf+ksBHpwKMMBDAint6hXswLc92LaxOFOi7GSYK/fP8XtVkWMFN5Cg9FPDJHNYWX/rtdELCUceI8e"
            + "kREJusCAaaiXf0Vlc9Wzng==";

    /** Delivery tasks, by OS type. */
    public static final Map<String, List<ResourceDeliverQuery.ResDeliveRpcInfo>> TASKS = new ConcurrentHashMap<>();
    /** Every query received, in order. */
    public static final List<ResourceDeliverQuery.ResourceDeliverQueryRequest> QUERIES = new CopyOnWriteArrayList<>();

    /** Holds a task for devices of that OS type, its resource's digest signed. */
    public static void deliver(String osType, ResourceDeliverQuery.ResDeliveRpcInfo task) throws GeneralSecurityException {
        List<ResourceDeliverQuery.ResDeliveRpcInfo> tasks = TASKS.get(osType);
        if (tasks == null) {
            tasks = new CopyOnWriteArrayList<>();
            TASKS.put(osType, tasks);
        }
        ResourceDeliverQuery.ResourceRpcInfo resource = task.getResInfo();
        tasks.add(task.toBuilder().setResInfo(resource.toBuilder().setDigestSign(sign(resource.getDigest()))).build());
    }

    private static String sign(String digest) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP))));
        return Base64.encodeToString(cipher.doFinal(digest.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public byte[] answer(byte[] body) throws Exception {
        ResourceDeliverQuery.ResourceDeliverQueryRequest request = ResourceDeliverQuery.ResourceDeliverQueryRequest.parseFrom(body);
        QUERIES.add(request);
        ResourceDeliverQuery.ResourceDeliverQueryResponse.Builder response = ResourceDeliverQuery.ResourceDeliverQueryResponse.newBuilder()
                .setTraceId("trace-" + QUERIES.size()).setTimestamp(request.getTimestamp());
        if (request.getOsType().isEmpty()) {
            return response.setCode(1).setMsg("no osType").build().toByteArray();
        }
        List<ResourceDeliverQuery.ResDeliveRpcInfo> tasks = TASKS.get(request.getOsType());
        if (tasks != null) {
            response.addAllDeliverInfo(tasks);
        }
        return response.setCode(0).build().toByteArray();
    }
}
