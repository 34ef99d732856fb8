/*
 * Turns each input into an output through the subclass's typeMap and passes the result straight to
 * every registered downstream consumer, so stages can be chained.
 */
package com.alipay.xmedia.common.basicmodule.pcmodel.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class TypeMapConsumer<Input, Output> extends MediaDataConsumer<Input, Output> {
    @Override
    public final void executeConsume(Input input) {
        Output output = typeMap(input);
        notifyConsumer(output);
    }

    public abstract Output typeMap(Input input);
}
