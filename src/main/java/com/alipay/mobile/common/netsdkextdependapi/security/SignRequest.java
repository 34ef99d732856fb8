package com.alipay.mobile.common.netsdkextdependapi.security;

/** What the network SDK asks the security bean to sign: the content under the app key. */
public class SignRequest {

    public String appkey;

    public String content;
}
