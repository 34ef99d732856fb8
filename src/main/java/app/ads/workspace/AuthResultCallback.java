/*
 * Receives the auth token requested for an ad preload and builds the preloaded H5 view on the
 * workspace from the ad data, screenshot and upload token. The auth token goes into the H5
 * factory's RPC headers before the view is created, and the preload cost since startTime is
 * logged. The workspace's preload callback fires when creation yields no view or when auth fails.
 */
package app.ads.workspace;

import android.graphics.Bitmap;

import com.alipay.bizoperation.framework.booth.api.AuthCallback;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

import app.quavorio.data2.AdsData;

/** 授权结果回调
 *
 * 拿到授权token后创建预加载的H5页面，失败时触发预加载回调。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AuthResultCallback implements AuthCallback {

    public final AdsWorkspace workspace;
    public final AdsData adsData;
    public final Bitmap screenshot;
    public final String token;
    public final long startTime;

    public AuthResultCallback(AdsWorkspace workspace, AdsData adsData, Bitmap screenshot, String token, long startTime) {
        this.workspace = workspace;
        this.adsData = adsData;
        this.screenshot = screenshot;
        this.token = token;
        this.startTime = startTime;
    }

    public void onResult(String result) {
        // With no H5 factory, nothing is built and the preload callback is not fired either.
        if (this.workspace.mH5Factory == null) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("iotAuthToken", result);
        this.workspace.mH5Factory.addRpcHeader(headers);
        this.workspace.mPreH5View = AdsWorkspace.createH5View(this.workspace, this.adsData.url, this.adsData.appId, this.adsData.subUrl,
                this.adsData.data, this.adsData.zoneUid, this.adsData.faceToken, this.screenshot, this.token);

        long cost = System.currentTimeMillis() - this.startTime;
        BioLog.i(workspace.TAG, "preLoad time=" + cost);
        AlipayLoggerFactory.getPerfLogger().addPerf("vd_ads_preload", cost);

        // The callback fires here only when creation returned no view.
        if (this.workspace.mPreH5View == null) {
            this.workspace.firePreLoadCallback();
        }
    }

    public void onError(String s1, String s2) {
        // Both error strings are ignored; a failure fires the preload callback just as a missing
        // view does.
        this.workspace.firePreLoadCallback();
    }
}
