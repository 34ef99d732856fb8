package com.alipay.mobile.common.transport.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsUtil {

    public static InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
