package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A QuicklyChange entry in class or method. This interface is injected into the target class or method.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ChangeQuickRedirect {

    /**
     * Performs the quickly changed version of the target method and returns its result.
     * 
     * @param signature :The method signature.
     * @param paramArrayOfObject :method parameters array
     * @return the quickly change result
     */
    Object accessDispatch(String signature, Object[] paramArrayOfObject);

    /**
     * Whether the target class or method has a quick change that should take place of the original.
     * 
     * @param signature :The method signature.
     * @param paramArrayOfObject :method parameters array
     * @return true if the quick change should be used
     */
    boolean isSupport(String signature, Object[] paramArrayOfObject);
}
