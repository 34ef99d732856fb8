/*
 * Abstract base for operations that implement IClientAIOperation, storing two pieces of
 * per-instance state: an optional user-data object, which stays null under the no-argument
 * constructor, and the ApplyResult handed in through setApplyResult. Subclasses supply getType,
 * and the setters store the references exactly as given.
 */
package com.alipay.iot.middleware.clientaibiz.api.operations;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public abstract class BaseClientAIOperation implements IClientAIOperation {
    private Object userData = null;
    private ApplyResult applyResult;

    public BaseClientAIOperation() {
    }

    public BaseClientAIOperation(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    @Override
    public void setApplyResult(ApplyResult applyResult) {
        this.applyResult = applyResult;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
