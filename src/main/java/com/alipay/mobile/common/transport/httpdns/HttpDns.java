package com.alipay.mobile.common.transport.httpdns;

/** What the DNS knows of a host. */
public class HttpDns {

    public static class HttpdnsIP {
        private final String[] ips;

        public HttpdnsIP(String[] ips) {
            this.ips = ips;
        }

        /** The system resolver does not report aliases: always null. */
        public String getCname() {
            return null;
        }

        public String[] getIpEntries() {
            return ips;
        }

        public String[] getIps() {
            return ips;
        }
    }
}
