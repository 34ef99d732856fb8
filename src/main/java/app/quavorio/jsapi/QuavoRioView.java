/*
 * The contract a face-verify view fulfils for FaceVerifyJsApi. That class forwards JS calls for
 * startup data, remote config, finishing, ads, and ISV results and events to these methods, and it
 * uses getRocketView to fire ActionRpcResult events.
 */
package app.quavorio.jsapi;

import app.belnovio.AdsPageParams;
import app.belnovio.BatchRequest;
import app.belnovio.CallResult;
import app.belnovio.ResponseBatch;
import app.belnovio.QuavoRioConfig2;
import app.belnovio.QuavoRioResult;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.iotiny.cl.CLView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.StartupData;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface QuavoRioView
{


    QuavoRioConfig2 doGetStartupDataSync();

    StartupData getStartUpData();

    /**
     * May return null; callbackActionResult then drops RPC results instead of firing events.
     */
    CLView getRocketView();


    //--------------------- handle javascript event--------------------------

    void doGetRemoteConfig(final BatchRequest request, JSONObject jsonParams, final BaseCubeJsApi.AsyncCallback<ResponseBatch> callback);

    void doFinish( final BaseCubeJsApi.AsyncCallback<?> callback);

    void doNavigateToAds(AdsPageParams params, JSONObject jsonParams, final BaseCubeJsApi.AsyncCallback<?> callback);

    void immediateFinish(final BaseCubeJsApi.AsyncCallback<?> callback, final String token);

    /**
     * Receives a null callback from performSendResultToIsvSync, and from performSendResultToIsv a
     * callback that has already been answered with success.
     */
    void doSendResultToIsv(final QuavoRioResult result, JSONObject requestJson, final BaseCubeJsApi.AsyncCallback<?> callback);

    void doSendEventToIsv(CallResult result, JSONObject jsonParams, final BaseCubeJsApi.AsyncCallback<?> callback);
}
