/*
 * A checked exception that carries only a message string, with no cause attached.
 */
package com.alipay.iot.framework.tiny.api.jservice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
public class JServiceException extends Exception {

    public JServiceException(String msg) {
        super(msg);
    }
}
