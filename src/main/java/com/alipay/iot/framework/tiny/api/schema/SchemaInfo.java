/*
 * Holds the app id, version and old-version-control value read from a launch schema URI, plus a
 * render timing record. The Uri constructor and the (appId, schema) constructor read the appId,
 * version and oldVersionControl query parameters; the deprecated constructor keeps only appId.
 * startRender, onPkgReadyTimestamp and onRenderSuccess each write an elapsedRealtime stamp into
 * the one CubeRenderCost, and calling any of them again overwrites its earlier value.
 */
package com.alipay.iot.framework.tiny.api.schema;

import android.net.Uri;
import android.os.SystemClock;

import com.alipay.iot.framework.tiny.api.monitor.CubeRenderCost;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class SchemaInfo {

    private static final String TAG = "SchemaInfo";

    private static final String OFFLINE = "offline";

    private String appId;
    /**
     * No constructor or setter assigns type, so it stays "cube".
     */
    private String type = "cube";
    private String version = "";
    private String schema;
	private String oldVersionControl = "";

    private CubeRenderCost renderCost = new CubeRenderCost();

    /**
     * 从scheme解析出来的
     */
    public SchemaInfo(Uri schemaUri){
        try {
            if (schemaUri != null) {
                schema = schemaUri.toString();
                appId = schemaUri.getQueryParameter("appId");
                // getQueryParameter returns null for a missing parameter, which replaces the
                // empty-string default.
                version = schemaUri.getQueryParameter("version");
                oldVersionControl = schemaUri.getQueryParameter("oldVersionControl");
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    @Deprecated
    public SchemaInfo(String appId) {
        this.appId = appId;
    }

    public SchemaInfo(String appId, String schema) {
        this.appId = appId;
        this.schema = schema;
        try {
            // A null schema makes Uri.parse throw; the catch then keeps the passed appId and
            // leaves version and oldVersionControl as empty strings.
            Uri uri = Uri.parse(schema);
            // The URI's appId overrides the argument, even with null when the query has no appId.
            this.appId = uri.getQueryParameter("appId");
            version = uri.getQueryParameter("version");
            oldVersionControl = uri.getQueryParameter("oldVersionControl");
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getOldVersionControl() {
	    return oldVersionControl;
    }

    public String getSchema() {
        return schema;
    }

    public boolean isOldOffline() {
	    // The constant is on the left, so a null oldVersionControl yields false instead of
	    // throwing.
	    return OFFLINE.equals(oldVersionControl);
    }

    public CubeRenderCost getRenderCost() {
        return renderCost;
    }

    @Override
    public String toString() {
        return "SchemaInfo{" +
                "appId='" + appId + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
	            ", oldVersion='" + oldVersionControl + '\'' +
                '}';
    }

    public void startRender() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so differences between
        // these stamps stay valid intervals.
        renderCost.startRenderTimestamp = SystemClock.elapsedRealtime();
    }

    public void onPkgReadyTimestamp(boolean preload) {
        renderCost.preload = preload;
        renderCost.onPkgReadyTimestamp = SystemClock.elapsedRealtime();
    }

    public void onRenderSuccess() {
        renderCost.onRenderSuccessTimestamp = SystemClock.elapsedRealtime();
    }
}
