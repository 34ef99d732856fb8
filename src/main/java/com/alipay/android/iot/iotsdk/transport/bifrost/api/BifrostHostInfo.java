/*
 * Mutable holder for a host-and-port string and its TLS settings. Unless they are set, certificate
 * keeps its field default and needSSL starts true, so the one-argument constructor describes an
 * SSL host.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public class BifrostHostInfo {

    /**
     * Holds host and port together in one string. No parsing or validation happens in this class.
     */
    private String hostPort;
    private String certificate = "";
    private boolean needSSL = true;

    public BifrostHostInfo() {
    }

    public BifrostHostInfo(String hostPort) {
        this.hostPort = hostPort;
    }

    public BifrostHostInfo(String hostPort, String certificate, boolean needSSL) {
        this.hostPort = hostPort;
        this.certificate = certificate;
        this.needSSL = needSSL;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public boolean isNeedSSL() {
        return needSSL;
    }

    public void setNeedSSL(boolean needSSL) {
        this.needSSL = needSSL;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BifrostHostInfo{");
        sb.append("hostPort='").append(hostPort).append('\'');
        // Prints only whether a certificate is non-null, never its contents, so certificate text
        // stays out of any log that uses toString.
        sb.append(", has certificate='").append(certificate != null).append('\'');
        sb.append(", needSSL=").append(needSSL);
        sb.append('}');
        return sb.toString();
    }
}
