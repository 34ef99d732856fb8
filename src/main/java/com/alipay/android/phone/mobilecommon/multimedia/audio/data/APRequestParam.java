/*
 * Holds an ACL string and a user id, fixed at construction; the HTTP client sends them as the
 * X-Acl and X-Uid headers.
 */
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** Credentials a file-cloud client signs its requests with. */
public class APRequestParam {
    private final String acl;
    private final String uid;

    public APRequestParam(String acl, String uid) {
        this.acl = acl;
        this.uid = uid;
    }

    public String getACL() {
        return acl;
    }

    public String getUID() {
        return uid;
    }
}
