/*
 * Empty subclass that inherits StubContentProvider's onCreate, which boots Squirrel.
 */
package com.alipay.iot.sdk.squirrel.core.server.app;

import com.alipay.iot.sdk.squirrel.core.client.app.StubContentProvider;

public class ServiceManagerProvider extends StubContentProvider {
}
