/*
 * Kinds of traffic a DataflowModel can carry; getDes() gives the lower-case enum name, so
 * HTTPCLIENT_H5 logs as "httpclient_h5".
 */
package com.alipay.mobile.common.logging.api.monitor;

/**
 * Kinds of network traffic a DataflowModel reports.
 */
public enum DataflowID {
    MDAP_LOG, SAMPLE_STATS, HTTPCLIENT_NBNET, HTTPCLIENT_MDAP, HTTPCLIENT_DJANGO, HTTPCLIENT_H5,
    HTTPCLIENT_DOWNLOAD, AMNET_PUSH, AMNET_SYNC, WEB_SOCKET, STATISTIC, UNKNOWN;

    public String getDes() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
