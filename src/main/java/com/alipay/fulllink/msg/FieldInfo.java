package com.alipay.fulllink.msg;

/** One field of a full-link message, read by its tag: the int or the text it holds. */
public class FieldInfo {

    public int intValue;
    public String stringValue;

    public FieldInfo(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }
}
