/*
 * Wraps one FaceTokenRequest at a time. request replaces the held request with a new one and
 * starts it, passing every argument through unchanged. isRunning reports that held request's
 * state, and cancel stops and drops it.
 */
package app.iot.barcode;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.facetoken.FaceTokenService;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.facetoken.FaceTokenRequest;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenServiceImpl extends FaceTokenService {

    /**
     * Holds only the most recent request. It is null before the first call and after cancel, and
     * in both cases isRunning returns false.
     */
    public FaceTokenRequest tokenRequest;

    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void cancel() {
        if (tokenRequest != null) {
            tokenRequest.cancel();
            // Clearing the field makes a repeated cancel a no-op.
            tokenRequest = null;
        }
    }

    @Override
    public boolean isRunning() {
        return tokenRequest != null ? tokenRequest.isRunning() : false;
    }

    @Override
    public void request(String uid, String zid, String scene, String traceId, Map<String, String> extInfo,
                        boolean isPost, boolean useMapi, String certToken, String barcodeFtoken,
                        BaseRequest.ResponseCallback callback) {
        // Replaces the reference to any earlier request, so from here on cancel and isRunning act
        // only on this new one.
        tokenRequest = new FaceTokenRequest();
        tokenRequest.request(uid, zid, scene, traceId, extInfo, isPost, useMapi, certToken, barcodeFtoken, callback);
    }

    public void onDestroy() {

    }
}
