/*
 * Declares an operation that a context returns from its hooks, with its kind and a way to record
 * whether it was applied.
 */
package com.alipay.iot.middleware.clientai.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public interface IClientAIOperation {
    /**
     * Three outcomes for checking resources: Ready, Broken or Empty.
     */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
    public enum ResourceCheckResult {
        Ready,
        Broken,
        Empty
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
    public enum Type {
        /**
         * Each constant's name field holds the same text as the constant itself.
         */
        Noop("Noop"),
        InterceptOriginalOperation("InterceptOriginalOperation"),
        ChangeParameter("ChangeParameter"),
        RemoveParameter("RemoveParameter"),
        AddParameter("AddParameter"),
        ChangeReturnValue("ChangeReturnValue"),
        InvokeActor("InvokeActor");

        public final String name;

        Type(String name) {
            this.name = name;
        }
    }

    /**
     * Pending, Applied or Rejected; setApplyResult records one of these on an operation.
     */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
    public enum ApplyResult {
        Pending,
        Applied,
        Rejected
    }

    Type getType();

    void setApplyResult(ApplyResult applyResult);
}
