/*
 * Value key made of an enabled flag plus a model name, version and path; equals and hashCode both
 * cover all four fields, so the key can be used in hash maps.
 */
package iot.alg.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ComboKey {
    public boolean enabled;
    public String modelName;
    public String modelVersion;
    public String modelPath;

    public ComboKey(boolean enabled, String modelName, String modelVersion, String modelPath) {
        this.enabled = enabled;
        this.modelName = modelName;
        this.modelVersion = modelVersion;
        this.modelPath = modelPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ComboKey)) return false;

        ComboKey comboKey = (ComboKey) o;
        if (enabled != comboKey.enabled) return false;
        // Null-safe comparison: two null names match, but a null and a non-null name do not;
        // versions and paths follow the same rule.
        if (!(modelName != null ? modelName.equals(comboKey.modelName) : comboKey.modelName == null))
            return false;
        if (!(modelVersion != null ? modelVersion.equals(comboKey.modelVersion) : comboKey.modelVersion == null))
            return false;
        return (modelPath != null ? modelPath.equals(comboKey.modelPath) : comboKey.modelPath == null);
    }

    @Override
    public int hashCode() {
        // Fields combine in the same order as equals with multiplier 31, and a null field counts
        // as 0, so equal keys hash alike; e.g. true with all nulls gives 1, then 31, 961, 29791.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (modelName != null ? modelName.hashCode() : 0);
        result = 31 * result + (modelVersion != null ? modelVersion.hashCode() : 0);
        result = 31 * result + (modelPath != null ? modelPath.hashCode() : 0);
        return result;
    }
}
