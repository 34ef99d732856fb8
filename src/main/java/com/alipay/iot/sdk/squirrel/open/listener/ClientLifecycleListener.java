/*
 * Callbacks for client application creation and death, and for server connection, connection
 * failure and disconnection, each carrying a Bundle of extras.
 */
package com.alipay.iot.sdk.squirrel.open.listener;

import android.os.Bundle;

public interface ClientLifecycleListener {
    void onClientApplicationCreate(String application, Bundle extra);

    void onClientApplicationDied(String application, Bundle extra);

    void onServerConnected(Bundle extra);

    void onServerConnectFailed(Bundle extra);

    void onServerDisconnected(Bundle extra);
}
