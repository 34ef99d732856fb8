/*
 * Lets a mini-program make an HTTP GET or POST call and get back the status code, the response
 * headers and, for status 200 only, the body converted to JSON, plain text or a base64 data URI.
 * handleEvent moves the work onto a background thread, validates and defaults the parameters in
 * event.jsonParams, and then calls startRequest. startRequest builds and sends the request, reads
 * the response with getDataFromInputStream and convertResponse, and posts one result object
 * through the bridge context. Failures inside the worker go to context.sendError with a numeric
 * code: 2 for bad parameters, 12 for network errors and 14 for a body that is not valid JSON.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class RequestJsApi extends BaseCubeJsApi {
    public RequestJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Async bridge entry point; it forwards the raw params string and callback to dispatchEvent
     * under the event name "request".
     */
    @CLJsApiAsync
    public void request(String params, CLJsApiCallback callback) {
        dispatchEvent("request", params, callback);
    }

    @Override
    protected void handleEvent(final TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
            // The network call runs on a named worker thread, so handleEvent returns at once and
            // the result or error reaches the caller later through context.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = event.jsonParams.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            context.sendError(2, "url is wrong");
                            return;
                        }
                        String method = event.jsonParams.getString("method");
                        // The default is 30000 ms. A supplied "timeout" replaces it unchanged and
                        // is used in milliseconds as the connection's read timeout.
                        int timeout = 30 * 1000;
                        if (event.jsonParams.containsKey("timeout")) {
                            timeout = event.jsonParams.getIntValue("timeout");
                        }
                        String dataType = "json";
                        if (event.jsonParams.containsKey("dataType")) {
                            dataType = event.jsonParams.getString("dataType");
                        }
                        // dataType is checked before method, so a request with both wrong reports
                        // "dataType is wrong".
                        if (!TextUtils.equals(dataType, "json") && !TextUtils.equals(dataType, "text")
                                && !TextUtils.equals("base64", dataType)) {
                            context.sendError(2, "dataType is wrong");
                            return;
                        }
                        Object headers = null;
                        if (event.jsonParams.containsKey("headers")) {
                            headers = event.jsonParams.get("headers");
                        }
                        Object data = null;
                        if (event.jsonParams.containsKey("data")) {
                            data = event.jsonParams.get("data");
                        }
                        // A missing or empty method becomes GET. Any other value must match "GET"
                        // or "POST" exactly, so "get" is rejected.
                        if (TextUtils.isEmpty(method)) {
                            method = "GET";
                        }
                        if (!TextUtils.equals("GET", method) && !TextUtils.equals("POST", method)) {
                            context.sendError(2, "method is wrong");
                            return;
                        }
                        startRequest(url, method, headers, data, timeout, dataType, context);
                    } catch (IllegalArgumentException e) {
                        BioLog.e(TAG, e);
                        context.sendError(2, "params is wrong");
                        return;
                    } catch (ClassCastException e) {
                        BioLog.e(TAG, e);
                        context.sendError(2, "params is wrong");
                        return;
                    } catch (MalformedURLException e) {
                        BioLog.e(TAG, e);
                        context.sendError(2, "url is wrong");
                        return;
                    } catch (IOException e) {
                        BioLog.e(TAG, e);
                        context.sendError(12, "network wrong,please retry");
                        return;
                    } catch (JsonFailException e) {
                        BioLog.e(TAG, e);
                        context.sendError(14, "json convert error");
                        return;
                    } catch (Exception e) {
                        BioLog.w(TAG, e);
                        context.sendError(2, "params is wrong");
                    }
                }
            }, "Tiny-RequestJsApi");
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    private void startRequest(String url, String method, Object headers, Object data,
                              int timeout, String dataType, TinyBridgeContext context)
            throws IllegalArgumentException, MalformedURLException, IOException, JsonFailException {
        BioLog.i(TAG, "start http request");
        // Decides how a POST body is written. The default is used unless a header whose name
        // equals "content-type", ignoring case, overrides it.
        String contentType = "application/json";
        if (data != null && TextUtils.equals(method, "GET")) {
            String query = buildQuery((JSONObject) data);
            if (query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            data = null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setReadTimeout(timeout);
        // Output is enabled only for POST, because getOutputStream below is reached only when data
        // is non-null, and GET data has already been cleared.
        connection.setDoOutput(!TextUtils.equals(method, "GET"));
        connection.setDoInput(true);
        if (headers != null) {
            JSONObject headersJSONObject = (JSONObject) headers;
            for (String key : headersJSONObject.keySet()) {
                connection.setRequestProperty(key, headersJSONObject.getString(key));
                // The header name match ignores case, but the value is stored exactly as given and
                // compared exactly below, so "application/json; charset=utf-8" matches neither
                // body format.
                if ("content-type".equalsIgnoreCase(key)) {
                    contentType = headersJSONObject.getString(key);
                }
            }
        }
        if (data != null) {
            StringBuilder content = new StringBuilder();
            // Form encoding reuses buildQuery, giving a body like "a=1&b=x+y". JSON encoding sends
            // the object's JSON string. Any other content type throws IllegalArgumentException,
            // which the worker reports as "params is wrong" before any connection is made.
            if (TextUtils.equals("application/x-www-form-urlencoded", contentType)) {
                content.append(buildQuery((JSONObject) data));
            } else if (TextUtils.equals("application/json", contentType)) {
                JSONObject dataJSONObject = (JSONObject) data;
                content.append(dataJSONObject.toJSONString());
            } else {
                BioLog.e(TAG, "no contentType found:" + contentType);
                throw new IllegalArgumentException();
            }
            OutputStream os = connection.getOutputStream();
            os.write(content.toString().getBytes());
            os.flush();
            os.close();
        }
        connection.connect();
        JSONObject result = new JSONObject();
        int status = connection.getResponseCode();
        Map<String, List<String>> responseHeaders = connection.getHeaderFields();
        // HttpURLConnection stores the status line under a null key. The null key is copied out so
        // that only real headers reach the JSON result.
        if (responseHeaders.containsKey(null)) {
            Map<String, List<String>> headersWithoutStatus = new HashMap<String, List<String>>();
            for (String key : responseHeaders.keySet()) {
                if (key != null) {
                    headersWithoutStatus.put(key, responseHeaders.get(key));
                }
            }
            result.put("headers", headersWithoutStatus);
        } else {
            result.put("headers", responseHeaders);
        }
        // Only status 200 reads the body and adds "data". Any other status returns just headers
        // and status, with no "data" key.
        if (status == 200) {
            InputStream is = connection.getInputStream();
            byte[] responseBytes = getDataFromInputStream(is);
            is.close();
            result.put("data", convertResponse(responseBytes, dataType, responseHeaders));
        }
        result.put("status", status);
        BioLog.i(TAG, "startRequest result:" + result);
        context.sendBridgeResult(result);
    }

    /**
     * Turns the raw body into the string sent back as "data". A null body gives "", and an unknown
     * dataType gives null, although handleEvent admits only the three handled types.
     */
    private String convertResponse(byte[] data, String dataType, Map<String, List<String>> responseHeaders) throws JsonFailException {
        if (data == null) return "";
        if (TextUtils.equals(dataType, "text")) {
            // Decodes with the platform default charset, whatever charset the response declares.
            return new String(data);
        } else if (TextUtils.equals(dataType, "json")) {
            try {
                // The parse-then-serialize round trip checks the body and returns it normalized. A
                // null parse result and any parse error both end as JsonFailException.
                Object json = JSON.parse(new String(data));
                if (json == null) {
                    throw new JsonFailException();
                }
                return JSON.toJSONString(json);
            } catch (Exception ex) {
                throw new JsonFailException(ex);
            }
        } else if (TextUtils.equals(dataType, "base64")) {
            // The data URI takes its media type from the first "Content-Type" header value, looked
            // up with that exact key, and uses this default when the key is absent or its list is
            // empty.
            String contentType = "text/plain;charset=US-ASCII";
            if (responseHeaders != null && responseHeaders.containsKey("Content-Type")) {
                List<String> contentTypeList = responseHeaders.get("Content-Type");
                BioLog.i(TAG, "response contentType:" + contentTypeList);
                if (contentTypeList != null && contentTypeList.size() > 0) {
                    contentType = contentTypeList.get(0);
                }
            }
            // For example, body bytes "hi" with Content-Type image/png give
            // "data:image/png;base64,aGk=" plus a newline, because Base64.DEFAULT adds line
            // breaks.
            return "data:" + contentType + ";base64," + Base64.encodeToString(data, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte reads until read returns -1, and closes the
     * stream before returning.
     */
    private byte[] getDataFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len;
        while ((len = inputStream.read(data)) != -1) {
            byteStream.write(data, 0, len);
        }
        inputStream.close();
        byte[] result = byteStream.toByteArray();
        byteStream.close();
        return result;
    }

    /**
     * The one-argument URLEncoder.encode uses the platform default charset and turns spaces into
     * '+'.
     */
    private String encodeQuery(String content) {
        return URLEncoder.encode(content);
    }

    /**
     * Joins every entry as encoded key=value pairs separated by '&'. Each value is taken as a
     * string with getString, and an empty object gives "".
     */
    private String buildQuery(JSONObject dataJSONObject) {
        StringBuilder content = new StringBuilder();
        for (String key : dataJSONObject.keySet()) {
            content.append(encodeQuery(key) + "=" + encodeQuery(dataJSONObject.getString(key)));
            content.append("&");
        }
        // Each pair appends a trailing '&', so the last character is removed once at least one
        // pair exists.
        if (content.length() > 0) {
            content.deleteCharAt(content.length() - 1);
        }
        return content.toString();
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static class JsonFailException extends Exception {
        public JsonFailException() {
            super();
        }

        public JsonFailException(Exception e) {
            super(e);
        }
    }
}
