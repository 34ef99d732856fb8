package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Entry every patchable method calls first: when the method's {@link ChangeQuickRedirect} supports
 * the signature, the patch runs in place of the original body and its result is handed back.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         String signature, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(signature, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(signature, args);
        }
        return result;
    }
}
