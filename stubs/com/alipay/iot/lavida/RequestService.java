// Stand-in for the IoT connector app's client SDK: a module's request channel, connected at once in
// this process; the connector's side (a test host) delivers requests and reads the module's responses.
package com.alipay.iot.lavida;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestService {
    private static final Map<String, RequestService> MODULES = new ConcurrentHashMap<>();

    /** The module's responses by request id, as the connector received them. */
    public final Map<String, JSONObject> responses = new ConcurrentHashMap<>();
    private final RequestServiceListener mListener;

    private RequestService(RequestServiceListener listener) {
        mListener = listener;
    }

    public static void create(Context context, String module, final RequestServiceListener listener) {
        final RequestService service = new RequestService(listener);
        MODULES.put(module, service);
        listener.onServiceConnected(service);
    }

    /** The channel a module created, null before. */
    public static RequestService get(String module) {
        return MODULES.get(module);
    }

    /** The connector's side: a remote request to the module. */
    public void request(String id, JSONObject request) {
        mListener.onRequestReceived(id, request);
    }

    public void sendResponse(String id, JSONObject response) {
        responses.put(id, response);
    }
}
