package com.alipay.mobile.common.transport.httpdns;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/** A cache of host lookups, filled from the system resolver. */
public class AlipayHttpDnsClient {
    private static final AlipayHttpDnsClient INSTANCE = new AlipayHttpDnsClient();
    private final ConcurrentHashMap<String, HttpDns.HttpdnsIP> cache = new ConcurrentHashMap<String, HttpDns.HttpdnsIP>();

    public static AlipayHttpDnsClient getDnsClient() {
        return INSTANCE;
    }

    /** The cached answer for host, looked up now when there is none; null when it does not resolve. */
    public HttpDns.HttpdnsIP queryLocalIPByHost(String host) {
        HttpDns.HttpdnsIP ip = cache.get(host);
        if (ip == null) {
            ip = resolve(host);
            if (ip != null) {
                cache.put(host, ip);
            }
        }
        return ip;
    }

    public void deleteIpByHost(String host) {
        cache.remove(host);
    }

    /** Looks every cached host up again. */
    public void refreshAll() {
        for (String host : new ArrayList<String>(cache.keySet())) {
            HttpDns.HttpdnsIP ip = resolve(host);
            if (ip == null) {
                cache.remove(host);
            } else {
                cache.put(host, ip);
            }
        }
    }

    private static HttpDns.HttpdnsIP resolve(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return new HttpDns.HttpdnsIP(ips);
        } catch (Exception e) {
            LogCatUtil.warn("AlipayHttpDnsClient", "resolve " + host + ": " + e);
            return null;
        }
    }
}
