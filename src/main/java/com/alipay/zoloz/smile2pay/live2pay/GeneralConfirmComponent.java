package com.alipay.zoloz.smile2pay.live2pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.ThunderActivity;

import java.util.HashMap;
import java.util.Map;

import app.quavorio.component.VerifyFinishCallback;
import app.quavorio.ui.KeyboardParams;

/**
 * Base of the face-confirm (live2pay) components: the client's params and callback are checked, the
 * confirm request runs (startRocket), and its successful reply opens the confirm keyboard on the
 * capture page (startup data live2Pay), where the user confirms (confirm) or leaves (exitByUser, exitByTimeout).
 * The subclass holds the request and the client's answers.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class GeneralConfirmComponent {
    public final String TAG = "Live2PayImpl";
    public final Context context;
    /** The confirm's params (ftoken, alipayUid, avatarData, remoteLogID ...). */
    public Map extParams;
    /** The client's callback for the confirm's answer and the pay result. */
    public IGeneralCallback callback;
    /** Told by the capture page, once attached, whether the user confirmed. */
    public VerifyFinishCallback confirmListener;
    public boolean confirmed;

    public GeneralConfirmComponent(Context context) {
        this.context = context;
    }

    /** Starts a confirm: params lacking a face token, log id, uid or avatar are answered Z1066; without the overlay permission callbackNoFloatPermission() answers. */
    public void start(Map params, Object callbackObject) {
        setParams(params, callbackObject);
        if (!parseParams(params)) {
            answer(new GeneralResponse(false, ZcodeConstants.ZCODE_SMILE_MISSINGPARA, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_MISSINGPARA), null));
            finish(false);
            return;
        }
        if (!Settings.canDrawOverlays(context)) {
            callbackNoFloatPermission();
            return;
        }
        startRocket();
    }

    /** The confirm request's reply was a success: the capture page opens with the confirm keyboard. */
    public void openConfirmPage() {
        StartupData startupData = new StartupData();
        startupData.live2Pay = true;
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        provider.getCurrentBioAppDescription().addExtProperty("startup_data", startupData);
        Intent intent = new Intent(context, ThunderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /** The user confirmed with the account on the keyboard: the client gets the reply's result. */
    public void confirm(SelectAccount.Account account, boolean autoFinish) {
        confirmed = true;
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("result", getResult());
        if (account != null) {
            extInfo.put("accountId", account.id);
        }
        answer(new GeneralResponse(true, "1000", "SUCCESS", extInfo));
        if (autoFinish) {
            finish(false);
        }
    }

    /** Ends the confirm (byUser: the user's exit or the timeout): the verify ends and the confirm's pages close. */
    public void finish(boolean byUser) {
        BioLog.i(TAG, "finish byUser=" + byUser);
        SmileToPayUtil.verifyEnd();
        closePages();
    }

    /** Closes the confirm's pages. */
    public void closePages() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_force_finish"));
    }

    /** Lets go of the client's callback and the page's listener. */
    public void release() {
        callback = null;
        confirmListener = null;
    }

    private void answer(GeneralResponse response) {
        if (callback == null) {
            return;
        }
        try {
            callback.onResponse(response);
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }
    }

    /** Runs the confirm request. */
    public abstract void startRocket();

    /** Answers that the overlay permission is missing. */
    public abstract void callbackNoFloatPermission();

    /** Cancels a running request. */
    public abstract void cancelRequest();

    /** The user left. */
    public abstract void exitByUser();

    public abstract void exitByTimeout();

    /** Reads the params; false when one the confirm needs is missing. */
    public abstract boolean parseParams(Map params);

    /** Keeps the params and the client's callback. */
    public abstract void setParams(Map params, Object callbackObject);

    public abstract Bitmap getAvatar();

    public abstract KeyboardParams getKeyboardParams();

    /** The confirm reply's result. */
    public abstract String getResult();
}
