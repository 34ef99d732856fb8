package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

/**
 * H5Resource InputStream callback
 * 
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5ResInputListen {
    /**
     * get the input for this resource
     * @param inputStream
     */
    public void onGetInput(InputStream inputStream);
}
