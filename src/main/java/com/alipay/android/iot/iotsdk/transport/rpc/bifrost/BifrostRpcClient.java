/*
 * Bridges the HTTP-style transport to the Bifrost RPC channel: execute turns an HttpUrlRequest
 * into a BifrostRpcRequest, sends it synchronously through a BifrostRpcStream and wraps the
 * BifrostRpcResponse as an Apache HttpResponse. Along the way it derives extension parameters from
 * request headers, tags and transport strategy, and stores request and response sizes in the
 * TransportContext data container. Bifrost failures come back as BifrostRpcException and are
 * mapped to HttpException codes. The client holds no per-request state, so one lazily created
 * instance is shared through getInstance.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateNative;
import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcRequest;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class BifrostRpcClient {
    private static final String TAG = "BifrostRpcClient";

    private static BifrostRpcClient defaultBifrostRpcClient = null;

    public static final BifrostRpcClient getInstance() {
        if (defaultBifrostRpcClient != null) {
            return defaultBifrostRpcClient;
        }
        synchronized (BifrostRpcClient.class) {
            if (defaultBifrostRpcClient != null) {
                return defaultBifrostRpcClient;
            }
            defaultBifrostRpcClient = new BifrostRpcClient();
        }
        return defaultBifrostRpcClient;
    }

    /**
     * Header order matters: the Did header is added to the list before the list is serialized into
     * headersStrings, so it travels with the request.
     */
    public HttpResponse execute(HttpUrlRequest mgsRequest, TransportContext context) throws IOException, HttpException {
        List<Header> headers = mgsRequest.getHeaders();
        // A failing device-id lookup is only logged; the request still goes out, just without the
        // Did header.
        try {
            if (BifrostActivateNative.bifrostAppInfoCallback != null) {
                String appId = BifrostActivateNative.bifrostAppInfoCallback.getDeviceId();
                if (!TextUtils.isEmpty(appId)) {
                    CommonUtil.setHeaderValue(headers, "Did", appId);
                    CommonUtil.setHeaderValue(headers, ExtParamsConst.KEY_JAVA_SET_DID, "1");
                }
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, "bifrost rpc get appid error " + e.toString());
        }

        final Map<String, String> extParams = new HashMap<>();
        // operationType
        String operationType = CommonUtil.findHttpHeaderValue(headers, "Operation-Type");
        extParams.put(ExtParamsConst.KEY_OPERATION_TYPE, operationType);
        // retry
        if (RetryService.getInstance().isSupportResend(operationType, mgsRequest.allowRetry)) {
            extParams.put(ExtParamsConst.KEY_RETRYABLE, ExtParamsConst.VALUE_TRUE);
        }
        // shortLink
        if (TransportStrategy.isSupportShortLink(operationType)) {
            extParams.put("SUPPORTSHORTLINK", "1");
        }
        // The trace id is sent only when the context has a non-empty rpcUUID.
        if (!TextUtils.isEmpty(context.rpcUUID)) {
            extParams.put("TRACEID", context.rpcUUID);
        }

        // ctx type
        String contentType = CommonUtil.findHttpHeaderValue(headers, "Content-Type");
        // Only an exact match selects protobuf; a missing header or a value like
        // "application/protobuf; charset=utf-8" falls through to JSON.
        if (TextUtils.equals(contentType, "application/protobuf")) {
            extParams.put(ExtParamsConst.KEY_CONTENT_TYPE, ExtParamsConst.VALUE_CONTENT_TYPE_PB);
        } else {
            extParams.put(ExtParamsConst.KEY_CONTENT_TYPE, ExtParamsConst.VALUE_CONTENT_TYPE_JSON);
        }

        // The tag must equal the string "true" for the data-sign flag to be sent.
        if (StringUtils.equals((String) mgsRequest.getTag("isNeedSign"), "true")) {
            extParams.put(ExtParamsConst.KEY_DATA_SIGN, "true");
        }

        // Null means the request expressed no preference, so compression stays on; only an
        // explicit false disables it.
        Boolean isCompress = mgsRequest.isCompress();
        if (isCompress != null && !isCompress) {
            LogCatUtil.info(TAG, "do not compress, disable bifrost compress");
            extParams.put(ExtParamsConst.KEY_DIS_COMPRESS, "true");
        }

        // A timeout of zero or less sends no timeout parameter, leaving the channel's default in
        // effect.
        if (mgsRequest.mTimeout > 0) {
            extParams.put(ExtParamsConst.KEY_DATA_TIMEOUT, String.valueOf(mgsRequest.mTimeout));
        }

        BifrostRpcRequest bifrostRpcRequest = new BifrostRpcRequest();
        bifrostRpcRequest.body = mgsRequest.getReqData();
        bifrostRpcRequest.extParams = CommonUtil.convertHeadersMapToStrings(extParams);
        bifrostRpcRequest.headersStrings = CommonUtil.convertHttpHeaderListToStrings(headers);

        // The request size is recorded before sending, so it is present even when the call fails.
        recordMonitorLogs(context, bifrostRpcRequest);
        final BifrostRpcStream rpcStream = new BifrostRpcStream(bifrostRpcRequest, context);

        try {
            LogUtil.info(TAG, "[execute] Start request. requestHeaders size = " + headers.size()
                    + ", body len = " + bifrostRpcRequest.body.length
                    + ", headers: " + Arrays.toString(bifrostRpcRequest.headersStrings));
            // Blocks until the stream delivers a response or throws.
            BifrostRpcResponse response = rpcStream.sendRequest();//同步调用Rpc请求
            // The response size is recorded only for a successful response that has a body.
            recordMonitorLogs(context, response);
            return handleResponse(response);
        } catch (BifrostRpcException bifrostRpcException) {
            // Code mapping: 5001 becomes 13 and 5002 becomes 0, 5003 becomes 2 and 5004 becomes 4;
            // any other code, such as 5000 for a wait timeout, also becomes 4 but carries the full
            // toString text. Only the 5001, 5004 and default branches keep the original exception
            // as the cause.
            if (bifrostRpcException.errorCode == BifrostRpcResultCode.TASK_THREAD_INTERRUPTED_ERROR) {
                throw new HttpException(Integer.valueOf(13), bifrostRpcException.errorMessage, bifrostRpcException);
            } else if (bifrostRpcException.errorCode == BifrostRpcResultCode.NATIVE_LOGIC_ERROR) {
                throw new HttpException(Integer.valueOf(0), bifrostRpcException.errorMessage);
            } else if (bifrostRpcException.errorCode == BifrostRpcResultCode.SSL_ERROR) {
                throw new HttpException(Integer.valueOf(2), bifrostRpcException.errorMessage);
            } else if (bifrostRpcException.errorCode == BifrostRpcResultCode.SOCKET_ERROR) {
                throw new HttpException(Integer.valueOf(4), bifrostRpcException.errorMessage, bifrostRpcException);
            } else {
                throw new HttpException(Integer.valueOf(4), bifrostRpcException.toString(), bifrostRpcException);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    private void recordMonitorLogs(TransportContext context, BifrostRpcResponse response) {
        if (response.isSuccess()) {
            if (response.body != null) {
                context.getCurrentDataContainer().putDataItem("RES_SIZE", Integer.toString(response.body.length));
            }
        }
    }

    private void recordMonitorLogs(TransportContext context, BifrostRpcRequest request) {
        if (request.body != null) {
            context.getCurrentDataContainer().putDataItem("REQ_SIZE", Integer.toString(request.body.length));
        }
    }

    /**
     * The body is attached unless the status is 304 and the body is empty; for example, a 304 with
     * 0 bytes returns no entity, while a 200 with 0 bytes gets an entity of length 0.
     */
    private HttpResponse handleResponse(BifrostRpcResponse resultBody) {
        BasicHttpResponse httpResponse = createBasicHttpResponse(resultBody);

        //304 resp need body is:byte[0]
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_NOT_MODIFIED
                || resultBody.body.length > 0) {
            //set content && content-length
            ByteArrayInputStream stream = new ByteArrayInputStream(resultBody.body);

            InputStreamEntity entity = new InputStreamEntity(stream, resultBody.body.length);
            httpResponse.setEntity(entity);
        }

        return httpResponse;
    }

    private BasicHttpResponse createBasicHttpResponse(BifrostRpcResponse resultBody) {
        /**
         * if resultStatus is 8001 then set response code to 304
         */
        BasicHttpResponse httpResponse;
        Map<String, String> headers = resultBody.getHeadersMap();
        // Any other Result-Status value, or none, yields 200 OK; the header itself is still copied
        // below.
        if (headers != null && TextUtils.equals(headers.get("Result-Status"), "8001")) {
            httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_NOT_MODIFIED, "Not Modified");
        } else {
            httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_OK, "OK");
        }

        //set headers
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null or empty key are skipped; values are copied as they are.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    httpResponse.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return httpResponse;
    }
}
