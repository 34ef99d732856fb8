// Stand-in for the resource-delivery server behind the RPC gateway (operation com.alipay.sdaappdist.resdeliver.query): it answers a device's resource query with the delivery tasks held for the device's OS.
package resdelivergw;

import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

/**
 * What the server holds is set by the run: delivery tasks, by the OS type a device names in its
 * query ("android"). A query gets every task held for its OS, with its own timestamp and a trace
 * id; a query that names no OS answers code 1 (bad request) with no tasks.
 */
public class ResourceDeliveryServer implements MobileGatewayServer.Operation {
    public static final String OPERATION = "com.alipay.sdaappdist.resdeliver.query";

    /** Delivery tasks, by OS type. */
    public static final Map<String, List<ResourceDeliverQuery.ResDeliveRpcInfo>> TASKS = new ConcurrentHashMap<>();
    /** Every query received, in order. */
    public static final List<ResourceDeliverQuery.ResourceDeliverQueryRequest> QUERIES = new CopyOnWriteArrayList<>();

    /** Holds a task for devices of that OS type. */
    public static void deliver(String osType, ResourceDeliverQuery.ResDeliveRpcInfo task) {
        List<ResourceDeliverQuery.ResDeliveRpcInfo> tasks = TASKS.get(osType);
        if (tasks == null) {
            tasks = new CopyOnWriteArrayList<>();
            TASKS.put(osType, tasks);
        }
        tasks.add(task);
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
