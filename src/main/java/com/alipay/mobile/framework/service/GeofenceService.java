package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The geofence service of the framework.
 */
public abstract class GeofenceService extends ExternalService {
}
