/*
 * Resends an RPC after a failure with code 7003: it reads the server's time from the response
 * headers, stores it in ServerTimeManager and invokes the same proxy method again. preHandle and
 * postHandle let every call pass, so only exceptionHandle acts. A per-thread counter caps the
 * resends, and a successful resend puts its result into the shared result holder. Any other
 * failure is rethrown to the caller.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.biz;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.ServerTimeManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 解决签名计算问题：同步服务器时间
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CheckSignInterceptor extends RpcInterceptorAdaptor {
    private final static String TAG = "CheckSignInterceptor";

    /**
     * Lazily created shared instance. The public constructor still allows separate instances, and
     * they all share the static per-thread counter.
     */
    private static CheckSignInterceptor checkSignInterceptor;

    /**
     * Per thread, so calls on different threads count their resends separately; the count starts
     * at 0 on each thread.
     */
    private static final ThreadLocal<Long>RETRY_TIMES = new ThreadLocal<Long>() {
        @Override
        protected final Long initialValue() {
            return (long) 0;
        }
    };

    /**
     * Checks twice, outside and inside the class lock, so only the first caller to get past both
     * checks creates the instance.
     */
    public static CheckSignInterceptor getDefaultCheckSignInterceptor() {
        if (checkSignInterceptor != null) {
            return checkSignInterceptor;
        }

        synchronized (CheckSignInterceptor.class) {
            if (checkSignInterceptor != null) {
                return checkSignInterceptor;
            }

            checkSignInterceptor = new CheckSignInterceptor();
            return checkSignInterceptor;
        }
    }

    public CheckSignInterceptor() {
        super();
    }

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> result,
                             byte[] wrappedRpcRequestBytes,
                             Class<?> interfaceClass, Method method,
                             Object[] args, Annotation requestAnnotation,
                             ThreadLocal<Map<String, Object>> interceptRequestVar) {
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> result,
                              byte[] wrappedRpcRequestBytes,
                              Class<?> interfaceClass, Method method,
                              Object[] args, Annotation requestAnnotation) {
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result,
                                   byte[] wrappedRpcRequestData,
                                   Class<?> interfaceClass, Method method,
                                   Object[] args, RpcException e,
                                   Annotation requestAnnotation) {
        LogCatUtil.info(TAG, "[exceptionHandle] exception code: " + e.getCode());
        // Every code other than 7003 is rethrown unchanged.
        if (e.getCode() != 7003) {
            throw e;
        }

        // The count is checked before it is raised, so values 0 through 20 each allow a resend: at
        // most 21 per call on a thread. The count is reset to 0 when that limit is hit or a resend succeeds.
        if (RETRY_TIMES.get() > 20) {
            LogCatUtil.info(TAG, "retry times > 20, return.");
            RETRY_TIMES.set((long) 0);
            throw e;
        }

        // 校验响应头
        Map<String, String> header = ((RpcInvocationHandler) Proxy.getInvocationHandler(proxy))
                .getRpcInvokeContext().getResponseHeaders();
        if (null == header) {
            LogCatUtil.warn(TAG, "[exceptionHandle] No response header");
            throw e;
        }

        String tmpServerTime = header.get("Server-Time");
        if (null == tmpServerTime) {
            LogCatUtil.warn(TAG, "[exceptionHandle] No server time in response header");
            throw e;
        }

        // The header must be a decimal long: "12345" becomes 12345. A missing header map, a
        // missing value, or text such as "12a" rethrows the original exception without a resend.
        long serverTime = 0;
        try {
            serverTime = Long.parseLong(tmpServerTime);
        } catch (NumberFormatException ex) {
            LogCatUtil.warn(TAG, "[exceptionHandle] Cannot parse tmpServerTime: " + tmpServerTime + ", NumberFormatException: " + ex.toString());
            throw e;
        }
        // The server time is stored before the resend, so the resent call runs after the update.
        ServerTimeManager.getInstance().setServerTime(serverTime);
        Long retryTimes = RETRY_TIMES.get();
        // The count is raised before invoking, so a resend that fails with 7003 again and reenters
        // this handler on the same thread sees the higher value.
        RETRY_TIMES.set((retryTimes + 1));

        try {
            LogCatUtil.info(TAG, "exceptionHandle. Start resend rpc. serverTime: " + serverTime + ", retryTimes: " + retryTimes);
            // Calls the same method on the proxy with the same arguments, so the whole RPC path
            // runs again; its result goes into the caller's result holder.
            Object result_ = method.invoke(proxy, args);
            result.set(result_);
            RETRY_TIMES.set((long) 0);
        } catch (IllegalArgumentException ex) {
            LogCatUtil.error(TAG, "resend rpc occurs illegal argument exception", ex);
            throw new RpcException(Integer.valueOf(9), String.valueOf(ex));
        } catch (IllegalAccessException ex) {
            LogCatUtil.error(TAG, "resend rpc occurs illegal access exception", ex);
            throw new RpcException(Integer.valueOf(9), String.valueOf(ex));
        } catch (InvocationTargetException ex) {
            // An RpcException thrown by the resent call is unwrapped and rethrown with its own
            // code; any other cause becomes code 9.
            Throwable throwable = ex.getTargetException();
            LogCatUtil.error(TAG, "resend rpc occurs invocation target exception", throwable);
            if (throwable instanceof RpcException) {
                throw (RpcException) throwable;
            }
            throw new RpcException(Integer.valueOf(9), String.valueOf(ex));
        }

        LogCatUtil.info(TAG, "At the end of the exceptionHandle");

        // 拦截请求流程，不需要执行后面的操作
        return false;
    }
}
