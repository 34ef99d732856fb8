/*
 * RPC worker that sends requests over the bifrost client and stores the cookies from the response.
 * `executeRequest` marks the request as mrpc, starts an ALL_TIME timer, and copies the `sign_time`
 * and `get_cookie_time` tags into headers. It then executes through `BifrostRpcClient`, stores the
 * `Set-Cookie` headers in the context's cookie store, and resets the RPC error count. Cookie
 * parsing chooses an RFC 2109 spec for version 1 cookies and a best-match spec otherwise.
 */
package com.alipay.android.iot.iotsdk.transport.rpc;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.rpc.bifrost.BifrostRpcClient;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.rpc.RpcHttpWorker;
import com.alipay.mobile.common.transport.utils.HttpUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BestMatchSpec;
import org.apache.http.impl.cookie.RFC2109Spec;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class IoTRpcWorker extends RpcHttpWorker {

    public IoTRpcWorker(HttpManager httpManager, HttpUrlRequest httpUrlRequest) {
        super(httpManager, httpUrlRequest);
    }


//iot协议rpc的worker，通过bifrost通道发送请求并处理cookie

    @Override
    public HttpResponse executeRequest() throws Exception {
        // Records mrpc as the protocol in the transport context, and the debug line below reads it
        // back from `currentReqInfo`.
        TransportStrategy.fillCurrentReqInfo(true, "mrpc", mTransportContext);

        LogCatUtil.debug("HttpWorker", "By " + mTransportContext.currentReqInfo.protocol
                + " to request. operationType=" + getOperationType() + " url=" + getTargetHttpUriRequest().getURI().toString()
                +" allowRetry=" +mOriginRequest.allowRetry);
        // Starts the ALL_TIME item, which the `finally` block releases whether the call returns or
        // throws.
        mTransportContext.getCurrentDataContainer().timeItemDot("ALL_TIME");

        BifrostRpcClient rpcClient = BifrostRpcClient.getInstance();
        try {
            setShouldReportTraffic(true);

            //copy sign time to header
            getOriginRequest().setHeader(new BasicHeader("sign_time", getOriginRequest().getTag("sign_time")));

            //copy get cookie time to header
            getOriginRequest().setHeader(new BasicHeader("get_cookie_time", getOriginRequest().getTag("get_cookie_time")));

            // If this throws, cookie extraction and the error-count reset are skipped and the
            // exception propagates after the timer is released.
            HttpResponse resp = rpcClient.execute(getOriginRequest(),mTransportContext);

            //将 header中的 cookie set 相关 逻辑
            extractCookiesFromResponse(this.getTargetHttpHost(), this.getTargetHttpUriRequest(), resp, mLocalContext);

            //reset rpc network continue error count
            TransportStrategy.resetRpcErrorCount();
            // The error count is reset only after a response arrives and its cookies are
            // processed.
            return resp;
        } finally {
            mTransportContext.getCurrentDataContainer().timeItemRelease("ALL_TIME");
        }
    }

    /**
     * 将 header中的 cookie set 相关 逻辑
     * @param target
     * @param request
     * @param response
     * @param context
     */
    public void extractCookiesFromResponse(HttpHost target, HttpRequest request, HttpResponse response, HttpContext context) {
        // The store is read from the HttpClient context under the standard cookie-store key.
        // Without a store, the response cookies are dropped silently.
        CookieStore cookieStore = (CookieStore)context.getAttribute("http.cookie-store");
        if(cookieStore != null) {
            // The origin combines target host, effective port, request path and a secure flag that
            // is always true, and each cookie is validated against it.
            CookieOrigin cookieOrigin = new CookieOrigin(target.getHostName(), MiscUtils.getEffectivePort(target.getSchemeName(), target.getPort()), HttpUtils.getRequestURI(request).getPath(), true);
            LogCatUtil.printInfo("HttpWorker", " set Cookie. host=" +cookieOrigin.getHost() + ",port="+cookieOrigin.getPort() + ",path="+cookieOrigin.getPath());
            // The spec is chosen once from the first `Set-Cookie` header and then applied to all
            // of them.
            CookieSpec cookiespec = this.getCookieSpec(response);
            this.add2CookieStore((HeaderIterator)response.headerIterator("Set-Cookie"), cookiespec, cookieOrigin, cookieStore);
        }

    }

    private CookieSpec getCookieSpec(HttpResponse response) {
        CookieSpec cookiespec = null;
        Header h = response.getFirstHeader("Set-Cookie");
        // Only the first header decides the spec. A value containing `Version=1` or `version=1`
        // selects RFC 2109, while other spellings fall back to best match.
        if(h!=null && !TextUtils.isEmpty(h.getValue()) && (h.getValue().contains("Version=1") || h.getValue().contains("version=1"))) {
            RFC2109Spec rfc2109Spec = new RFC2109Spec();
            // The `domain` attribute of RFC 2109 cookies is handled by `MRFC2109DomainHandler` in
            // place of the spec's own handler.
            rfc2109Spec.registerAttribHandler("domain", new MRFC2109DomainHandler());
            cookiespec = rfc2109Spec;
        } else {
            cookiespec = new BestMatchSpec();
        }

        return cookiespec;
    }

    private void add2CookieStore(HeaderIterator it, CookieSpec cookiespec, CookieOrigin cookieOrigin, CookieStore cookieStore) {
        // Each header is parsed in its own try, so one unparsable header does not stop the rest.
        while(it.hasNext()) {
            Header header = it.nextHeader();

            try {

                List cookies = cookiespec.parse(header, cookieOrigin);
                Iterator iterator = cookies.iterator();

                while(iterator.hasNext()) {
                    Cookie sCookie = (Cookie)iterator.next();

                    // A cookie that fails validation is logged and skipped; the other cookies from
                    // the same header are still stored.
                    try {
                        cookiespec.validate(sCookie, cookieOrigin);
                        cookieStore.addCookie(sCookie);
                    } catch (Exception e) {
                        LogCatUtil.error("HttpWorker", e);
                    }
                }
            } catch (Exception e) {
                LogCatUtil.error("HttpWorker", e);
            }
        }

    }

}
