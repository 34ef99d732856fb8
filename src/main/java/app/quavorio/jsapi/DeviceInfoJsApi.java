/*
 * Answers a mini-app's device-info query in two passes. The first pass gathers data for up to four
 * sections: network, camera, OS and performance. The second pass writes only the gathered sections
 * into one JSON object and sends it through the callback's success path. A JSONException while
 * building that object turns the whole reply into errorCallback(-1). The Android Context given to
 * the constructor is what the network check reads.
 */
package app.quavorio.jsapi;

import android.content.Context;

import app.belnovio.DeviceInfoRequest;
import app.belnovio.PerformanceHolder;
import app.belnovio.PlatformHolder;
import app.belnovio.QuavoRioFlags;
import app.belnovio.QuavoRioOptions;
import app.quavorio.util.SpeedyUtils;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.DeviceApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceInfoJsApi extends app.belnovio.DeviceInfoJsApi
{
    /**
     * Set once in the constructor and passed to NetworkUtil when network info is requested.
     */
    public Context context;
    public DeviceInfoJsApi(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public void doGetDeviceInfos(DeviceInfoRequest request, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        boolean getNetworkInfo = false;
        QuavoRioFlags networkInfo = null;
        // Both flags must be true for a section to be gathered. For example, hasNetworkInfo true
        // with networkInfo false leaves networkInfo out of the reply, and the same rule holds for
        // the three sections below.
        if (request.hasNetworkInfo && request.networkInfo) {
            getNetworkInfo = true;
            networkInfo = new QuavoRioFlags();
            networkInfo.enabled = NetworkUtil.isNetworkAvailable(context);
        }

        boolean getCameraInfo = false;
        QuavoRioOptions cameraInfo = null;
        if (request.hasCameraInfo && request.cameraInfo) {
            getCameraInfo = true;
            cameraInfo = buildCameraSnapshot();
        }

        boolean getOsInfo = false;
        PlatformHolder osInfo = null;
        if (request.hasOsInfo && request.osInfo) {
            getOsInfo = true;
            osInfo = new PlatformHolder();
            osInfo.platform = DeviceApi.Platform.ANDROID;
        }

        boolean getPerformanceInfo = false;
        PerformanceHolder performanceInfo = null;
        if (request.hasPerformanceInfo && request.performanceInfo) {
            getPerformanceInfo = true;
            performanceInfo = new PerformanceHolder();
            // The level is BAD when SpeedyUtils reports a poor-performance model, otherwise
            // DEFAULT; no other level is produced here.
            performanceInfo.performanceLevel = SpeedyUtils.isPoorPerfModelExtended() ? DeviceApi.PerformanceLevel.BAD : DeviceApi.PerformanceLevel.DEFAULT;
        }

        try {
            JSONObject result = new JSONObject();
            if (getNetworkInfo) {
                JSONObject networkJson = new JSONObject();
                networkJson.put("isNetworkAvailable", networkInfo.enabled);
                result.put("networkInfo", networkJson);
            }

            if (getCameraInfo) {
                JSONObject cameraJson = new JSONObject();
                cameraJson.put("supportScanCode", cameraInfo.useCamera);
                // cameraName is written only when the snapshot found a name, so a device with no
                // camera, or with an unnamed one, replies with supportScanCode alone.
                if (cameraInfo.allowAlbum) {
                    cameraJson.put("cameraName", cameraInfo.hint);
                }
                if (cameraInfo.vibrate) {
                    cameraJson.put("qingQingDevice", cameraInfo.torch);
                }
                result.put("cameraInfo", cameraJson);
            }

            if (getOsInfo) {
                JSONObject osJson = new JSONObject();
                osJson.put("platform", osInfo.platform.value);
                result.put("osInfo", osJson);
            }

            if (getPerformanceInfo) {
                JSONObject performanceJson = new JSONObject();
                performanceJson.put("performanceLevel", performanceInfo.performanceLevel.value);
                result.put("performanceInfo", performanceJson);
            }
            // Sections that were not requested are absent rather than empty. For example, a
            // request for osInfo alone yields an object whose only key is osInfo, holding
            // platform.
            callback.successCallback(result.toString());
        } catch (JSONException e) {
            callback.errorCallback(-1);
        }
    }

    /**
     * The camera as the mini-app sees it: useCamera says whether it reads codes, hint carries its
     * name (allowAlbum set when there is one). No camera: nothing is set.
     */
    public static QuavoRioOptions buildCameraSnapshot() {
        QuavoRioOptions snapshot = new QuavoRioOptions();
        CameraInterface camera = CameraInterface.getInstance();
        // A null CameraInterface instance leaves the snapshot at its defaults, and
        // doGetDeviceInfos still reports those.
        if (camera != null) {
            snapshot.useCamera = camera.supportScanCode();
            snapshot.hint = camera.getCameraName();
            snapshot.allowAlbum = snapshot.hint != null;
        }
        return snapshot;
    }

}
