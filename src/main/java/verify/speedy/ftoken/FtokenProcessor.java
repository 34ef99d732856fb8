/*
 * Defines how observer data is turned into a final ftoken. The result object carries that ftoken
 * and a flag for failed offline generation, and a caller such as SpeedyVerifier reads both to
 * build its response.
 */
package verify.speedy.ftoken;

import app.quavorio.observer.SmileObserverData;
import app.text.LogHelper2;

import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface FtokenProcessor {

    /**
     * Declared non-null, yet SpeedyVerifier still allows the result to be null when no processor
     * was chosen.
     */
    @NonNull
    FtokenProcessResult process(SmileObserverData smileData);

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    class FtokenProcessResult {
        /**
         * When this is null or empty, the caller keeps the observer's original ftoken.
         */
        public String finalFtoken;
        // ftoken离线生成失败
        public boolean offlineFtokenFailed = false;

        @Override
        public String toString() {
            // Used in log lines such as SpeedyVerifier's "processResult:" entry.
            final StringBuilder sb = LogHelper2.newStringBuilder("FtokenProcessResult{finalFtoken='");
            LogHelper2.appendWithSeparator(sb, finalFtoken, '\'', ", isOfflineFtokenGenerateFailed=");

            sb.append(offlineFtokenFailed);
            sb.append('}');
            return sb.toString();
        }
    }
}
