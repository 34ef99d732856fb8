/*
 * Supplies a single shared operation whose getType reports Noop, plus a fixed one-element list
 * holding it; the private constructor keeps NOOP as the only instance.
 */
package com.alipay.iot.middleware.clientaibiz.api.operations;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class NoopOperation extends BaseClientAIOperation {
    public static final IClientAIOperation NOOP = new NoopOperation();
    /**
     * Arrays.asList returns a fixed-size list, so adding or removing entries throws
     * UnsupportedOperationException.
     */
    public static final List<IClientAIOperation> ONE_LOOP_LIST = Arrays.asList(NOOP);

    private NoopOperation() {
        super(null);
    }

    @Override
    public Type getType() {
        return Type.Noop;
    }
}
