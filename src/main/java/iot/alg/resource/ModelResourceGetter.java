/*
 * Supplies the resource-registration extras for one module to the dynamic-release middleware.
 * getAppendedExtras builds a Bundle under the extra key "AIPaaS" from a two-element path, while
 * the other three getters return null.
 */
package iot.alg.resource;

import android.os.Bundle;

import com.alipay.iot.dcpc.api.request.DCPExtraBuilder;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ModelResourceGetter implements ResourceExtraGetterV2 {

    private static final String TAG = "ModelResourceGetter";

    /**
     * Second element of the resource path, set once in the constructor.
     */
    public String moduleName;

    public ModelResourceGetter(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public Bundle getAppendedExtras() {
        // Starts as an empty Bundle, so an exception anywhere in the builder chain still yields a
        // non-null, empty result.
        Bundle formatBundle = new Bundle();
        try {
            DCPExtraBuilder.CREATOR builder = new DCPExtraBuilder.CREATOR();
            builder.setExtraKey("AIPaaS");
            // The element path is "iot-quavorio-alg" followed by moduleName; the log line below
            // shows a fixed text, not the actual moduleName.
            builder.addElement("iot-quavorio-alg")
                    .addElement(moduleName)
                    .createValue();
            BioLog.i(TAG, "add ResourceRegistry:iot-quavorio-alg_mResourceModule");
            // The formatted result replaces the empty Bundle only when every builder step before
            // it succeeded.
            formatBundle = builder.append().build().format();
        } catch (Exception e) {
            BioLog.e(e);
        }
        return formatBundle;
    }

    public Bundle getExtras() {
        return null;
    }

    public List<LocalResourceInfo> getLocalResource() {
        return null;
    }

    @Override
    public Bundle getResourceInUse() {
        return null;
    }
}
