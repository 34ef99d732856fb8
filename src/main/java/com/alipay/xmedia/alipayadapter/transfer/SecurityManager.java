package com.alipay.xmedia.alipayadapter.transfer;

import com.alipay.iot.middleware.dynamicrelease.multimedia.SecurityManagerImpl;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;

/** The media security service: the client's signing of file-cloud requests. */
@XMediaService
public class SecurityManager extends SecurityManagerImpl {
}
