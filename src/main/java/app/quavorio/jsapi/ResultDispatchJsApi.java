/*
 * Copies the skipScanResult flag of a JS request onto the ScanCodeHelper singleton and answers
 * with an empty JSON object.
 */
package app.quavorio.jsapi;

import app.belnovio.ScanCodeJsApi;
import app.belnovio.ScanCodeRequest;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import device.sensor.ScanCodeHelper;

import org.json.JSONObject;

/**
 * 将 JS 下发的 skipScanResult 设置转发给 {@link ScanCodeHelper}。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResultDispatchJsApi extends ScanCodeJsApi {

    public ResultDispatchJsApi() {
        super(null);
    }

    @Override
    public void doOperateScanCode(ScanCodeRequest params, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback) {
        // Only a null request is rejected, with -3, and the helper is then left unchanged.
        if (params == null) {
            callback.errorCallback(-3);
            return;
        }

        // The flag is written to the shared helper instance, not kept on this API object.
        ScanCodeHelper.getInstance().setSkipScanResult(params.skipScanResult);
        callback.successCallback(new JSONObject().toString());
    }
}
