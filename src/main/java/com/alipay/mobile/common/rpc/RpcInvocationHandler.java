/*
 * Backs one dynamic proxy of an RPC interface. The three Object methods equals, hashCode and
 * toString are answered locally; every other method goes to the Caller together with the proxy,
 * interface and arguments. All calls through the proxy share one invoke context, so header,
 * timeout and compression settings apply to every later call until changed. Response headers reach
 * that context only through the static setResponseHeaders.
 */
package com.alipay.mobile.common.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Invocation handler of one RPC proxy: keeps the proxy's invoke context and hands each call to
 * the caller that sends it.
 */
public class RpcInvocationHandler implements InvocationHandler {

    /**
     * Sends one call of a proxy.
     */
    public interface Caller {
        Object call(Object proxy, Class<?> interfaceClass, Method method, Object[] args, RpcInvokeContext context)
                throws Throwable;
    }

    private final Class<?> interfaceClass;
    private final Caller caller;
    /**
     * Created with the handler and never replaced. Callers reach it through getRpcInvokeContext to
     * change the settings of all following calls.
     */
    private final RpcInvokeContext invokeContext = new InnerRpcInvokeContext();

    public RpcInvocationHandler(Class<?> interfaceClass, Caller caller) {
        this.interfaceClass = interfaceClass;
        this.caller = caller;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return invokeContext;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Proxies send only equals, hashCode and toString as Object methods, so these must not
        // reach the Caller.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    // Equality is identity of proxies, so two proxies with the same interface and
                    // caller are still unequal.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    // Reached only by toString, which gives for instance
                    // "com.example.FooService@RpcProxy".
                    return interfaceClass.getName() + "@RpcProxy";
            }
        }
        return caller.call(proxy, interfaceClass, method, args, invokeContext);
    }

    private static final class InnerRpcInvokeContext implements RpcInvokeContext {
        /**
         * A ConcurrentHashMap rejects null keys and values, which is why addRequestHeader drops
         * any pair containing a null.
         */
        private final Map<String, String> requestHeaders = new ConcurrentHashMap<>();
        private volatile Map<String, String> responseHeaders;
        private volatile long timeout;
        private volatile boolean compress;

        @Override
        public void addRequestHeader(String name, String value) {
            if (name != null && value != null) {
                requestHeaders.put(name, value);
            }
        }

        @Override
        public void setRequestHeaders(Map<String, String> headers) {
            // Replaces the whole set: a null map leaves no headers, and null names or values in it
            // are skipped.
            requestHeaders.clear();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    addRequestHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            // Returns the live map, so changes made by the caller alter the headers of later
            // calls.
            return requestHeaders;
        }

        @Override
        public Map<String, String> getResponseHeaders() {
            // Null until a call has recorded headers through the static setter.
            return responseHeaders;
        }

        void setResponseHeaders(Map<String, String> headers) {
            responseHeaders = headers;
        }

        @Override
        public void setTimeout(long timeoutMillis) {
            timeout = timeoutMillis;
        }

        @Override
        public long getTimeout() {
            return timeout;
        }

        @Override
        public void setCompress(boolean compress) {
            this.compress = compress;
        }

        @Override
        public boolean isCompress() {
            return compress;
        }
    }

    /**
     * Records the response headers of the last call on a context made here.
     */
    public static void setResponseHeaders(RpcInvokeContext context, Map<String, String> headers) {
        // Contexts of other RpcInvokeContext classes are left unchanged, because they have no
        // setter for response headers.
        if (context instanceof InnerRpcInvokeContext) {
            ((InnerRpcInvokeContext) context).setResponseHeaders(headers);
        }
    }
}
