package com.alipay.mobile.framework.region;

/** What a region change event carries to the services told of it. */
public class RegionChangeParam {
}
