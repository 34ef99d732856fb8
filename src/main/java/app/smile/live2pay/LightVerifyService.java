/*
 * Runs a light verification flow that reports its outcome to a remote IVerifyCallback and tears
 * down its resources. keyboardListener ends the flow on a volume-up key. finishWithMessage and the
 * success path of handleVerifyData2 both call release before replying, and release clears the
 * callback, detaches the listener, ends the pay verification and stops the face provider.
 * handleVerifyData2 reads the result from the solutionExt entry of the upload data.
 */
package app.smile.live2pay;

import android.os.RemoteException;
import android.view.KeyEvent;

import app.face.events.QuavoRioEventBus;
import app.quavorio.result2.ZimResponseParser;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.zim.service.BioService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class LightVerifyService extends BioService {

    /**
     * The field is volatile, so a key event on another thread sees the latest callback, or the
     * null left by release.
     */
    public volatile IVerifyCallback callback;

    private static String TAG = "LightVerifyService";

    public QuavoRioProviderService faceProvider;

    public static String getTag() {
        return TAG;
    }

    /**
     * 监听键盘事件
     */
    public final QuavoRioEventBus.QuavoRioListener keyboardListener = new QuavoRioEventBus.QuavoRioListener() {

        @Override
        public void onMessageEvent(Object object) {
            if (object instanceof KeyboardEvenMessage) {
                KeyboardEvenMessage m = (KeyboardEvenMessage) object;
                switch (m.keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        // Passes the field, which may already be null after release; in that case
                        // only the log and release happen.
                        finishWithMessage(callback, "receive command exit");
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Releases first, then answers with code 1001 and the message. With a null callback it still
     * releases but sends nothing, and a RemoteException from the reply is only printed.
     */
    public final void finishWithMessage(IVerifyCallback callback, String message) {
        try {
            BioLog.d(TAG, "error:" + message);
            release();
            if (callback == null) {
                return;
            }
            callback.onResponse(new Smile2PayResponse(1001, "", "", message, "", null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the callback, removes the keyboard listener, calls SmileToPayUtil.verifyEnd(), then detaches,
     * stops and releases the face provider if present.
     */
    public final void release() {
        // Cleared first, so a later volume-up key passes null to finishWithMessage and sends no
        // second reply.
        callback = null;
        QuavoRioEventBus.getInstance().removeListener(keyboardListener);
        SmileToPayUtil.verifyEnd();

        if (faceProvider != null) {
            faceProvider.setZFaceCallback(null);
            faceProvider.stop();
            faceProvider.release();
        }
    }

    public static void handleVerifyData2(LightVerifyService service, UploadData verifyData, IVerifyCallback callback) {
        BioLog.i(TAG, " handleVerifyData(), verifyData=" + verifyData);
        // Without extParams there is no solutionExt to parse, so the flow ends with "verify
        // error".
        if (verifyData.extParams == null) {
            service.finishWithMessage(callback, "verify error");
            return;
        }
        ZimRequestParseResult solutionResponse = ZimResponseParser.parseSolutionResponse((String) verifyData.extParams.get("solutionExt"));

        // Only MOBILE_0 counts as success and gets code 1000; any other parse result ends with the
        // 1001 "verify error" reply.
        if (solutionResponse.mobile == ZimRequestParseResult.Mobile.MOBILE_0) {
            // 成功
            try {
                service.release();
                if (callback != null) {
                    callback.onResponse(new Smile2PayResponse(1000, "", "", "success", "", null));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else {
            service.finishWithMessage(callback, "verify error");
        }
    }
}
