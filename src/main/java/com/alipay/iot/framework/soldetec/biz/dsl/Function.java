/*
 * Bundles what a service node calls: the method, its version and the parsed Input.
 * LocalServiceNode and RemoteNode build it from their function object.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 函数
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class Function {
    public String version;  // 服务版本
    public String method;   // 远程服务, method对应接口名; 自定义服务, method对应服务名;本地服务, method对应组件名称
    public Input input; // 函数入参

    /**
     * The constructor takes method before version, which is not the order the fields are declared
     * in.
     */
    public Function(String method, String version, Input input){
        this.method = method;
        this.version = version;
        this.input = input;
    }

    @Override
    public String toString() {
        return "{" +
                "method='" + method +
                "version='" + version +
                ",input='" + input + "}";
    }
}
