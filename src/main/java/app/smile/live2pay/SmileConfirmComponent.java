package app.smile.live2pay;

import app.quavorio.request.Live2PayRequest;
import app.quavorio.result2.AccountParser;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.util.CaptureFlags;
import app.pelsafen.frame.FrameBlobEncoder;
import app.smile.verify.BaseVerifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.util.Map;

/**
 * 刷脸确认页组件
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileConfirmComponent extends GeneralConfirmComponent{

    public String faceToken = "";
    public String alipayUid = "";
    public byte[] avatarData = null;
    /**
     * 远程日志id
     */
    public String remoteLogId = "";

    public boolean doubleDisplays = false;

    public Live2PayRequest barcodeRequest;

    public ActionResponse response = null;

    public SmileConfirmComponent(Context context) {
        super(context);
    }

    @Override
    public void startRocket() {
        BioLog.i(TAG,"showConfirmPage");

        // When SmileToPayUtil.canAcceptClick() is false, the callback gets ZCODE_SMILE_TOO_FAST and startRocket() returns
        // at once. No earlier request is cancelled and finish() is not called on this path.
        if(!SmileToPayUtil.canAcceptClick()){
            //防止重复调起服务
            BioLog.i(TAG,"callbackIsVerifying");
            try {
                callback.onResponse(new GeneralResponse(false, ZcodeConstants.ZCODE_SMILE_TOO_FAST, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_TOO_FAST),null));
            } catch (RemoteException e) {
                BioLog.e(TAG, e);
            }
            AlipayLoggerFactory.getSequenceLogger().add("eventBeginFaceLogin").param1("false").param2(ZcodeConstants.ZCODE_SMILE_TOO_FAST).param3("is verifying").submit();
            return;
        }

        // cancelRequest() cancels and drops any earlier barcodeRequest before a new one is created, so this
        // component holds at most one request at a time.
        cancelRequest();
        SmileToPayUtil.verifyBegin();

        //重置检测标志位
        CaptureFlags.running.set(false);

        BioServiceManager.getInstance().init();

        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        quavoRioProviderService.newBioAppDescription();

        // The sequence log is set up with remoteLogId before any event of this run is submitted.
        // parseParams() only accepts a non-empty remoteLogId.
        BaseVerifier.initSequenceLog(remoteLogId, "login", SmileMetaInfoHelper.getMerchantInfo());

        //开始执行接口
        AlipayLoggerFactory.getSequenceLogger().add("eventBeginGetBarcode").param1(faceToken).param2(alipayUid).param3(String.valueOf(doubleDisplays)).submit();
        barcodeRequest = new Live2PayRequest();
        barcodeRequest.requestLive2Pay(faceToken, alipayUid, new BaseRequest.ResponseCallback() {
            @Override
            public void onResponse(ActionResponse response) {
                BioLog.i(TAG, "life2pay response=" + response);
                AlipayLoggerFactory.getSequenceLogger().add("eventEndGetBarcode").param("retCode", response.retcode).param("retmessage", response.retmessage).param("extInfo",response.result).param("detail_subcode",String.valueOf(response.rpcSubCode)).submit();
                // On disconnect the response field is left unchanged, so getKeyboardParams() and getResult() still see the
                // value from before this request.
                if(response.isNetworkDisconnect){
                    //网络异常
                    notifyNetworkError(SmileConfirmComponent.this);
                } else {
                    // Stored before branching because notifyResponseError(), getKeyboardParams() and getResult() all read
                    // retSubCode, retmessage and result from this field.
                    SmileConfirmComponent.this.response = response;
                    // Both the transport flag and the retcode must be OK. A successful transport
                    // with any other retcode goes to notifyResponseError().
                    if (response.isSuccess && ActionResponse.OK_SUCCESS.equals(response.retcode)) {
                        SmileConfirmComponent.this.openConfirmPage();
                    } else {
                        //其余场景，走到这里说明是业务异常
                        notifyResponseError();
                    }
                }
            }
        });
    }

    /**
     * The callback runs before eventEndFaceLogin is logged. If the callback throws, logging is
     * skipped and the exception reaches the caller, whose finally block still calls finish().
     */
    private void sendResult(final GeneralResponse response) throws RemoteException {
        BioLog.i(TAG, "onResponse=" + response);

        this.callback.onResponse(response);
        //刷脸登录结束
        SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger().add("eventEndFaceLogin").param1(String.valueOf(response.isSuccess())).param2(response.getSubCode()).param3(response.getSubMsg());
        if (null != response.getExtInfo()) {
            for (String key : response.getExtInfo().keySet()) {
                // Each ext-info entry becomes an extra log param; a null value is logged as the
                // text "null".
                sequenceLogger.param(key, String.valueOf((Object) response.getExtInfo().get(key)));
            }
        }
        sequenceLogger.submit();

    }

    /**
     * Takes the component explicitly and is called from the response callback in startRocket(). It does
     * nothing when no callback is registered.
     */
    public static void notifyNetworkError(SmileConfirmComponent component) {
        BioLog.i(component.TAG,"callbackNetError callback=" + component.callback);
        if (component.callback != null) {
            try {
                component.sendResult(new GeneralResponse(false, "Z1012", "网络异常", null));
            } catch (Exception e) {
                BioLog.e(component.TAG,e);
            } finally {
                // Network, response and permission errors end with finish(false); user exit and timeout
                // end with finish(true).
                component.finish(false);
            }
        }
    }

    @Override
    public void callbackNoFloatPermission() {
        // Unlike the other exits, this one calls the callback directly instead of sendResult(), so
        // no eventEndFaceLogin event is logged.
        BioLog.e(TAG, "callbackNoFloatPermission callback=" + callback);
        if (callback != null) {
            try {
                callback.onResponse(new GeneralResponse(false, ZcodeConstants.ZCODE_SMILE_OVERLAY_PERMISSION_INVALID, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_OVERLAY_PERMISSION_INVALID),null));
            } catch (Exception e) {
                BioLog.e(TAG,e);
            } finally {
                finish(false);
            }
        }
    }

    public void notifyResponseError(){
        BioLog.i(TAG,"callbackResponseError callback=" + callback);
        if(callback != null){
            try {
                sendResult(new GeneralResponse(false, response.retSubCode, response.retmessage, null));
            } catch (Exception e) {
                BioLog.e(TAG,e);
            } finally {
                finish(false);
            }
        }
    }


    @Override
    public void cancelRequest(){
        BioLog.i(TAG, "cancelRequest");
        if(barcodeRequest != null){
            barcodeRequest.cancel();
            barcodeRequest = null;
        }
    }

    @Override
    public void exitByUser(){
        BioLog.i(TAG,"exitByUser callback=" + callback);
        if(callback != null){
            try {
                sendResult(new GeneralResponse(false, ZcodeConstants.ZCODE_USER_EXIT, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USER_EXIT), null));
            } catch (Exception e) {
                BioLog.e(TAG,e);
            } finally {
                finish(true);
            }
        }
    }

    @Override
    public void exitByTimeout(){
        BioLog.i(TAG,"exitByTimeout callback=" + callback);
        if(callback != null){
            try {
                sendResult(new GeneralResponse(false, ZcodeConstants.ZCODE_OVER_TIME_OUT, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OVER_TIME_OUT), null));
            } catch (Exception e) {
                BioLog.e(TAG,e);
            } finally {
                finish(true);
            }
        }
    }

    @Override
    public boolean parseParams(Map map) {
        try {
            faceToken = (String) map.get("ftoken");
            alipayUid = (String) map.get("alipayUid");
            avatarData = (byte[]) map.get("avatarData");

            remoteLogId = (String) map.get("remoteLogID");

            if (map.containsKey("KEY_INSIDE_SHOW_PAGE")) {
                boolean isShowPage = (Boolean) map.get("KEY_INSIDE_SHOW_PAGE");
            }

            if (map.containsKey("doubleDisplays")) {
                boolean doubleDisplays = (Boolean) map.get("doubleDisplays");
                this.doubleDisplays = doubleDisplays;
            }

            if (TextUtils.isEmpty(faceToken)) {
                return false;
            }
            if (TextUtils.isEmpty(remoteLogId)) {
                return false;
            }
            if (TextUtils.isEmpty(alipayUid)) {
                return false;
            }
            if (avatarData == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            BioLog.e(TAG,e);
        }
        return false;
    }

    @Override
    public void setParams(Map params, Object callbackObject) {
        // A callbackObject that does not implement IGeneralCallback throws ClassCastException
        // here, after params is already stored.
        this.extParams = params;
        callback = (IGeneralCallback) callbackObject;
    }

    @Override
    public Bitmap getAvatar() {
        // Relies on parseParams() having returned true, so avatarData is non-null. decodeByteArray returns
        // null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length);
    }

    @Override
    public KeyboardParams getKeyboardParams() {
        // Reads the stored response, so it is only meaningful after startRocket() has received a successful
        // response.
        JSONObject jsonObject = FrameBlobEncoder.fillAdsExtParams(response.result);
        KeyboardParams result = new KeyboardParams(1);
        result.setParams(response.retcode, response.retmessage, jsonObject,
                AccountParser.parseAccounts(jsonObject), null);
        return result;
    }

    @Override
    public String getResult() {
        // Returns an empty string until a non-disconnect response has been stored.
        if(response != null){
            return response.result;
        } else {
            return "";
        }
    }

}
