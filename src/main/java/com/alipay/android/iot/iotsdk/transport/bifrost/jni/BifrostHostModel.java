/*
 * Holds the host address, certificate and SSL flag for activation, with certificateName taken from
 * the host part of hostPort.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostHostModel {
    public String hostPort = "";
    public String certificateName = "";
    public String certificate = "";
    public boolean needSSL = true;

    /**
     * Example: "gw.example.com:443" splits into two parts and sets certificateName to
     * "gw.example.com". Both "gw.example.com" and "gw.example.com:" give one part, because split
     * drops trailing empty strings, so the method throws after hostPort has already been assigned.
     */
    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
        String[] split = hostPort.split(":");
        if (split.length < 2) {
            throw new IllegalArgumentException("Missing host or port.  hostPort = " + hostPort);
        }
        this.certificateName = split[0];
    }

    public String toString() {
        return "BifrostHostModel{hostPort='" + this.hostPort + '\'' + ", certificateName='" + this.certificateName + '\'' + ", has certificate='" + (this.certificate != null) + '\'' + ", needSSL=" + this.needSSL + '}';
    }
}
