/*
 * Keeps one process-wide environment selector as an int and maps it to one of five RpcHost
 * entries, each holding a host address, an SSL flag and a certificate string. Callers get the
 * shared object from getInstance, may call setConfig with one of the ENV_ constants, and then call
 * getHost to get the matching entry.
 */
package com.alipay.deviceid.apdid.network.tool;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Rpc的配置
 * 
 */
@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="unknown", Level="framework", Product="基础组件")
public class RpcConf {

    /** 线上 **/
    public static final int ENV_ONLINE = 0;
    /** 预发 **/
    public static final int ENV_PRE = 1;
    /** 沙箱 **/
    public static final int ENV_SANDBOX = 2;
    /** 测试 **/
    public static final int ENV_TEST = 3;
    /** 稳定环境 **/
    public static final int ENV_STABLE = 4;

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static RpcConf mInstance = null;
    /**
     * Starts at 0, which equals ENV_ONLINE, so getHost returns ONLINE until setConfig is called.
     */
    private int mConfig = 0;

    public static RpcConf getInstance() {
        if (mInstance == null) {
            mInstance = new RpcConf();
        }
        return mInstance;
    }

    /**
     * 获取当前配置
     * 
     * @return 当前配置
     */
    public int getConfig() {
        return mConfig;
    }

    /**
     * 设置当前的配置
     */
    public void setConfig(int config) {
        // Any int is accepted here; a value outside 0 to 4 is not rejected and instead falls
        // through to ONLINE in getHost.
        mConfig = config;
    }

    /**
     *
     * @return 返回配置的host
     */
    public RpcHost getHost(){
        RpcHost rpcHost = RpcHost.ONLINE;
        // For example, setConfig(3) makes this return TEST, while setConfig(7) hits the default
        // branch and returns ONLINE.
        switch (mConfig) {
            case ENV_ONLINE:
                rpcHost = RpcHost.ONLINE;
                break;
            case ENV_PRE:
                rpcHost = RpcHost.PRE;
                break;
            case ENV_SANDBOX:
                rpcHost = RpcHost.SANDBOX;
                break;
            case ENV_TEST:
                rpcHost = RpcHost.TEST;
                break;
            case ENV_STABLE:
                rpcHost = RpcHost.STABLE;
                break;
            default:
                rpcHost = RpcHost.ONLINE;
                break;
        }
        return rpcHost;
    }

    
    @MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="unknown", Level="framework", Product="基础组件")
    public static enum RpcHost {
        /**
         * STABLE is the only entry with ssl false, on port 80; the other four use port 443 with
         * ssl true, and all five pass an empty cert.
         */
        STABLE("stable.rpc.example:80", false, ""),
        TEST("test.rpc.example:443", true, ""),
        SANDBOX("sandbox.rpc.example:443", true, ""),
        PRE("pre.rpc.example:443", true, ""),
        ONLINE("online.rpc.example:443", true, "");

        public String host;
        public boolean ssl;
        public String cert;

        private RpcHost(String host_, boolean ssl_, String certs) {
            host = host_;
            ssl = ssl_;
            cert = certs;
        }

    }

}
