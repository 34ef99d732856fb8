/*
 * Mutable value object that describes one resource module: its id, type, version number and name,
 * enabled flag, where it is located and an md5 string. The fields are public and also exposed
 * through getters and setters, and enabled starts out true. equals and hashCode cover the same
 * eight fields, so two descriptions are equal exactly when every field matches. Each enum carries
 * the string it is identified by.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Objects;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class ClientAIModuleDescription {

    @MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
    public enum ResourceType {
        /**
         * The only resource type defined, so type is either this constant or null.
         */
        PYTHON_AI_MODULE("python_ai_module");

        public final String type;

        ResourceType(String type) {
            this.type = type;
        }
    }

    @MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
    public enum ResourceLocationType {
        ASSETS("assets"),
        URL("url"), IDP("IDP");

        public final String location;

        ResourceLocationType(String location) {
            this.location = location;
        }
    }

    public String moduleId;
    public ResourceType type;
    public int version;
    public String versionName;
    /**
     * Defaults to true, so a freshly built description counts as enabled until setEnabled(false)
     * is called.
     */
    public boolean enabled = true;
    public ResourceLocationType locationType;
    public String location;
    public String md5;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClientAIModuleDescription)) return false;
        ClientAIModuleDescription that = (ClientAIModuleDescription) o;
        // Primitive fields are compared with != and enum fields by identity, since each constant
        // is a single instance; the nullable String fields go through Objects.equals, which treats
        // two nulls as equal.
        if (version != that.version) return false;
        if (enabled != that.enabled) return false;
        if (type != that.type) return false;
        if (!Objects.equals(moduleId, that.moduleId)) return false;
        if (!Objects.equals(versionName, that.versionName)) return false;
        if (locationType != that.locationType) return false;
        if (!Objects.equals(location, that.location)) return false;
        return Objects.equals(md5, that.md5);
    }

    public String getLocation() {
        return location;
    }

    public ResourceLocationType getLocationType() {
        return locationType;
    }

    public String getMd5() {
        return md5;
    }

    public String getModuleId() {
        return moduleId;
    }

    public ResourceType getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals, in a fixed order with multiplier 31, so equal
        // objects hash alike. A null field contributes zero: with every field null or zero and
        // enabled true, the value becomes 1 after the enabled step, then 31, 961 and finally
        // 29791. Changing any field after the object is placed in a hash-based collection changes
        // its hash, so it may no longer be found there.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (moduleId != null ? moduleId.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + (versionName != null ? versionName.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (locationType != null ? locationType.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationType(ResourceLocationType locationType) {
        this.locationType = locationType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints versionName under the label timeStamp and wraps the integer version in quotes;
        // md5 is included in full.
        return "ClientAIModuleDescription{" +
                "moduleId='" + moduleId + '\'' +
                ", version='" + version + '\'' +
                ", enabled=" + enabled +
                ", locationType=" + locationType +
                ", location='" + location + '\'' +
                ", type=" + type +
                ", md5='" + md5 + '\'' +
                ", timeStamp='" + versionName + '\'' +
                '}';
    }
}
