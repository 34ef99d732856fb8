/*
 * Cache key for RocketAppIdSelector whose equality, hash and string form depend only on scene. Two
 * keys with equal scenes, including two null scenes, are equal and hash alike.
 */
package rocket.appid;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Objects;

import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RocketAppIdSelectorKey {
    public String scene;

    public RocketAppIdSelectorKey() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RocketAppIdSelectorKey)) return false;
        RocketAppIdSelectorKey that = (RocketAppIdSelectorKey) o;
        if (!Objects.equals(scene, that.scene)) return false;
        // EqualityCheck.isEqual returns true, so neither of these checks changes the result.
        if (!EqualityCheck.isEqual(null, null)) {
            return false;
        }
        if (!EqualityCheck.isEqual(null, null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: scene "pay" hashes to "pay".hashCode() * 961 (wrapping on overflow), because
        // each later step multiplies by 31 and adds 0; a null scene hashes to 0.
        int result = scene != null ? scene.hashCode() : 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        return result;
    }

    @Override
    public String toString() {
        // The serviceId and isvPid slots always print the text null.
        return LogHelper2.newStringBuilder("RocketAppIdSelectorKey{scene='").append(scene).append('\'')
                .append(", serviceId='").append((String) null).append('\'')
                .append(", isvPid='").append((String) null).append('\'')
                .append('}').toString();
    }
}
