package com.alipay.xmedia.alipayadapter.report;

import com.alipay.xmedia.serviceapi.anonation.XMediaService;

/** The media report service: the client's behaviour-log reporter. */
@XMediaService
public class AlipayReport extends com.alipay.iot.middleware.dynamicrelease.multimedia.AlipayReport {
}
