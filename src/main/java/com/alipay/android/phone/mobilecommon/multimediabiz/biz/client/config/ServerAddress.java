/*
 * Holds the three hosts and ports of one environment, filled in by its subclasses. Each host
 * getter first looks for the manifest setting and returns its string as it stands when present,
 * otherwise the subclass's host. Ports never consult the setting and default to 80.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * The file cloud's upload, download and api hosts of one environment. The setting
 * "multimedia.server.host" (manifest meta-data, host:port) puts all three on one server instead.
 */
public abstract class ServerAddress {

    public enum ServerType {
        UPLOAD, DOWNLOAD, API
    }

    /**
     * Set by each environment's subclass; the getters return them only when the manifest setting
     * is absent.
     */
    protected String upServerHost;
    protected String dlServerHost;
    protected String apiServerHost;
    /**
     * All three ports start at 80 unless a subclass changes them.
     */
    protected int upServerPort = 80;
    protected int dlServerPort = 80;
    protected int apiServerPort = 80;

    public String getUploadServerHost() {
        // The setting is looked up on every call, so each host read queries the package manager.
        String host = settingHost();
        return host != null ? host : upServerHost;
    }

    public String getDownloadServerHost() {
        String host = settingHost();
        return host != null ? host : dlServerHost;
    }

    public String getApiServerHost() {
        String host = settingHost();
        return host != null ? host : apiServerHost;
    }

    public int getUploadServerPort() {
        return upServerPort;
    }

    public int getDownloandServerPort() {
        return dlServerPort;
    }

    public int getApiServerPort() {
        return apiServerPort;
    }

    /**
     * Returns null when there is no application context, the package is not found, there is no
     * meta-data bundle, or the key is absent; any of these falls back to the subclass host.
     */
    private static String settingHost() {
        Context context = AppUtils.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("multimedia.server.host");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
