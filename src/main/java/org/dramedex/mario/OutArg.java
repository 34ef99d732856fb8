/*
 * Generic mutable box whose single public field mValue any holder may read or replace.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OutArg<T>
{
    public OutArg()
    {
        super();
    }

    public T mValue;
}
