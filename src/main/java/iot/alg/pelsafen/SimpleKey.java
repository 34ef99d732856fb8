/*
 * Value key of an enabled flag, a name and a path, with equals and hashCode over all three so it
 * can key hash maps.
 */
package iot.alg.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SimpleKey {
    public String name;
    public boolean enabled;
    public String path;

    public SimpleKey(boolean enabled, String name, String path) {
        this.enabled = enabled;
        this.name = name;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleKey)) return false;

        SimpleKey simpleKey = (SimpleKey) o;
        if (enabled != simpleKey.enabled) return false;
        // Null-safe: two null names, or two null paths, count as equal.
        if (!(name != null ? name.equals(simpleKey.name) : simpleKey.name == null)) return false;
        return (path != null ? path.equals(simpleKey.path) : simpleKey.path == null);
    }

    @Override
    public int hashCode() {
        // Same 31-based scheme in equals' field order, nulls counting 0; e.g. false, null, null
        // hashes to 0.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
