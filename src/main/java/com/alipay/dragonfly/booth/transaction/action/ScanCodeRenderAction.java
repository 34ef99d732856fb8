/*
 * Renders the scan-code easter egg from the content a build step placed in the input. It reports
 * success first, copies token data into the cached ContentData according to the scan scene, and
 * refreshes the cache expiry. It then uses moduleItem.easterType to choose between
 * ScanCodeEasterView ("DF") and ScanCodeTipView ("ZOO"). Both views are posted to the main thread
 * and skipped while face verification is running. Empty content, an unknown type or any thrown
 * error sets status "interrupt" and reports Q30112. BoothFactory's current input is set before a
 * view is posted and cleared on that view's final event or error;
 * ScanCodeEasterBuildAction.activeEndScanCodeEaster reads it.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterView;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeTipView;
import com.alipay.bizoperation.framework.utils.StringUtils;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.transaction.module.RenderTransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码彩蛋渲染Action类
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeRenderAction extends BaseAction {

    private static final String TAG = ScanCodeRenderAction.class.getSimpleName();

    /**
     * The application context is kept because views are built later on the main thread, after call
     * has returned.
     */
    private final Context mContext;

    /**
     * easterType value that selects the full ScanCodeEasterView.
     */
    private final static String TYPE_INNER_APP = "DF";

    /**
     * easterType value that selects the ScanCodeTipView.
     */
    private final static String TYPE_OPEN_APP = "ZOO";

    public ScanCodeRenderAction(String action, Context context) {
        super(action);
        mContext = context.getApplicationContext();
    }

    @Override
    public TransResponse call(Map<String, Object> extInfo) {
        BioLog.i(TAG, "call extInfo:" + extInfo);
        // Success is reported before any rendering is tried; later failures are reported
        // separately through boothCreateFail.
        SpmReportUtils.boothValidate(true, "Q30000", "Success");
        RenderTransResponse transResponse = new RenderTransResponse();
        // May be null; each check treats a null manager as "not verifying".
        SmileIdentifyManager smileIdentifyManager =
                ServiceManager.getInstance().getService(SmileIdentifyManager.class);
        ScanCodeEasterInput buildInput = (ScanCodeEasterInput) extInfo.get("inputObject");
        if (buildInput != null) {
            buildInput.getDisplayData();
            renderEaster(buildInput.content, buildInput, smileIdentifyManager, transResponse);
        } else {
            BioLog.e(TAG, "input is null...");
        }
        // A status of exactly "normal" clears the whole queue. Any other status, including
        // "interrupt", removes only this transaction.
        if (TextUtils.equals("normal", transResponse.status)) {
            ThreadUtils.clearTransactions("BoothController");
        } else {
            ThreadUtils.removeTransaction(mTransactionID, "BoothController");
        }
        return transResponse;
    }

    private void renderEaster(String content, ScanCodeEasterInput buildInput, SmileIdentifyManager smileIdentifyManager,
                              RenderTransResponse transResponse) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // If getBuildResp() is null, this throws and is handled by the catch below as
                // Q30112.
                ContentData contentData = buildInput.getBuildResp().contentData;
                // Scene decides where the token goes. For a user scan it is stored as tradeNo,
                // next to the channel, in extraInfo. For an Alipay QR code it becomes barCode. In
                // any other case ftoken is blanked. contentData.token is set in every case.
                if (buildInput.isUserScanScene()) {
                    String token = buildInput.token;
                    String channel = buildInput.channel;
                    contentData.extraInfo.put("channel", channel);
                    contentData.extraInfo.put("tradeNo", token);
                } else if (buildInput.isAlipayQrCode()) {
                    contentData.barCode = buildInput.token;
                } else {
                    contentData.ftoken = "";
                }
                contentData.token = buildInput.token;
                ContentModule contentModule = buildInput.getBuildResp().contentModule;
                String easterType = buildInput.getBuildResp().moduleItem.easterType;
                // 更新buildResp失效时间
                if (contentModule.timeoutCache > 0 && buildInput.getBuildResp() != null) {
                    buildInput.getBuildResp().updateExpireTime(contentModule.timeoutCache);
                }

                if (TextUtils.equals(TYPE_INNER_APP, easterType)) {
                    renderInnerEaster(buildInput, smileIdentifyManager, contentData, contentModule);
                } else if (TextUtils.equals(TYPE_OPEN_APP, easterType)) {
                    renderOpenEaster(buildInput, smileIdentifyManager, contentData, contentModule);
                } else {
                    transResponse.status = "interrupt";
                    buildInput.renderCallback.onError("Q30112", "服务端数据异常(Q30112)", null);
                    SpmReportUtils.boothCreateFail("Q30112", "服务端数据异常(Q30112)");
                }
            } catch (Throwable t) {
                BioLog.e(TAG, t);
                transResponse.status = "interrupt";
                buildInput.renderCallback.onError("Q30112", "server data wrong(Q30112)", null);
                SpmReportUtils.boothCreateFail("Q30112", "server data wrong(Q30112)");
            }
        } else {
            // Empty or null content never reaches the view dispatch.
            transResponse.status = "interrupt";
            buildInput.renderCallback.onError("Q30112", "content empty(Q30112)", null);
            SpmReportUtils.boothCreateFail("Q30112", "content empty(Q30112)");
        }
        BioLog.i(TAG, "call end");
    }

    private void renderInnerEaster(ScanCodeEasterInput buildInput, SmileIdentifyManager smileIdentifyManager,
                                   ContentData contentData, ContentModule contentModule) {
        // Set before posting so activeEndScanCodeEaster can reach this input while the view is
        // pending or showing.
        BoothFactory.getInstance().setCurrentInput(buildInput);
        // Views must be created and shown on Android's main thread. Because this is posted, call
        // returns before the view appears, and its status reflects only the dispatch.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Verification is checked again when the runnable runs, not when it is posted.
                boolean verifying = smileIdentifyManager != null && smileIdentifyManager.isVerifying();
                if (!verifying) {
                    new ScanCodeEasterView(mContext, contentData, contentModule,
                            new IBoothCallback() {
                                @Override
                                public void onEvent(int type, Bundle bundle) {
                                    // Type 0 is forwarded as an event with code "0". Type 3
                                    // forwards the bundle as a map response and ends the session
                                    // by clearing the current input. Other types are ignored.
                                    if (type == 0) {
                                        Map<String, String> callbackExtInfo = new HashMap<>();
                                        callbackExtInfo.put("code", String.valueOf(type));
                                        buildInput.renderCallback.onEvent(callbackExtInfo);
                                    } else if (type == 3) {
                                        Map<String, Object> event = StringUtils.bundle2Map(bundle);
                                        buildInput.renderCallback.onResponse(event);
                                        BoothFactory.getInstance().setCurrentInput(null);
                                    }
                                }

                                @Override
                                public void onError(int code, String msg, Bundle bundle) {
                                    // The numeric code is passed on as a string, the current input
                                    // is cleared, and the failure is reported.
                                    buildInput.renderCallback.onError(String.valueOf(code), msg, null);
                                    BoothFactory.getInstance().setCurrentInput(null);
                                    SpmReportUtils.boothCreateFail(String.valueOf(code), msg);
                                }

                                // Returns null because no binder stands behind this in-process
                                // callback.
                                public IBinder asBinder() {
                                    return null;
                                }
                            }, buildInput).show();
                } else {
                    buildInput.renderCallback.onError("Q30113", "正在刷脸中(Q30113)", null);
                    SpmReportUtils.boothCreateFail("Q30113", "正在刷脸中(Q30113)");
                }
            }
        });
    }

    private void renderOpenEaster(ScanCodeEasterInput buildInput, SmileIdentifyManager smileIdentifyManager,
                                  ContentData contentData, ContentModule contentModule) {
        BoothFactory.getInstance().setCurrentInput(buildInput);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean verifying = smileIdentifyManager != null && smileIdentifyManager.isVerifying();
                if (!verifying) {
                    new ScanCodeTipView(mContext, contentData, contentModule,
                            new IBoothCallback() {
                                @Override
                                public void onEvent(int type, Bundle bundle) {
                                    // A null bundle yields an empty stateTag, so type 0 is then
                                    // not forwarded.
                                    String stateTag = bundle != null ? bundle.getString("stateTag") : "";
                                    // Unlike the full view, type 0 is forwarded only when the
                                    // bundle's stateTag names ScanCodeTipView.
                                    if (type == 0 && ScanCodeTipView.class.getSimpleName().equals(stateTag)) {
                                        Map<String, String> callbackExtInfo = new HashMap<>();
                                        callbackExtInfo.put("code", String.valueOf(type));
                                        buildInput.renderCallback.onEvent(callbackExtInfo);
                                    } else if (type == 3) {
                                        Map<String, Object> event = StringUtils.bundle2Map(bundle);
                                        buildInput.renderCallback.onResponse(event);
                                        BoothFactory.getInstance().setCurrentInput(null);
                                    }
                                }

                                @Override
                                public void onError(int code, String msg, Bundle bundle) {
                                    // This path passes the error to the callback and clears the
                                    // current input, but does not call SpmReportUtils.
                                    buildInput.renderCallback.onError(String.valueOf(code), msg, null);
                                    BoothFactory.getInstance().setCurrentInput(null);
                                }

                                public IBinder asBinder() {
                                    return null;
                                }
                            }, buildInput).show();
                } else {
                    // Here Q30113 goes only to the callback, with no boothCreateFail report.
                    buildInput.renderCallback.onError("Q30113", "正在刷脸中(Q30113)", null);
                }
            }
        });
    }
}
