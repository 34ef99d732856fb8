/*
 * Implements every ClientLifecycleListener callback as an empty method, so a subclass can override
 * only the events it cares about and ignore the rest. No method here reads the static
 * redirectTarget field.
 */
package com.alipay.iot.sdk.squirrel.open.listener;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;

public class ClientLifecycleListenerAdapter implements ClientLifecycleListener {
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public void onClientApplicationCreate(String application, Bundle extra) {
    }

    @Override
    public void onClientApplicationDied(String application, Bundle extra) {
    }

    @Override
    public void onServerConnected(Bundle extra) {
    }

    @Override
    public void onServerConnectFailed(Bundle extra) {
    }

    @Override
    public void onServerDisconnected(Bundle extra) {
    }
}
