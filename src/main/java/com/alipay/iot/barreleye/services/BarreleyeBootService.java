package com.alipay.iot.barreleye.services;

/**
 * The monitoring bundle's boot service. The health monitor requires it by name whenever the bundle
 * is installed, so the registry boots it before the health monitor.
 */
public interface BarreleyeBootService {
}
