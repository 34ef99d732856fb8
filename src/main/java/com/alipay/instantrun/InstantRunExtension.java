package com.alipay.instantrun;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface InstantRunExtension {

    /**
     * Describe self function.
     * @return description of this extension
     */
    public String describeSelfFunction();

    /**
     * If current method can use this extension. 
     * @param instantRunArguments
     * @return true if this extension handles the call
     */
    public boolean isSupport(InstantRunArguments instantRunArguments);


    /**
     * Called when {@link #isSupport(InstantRunArguments)} is true for the current
     * {@link InstantRunArguments}.
     * @param instantRunArguments
     * @return the result of the call
     */
    public Object accessDispatch(InstantRunArguments instantRunArguments);

    /**
     * Takes only a method key string, unlike the other methods, which take InstantRunArguments.
     */
    public void notifyListener(String methodKey);



}
