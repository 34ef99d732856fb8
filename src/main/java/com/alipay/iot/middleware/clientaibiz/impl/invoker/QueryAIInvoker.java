/*
 * Adds AI control around a method call. It collects the call's named parameters, asks the AI
 * context which operations apply to this op type, and lets an optional interceptor accept or
 * refuse each operation. Accepted operations can change the arguments or stop the original call.
 * The operation list is kept for getAndClearAIOperations.
 */
package com.alipay.iot.middleware.clientaibiz.impl.invoker;

import app.text.LogHelper2;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor;
import com.alipay.iot.middleware.clientaibiz.api.operations.ChangeParameterOperation;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.reflection.ParameterCollector;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 查询类的方法调用
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QueryAIInvoker extends MethodInvoker {

    private static final String TAG = "QueryAIInvoker";

    /** 上一次的调用 **/
    private List<IClientAIOperation> lastInvokeOperations;

    /** 与AI的上下文 **/
    private final IClientAIContext context;

    /** 参数的收集 **/
    private final ParameterCollector parameterCollector;

    /** 对AI操作的拦截 **/
    private final IClientAIOperationInterceptor interceptor;

    /**
     * interceptor may be null; in that case every InterceptOriginalOperation and ChangeParameter
     * operation is accepted.
     */
    public QueryAIInvoker(String clientComponentName, int clientVersionCode,
                          String opType, IClientAIContext context,
                          ParameterCollector parameterCollector,
                          IClientAIOperationInterceptor interceptor) {
        super(clientComponentName, clientVersionCode, opType);
        this.context = context;
        this.parameterCollector = parameterCollector;
        this.interceptor = interceptor;
    }

    @Override
    public List<IClientAIOperation> getAndClearAIOperations() {
        // Returns the list stored by the latest invokeMethod. It is null before any call, and also
        // after a call for which the context returned null.
        return lastInvokeOperations;
    }

    @Override
    public Object invokeMethod(Object object, Method method, Object... args) {
        Object result = null;
        // The same ordered name-to-value map goes to the context and is later used by
        // ChangeParameterOperation to rebuild the arguments.
        LinkedHashMap<String, Object> parameterMap = parameterCollector.collectParameter(object, method, args);

        List<IClientAIOperation> operations = context.beforeOperation(opType, parameterMap);
        // Stored before the null check, so a null result also replaces the list from the previous
        // call.
        lastInvokeOperations = operations;

        if (operations == null) {
            return super.invokeMethod(object, method, args);
        }

        IClientAIOperationInterceptor.ClientAIAction aiAction;
        Object[] changedArgs = null;
        boolean intercepted = false;
        for (IClientAIOperation operation : operations) {
            switch (operation.getType()) {
                case InterceptOriginalOperation:
                    // An interceptor action other than Accept skips this operation. A missing
                    // interceptor or a null action counts as accepting.
                    aiAction = interceptor != null ? interceptor.onInterceptAIOperation(object,
                            operation) : null;
                    if (aiAction == null || aiAction == IClientAIOperationInterceptor.ClientAIAction.Accept) {
                        if (!intercepted) {
                            // Once this is set, the method is not run with its original arguments.
                            // If no ChangeParameter was applied, null is returned.
                            intercepted = true;
                            AI_LOG.e(TAG, LogHelper2.create("method ").append(method.getName()).append(" is intercepted by client ai ").toString());
                        } else {
                            AI_LOG.e(TAG, LogHelper2.create("method ").append(method.getName()).
                                    append(" is intercepted by clientAI, but result is already assigned").toString());
                        }
                    }
                    break;
                case ChangeParameter:
                    aiAction = interceptor != null ? interceptor.onInterceptAIOperation(object, operation) : null;
                    if (aiAction == null || aiAction == IClientAIOperationInterceptor.ClientAIAction.Accept) {
                        // The change is applied only if no InterceptOriginalOperation was accepted
                        // earlier in the list. A later accepted change overwrites changedArgs, so
                        // the last one wins.
                        if (!intercepted) {
                            AI_LOG.e(TAG, LogHelper2.create("method ").append(method.getName()).append("'s parameter is changed by client ai ").toString());
                            changedArgs = ((ChangeParameterOperation) operation).applyToArgs(parameterMap);
                        } else {
                            AI_LOG.e(TAG, LogHelper2.create("method ").append(method.getName()).
                                    append(" is intercepted by clientAI, but result is already assigned").toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 判断是否要终止掉，直接给出结果的模式
         */
        if (changedArgs != null) {
            // Order decides the outcome. For [ChangeParameter, InterceptOriginalOperation] the
            // method still runs with changedArgs and its result is returned. For
            // [InterceptOriginalOperation, ChangeParameter] the change is skipped and null is
            // returned.
            result = super.invokeMethod(object, method, changedArgs);
            intercepted = true;
        }

        if (intercepted) {
            return result;
        } else {
            // Reached when no operation was accepted, including an empty list, so the method runs
            // with its original arguments.
            return super.invokeMethod(object, method, args);
        }
    }
}
