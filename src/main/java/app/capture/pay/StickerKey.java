/*
 * A value key pairing a work scene with a performance tier, either "high" or "low". equals and
 * hashCode compare both fields null-safely and agree, so keys from separate createFromConfig calls
 * match in hash-based collections.
 */
package app.capture.pay;

import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.quavorio.util.SpeedyUtils;
import app.text.LogHelper2;

/**
 * 贴纸key.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StickerKey {

    public String scene;
    public String perf;

    public StickerKey(final String scene, final String perf) {
        this.scene = scene;
        this.perf = perf;
    }

    /**
     * 读config，生成key.
     */
    public static StickerKey createFromConfig() {
        // A missing workScene gives the empty string rather than null.
        String scene = (String) BizConfig.getInstance().getConfig("capture", "workScene", "");

        // perfLevel 0 maps to "high" and any other value to "low"; for example, 2 gives "low". The
        // poor-performance check below can only lower the tier, never raise it.
        String pxLevel = (Integer) BizConfig.getInstance().getConfig("business", "perfLevel", 0) == 0 ? "high" : "low";

        //性能模型IIT分级
        pxLevel = SpeedyUtils.isPoorPerfModelExtended() ? "low" : pxLevel;

        return new StickerKey(scene, pxLevel);
    }

    @Override
    public boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof StickerKey)) {
            return false;
        }

        StickerKey stringPairKey = (StickerKey) obj;

        if (scene != null ? !scene.equals(stringPairKey.scene)
                : stringPairKey.scene != null) {
            return false;
        }
        return perf != null ? perf.equals(stringPairKey.perf)
                : stringPairKey.perf == null;

    }

    @Override
    public int hashCode() {
        // Two nulls hash to 0. With scene null and perf "low", the result is "low".hashCode().
        int p = scene != null ? scene.hashCode() : 0;
        p = p * 31 + (perf != null ? perf.hashCode() : 0);
        return p;
    }

    @Override
    public String toString() {
        final StringBuilder sb = LogHelper2.newStringBuilder("SpeedyStickerKey{");
        sb.append("scene='").append(scene).append('\'');
        sb.append(", perf='").append(perf).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
