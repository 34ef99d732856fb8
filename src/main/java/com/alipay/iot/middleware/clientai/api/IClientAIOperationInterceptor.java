/*
 * Base for a chain of interceptors that vote on each AI operation. Every interceptor has a name
 * and an optional parent, and setParent can relink the chain at any time. onInterceptAIOperation
 * walks from this interceptor up through its parents and stops at the first answer that is not
 * Pending.
 */
package com.alipay.iot.middleware.clientai.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public abstract class IClientAIOperationInterceptor {
    public final String name;
    public IClientAIOperationInterceptor parent;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
    public enum ClientAIAction {
        Reject,
        Accept,
        Pending
    }

    public IClientAIOperationInterceptor(String name) {
        this(name, null);
    }

    /**
     * Without a given name, the identity hash code in decimal becomes the name, so different
     * instances usually get different names.
     */
    public IClientAIOperationInterceptor() {
        this.name = String.valueOf(hashCode());
        this.parent = null;
    }

    public IClientAIOperationInterceptor(String name, IClientAIOperationInterceptor parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public IClientAIOperationInterceptor getParent() {
        return parent;
    }

    /**
     * Description:
     * 依次执行当前拦截器及其父拦截器，直到有一个返回非 Pending 结果，则返回该结果；
     * 如果没有拦截器返回非 Pending 结果，则返回 Accept
     *
     * @param userData 用户数据
     * @param op       用户行为
     * @return ClientAIAction
     */
    public ClientAIAction onInterceptAIOperation(Object userData, IClientAIOperation op) {
        IClientAIOperationInterceptor interceptor = this;
        do {
            // The base class counts its own answer as Pending and asks each parent through that
            // parent's own onInterceptAIOperation. Example: for a chain A to B to C where B
            // returns Reject, A skips itself, asks B, and returns Reject without reaching C.
            ClientAIAction action = interceptor == this ? ClientAIAction.Pending : interceptor.onInterceptAIOperation(userData, op);
            if (action != ClientAIAction.Pending) {
                return action;
            }
            interceptor = interceptor.getParent();
        } while (interceptor != null);
        // Reached when every parent said Pending or there is no parent, so an interceptor with no
        // parent returns Accept.
        return ClientAIAction.Accept;
    }

    public void setParent(IClientAIOperationInterceptor parent) {
        this.parent = parent;
    }
}
