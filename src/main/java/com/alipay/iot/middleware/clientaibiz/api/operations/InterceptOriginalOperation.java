/*
 * Supplies a shared singleton operation whose getType reports InterceptOriginalOperation; the
 * private constructor keeps Interception as the only instance, and it has no user data.
 */
package com.alipay.iot.middleware.clientaibiz.api.operations;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class InterceptOriginalOperation extends BaseClientAIOperation {
    public static final IClientAIOperation Interception = new InterceptOriginalOperation();

    private InterceptOriginalOperation() {
        super(null);
    }

    @Override
    public Type getType() {
        return Type.InterceptOriginalOperation;
    }
}
