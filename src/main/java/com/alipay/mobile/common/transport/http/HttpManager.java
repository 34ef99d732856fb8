/*
 * Transport for HTTP. execute accepts only HttpUrlRequest, wraps it in a worker from
 * generateWorker and submits it to a thread pool shared by every HttpManager, returning the
 * worker's Future. The context and cookie store belong to each instance, so requests made through
 * different managers do not share cookies.
 */
package com.alipay.mobile.common.transport.http;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs each HTTP request on its own worker in a shared pool; cookies persist per manager. */
public class HttpManager implements Transport {
    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so the number of
     * concurrent requests is not bounded here.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final CookieStore cookieStore = new BasicCookieStore();

    public HttpManager(Context context) {
        // Prefers the application context, which lives as long as the process, over the given one.
        // A null context stays null.
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    @Override
    public Future<Response> execute(Request request) {
        if (!(request instanceof HttpUrlRequest)) {
            // Rejects other Request types before anything is submitted, so no worker runs for
            // them.
            throw new IllegalArgumentException("request must be an HttpUrlRequest: " + request);
        }
        return EXECUTOR.submit(generateWorker((HttpUrlRequest) request));
    }

    /**
     * execute calls this for every request, so a subclass overriding it changes how every request
     * is carried out.
     */
    public HttpWorker generateWorker(HttpUrlRequest request) {
        return new HttpWorker(this, request);
    }

    public Context getContext() {
        return context;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
