/*
 * Performs a plain reflective call of a method on a given object and records which client
 * component, version and op type the call belongs to. invokeMethod logs these values at debug
 * level and then runs the method with its arguments unchanged. QueryAIInvoker overrides
 * invokeMethod and calls back into it for the actual call.
 */
package com.alipay.iot.middleware.clientaibiz.impl.invoker;

import app.text.LogHelper2;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 对所有的类，都转换为一个方法调用
 * 这个方法调用，实际上就是在当前对象上的方法
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MethodInvoker implements IMethodInvoker {

    private static final String TAG = "MethodInvoker";

    /** 调用的方法的标记 **/
    public final String opType;
    /**
     * The name and version are fixed at construction and are only read back through the getters.
     */
    public final String clientComponentName;
    public final int clientVersionCode;

    public MethodInvoker(String clientComponentName, int clientVersionCode, String opType) {
        this.opType = opType;
        this.clientComponentName = clientComponentName;
        this.clientVersionCode = clientVersionCode;
    }

    /**
     * Exceptions thrown by the target method reach the caller unchanged, as on the proxy's
     * unmanaged path; a denied access is thrown as well.
     */
    @SneakyThrows
    private Object callOriginalMethod(Object object, Method method, Object... args) {
        Object result = null;

        try {
            // For a static method the object is ignored. An instance method needs a non-null
            // object of the declaring class, otherwise invoke throws.
            result = method.invoke(object, args);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (InvocationTargetException e) {
            // SneakyThrows lets the cause be thrown without declaring it, so a checked exception
            // from the target escapes this non-throwing signature as it is.
            throw e.getCause();
        }
        return result;
    }

    @Override
    public String getClientComponentName() {
        return clientComponentName;
    }

    @Override
    public int getClientVersionCode() {
        return clientVersionCode;
    }

    @Override
    public String getOpType() {
        return opType;
    }

    @Override
    public Object invokeMethod(Object object, Method method, Object... args) {
        AI_LOG.d(TAG, LogHelper2.create("invokeMethod() called with: clientComponentName = [").append(clientComponentName).
                append("], clientVersionCode = [").append(clientVersionCode).
                append("], object = [").append(object).
                append("], opType = [").append(opType).
                append("], method = [").append(method).
                append("], args = [").append(args).
                append("]").toString());
        return callOriginalMethod(object, method, args);
    }

    @Override
    public List<IClientAIOperation> getAndClearAIOperations() {
        // The base invoker never consults an AI context, so it has no operations to report and
        // returns null. Callers must handle null.
        return null;
    }
}
