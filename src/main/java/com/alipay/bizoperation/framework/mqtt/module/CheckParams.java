package com.alipay.bizoperation.framework.mqtt.module;

/**
 * The payment code a pushed result belongs to.
 */
public class CheckParams {
    public String dynamicId;
    public String dynamicIdType;
}
