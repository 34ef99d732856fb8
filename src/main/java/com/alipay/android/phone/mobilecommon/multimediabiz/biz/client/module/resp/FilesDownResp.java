package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp;

import org.apache.http.HttpResponse;

/** A download answer whose body is read from the HTTP response. */
public class FilesDownResp extends BaseResp {
    private HttpResponse resp;
    private int netCode;

    public HttpResponse getResp() {
        return resp;
    }

    public void setResp(HttpResponse resp) {
        this.resp = resp;
    }

    /** The HTTP status. */
    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }
}
