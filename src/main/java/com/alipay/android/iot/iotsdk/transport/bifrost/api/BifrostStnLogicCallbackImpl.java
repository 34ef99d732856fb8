/*
 * StnLogic callback whose only working parts handle DNS. onNewDns answers host lookups from the
 * HTTPDNS client's entry for that host, and onResetNewDns drops a host's entry and refreshes the
 * client. Every other callback is a stub that returns false, zero or an empty array, or does
 * nothing.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mars.stn.StnLogic;
import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.common.transport.httpdns.DnsUtil;
import com.alipay.mobile.common.transport.httpdns.HttpDns;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public class BifrostStnLogicCallbackImpl implements StnLogic.ICallBack {
    private static final String TAG = "BifrostStnLogicCallbackImpl";

    @Override
    public boolean makesureAuthed() {
        return false;
    }

    @Override
    public void requestDoSync() {
    }

    /**
     * 通过支付宝HTTPDNS解析域名
     * @param host 域名
     * @return 解析到的ip，未取到时为null
     */
    @Override
    public String[] onNewDns(String host) {
        // Stays null unless a branch below assigns it. A missing client, a missing entry, a
        // missing IP list or any thrown error therefore all yield null.
        String[] hostIPs = null;
        LogUtil.info(TAG, "onNewDns, host=" + host);
        try{
            AlipayHttpDnsClient httpDnsClient = AlipayHttpDnsClient.getDnsClient();

            if(null == httpDnsClient){
                LogUtil.info(TAG, "onNewDns, host=" + host + ",dnsClient is null.");
                return null;
            }

            // Looks up the HTTPDNS entry held for this host.
            HttpDns.HttpdnsIP ipInfoByHost = httpDnsClient.queryLocalIPByHost(host);
            if(null == ipInfoByHost){
                LogUtil.info(TAG, "onNewDns, host=" + host + ",ipInfoByHost is null.");
            }else if(!TextUtils.isEmpty(ipInfoByHost.getCname())){
                InetAddress[] cnameIPs1 = DnsUtil.getAllByName(ipInfoByHost.getCname());
                String[] cnameHostIPs = new String[cnameIPs1.length];
                for (int i = 0; i < cnameIPs1.length; i++) {
                    cnameHostIPs[i] = cnameIPs1[i].getHostAddress();
                }
                LogUtil.info(TAG, "onNewDns, cnameIP :" + Arrays.toString(cnameHostIPs));
                hostIPs = cnameHostIPs;
            }else if(null != ipInfoByHost.getIpEntries()){
                hostIPs = ipInfoByHost.getIps();
            }else{
                LogUtil.info(TAG,"onNewDns, ipInfoByHost.getIpEntries = null");
            }
        }catch(Throwable t){
            LogUtil.warn(TAG, t);
        }
        return hostIPs;
    }

    /**
     * 重置支付宝DNS解析结果
     * @param host 域名
     */
    @Override
    public void onResetNewDns(String host, String ips) {
        LogUtil.info(TAG, "onResetNewDns, host=" + host);
        AlipayHttpDnsClient httpDnsClient = AlipayHttpDnsClient.getDnsClient();
        if(null == httpDnsClient){
            LogUtil.info(TAG, "onResetNewDns, host=" + host + ",dnsClient is null.");
            return;
        }
        httpDnsClient.deleteIpByHost(host);
        httpDnsClient.refreshAll();
    }

    @Override
    public void onPush(long channelId, int cmdid, int taskid, byte[] body, byte[] extend) {
    }

    @Override
    public boolean req2Buf(int taskId, Object user, ByteArrayOutputStream reqBuffer, ByteArrayOutputStream extReqBuffer, int[] errCode, int channelSelect) {
        return false;
    }

    @Override
    public int buf2Resp(int taskId, Object user, byte[] respBuffer, byte[] extReqBuffer, int[] errCode, int channelSelect) {
        return 0;
    }

    @Override
    public int onTaskEnd(int taskId, Object user, int errType, int errCode) {
        return 0;
    }

    @Override
    public void reportTaskProfile(String s) {
    }

    @Override
    public String[] requestNetCheckShortLinkHosts() {
        // Returns an empty array rather than null, so no hosts are offered for net checks.
        return new String[0];
    }

    @Override
    public void trafficData(int send, int recv) {
    }

    /**
     * 用户是否登录
     */
    @Override
    public boolean isLogoned() {
        return false;
    }

    @Override
    public void reportConnectInfo(int connID, int connTime) {

    }

    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream buff, ByteArrayOutputStream extBuff, int[] cmdID) {
        return 0;
    }

    @Override
    public boolean onLongLinkIdentifyResp(byte[] respBuff, byte[] extBuffer) {
        return false;
    }


}
