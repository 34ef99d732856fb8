package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.TransferredListener;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/** What every upload call sends besides its body: md5, extension, visibility and extras. */
public abstract class BaseUpReq {
    private String md5;
    private String ext;
    private Boolean isPublic;
    private TransferredListener transferedListener;
    private final Map<String, String> extras = new LinkedHashMap<String, String>();
    private volatile HttpURLConnection connection;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Boolean getPublic() {
        return isPublic;
    }

    public void setPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public TransferredListener getTransferedListener() {
        return transferedListener;
    }

    public void setTransferedListener(TransferredListener listener) {
        this.transferedListener = listener;
    }

    /** An extra parameter for the server; with skipEmpty a null or empty value is left out. */
    public void addExtra(String key, Object value, boolean skipEmpty) {
        String text = value == null ? null : String.valueOf(value);
        if (skipEmpty && (text == null || text.isEmpty())) {
            return;
        }
        extras.put(key, text);
    }

    public void addExtra(String key, String value, boolean skipEmpty) {
        addExtra(key, (Object) value, skipEmpty);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /** The connection now carrying this request, for abort. */
    public void bind(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** Breaks off the transfer in progress. */
    public void abort() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
