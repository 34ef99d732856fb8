/*
 * Holds the app-id selection fields for a rocket mini program and maps them to JSON through
 * fastjson's JSONField on its getters and setters. Each setter ignores null or empty input and
 * keeps the previous value, so a JSON payload with an empty field never clears a value that is
 * already set. toString renders all five fields for logging.
 */
package rocket.appid;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RocketAppIdInfo {
    /**
     * The fields are public, so writing to them directly skips the setters' empty-value guard.
     */
    public String sdkVersion;
    public String rocketId;
    public String scene;
    public String serviceId;
    public String isvPid;

    @JSONField(name = "isvPid")
    public String getIsvPid() {
        return isvPid;
    }

    @JSONField(name = "rocketId")
    public String getRocketId() {
        return rocketId;
    }

    @JSONField(name = "scene")
    public String getScene() {
        return scene;
    }

    @JSONField(name = "sdkVersion")
    public String getSdkVersion() {
        return sdkVersion;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "isvPid")
    public void setIsvPid(String pid) {
        // Example: with isvPid set to "p1", setIsvPid("") leaves "p1" and setIsvPid("p2") replaces
        // it.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        this.isvPid = pid;
    }

    @JSONField(name = "rocketId")
    public void setRocketId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        this.rocketId = appId;
    }

    @JSONField(name = "scene")
    public void setScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        this.scene = scene;
    }

    @JSONField(name = "sdkVersion")
    public void setSdkVersion(String version) {
        if (TextUtils.isEmpty(version)) return;
        this.sdkVersion = version;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) return;
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        // Lists sdkVersion, rocketId, scene, serviceId and isvPid in that order, and a null isvPid
        // prints as the text null.
        final StringBuilder sb = LogHelper2.newStringBuilder("RocketAppIdInfo{sdkVersion='");
        LogHelper2.appendField(sb, sdkVersion, '\'', ", rocketId='");
        LogHelper2.appendField(sb, rocketId, '\'', ", scene='");
        LogHelper2.appendField(sb, scene, '\'', ", serviceId='");
        LogHelper2.appendField(sb, serviceId, '\'', ", isvPid='");
        return sb.append(isvPid).append('\'').append('}').toString();
    }
}
