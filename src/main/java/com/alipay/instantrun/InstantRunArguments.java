/*
 * Bundles one intercepted method call into a single object: its arguments, receiver, static flag,
 * method id, parameter classes and return type. The object is what InstantRunExtension receives in
 * isSupport and accessDispatch.
 */
package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class InstantRunArguments {
    public Object[] paramsArray;

    public Object current;

    /**
     * Tells whether the call is static, which decides whether current refers to a receiver.
     */
    public boolean isStatic;

    public String methodId;

    public Class[] paramsClassTypes;

    public Class returnType;

    public InstantRunArguments(Object[] paramsArray, Object current, boolean isStatic, String methodId,
                               Class[] paramsClassTypes, Class returnType) {
        super();
        this.paramsArray = paramsArray;
        this.current = current;
        this.isStatic = isStatic;
        this.methodId = methodId;
        this.paramsClassTypes = paramsClassTypes;
        this.returnType = returnType;
    }


}
