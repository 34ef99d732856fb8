package com.alipay.mobile.common.nbnet.api.download.proto;

/** A named value sent along with a download request. */
public class MMDPExtraData {
    public String name;
    public String value;
}
