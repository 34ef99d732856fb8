/*
 * Shows payment result screens (loading, success, error, default, offline and H5 pages) as Android
 * presentations on one of the device's displays. The usual path starts in showResult or
 * showPosResult, which register a session in PayResultConfig and start a query through
 * mPayResultSearchProxy. The query callbacks close the loading page and hand the response to
 * showPayResult, which picks the success, error or default page by retCode on the main thread.
 * Pushed results take a parallel path: the JSON becomes a ResultPageQueryRes, is cached in
 * PushCacheManager, and either drives the success page or only updates its content. Each page role
 * has one cached field that the create helpers swap to another variant as needed, and
 * PayResultPresentationManager tracks what is on screen so overlapping pages can be refused.
 * onCreate must run before any other call, because it sets the context and, through init, the
 * display list and the search proxy.
 */
package com.alipay.dragonfly.payresult.server;

import app.text.LogHelper2;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.module.H5PageInfo;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.api.LocalServiceManager;
import com.alipay.dragonfly.framework.dot.api.DotManager;
import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.InsideManager;
import com.alipay.dragonfly.framework.inside.api.PayManager;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideCloseParams;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsidePayParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.Session;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.Discount;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.pay.PayOfflineInfoV2;
import com.alipay.dragonfly.payresult.module.pay.Payee;
import com.alipay.dragonfly.payresult.module.pay.Payer;
import com.alipay.dragonfly.payresult.module.pay.Payment;
import com.alipay.dragonfly.payresult.module.pay.Summary;
import com.alipay.dragonfly.payresult.module.prensentation.BaseResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.CubeSuccessResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.DefaultResultOuterPayPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.DefaultResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.DefaultResultPresentationOnlineV2;
import com.alipay.dragonfly.payresult.module.prensentation.ErrorResultOuterPayPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.ErrorResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.ErrorResultPresentationOnLineV2;
import com.alipay.dragonfly.payresult.module.prensentation.H5Presentation;
import com.alipay.dragonfly.payresult.module.prensentation.OfflinePayResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.OfflinePayResultPresentationV2;
import com.alipay.dragonfly.payresult.module.prensentation.PayLoadingPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.ScanSuccessResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.ScanSuccessResultPresentationV2;
import com.alipay.dragonfly.payresult.module.push.PushModule;
import com.alipay.dragonfly.payresult.module.push.PushResponse;
import com.alipay.dragonfly.payresult.module.rocket.RocketPresentationManager;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.DotListener;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardManager;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * One instance holds one presentation per field (default, loading, success, offline, error) and
 * reuses it across calls. When a call needs a different layout variant, the helpers dismiss the
 * held object and replace it. Several methods take the PayResultServiceImplPlus.class lock around
 * this state.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",Product = ":iot-component-payresult")
public class PayResultServiceImplPlus extends ResultManager {
    private static final String TAG = PayResultServiceImplPlus.class.getSimpleName();

    private final String REASON_TIMEOUT = "TIMEOUT_ERROR";
    private final String REASON_PAY_TIMEOUT = "PAY_CODE_TIMEOUT";
    /**
     * showPayResult compares this literal with the query's retCode and also writes it into
     * params.subMsg, so the default page receives this text as its sub message.
     */
    private final String REASON_DEFAULT_ACTIVITY = "DEFAULT_ACTIVITY";
    /**
     * init() fills both fields. getDisplayIndex fills them only while they are still null, so the
     * display array is captured once and only re-read when init() runs again.
     */
    public DisplayManager mDisplayManager;
    public Display[] mDisplay;
    /**
     * Created in init(). Every query start, stop and content request goes through it, so onCreate
     * must run before any show method.
     */
    public PayResultSearchProxy mPayResultSearchProxy ;
    /**
     * 默认展台
     */
    private PayResultPresentation mDefaultPayResultPresentation;

    /**
     * 支付加载中
     */
    private PayResultPresentation mPayLoadingPresentation;
    /**
     * 成功展台
     */
    private PayResultPresentation mSuccessPayResultPresentation;
    /**
     * Either OfflinePayResultPresentation, for offline data without a version, or
     * OfflinePayResultPresentationV2, for versioned data. updateBoothContent forwards only while
     * it holds the V2 variant and that variant is showing.
     */
    private PayResultPresentation mOfflinePresentation;
    /**
     * 失败展台
     */
    private PayResultPresentation mErrorPayResultPresentation;

    private int mDisplayIndex = 0;
    /**
     * Copied into each MainResult that showPayResult builds. resetAuthToken only sets it back to
     * null. Reads and writes lock on the class object.
     */
    private String mAuthtoken = null;
    public Context mAppContext;
    private PayManager mPayManager;
    /**
     * Read once in the constructor from the application. It enables the overlay-permission toast
     * and the TEST barcode bypass in isSessionExist.
     */
    private boolean sIsDebug;
    private PayInfo mCurPayInfo;
    private AuthTokenProxy mAuthTokenProxy ;
    private DotManager mDotManager;
    public OperationManager mOperationManager = null;
    private ConfigManager mConfigCenterManager;
    /**
     * Only looks up services and the debug flag. mAppContext, the display list and the search
     * proxy stay null until onCreate runs.
     */
    public PayResultServiceImplPlus() {
        FLog.i(TAG,"public PayResultServiceImplPlus()");
        ServiceManager serviceManager = ServiceManager.getInstance();
        mPayManager = serviceManager.getService(PayManager.class);
        mAuthTokenProxy =new AuthTokenServiceImpl();
        Context context = serviceManager.getApplicationContext();
        sIsDebug = AppUtils.isDebug(context);
    }

    /**
     * 关闭加载状态
     */
    private void closePayLoadingPresentation(InsideParams insideParams) {
        // The loading page's MainResult is read before any dismissal, so its callback can be
        // detached while the object is still reachable.
        MainResult mainResult = mPayLoadingPresentation == null ? null : mPayLoadingPresentation.getMainResult();
        // Canteen callers keep the loading page's callback. For every other caller the callback is
        // cleared before the page is dismissed, so the dismissed page no longer holds the caller's
        // InsideCallBack.
        if(insideParams !=null && !TextUtils.isEmpty(insideParams.callFrom) && insideParams.callFrom.equals("canteen")){
            FLog.i(TAG,"[closePayLoadingPresentation] callFrom is centeen");
        }else {
            if(mainResult != null){
                mainResult.insideCallBack = null;
            }
        }
        // A loading page that exists but is not showing is neither dismissed nor dropped.
        // showOpenResult later reuses that cached instance.
        if (mPayLoadingPresentation != null && mPayLoadingPresentation.isShowing()) {
            mPayLoadingPresentation.dismiss();
            mPayLoadingPresentation = null;
            FLog.i(TAG,"[closePayLoadingPresentation] loading is dismiss");
        }
    }

    /**
     * All create helpers follow one pattern. If the field holds a sibling variant, it is dismissed
     * when showing and set to null, and then a new instance of the wanted variant is built on
     * mDisplay[displayIndex]. An instance of the wanted variant that is already held is kept as
     * is, even if it was built for another display.
     */
    private void creataScanSuccessResultPresentatiV2(int displayIndex,InsideParams params){
        if ((mSuccessPayResultPresentation instanceof ScanSuccessResultPresentation)||(mSuccessPayResultPresentation instanceof CubeSuccessResultPresentation)) {
            if (mSuccessPayResultPresentation.isShowing()) {
                mSuccessPayResultPresentation.dismiss();
            }
            mSuccessPayResultPresentation = null;
        }
        if (mSuccessPayResultPresentation == null) {
            mSuccessPayResultPresentation = new ScanSuccessResultPresentationV2(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }
    /**
     * Keeps an existing CubeSuccessResultPresentation and replaces either scan variant.
     * doShowSuccessResult uses it for an empty dynamicIdType, for security_code and bar_code, and
     * for face pos_pay.
     */
    private void createCubeSuccessResultPresentation(int displayIndex,InsideParams params){
        if ((mSuccessPayResultPresentation instanceof ScanSuccessResultPresentation)||(mSuccessPayResultPresentation instanceof ScanSuccessResultPresentationV2)) {
            if (mSuccessPayResultPresentation.isShowing()) {
                mSuccessPayResultPresentation.dismiss();
            }
            mSuccessPayResultPresentation = null;
        }
        if (mSuccessPayResultPresentation == null) {
            mSuccessPayResultPresentation = new CubeSuccessResultPresentation(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Builds the outer-pay default page. The default page creators choose it when params.data is
     * JSON with a version key.
     */
    private void createDefaultResultOuterPayPresentation(int displayIndex,InsideParams params){
        if ((mDefaultPayResultPresentation instanceof DefaultResultPresentation)||(mDefaultPayResultPresentation instanceof DefaultResultPresentationOnlineV2)) {
            if (mDefaultPayResultPresentation.isShowing()) {
                mDefaultPayResultPresentation.dismiss();
            }
            mDefaultPayResultPresentation = null;
        }
        if (mDefaultPayResultPresentation == null) {
            mDefaultPayResultPresentation = new DefaultResultOuterPayPresentation(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Unlike its siblings, this helper checks the index before using it. For example, displayIndex
     * 1 on a device with one display (mDisplay.length 1) builds the page on mDisplay[0].
     */
    private void createDefaultResultPresentation(int displayIndex,InsideParams params){
        if ((mDefaultPayResultPresentation instanceof DefaultResultOuterPayPresentation)||(mDefaultPayResultPresentation instanceof DefaultResultPresentationOnlineV2)) {
            if (mDefaultPayResultPresentation.isShowing()) {
                mDefaultPayResultPresentation.dismiss();
            }
            mDefaultPayResultPresentation = null;
        }
        if (mDefaultPayResultPresentation == null) {
            if(displayIndex < mDisplay.length){
                mDefaultPayResultPresentation = new DefaultResultPresentation(mAppContext, mDisplay[displayIndex], params == null ? null : params.getDisplayData());
            }else {
                mDefaultPayResultPresentation = new DefaultResultPresentation(mAppContext, mDisplay[0], params == null ? null : params.getDisplayData());
            }
        }
    }

    /**
     * Online V2 default page. The three-argument doShowDefaultResult chooses it only from a
     * Payment module whose PayInfo carries resultStyleData.
     */
    private void createDefaultResultPresentationOnlineV2(int displayIndex,InsideParams params){
        if ((mDefaultPayResultPresentation instanceof DefaultResultOuterPayPresentation)||(mDefaultPayResultPresentation instanceof DefaultResultPresentation)) {
            if (mDefaultPayResultPresentation.isShowing()) {
                mDefaultPayResultPresentation.dismiss();
            }
            mDefaultPayResultPresentation = null;
        }
        if (mDefaultPayResultPresentation == null) {
            mDefaultPayResultPresentation = new DefaultResultPresentationOnlineV2(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Outer-pay error page. doShowErrorResult chooses it when params.data has a version key.
     */
    private void createErrorResultOuterPayPresentation(int displayIndex,InsideParams params){
        if ((mErrorPayResultPresentation instanceof ErrorResultPresentation)||(mErrorPayResultPresentation instanceof ErrorResultPresentationOnLineV2)) {
            if (mErrorPayResultPresentation.isShowing()) {
                mErrorPayResultPresentation.dismiss();
            }
            mErrorPayResultPresentation = null;
        }
        if (mErrorPayResultPresentation == null) {
            mErrorPayResultPresentation = new ErrorResultOuterPayPresentation(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Classic error page. doShowErrorResult falls back to it whenever data, modules or parsing
     * give no better choice.
     */
    private void createErrorResultPresentation(int displayIndex,InsideParams params){
        if ((mErrorPayResultPresentation instanceof ErrorResultOuterPayPresentation)||(mErrorPayResultPresentation instanceof ErrorResultPresentationOnLineV2)) {
            if (mErrorPayResultPresentation.isShowing()) {
                mErrorPayResultPresentation.dismiss();
            }
            mErrorPayResultPresentation = null;
        }
        if (mErrorPayResultPresentation == null) {
            mErrorPayResultPresentation = new ErrorResultPresentation(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Online V2 error page. It is chosen for canteen outer_pay calls whose Payment module has
     * resultStyleData, unless PayResultConfig closes the online V2 layout.
     */
    private void createErrorResultPresentationOnLineV2(int displayIndex,InsideParams params){
        if ((mErrorPayResultPresentation instanceof ErrorResultOuterPayPresentation)||(mErrorPayResultPresentation instanceof ErrorResultPresentation)) {
            if (mErrorPayResultPresentation.isShowing()) {
                mErrorPayResultPresentation.dismiss();
            }
            mErrorPayResultPresentation = null;
        }
        if (mErrorPayResultPresentation == null) {
            mErrorPayResultPresentation = new ErrorResultPresentationOnLineV2(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Classic scan success page. It replaces an existing V2 scan page or cube page.
     */
    private void createScanSuccessResultPresentation(int displayIndex,InsideParams params){
        if ((mSuccessPayResultPresentation instanceof ScanSuccessResultPresentationV2)||(mSuccessPayResultPresentation instanceof CubeSuccessResultPresentation)) {
            if (mSuccessPayResultPresentation.isShowing()) {
                mSuccessPayResultPresentation.dismiss();
            }
            mSuccessPayResultPresentation = null;
        }
        if (mSuccessPayResultPresentation == null) {
            mSuccessPayResultPresentation = new ScanSuccessResultPresentation(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
        }
    }

    /**
     * Converts pushed content into the RPC content response type, so the success page treats push
     * and RPC content the same way. Null retCode, retMessage, type or data values are left unset
     * instead of being passed to the builder.
     */
    private void doPushContentInfoEvent(final PushResponse pushResponse, String ftoken,String tradeNo,String barCode) {
        FLog.i(TAG, "[doPushContentInfoEvent] ftoken=" + ftoken + ",tradeNo=" + tradeNo);
        ResultPageQuery.ResultPageQueryContentInfoRes.Builder builder = ResultPageQuery.ResultPageQueryContentInfoRes.newBuilder();
        String retCode = pushResponse.retCode;
        if (retCode != null) {
            builder.setRetCode(retCode);
        }
        String retMessage = pushResponse.retMessage;
        if (retMessage != null) {
            builder.setRetMessage(retMessage);
        }
        builder.setSuccess(pushResponse.success);
        // Every module is copied, even one with no data. generateResultPageQueryRes, by contrast,
        // drops modules whose data is empty.
        for (PushModule module : pushResponse.modules) {
            ResultPageQuery.ModuleView.Builder commonModule = ResultPageQuery.ModuleView.newBuilder();
            String type = module.type;
            if (type != null) {
                commonModule.setType(type);
            }
            String data = module.data;
            if (data != null) {
                commonModule.setData(data);
            }
            builder.addModules(commonModule.build());
        }
        ResultPageQuery.ResultPageQueryContentInfoRes res = builder.build();
        ContentResultEvent event = new ContentResultEvent();
        event.ftoken = ftoken;
        event.barCode = barCode;
        event.res = res;
        event.tradeNo = tradeNo;
        event.isFromPush = true;
        // isFromPush is set on the event so the page can tell this update from an RPC content
        // result. The page is updated only if a success page exists.
        if (mSuccessPayResultPresentation != null) {
            mSuccessPayResultPresentation.updateContent(event);
        }
        // The content is cached under ftoken and tradeNo whether or not a success page was
        // updated.
        PushCacheManager.getInstance().pushContentData(ftoken, tradeNo, res);
    }

    /**
     * Only type 0 starts a query here. Face payments preload web resources and run the query on a
     * background thread after timeout. Non-face payments query at once, but only when
     * PayResultConfig enables scan results. All other types only log.
     */
    private void doShowPayResult(final InsidePayParams params, final InsideCallBack callBack,long timeout) {
        LogHelper2.appendFlagAndLog(new StringBuilder("doShowResult(InsidePayParams params, InsideCallBack callBack) "), params.isFace, TAG);
        if (params.type == 0) {
            if (params.isFace) {
                NebulaPreload.getInstance().apply(mAppContext);
                ThreadUtils.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMainDataAndShow(params, callBack);
                    }
                }, "PayResult-doShowPayResult",timeout);
            } else {
                boolean openScanResult = PayResultConfig.getInstance().openScanResult();
                if (openScanResult) {
                    getMainDataAndShow(params, callBack);
                }
            }
        } else {
            FLog.i(TAG,"doShowPayResult() open smile result");
        }
    }

    /**
     * Builds the main query response from a push. A module with empty data is dropped and logged
     * with the raw payload, and a module without a type is kept with the type unset. Example:
     * modules [{type:"Payment",data:"{}"},{type:"X",data:""}] yield a single Payment module.
     */
    private ResultPageQuery.ResultPageQueryRes generateResultPageQueryRes(String payResult, PushResponse pushResponse) {
        ResultPageQuery.ResultPageQueryRes.Builder resBuilder =ResultPageQuery.ResultPageQueryRes.newBuilder();
        String retCode = pushResponse.retCode;
        if (retCode != null) {
            resBuilder.setRetCode(retCode);
        }
        String retMessage = pushResponse.retMessage;
        if (retMessage != null) {
            resBuilder.setRetMessage(retMessage);
        }
        resBuilder.setSuccess(pushResponse.success);
        String retCodeSub = pushResponse.retCodeSub;
        if(retCodeSub != null){
            resBuilder.setRetCodeSub(retCodeSub);
        }
        String retMessageSub = pushResponse.retMessageSub;
        if(retMessageSub != null){
            resBuilder.setRetMessageSub(retMessageSub);
        }
        for (PushModule module : pushResponse.modules) {
            if(!TextUtils.isEmpty(module.data)){
                ResultPageQuery.ModuleView.Builder commonModule = ResultPageQuery.ModuleView.newBuilder();
                if(!TextUtils.isEmpty(module.type)){
                    commonModule.setType(module.type);
                }
                commonModule.setData(module.data);
                resBuilder.addModules(commonModule.build());
            }else{
                FLog.e(TAG,"展位数据为空 payResult="+payResult);
            }

        }
        ResultPageQuery.ResultPageQueryRes res = resBuilder.build();
        return res;
    }

    /**
     * 获取内容信息
     */
    private void getContentData(final InsideParams params, ResultPageQuery.ResultPageQueryRes res) {
        FLog.i(TAG,"private void getContentData(Bundle bundle) retCodeSub "+res.getRetCodeSub());
        // Content is requested only when retCodeSub is null or CONTENT_NEED_QUERY. Any other sub
        // code, for example CONTENT_SUCCESS or CONTENT_EMPTY, sends no request.
        String retCodeSub = res.getRetCodeSub();
        if(retCodeSub == null || "CONTENT_NEED_QUERY".equals(retCodeSub)){
            IotReportUtils.reportQueryAdsStart(0, params.ftoken, params.barToken, retCodeSub);
            PaySpmReportUtils.queryAdsStart("payresult");
            // For this content request only onContentResult does anything. The main, quick and
            // error callbacks are left empty.
            mPayResultSearchProxy.getContentData(params, new PayResultCallback() {
                @Override
                public void onMainResult(ResultPageQuery.ResultPageQueryRes res, String resSource) {

                }

                @Override
                public void onQuickMainResult(ResultPageQuery.ResultPageQueryRes res) {

                }

                @Override
                public void onContentResult(ResultPageQuery.ResultPageQueryContentInfoRes res, String resSource) {
                    // The end report is sent even for a null response. A null res also still
                    // reaches the success page, as an event whose res is null.
                    IotReportUtils.reportQueryAdsEnd(0, params.ftoken, params.barToken, null, res);
                    if (res != null) {
                        // The source label is collapsed to "push" or "rpc". Any source other than
                        // "push" counts as rpc.
                        PaySpmReportUtils.queryAdsEnd(res.getSuccess(), res.getRetCode(), res.getRetMessage(), "payresult",
                                resSource, "push".equals(resSource) ? "push" : "rpc");
                    }
                    ContentResultEvent event = new ContentResultEvent();
                    event.ftoken = params.ftoken;
                    event.barCode = params.barToken;
                    event.res = res;
                    if (mSuccessPayResultPresentation != null) {
                        mSuccessPayResultPresentation.updateContent(event);
                    }
                }

                @Override
                public void onError(int reason, String subCode, String subMsg) {

                }
            });
        }
    }

    /**
     * doubleDisplays asks for display index 1, and otherwise index 0 is used. Example:
     * doubleDisplays true with two displays returns 1. The same request with one display logs and
     * returns 0.
     */
    private int getDisplayIndex(InsideParams params){
        boolean onEngineeringMode = false;
        if(params !=null && params.doubleDisplays){
            onEngineeringMode = true;
        }
        int requestedIndex = 0;
        if(onEngineeringMode){
            requestedIndex = 1;
        }
        // The lazy lookup lets this method work before init(), but it still needs mAppContext,
        // which only onCreate sets.
        if (mDisplayManager == null) {
            mDisplayManager = (DisplayManager) mAppContext.getSystemService(Context.DISPLAY_SERVICE);
        }
        if (mDisplay == null) {
            mDisplay = mDisplayManager.getDisplays();
        }

        // fall back to the first display when the requested one is missing
        int displayIndex = 0;
        if(mDisplay.length <= requestedIndex){
            BioLog.e(TAG,"[getPayResultService] mDisplay.length="+mDisplay.length);
        }else {
            displayIndex = requestedIndex;
        }
        return displayIndex;
    }

    /**
     * Starts the main query for a result page. It records the start time and start reports, then
     * calls startQuery before getMainData, which pairs with the isStopQuery checks in the
     * callbacks. Main, quick and error outcomes go to the matching *Event handler. Content results
     * are ignored here because getContentData requests them separately.
     */
    private void getMainDataAndShow(final InsideParams params, final InsideCallBack callBack) {
        FLog.i(TAG,"private void getMainDataAndShow()");
        PayResultConfig.getInstance().setQueryPayResultInfoStartTime(System.currentTimeMillis());
        IotReportUtils.reportSeed("queryPayResultInfoStart", params.ftoken, params.barToken);
        PaySpmReportUtils.queryPayResultInfoStart();
        mPayResultSearchProxy.startQuery();
        mPayResultSearchProxy.getMainData(params, new PayResultCallback() {
            @Override
            public void onMainResult(ResultPageQuery.ResultPageQueryRes res, String resSource) {
                onMainResultEvent(res, resSource, params, callBack);
            }

            @Override
            public void onQuickMainResult(ResultPageQuery.ResultPageQueryRes res) {
                onQuickMainResultEvent(res, params, callBack);
            }

            @Override
            public void onContentResult(ResultPageQuery.ResultPageQueryContentInfoRes res, String resSource) {

            }

            @Override
            public void onError(int retCode, String subCode, String subMsg) {
                onSearchErrorEvent(retCode, subCode, subMsg, params, callBack);
            }
        });
    }

    /**
     * Fills the push-built MainResult and InsideParams from the session stored under ftoken. With
     * no session, both objects keep their defaults and mainResult.timeout is not set.
     */
    private void getParamsFromSession(String ftoken, MainResult mainResult, InsideParams insideParams) {
        Session session = PayResultConfig.getInstance().getSession(ftoken);
        if (session != null) {
            mainResult.ftoken = session.ftoken;
            mainResult.barCode = session.barcode;
            insideParams.barToken = session.barcode;
            insideParams.ftoken = session.ftoken;
            FLog.i(TAG, "session.barcode="+session.barcode+",session.insideParams="+session.insideParams);
            if (session.insideParams != null) {
                // Copies the session's display, timeout, button, trade and routing fields, so a
                // push result appears on the same display, with the same layout choice, as the
                // original request.
                insideParams.doubleDisplays = session.insideParams.doubleDisplays;
                insideParams.payTimeOut = session.insideParams.payTimeOut;
                insideParams.resultTimeOut = session.insideParams.resultTimeOut;
                insideParams.btnName = session.insideParams.btnName;
                insideParams.btnAction = session.insideParams.btnAction;
                insideParams.appId = session.insideParams.appId;
                insideParams.uuid = session.insideParams.uuid;
                insideParams.channel = session.insideParams.channel;
                insideParams.tradeNo = session.insideParams.tradeNo;
                insideParams.isFace = session.insideParams.isFace;
                insideParams.userId = session.insideParams.userId;
                insideParams.displayX = session.insideParams.displayX;
                insideParams.displayY = session.insideParams.displayY;
                insideParams.displayWidth = session.insideParams.displayWidth;
                insideParams.displayHeight = session.insideParams.displayHeight;
                insideParams.tradeNo = session.insideParams.tradeNo;
                insideParams.callFrom = session.insideParams.callFrom;
                insideParams.isPolling = session.insideParams.isPolling;
                insideParams.dynamicIdType = session.insideParams.dynamicIdType;
                insideParams.isKeyForward = session.insideParams.isKeyForward;
            }
            // The configured showing time is set only when a session exists. showPushResult may
            // then replace it with the push's countDownTime.
            mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
            FLog.i(TAG, "BasePayResultPresenter[showPushResult] start=" + session.barcode + ",session.insideParams="+session.insideParams);
        }
    }

    /**
     * Fetches PayManager again if the lookup in the constructor returned null.
     */
    private PayManager getPayManager(){
        if(mPayManager == null){
            mPayManager = ServiceManager.getInstance().getService(PayManager.class);
        }
        return mPayManager;
    }

    /**
     * Returns true only for canteen calls whose data is JSON with version exactly "2.0". For
     * example, {"version":"2.0"} gives true. {"version":"1.0"}, unparsable data or a non-canteen
     * caller gives false, and the caller then uses the configured showing time instead of
     * resultTimeOut.
     */
    private boolean isUseResultTimeOut(InsideParams insideParams){
        if(insideParams !=null && !TextUtils.isEmpty(insideParams.data) && !TextUtils.isEmpty(insideParams.callFrom) && "canteen".equals(insideParams.callFrom)){
            try {
                JSONObject payOfflineInfo = JSONObject.parseObject(insideParams.data);
                if(payOfflineInfo !=null &&  payOfflineInfo.containsKey("version") && "2.0".equals(payOfflineInfo.getString("version"))){
                    return true;
                }
            }catch (Throwable throwable){
                FLog.e(TAG,"[isUseResultTimeOut] throwable:"+throwable);
            }
        }

        return false;
    }

    /**
     * Handles the main query result. For pos types 2 to 6 the loading page closes first. A stopped
     * query then drops the result. Otherwise timing and reports are recorded, content is requested
     * unless the code is FLASH_SUCCESS, and showPayResult picks the page.
     */
    private void onMainResultEvent(ResultPageQuery.ResultPageQueryRes res, String resSource,final InsideParams params, final InsideCallBack callBack){
        if(params.type == 2 || params.type == 3
                ||params.type == 4 || params.type == 5
                ||params.type == 6){
            //result step  1
            FLog.i(TAG, "[getMainDataAndShow] [onMainResult] start closePayLoadingPresentation ");
            closePayLoadingPresentation(params);
        }

        // This check runs after the loading page is closed, so a stopped pos query still clears
        // its loading page but shows nothing else.
        if(mPayResultSearchProxy.isStopQuery()){
            FLog.i(TAG,"[getMainDataAndShow] isStopQuery=true");
            return;
        }

        // Records the end time so that getQueryPayResultInfoDiff, used in the report below, can
        // give the query duration.
        PayResultConfig.getInstance().setQueryPayResultInfoEndTime(SystemClock.elapsedRealtime());
        if (res != null) {
            IotReportUtils.reportSeedResult("queryPayResultInfoEnd", params.ftoken, params.barToken, true, res.getRetCode(),
                    res.getRetCodeSub(), res.getRetMessageSub(), PayResultConfig.getInstance().getQueryPayResultInfoDiff(), resSource);
        }
        boolean isFlashSuccess = false;
        // FLASH_SUCCESS skips both the content request and the end report from PaySpmReportUtils.
        // A null res also skips them, but it is still passed to showPayResult, which only logs it.
        if (res != null && "FLASH_SUCCESS".equals (res.getRetCode())) {
            isFlashSuccess = true;
        }
        LogHelper2.logFlag("[isFlashSuccess] isFlashSuccess:", isFlashSuccess,TAG);
        if(!isFlashSuccess && res != null){
            getContentData(params, res);
            PaySpmReportUtils.queryPayResultInfoEnd(true, res.getRetCode(), res.getRetCodeSub(), res.getRetMessageSub(), "push".equals(resSource) ? "push" : "rpc", resSource);
        }
        showPayResult(params, callBack, res);
    }

    /**
     * Quick results skip the stop check, the timing and the content request. They only close the
     * pos loading page and go straight to showPayResult.
     */
    private void onQuickMainResultEvent(ResultPageQuery.ResultPageQueryRes res,final InsideParams params, final InsideCallBack callBack){
        if(params.type == 2 || params.type == 3
                ||params.type == 4 || params.type == 5
                ||params.type == 6){
            //result step  1
            FLog.i(TAG, "[getMainDataAndShow] [onMainResult] start closePayLoadingPresentation ");
            closePayLoadingPresentation(params);
        }
        showPayResult(params, callBack, res);
    }

    /**
     * On query failure, retCode is reported as "Pay" plus the number, for example 5 becomes
     * "Pay5". subCode and subMsg are copied onto params, and the default page is shown with the
     * raw retCode passed on to the callback.
     */
    private void onSearchErrorEvent(final int retCode,final String subCode, final String subMsg,final InsideParams params, final InsideCallBack callBack){
        if(params.type == 2 || params.type == 3
                ||params.type == 4 || params.type == 5
                ||params.type == 6){
            //result step  1
            FLog.i(TAG, "[getMainDataAndShow] [onError]start closePayLoadingPresentation ");
            closePayLoadingPresentation(params);
        }
        // A stopped query reports nothing and shows no default page, even though a pos loading
        // page has already been closed above.
        if(mPayResultSearchProxy.isStopQuery()){
            FLog.i(TAG,"[getMainDataAndShow] isStopQuery=true");
            return;
        }
        PayResultConfig.getInstance().setQueryPayResultInfoEndTime(SystemClock.elapsedRealtime());
        IotReportUtils.reportSeedResult("queryPayResultInfoEnd", params.ftoken, params.barToken, false, "Pay"+retCode,
                subCode, subMsg, PayResultConfig.getInstance().getQueryPayResultInfoDiff(), "");
        PaySpmReportUtils.queryPayResultInfoEnd(false, "Pay"+retCode,  subCode, subMsg, "", "");

        // The default page is built and shown on the main thread. The sub code and message are set
        // on params just before, so the page reads them from its InsideParams.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(params !=null){
                    params.subCode = subCode;
                    params.subMsg = subMsg;
                }
                doShowDefaultResult(params, callBack, retCode);
            }
        });
    }

    /**
     * Runs on a background thread. Push content is forwarded only when retCode or retCodeSub
     * equals CONTENT_SUCCESS; otherwise it is dropped after logging.
     */
    private void pushContentInfo(final PushResponse pushResponse, final String ftoken, final String tradeNo,final String barToken) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasAdsContent = (pushResponse.retCode != null && pushResponse.retCode.equals("CONTENT_SUCCESS"))
                        || (pushResponse.retCodeSub != null && pushResponse.retCodeSub.equals("CONTENT_SUCCESS"));
                LogHelper2.logFlag("[showPushResult] hasAdsContent=", hasAdsContent,TAG);
                if (hasAdsContent) {
                    doPushContentInfoEvent(pushResponse, ftoken, tradeNo, barToken);
                }
            }
        }, "PayResult-pushContentInfo");
    }

    /**
     * Builds a failed InsideResult with the given code and message. The exception is reported to
     * PaySpmReportUtils even when callBack is null.
     */
    private void sendCallback(InsideCallBack callBack,String subCode, String subMsg){
        InsideResult insideResult = new InsideResult();
        insideResult.isSuccess = false;
        insideResult.subMsg = subMsg;
        insideResult.subCode = subCode;
        PaySpmReportUtils.reportException("payresult", subCode, subMsg);
        if(callBack !=null){
            callBack.onResult(insideResult);
        }
    }

    /**
     * Only debug builds show a toast, and only for WindowManager.BadTokenException, which Android
     * throws when a window cannot be added.
     */
    private void showErrorToast(Throwable e) {
        if (sIsDebug) {
            //Debug包降级显示相关错误
            if(e instanceof WindowManager.BadTokenException){
                Toast.makeText(mAppContext,"Smile无OverLay权限(Z1080)",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Type 4 path. It marks the trade offline, stops any running query, closes the loading page on
     * the main thread, and then shows the error page with the caller's subCode and subMsg.
     */
    private void showFailOfflineResult(final ThirdInsideParams params, final InsideCallBack callBack) {
        String spmA = params.isFace ? "face" : "alipay_bar";
        String spmBefore = params.isFace ? "face" : "dvcScan";
        params.online = false;
        PaySpmReportUtils.addPayTraceId(params);
        PaySpmReportUtils.payActionAfter(spmA, params, "payresultbox", spmBefore);
        mPayResultSearchProxy.stopQuery();
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                closePayLoadingPresentation(params);
            }
        });
        // Empty data becomes "{}" so that doShowErrorResult parses a JSON object without a version
        // and picks the classic ErrorResultPresentation. The outer_pay branch, which depends on
        // empty data, is not taken.
        if (TextUtils.isEmpty(params.data)) {
            params.data = "{}";
        }
        showErrorResult(params.subCode, params.subMsg, params, callBack);
    }

    /**
     * Shows the versioned offline page under the class lock. A legacy page is dismissed and
     * replaced, and a V2 page already on screen rejects the call with Q30211. If callBack is set
     * it receives one result on every path: Q30211, SUCCESS, or Q30212 when show() throws.
     */
    private void showOfflinePayResultPresentationV2(final InsideParams params, final InsideCallBack callBack) {
        synchronized (PayResultServiceImplPlus.class){
            int displayIndex = getDisplayIndex(params);

            InsideResult result = new InsideResult();
            if(mOfflinePresentation != null && mOfflinePresentation instanceof OfflinePayResultPresentation){
                if (mOfflinePresentation.isShowing()) {
                    mOfflinePresentation.dismiss();
                }
                mOfflinePresentation = null;
            }
            // The else-if runs only when an existing V2 page is kept. If that page is hidden it is
            // reused with a new MainResult.
            if (mOfflinePresentation == null) {
                mOfflinePresentation = new OfflinePayResultPresentationV2(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
            }else if (mOfflinePresentation.isShowing()) {
                FLog.i(TAG,"showPosDefaultPayResult dialog is showing");
                result.isSuccess = false;
                result.subMsg = "默认页面展示异常(Q30211)";
                result.subCode = "Q30211";
                PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30211)");
                if(callBack!=null) {
                    callBack.onResult(result);
                }
                return;
            }
            // The page is registered with the presentation manager before show(), so the manager's
            // isShowing guards see it. If show() fails, the field is nulled and the manager is
            // cleared.
            PayResultPresentationManager.getInstance().addPresentation(mOfflinePresentation);
            FLog.i(TAG,"start show OfflinePayResultPresentationV2:"+(params == null ? null:params.data));
            MainResult offineMainResult = new MainResult();
            offineMainResult.insideParams = params;
            // For calls routed through showPosResult, resultTimeOut is always positive, because
            // that method turns 0 or less into 5.
            offineMainResult.timeout = params.resultTimeOut;
            offineMainResult.insideCallBack = callBack;
            mOfflinePresentation.setMainResult(offineMainResult);

            try {
                mOfflinePresentation.show();
                result.isSuccess = true;
                result.subCode = "SUCCESS";
                result.subMsg = "show pay result page success ";
            } catch (Throwable e) {
                FLog.i(TAG,"start show OfflinePayResultPresentationV2  无OverLay权限(Q30212) Throwable:"+e);
                result.isSuccess = false;
                result.subMsg = "默认页面展示异常，无OverLay权限(Q30212)";
                result.subCode = "Q30212";
                mOfflinePresentation = null;
                PayResultPresentationManager.getInstance().clearAllPresentation();
                PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30212)");
            }
            if(callBack!=null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * Type 3 path. It rejects empty data (Q30203), a default page already showing (Q30204) or any
     * managed page showing (Q30205). Otherwise it parses data as PayOfflineInfoV2, and an empty
     * version chooses the legacy page while a present version chooses the V2 page.
     */
    private void showOfflineResult(final ThirdInsideParams params, final InsideCallBack callBack) {
        // The loading page is closed on the main thread before any check, so even a rejected call
        // clears it.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                closePayLoadingPresentation(params);
            }
        });
        if(TextUtils.isEmpty(params.data)){
            FLog.i(TAG,"[showPosResult] params.data："+params.data+",isSuccess:"+false);
            InsideResult result = new InsideResult();
            result.isSuccess = false;
            result.subMsg = "数据是空(Q30203)";
            result.subCode = "Q30203";
            PaySpmReportUtils.reportException("payresult", result.subCode, "数据是空(Q30203)");
            if(callBack!=null) {
                callBack.onResult(result);
            }
            return;
        }
        String spmA = params.isFace ? "face" : "alipay_bar";
        String spmBefore = params.isFace ? "face" : "dvcScan";
        params.online = false;
        PaySpmReportUtils.addPayTraceId(params);
        PaySpmReportUtils.payActionAfter(spmA, params, "payresultbox", spmBefore);

        if(mDefaultPayResultPresentation !=null){
            FLog.i(TAG,"[showPosResult type==3  mDefaultPayResultPresentation.isShowing=="+mDefaultPayResultPresentation.isShowing());
        }
        if (mDefaultPayResultPresentation != null && mDefaultPayResultPresentation.isShowing()) {
            InsideResult result = new InsideResult();
            result.isSuccess = false;
            result.subMsg = "调用异常(Q30204)";
            result.subCode = "Q30204";
            PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30204)");
            if(callBack!=null){
                callBack.onResult(result);
            }
            return;
        }
        if (PayResultPresentationManager.getInstance().isShowing()) {
            FLog.i(TAG,"OfflinePayResultPresentation dialog is showing");
            InsideResult result = new InsideResult();
            result.isSuccess = false;
            result.subMsg = "默认页面展示异常(Q30205)";
            result.subCode = "Q30205";
            PaySpmReportUtils.reportException("payresult", result.subCode, "默认页面展示异常(Q30205)");
            if(callBack!=null) {
                callBack.onResult(result);
            }
            return;
        }
        try {
            // A null parse result and a thrown parse error both give Q30213 through sendCallback.
            PayOfflineInfoV2 payOfflineInfoV2 = JSON.parseObject(params.data,PayOfflineInfoV2.class);
            if(payOfflineInfoV2 !=null){
               // Without a version field the legacy format applies, and showPosDefaultPayResult
               // shows it.
               if(TextUtils.isEmpty(payOfflineInfoV2.getVersion())){
                   // old
                   FLog.i(TAG,"[showPosResult] old isv");

                   ThreadUtils.getMainHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           closePayLoadingPresentation(params);
                           showPosDefaultPayResult(params, callBack);
                       }
                   });
               }else {
                   //new
                   if(payOfflineInfoV2.getOuterSummary() !=null && TextUtils.isEmpty(payOfflineInfoV2.getOuterSummary().getTitle())){
                       // Reached only when outerSummary exists with an empty title. Data with no
                       // outerSummary passes this check and goes to the V2 page.
                       FLog.i(TAG,"[showPosResult] payOfflineInfoV2.getOuterSummary().getTitle() is null");
                       sendCallback(callBack, "Q30215", "缺失title参数(Q30215)");
                       return;
                   }
                   FLog.i(TAG,"[showPosResult] new isv");
                   // Both branches only post their work, so for successful parses the callback
                   // fires later on the main thread, not during this call.
                   ThreadUtils.getMainHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           closePayLoadingPresentation(params);
                           showOfflinePayResultPresentationV2(params, callBack);
                       }
                   });
               }
            }else {
                FLog.i(TAG,"[showPosResult] payOfflineInfoV2 is null");
                sendCallback(callBack, "Q30213", "数据解析异常(Q30213)");
            }
        }catch (Throwable throwable){
            FLog.i(TAG,"[showPosResult] Throwable:"+throwable);
            sendCallback(callBack, "Q30213", "数据解析异常(Q30213)");
        }
    }

    /**
     * Types 2 and 5. The call is refused while a loading page is showing (Q30201). Polling calls
     * need a tradeNo (Q30202) and register a session under "appId:tradeNo" for both keys; for
     * example, appId "a1" and tradeNo "T9" give "a1:T9". The method then optionally shows the
     * loading page, and for polling calls it starts the main query.
     */
    private void showOpenResult(ThirdInsideParams params, InsideCallBack callBack) {
        InsideResult result = new InsideResult();
        if (mPayLoadingPresentation != null && mPayLoadingPresentation.isShowing()) {
            result.isSuccess = false;
            result.subMsg = "调用异常(Q30201)";
            result.subCode = "Q30201";
            PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30201)");
            if(callBack!=null){
                callBack.onResult(result);
            }
            return;
        }else {
            if(params.isPolling){
                if(TextUtils.isEmpty(params.tradeNo)){
                    FLog.i(TAG,"tradeNo is null");
                    result.isSuccess = false;
                    result.subMsg = "tradeNo is null(Q30202)";
                    result.subCode = "Q30202";
                    PaySpmReportUtils.reportException("payresult", result.subCode, "tradeNo is null(Q30202)");
                    if(callBack!=null){
                        callBack.onResult(result);
                    }
                    return;
                }else {
                    PayResultConfig.getInstance().addSessions(params.appId+":"+params.tradeNo,params.appId+":"+params.tradeNo, params);
                }
            }
        }
        String spmA = "";
        String spmBefore = "";
        spmA = params.isFace ? "face" : "alipay_bar";
        spmBefore = params.isFace ? "face" : "dvcScan";
        // Type 2 is always marked online. Non-polling type 5 is marked offline. Polling type 5
        // keeps whatever online value the caller set.
        if(params.type == 2){
            params.online = true;
        }else if(params.type == 5 && !params.isPolling){
            params.online = false;
        }
        PaySpmReportUtils.addPayTraceId(params);
        PaySpmReportUtils.payActionAfter(spmA, params, "payresultbox", spmBefore);
        // The callback receives the loading-page result at once. When polling, the same callback
        // is passed to the query handlers and later also receives the final page's result.
        if(params.showLoading){
            int displayIndex = getDisplayIndex(params);
            // A cached loading page is reused with a new MainResult and keeps the display it was
            // built for.
            if(mPayLoadingPresentation == null){
                mPayLoadingPresentation = new PayLoadingPresentation(mAppContext, mDisplay[displayIndex],params.getDisplayData());
            }
            MainResult loadingMainResult = new MainResult();
            loadingMainResult.timeout = params.payTimeOut;
            loadingMainResult.insideCallBack = callBack;
            loadingMainResult.insideParams = params;
            mPayLoadingPresentation.setMainResult(loadingMainResult);
            try {
                mPayLoadingPresentation.show();
                result.isSuccess = true;
                result.subCode = "SUCCESS";
            }catch (Throwable throwable){
                FLog.i(TAG,"mPayLoadingPresentation show fail Throwable:"+throwable);
                result.isSuccess = false;
                result.subCode = "Q30223";
                PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30223)");
            }
            if(callBack !=null){
                callBack.onResult(result);
            }
        }
        if(params.isPolling){
            getMainDataAndShow(params,callBack);
        }
    }

    /**
     * Posted to the front of the main queue so the result page runs before work already queued.
     * Under the class lock it builds the MainResult and dispatches on retCode. FAIL_ACTIVITY goes
     * to the error page, DEFAULT_ACTIVITY to the default page with Q30404, and SUCCESS or
     * FLASH_SUCCESS to the success page. Any other code, including a null response, is only
     * logged.
     */
    private void showPayResult(final InsideParams params, final InsideCallBack callBack, final ResultPageQuery.ResultPageQueryRes res) {
        ThreadUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (PayResultServiceImplPlus.class) {
                    boolean onEngineeringMode = false;
                    if (params != null && params.doubleDisplays) {
                        onEngineeringMode = true;
                    }

                    if (onEngineeringMode) {
                        mDisplayIndex = 1;
                    } else {
                        mDisplayIndex = 0;
                    }

                    MainResult mainResult = new MainResult();
                    mainResult.barCode = params.barToken;
                    mainResult.ftoken = params.ftoken;
                    mainResult.authToken = mAuthtoken;
                    mainResult.res = res;
                    mainResult.insideParams = params;
                    mainResult.insideCallBack = callBack;
                    // A non-null debugData makes the page use the caller's resultTimeOut instead
                    // of the configured showing time.
                    if(params.debugData !=null){
                        mainResult.timeout = params.resultTimeOut;
                    }else {
                        mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
                    }
                    if (res == null) {
                        FLog.i(TAG, "getRetCode error res is null");
                    } else if ("FAIL_ACTIVITY".equals(res.getRetCode())) {
                        doShowErrorResult(params, callBack, mainResult);
                    } else if (REASON_DEFAULT_ACTIVITY.equals(res.getRetCode())) {
                        if(params != null){
                            params.subMsg = REASON_DEFAULT_ACTIVITY;
                            params.subCode = "Q30404";
                        }
                        doShowDefaultResult(params, callBack, mainResult);
                    } else if ("SUCCESS".equals(res.getRetCode()) || "FLASH_SUCCESS".equals(res.getRetCode())) {
                        //说明有展位内容信息，需要显示
                        if(res.getPageConfig() != null && res.getPageConfig().getCountDownTime() > 0){
                            // A positive server countDownTime overrides the timeout chosen above.
                            // For example, 8 replaces it, while 0 or a negative value keeps it.
                            mainResult.timeout = res.getPageConfig().getCountDownTime();
                        }
                        FLog.i(TAG, "结果页 RPC code=" + res.getRetCode());
                        doShowSuccessResult(params, callBack, mainResult);
                    } else {
                        FLog.i(TAG, "getRetCode error ");
                    }
                }
            }
        });
    }

    /**
     * Counterpart of showOfflinePayResultPresentationV2 for the legacy offline page. A held V2
     * page is dismissed and replaced with OfflinePayResultPresentation. A legacy page already
     * showing gives Q30211, and a failing show() gives Q30212 and clears the manager.
     */
    private void showPosDefaultPayResult(final InsideParams params, final InsideCallBack callBack) {
        synchronized (PayResultServiceImpl.class){
            int displayIndex = getDisplayIndex(params);

            InsideResult result = new InsideResult();
            if(mOfflinePresentation != null && mOfflinePresentation instanceof OfflinePayResultPresentationV2){
                if (mOfflinePresentation.isShowing()) {
                    mOfflinePresentation.dismiss();
                }
                mOfflinePresentation = null;
            }
            if (mOfflinePresentation == null) {
                mOfflinePresentation = new OfflinePayResultPresentation(mAppContext, mDisplay[displayIndex], params == null ? null:params.getDisplayData());
            }else if (mOfflinePresentation.isShowing()) {
                FLog.i(TAG,"showPosDefaultPayResult dialog is showing");
                result.isSuccess = false;
                result.subMsg = "默认页面展示异常(Q30211)";
                result.subCode = "Q30211";
                PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30211)");
                if(callBack!=null) {
                    callBack.onResult(result);
                }
                return;
            }
            PayResultPresentationManager.getInstance().addPresentation(mOfflinePresentation);
            FLog.i(TAG,"start show OfflinePayResultPresentation:"+(params == null ? null:params.data));
            MainResult offineMainResult = new MainResult();
            offineMainResult.insideParams = params;
            offineMainResult.timeout = params.resultTimeOut;
            offineMainResult.insideCallBack = callBack;
            mOfflinePresentation.setMainResult(offineMainResult);

            try {
                mOfflinePresentation.show();
                result.isSuccess = true;
                result.subCode = "SUCCESS";
                result.subMsg = "show pay result page success ";
            } catch (Throwable e) {
                FLog.i(TAG,"start show OfflinePayResultPresentation  无OverLay权限(Q30212) Throwable:"+e);
                result.isSuccess = false;
                result.subMsg = "默认页面展示异常，无OverLay权限(Q30212)";
                result.subCode = "Q30212";
                mOfflinePresentation = null;
                PayResultPresentationManager.getInstance().clearAllPresentation();
                PaySpmReportUtils.reportException("payresult", result.subCode, "调用异常(Q30212)");
            }
            if(callBack!=null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * Hands the call to the InsideManager service when a session exists. With no session or no
     * service it only logs, and callBack is never invoked.
     */
    private void showScanPayResult(final InsideParams params, final InsideCallBack callBack) {
        boolean sessionExist = isSessionExist(params);
        if (!sessionExist) {
            FLog.i(TAG,"[showScanPayResult] session is not exist");
        } else {
            InsideManager insideManager = LocalServiceManager.getInstance().getService(InsideManager.class);
            if(insideManager != null){
                insideManager.showScanPayResult(params, callBack);
            }else {
                FLog.i(TAG,"[showScanPayResult] insideManager=null");
            }
        }
    }

    /**
     * Asks InsideManager to show a result with code 2001, passing subCode and subMsg in a map from
     * LogHelper2.buildMap. Without a session or service it only logs.
     */
    private void showSmileDefaultResult(String subCode, String subMsg, InsideParams params, InsideCallBack callBack){
        InsideManager insideManager = LocalServiceManager.getInstance().getService(InsideManager.class);
        boolean isSessionExist = isSessionExist(params);
        if(isSessionExist){
            if(insideManager != null){
                insideManager.showSmileResult(2001,params, callBack,LogHelper2.buildMap(30,"subCode",subCode,"subMsg",subMsg));
            }else {
                FLog.i(TAG,"showSmileErrorResult() insideManager="+insideManager);
            }
        }else {
            FLog.i(TAG,"showSmileErrorResult() Session note exit");
        }
    }

    /**
     * Same as showSmileDefaultResult, but passes code 2002.
     */
    private void showSmileErrorResult(String subCode, String subMsg, InsideParams params, InsideCallBack callBack){
        InsideManager insideManager = LocalServiceManager.getInstance().getService(InsideManager.class);
        boolean isSessionExist = isSessionExist(params);
        if(isSessionExist){
            if(insideManager != null){
                insideManager.showSmileResult(2002,params, callBack, LogHelper2.buildMap(30,"subCode",subCode,"subMsg",subMsg));
            }else {
                FLog.i(TAG,"showSmileErrorResult() insideManager="+insideManager);
            }
        }else {
            FLog.i(TAG,"showSmileErrorResult() session not exist");
        }
    }

    /**
     * Builds a Payment module body from scan data. All five sub-objects are created first, so the
     * serialized PayInfo always contains them even when content is empty or cannot be parsed.
     * Example: {"buyerLogonId":"u","totalFee":"1.00"} gives payerInfo and payee name "u" and
     * actualAmount "1.00". optString yields "" for a missing key.
     */
    private String traslate2bspContent(String content) {
        PayInfo payInfo = new PayInfo();
        payInfo.Discount = new Discount();
        payInfo.Payment = new Payment();
        payInfo.Payee = new Payee();
        payInfo.Payer = new Payer();
        payInfo.Summary = new Summary();
        try {
            if(!TextUtils.isEmpty(content)){
                org.json.JSONObject jsonContent = new org.json.JSONObject(content);
                payInfo.Payer.payerInfo = jsonContent.optString("buyerLogonId");
                payInfo.Summary.actualAmount = jsonContent.optString("totalFee");
                payInfo.Summary.title = "支付成功";
                payInfo.Payee.name = jsonContent.optString("buyerLogonId");
            }else {
                FLog.e(TAG, "[traslate2bspContent] data=null");
            }
        } catch (Throwable e) {
            FLog.e(TAG, e.toString());
        }
        // Serializes in every case. After a parse error the output still holds the empty
        // sub-objects, plus any fields set before the error.
        return JSON.toJSONString(payInfo);
    }

    /**
     * Registers the session under barToken and ftoken and records the entry time. A null params is
     * ignored, and callBack is never used.
     */
    @Override
    public void andSession(InsideParams params, InsideCallBack callBack) {
        if (params != null) {
            PayResultConfig.getInstance().setSid(params.uuid);
            PayResultConfig.getInstance().addSessions(params.barToken,params.ftoken, params);
            PayResultConfig.getInstance().setEnterPayResultServiceTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Stops the query, then dismisses every managed presentation on the main thread. The success
     * callback fires at once, before that dismissal runs. When enableZolozCancel is set, it also
     * calls cancel with code 2003 on the Zoloz singleton and ignores the response.
     */
    @Override
    public void closeResult(final InsideCloseParams params, final InsideCallBack callBack) {
        mPayResultSearchProxy.stopQuery();
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (PayResultServiceImpl.class) {
                        PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                    }
                }catch (Throwable throwable){
                    FLog.i(TAG, "[closeResult] throwable:"+throwable);
                    PaySpmReportUtils.reportException("payresult", "Q30224", "关闭异常(Q30224)");
                }
            }
        });
        if(callBack!=null) {
            InsideResult insideResult = new InsideResult();
            insideResult.isSuccess = true;
            callBack.onResult(insideResult);
        }
        if(params.enableZolozCancel){
            Zoloz.getInstance(mAppContext).cancel(2003, new HashMap<>(30), new GeneralCallback() {
                @Override
                public void onResponse(GeneralResponse response) {

                }
            });
        }
    }

    /**
     * 显示默认结果页
     */
    public void doShowDefaultResult(InsideParams params, InsideCallBack callBack, int retCode) {
        // Retcode form used after a failed query. It needs no managed page to be showing and an
        // existing session. It reuses the cached default page of any variant, or creates the
        // classic one, and shows it with a null response.
        InsideResult result = new InsideResult();
        if (PayResultPresentationManager.getInstance().isShowing()) {
            FLog.i(TAG,"doShowDefaultResult dialog is showing");
            result.subMsg = "默认页面展示异常(Q1500)";
            result.subCode = "Q1500";
        } else {
            boolean sessionExist = isSessionExist(params);
            if (!sessionExist) {
                FLog.i(TAG,"doShowDefaultResult()  Session not exist");
                result.subMsg = "默认页面展示异常，Session不存在(Q1501)";
                result.subCode = "Q1501";
            } else {
                int displayIndex = getDisplayIndex(params);
                // Unlike the other default creators, this keeps whatever variant is cached, so a
                // page left from an outer-pay or online call is shown again here.
                if(mDefaultPayResultPresentation == null){
                    mDefaultPayResultPresentation = new DefaultResultPresentation(mAppContext, mDisplay[displayIndex], (params == null ? null : params.getDisplayData()));
                }

                PayResultPresentationManager.getInstance().addPresentation(mDefaultPayResultPresentation);

                MainResult zfbMainResult = new MainResult();
                zfbMainResult.barCode = params.barToken;
                zfbMainResult.ftoken = params.ftoken;
                zfbMainResult.res = null;
                // A canteen "2.0" call keeps its own resultTimeOut. Any other call uses the
                // configured showing time.
                if(isUseResultTimeOut(params)){
                    zfbMainResult.timeout = params.resultTimeOut;
                }else {
                    zfbMainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
                }
                zfbMainResult.insideCallBack = callBack;
                zfbMainResult.insideParams = params;
                mDefaultPayResultPresentation.setMainResult(zfbMainResult);

                try {
                    mDefaultPayResultPresentation.show();
                    result.isSuccess = true;
                } catch (Throwable e) {
                    FLog.i(TAG,"doShowDefaultResult()  无OverLay权限 " + e.toString());
                    mDefaultPayResultPresentation = null;
                    PayResultPresentationManager.getInstance().clearAllPresentation();
                    showErrorToast(e);
                    result.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                    result.subCode = "Q1503";
                }
            }
        }
        // When a callback is given, subCode is replaced by retCode as text; for example, retCode
        // 1002 becomes "1002", replacing any Q15xx code set above. subMsg and isSuccess keep the
        // values from their branch.
        if(callBack!=null) {
            result.subCode = retCode+"";
            callBack.onResult(result);
        }
    }

    /**
     * 扫码错误结果
     */
    public void doShowErrorResult(final InsideParams params, final InsideCallBack callBack, final MainResult mainResult) {
        // Chooses and shows the error page under the class lock. It rejects with Q1500 while a
        // managed page is showing, or with Q1501 when there is no session. Versioned data gives
        // the outer-pay page, and other data gives the classic page. With no data, canteen
        // outer_pay may use the OnLineV2 page based on the response modules. Every other case gets
        // the classic page.
        synchronized (PayResultServiceImplPlus.class) {
            InsideResult result = new InsideResult();
            if (PayResultPresentationManager.getInstance().isShowing()) {
                FLog.i(TAG,"doShowErrorResult dialog is showing");
                result.subMsg = "错误页面展示异常(Q1500)";
                result.subCode = "Q1500";
            } else {
                boolean sessionExist = isSessionExist(params);
                if (!sessionExist) {
                    FLog.i(TAG,"doShowErrorResult Session not exist");
                    result.subMsg = "错误页面展示异常，Session不存在(Q1501)";
                    result.subCode = "Q1501";
                } else {
                    FLog.i(TAG,"doShowErrorResult isSessionExist()");
                    int displayIndex = getDisplayIndex(params);
                    if(!TextUtils.isEmpty(params.data)){
                        try {
                            org.json.JSONObject jsonContent = new org.json.JSONObject(params.data);
                            // Examples: {"version":"2.0"} gives the outer-pay page, {"amount":1}
                            // gives the classic page, and a non-JSON string throws JSONException
                            // and also gives the classic page.
                            if(jsonContent.has("version")){
                                createErrorResultOuterPayPresentation(displayIndex, params);
                                FLog.i(TAG,"[doShowErrorResult] new isv have version ");
                            }else {
                                createErrorResultPresentation(displayIndex, params);
                                FLog.i(TAG,"[doShowErrorResult]  old isv no version  ");
                            }
                        }catch (JSONException jsonException){
                            createErrorResultPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowErrorResult]  old isv  JSONException:"+jsonException);
                        }
                    }else if(!TextUtils.isEmpty(params.dynamicIdType)
                            && params.dynamicIdType.equals("outer_pay")
                            && !TextUtils.isEmpty(params.callFrom) && "canteen".equals(params.callFrom)){
                        //用来判断线上是否降级
                        if(!PayResultConfig.getInstance().closePayResultOnLineV2()){
                            String type = "";
                            String data = "";
                            if(mainResult != null && mainResult.res != null && mainResult.res.getModulesList() != null){
                                // Each Payment module that has data calls a create helper, so when
                                // several exist the last one decides the variant. Non-Payment
                                // modules are only logged.
                                for (ResultPageQuery.ModuleView view : mainResult.res.getModulesList()) {
                                    type = view.getType();
                                    if(!TextUtils.isEmpty(type) && type.equals("Payment")){
                                        data = view.getData();
                                        FLog.i(TAG,"[doShowErrorResult] data:"+data);
                                        if(!TextUtils.isEmpty(data)){
                                            try {
                                                PayInfo payInfo = JSON.parseObject(data,PayInfo.class);
                                                if(payInfo != null && payInfo.resultStyleData != null){
                                                    createErrorResultPresentationOnLineV2(displayIndex, params);
                                                    FLog.i(TAG,"[doShowErrorResult]  have resultStyleData ");
                                                }else {
                                                    createErrorResultPresentation(displayIndex, params);
                                                    FLog.i(TAG,"[doShowErrorResult]  no resultStyleData ");
                                                }
                                            }catch (Throwable throwable){
                                                createErrorResultPresentation(displayIndex, params);
                                                FLog.i(TAG,"[doShowErrorResult] Throwable:"+throwable);
                                            }
                                        }
                                    }
                                    FLog.i(TAG,"[doShowErrorResult] type_:" + type);
                                }
                            }else {
                                createErrorResultPresentation(displayIndex, params);
                                FLog.i(TAG,"[doShowErrorResult] old isv params.data is null   ");
                            }
                        }else {
                            createErrorResultPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowErrorResult]   downgrade");
                        }
                    }else {
                        createErrorResultPresentation(displayIndex, params);
                        FLog.i(TAG,"[doShowErrorResult]  no outer_pay ");
                    }

                    // A page is built here only when nothing is cached at all. Otherwise the
                    // previously cached error variant is reused unchanged.
                    if(mErrorPayResultPresentation == null){
                        FLog.i(TAG,"[doShowErrorResult]  mErrorPayResultPresentation is null ");
                        createErrorResultPresentation(displayIndex, params);
                    }

                    PayResultPresentationManager.getInstance().addPresentation(mErrorPayResultPresentation);
                    // The caller's MainResult, which carries the failure response, is attached
                    // before show().
                    mErrorPayResultPresentation.setMainResult(mainResult);

                    try {
                        mErrorPayResultPresentation.show();
                        result.isSuccess = true;
                    } catch (Throwable e) {
                        FLog.i(TAG,"doShowErrorResult()  无OverLay权限" + e.toString());
                        mErrorPayResultPresentation = null;
                        PayResultPresentationManager.getInstance().clearAllPresentation();
                        showErrorToast(e);
                        result.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                        result.subCode = "Q1503";
                    }
                }
            }
            if(callBack!=null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * 成功结果页判断是否展示
     */
    public synchronized InsideResult doShowSuccessResult(InsideParams params, InsideCallBack callBack, MainResult mainResult) {
        // Only types 0 and 2 can show a success page; other types get Q1502. The loading page
        // closes first. A managed page already showing blocks the call with Q1500, unless the
        // current success page is a quick result that can be updated in place. The callback
        // receives the result, and the same object is returned for showPushResult to check.
        InsideResult result = new InsideResult();
        int type = params.type;
        if (type == 0 || type == 2) {
            // The quick-result flag is read before the loading page closes and before any page is
            // swapped, so it describes the page that is on screen now.
            boolean isQuickPayResult = mSuccessPayResultPresentation!=null && (mSuccessPayResultPresentation).isQuickResult();
            FLog.i(TAG,"doShowSuccessResult isQuickPayResult="+isQuickPayResult+" isFromPush="+params.isFromPush);
            closePayLoadingPresentation(params);
            if (PayResultPresentationManager.getInstance().isShowing() && !isQuickPayResult) {
                FLog.i(TAG,"doShowSuccessResult dialog is showing");
                result.subMsg = "成功页面展示异常(Q1500)";
                result.subCode = "Q1500";
            } else {
                boolean sessionExist = isSessionExist(params);
                if (!sessionExist) {
                    FLog.i(TAG,"doShowSuccessResult Session not exist");
                    result.subMsg = "成功页面展示异常，Session不存在(Q1501)";
                    result.subCode = "Q1501";
                } else {
                    FLog.i(TAG,"doShowSuccessResult isSessionExist() isFromPush="+params.isFromPush);
                    int displayIndex = getDisplayIndex(params);
                    // A cached success page built for a different display is discarded. For
                    // example, a page built for display 0 is dropped when doubleDisplays now
                    // resolves to 1.
                    if(mSuccessPayResultPresentation !=null && displayIndex != mSuccessPayResultPresentation.getDisplayId()){
                        if(mSuccessPayResultPresentation.isShowing()){
                            mSuccessPayResultPresentation.dismiss();
                        }
                        mSuccessPayResultPresentation = null;
                    }
                    if(mOperationManager== null){
                        mOperationManager = ServiceManager.getInstance().getService(OperationManager.class);
                    }
                    FLog.i(TAG,"doShowSuccessResult Step 0 mOperationManager="+mOperationManager);
                    String dynamicIdType = params.dynamicIdType;
                    // Variant by dynamicIdType. An empty value, security_code, bar_code and face
                    // pos_pay use the cube page. outer_pay uses the V2 scan page when the Payment
                    // data has resultStyleData, and the classic scan page otherwise or when the
                    // online switch is closed. Anything else, including non-face pos_pay, uses the
                    // classic scan page.
                    if(TextUtils.isEmpty(dynamicIdType)){
                        createCubeSuccessResultPresentation(displayIndex, params);
                    }else {
                        if(dynamicIdType.equals("security_code") || dynamicIdType.equals("bar_code")){
                            createCubeSuccessResultPresentation(displayIndex, params);
                        }else if(dynamicIdType.equals("pos_pay") && params.isFace){
                            createCubeSuccessResultPresentation(displayIndex, params);
                        }else if(dynamicIdType.equals("outer_pay")){
                            //用来判断线上是否降级
                            if(!PayResultConfig.getInstance().closePayResultOnLineV2()){
                                String type_ = "";
                                String data = "";
                                // Every caller shown sets mainResult.res before reaching this
                                // path. If no Payment module parses into a PayInfo, nothing is
                                // created here and the cached page, if any, is used.
                                for (ResultPageQuery.ModuleView view : mainResult.res.getModulesList()) {
                                    type_ = view.getType();
                                    if(!TextUtils.isEmpty(type_) && "Payment".equals(type_)){
                                        data = view.getData();
                                        FLog.i(TAG,"[doShowSuccessResult] data:"+data);
                                        if(!TextUtils.isEmpty(data)){
                                            try {
                                                PayInfo payInfo = JSON.parseObject(data,PayInfo.class);
                                                if(payInfo != null){
                                                    if(payInfo.resultStyleData != null){
                                                        creataScanSuccessResultPresentatiV2(displayIndex, params);
                                                        FLog.i(TAG,"[doShowSuccessResult]  have resultStyleData ");
                                                    }else {
                                                        createScanSuccessResultPresentation(displayIndex, params);
                                                        FLog.i(TAG,"[doShowSuccessResult]  no resultStyleData ");
                                                    }
                                                }
                                            }catch (Throwable throwable){
                                                // A parse failure leaves the cached success page as
                                                // it is. If none exists, the helper below returns
                                                // without showing and isSuccess stays false.
                                                FLog.i(TAG,"[doShowSuccessResult] Throwable:"+throwable);
                                            }
                                        }
                                    }
                                    FLog.i(TAG,"[doShowSuccessResult] type_:" + type_);
                                }
                            }else {
                                createScanSuccessResultPresentation(displayIndex, params);
                                FLog.i(TAG,"[doShowSuccessResult] downgrade");
                            }
                        }else {
                            // Inline form of createScanSuccessResultPresentation, with extra
                            // logging.
                            if ((mSuccessPayResultPresentation instanceof CubeSuccessResultPresentation)||(mSuccessPayResultPresentation instanceof ScanSuccessResultPresentationV2)) {
                                if (mSuccessPayResultPresentation.isShowing()) {
                                    mSuccessPayResultPresentation.dismiss();
                                }
                                mSuccessPayResultPresentation = null;
                                FLog.i(TAG,"mSuccessPayResultPresentation = null");
                            }
                            if (mSuccessPayResultPresentation == null) {
                                FLog.i(TAG,"create ScanSuccessResultPresentation");
                                mSuccessPayResultPresentation = new ScanSuccessResultPresentation(mAppContext, mDisplay[displayIndex],params.getDisplayData());
                            }
                        }
                    }
                    if(mSuccessPayResultPresentation != null){
                        // The display id is recorded so the display check above can detect a
                        // change on the next call.
                        mSuccessPayResultPresentation.setDisplayID(displayIndex);
                    }
                    doShowSuccessResult(mainResult, result);
                }
            }
        } else {
            FLog.i(TAG,"params.type not exist");
            result.subMsg = "成功页面展示异常，参数异常(Q1502)";
            result.subCode = "Q1502";
        }

        if(callBack!=null) {
            callBack.onResult(result);
        }

        return result;
    }

    /**
     * Shows or refreshes the success page. A non-quick page, or a quick page that is not showing,
     * is registered, given the MainResult and shown. A quick page already on screen is updated
     * instead.
     */
    private void doShowSuccessResult(MainResult mainResult, InsideResult result) {
        // A null result gets a local object, and the caller never sees the values written to it.
        if (result == null) {
            result = new InsideResult();
        }
        // With no page created, the method returns with isSuccess left false, which makes
        // showPushResult forward the push content instead.
        if(mSuccessPayResultPresentation == null){
            return;
        }
        boolean isQuickResult = mSuccessPayResultPresentation!=null && (mSuccessPayResultPresentation).isQuickResult();
        if (!isQuickResult || !mSuccessPayResultPresentation.isShowing()) {
            FLog.i(TAG,"[doShowSuccessResult] 默认展示");
            PayResultPresentationManager.getInstance().addPresentation(mSuccessPayResultPresentation);
            mSuccessPayResultPresentation.setMainResult(mainResult);
            try {
                mSuccessPayResultPresentation.show();
                result.isSuccess = true;
            } catch (Throwable e) {
                FLog.i(TAG,"doShowSuccessResult()  无OverLay权限(Q1503) " + e.toString());
                mSuccessPayResultPresentation = null;
                PayResultPresentationManager.getInstance().clearAllPresentation();
                showErrorToast(e);
                result.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                result.subCode = "Q1503";
            }
        } else {
            // Flash results refresh content only when retCodeSub is CONTENT_SUCCESS, and they
            // never set isSuccess, so a push caller still forwards its content.
            if(TextUtils.equals(mainResult.res.getRetCode(),"FLASH_SUCCESS")){
                if(TextUtils.equals(mainResult.res.getRetCodeSub(),"CONTENT_SUCCESS")) {
                    mSuccessPayResultPresentation.updateContent(mainResult);
                }
                FLog.i(TAG,"[doShowSuccessResult] FLASH_SUCCESS msg ignored");
            }else {
                FLog.i(TAG,"[doShowSuccessResult] 展示 code="+mainResult.res.getRetCode());
                // Any other code replaces the on-screen result through updateResult and counts as
                // success.
                mSuccessPayResultPresentation.updateResult(mainResult);
                result.isSuccess = true;
            }
        }
    }

    @Override
    public String getAuthToken() {
        // Uses the same class lock as resetAuthToken and showPayResult, which reads the token
        // while holding it.
        synchronized (PayResultServiceImplPlus.class){
            return mAuthtoken;
        }

    }

    /**
     * Keys are the ones passed to addSessions: barToken, ftoken or "appId:tradeNo". The push
     * overload passes ftoken.
     */
    public Session getSession(String key) {
        return PayResultConfig.getInstance().getSession(key);
    }

    /**
     * Requires mAppContext, which onCreate sets before calling this. It captures the display list,
     * creates the search proxy, initializes the keyboard manager and sends H5 dot records to
     * IotReportUtils.
     */
    public void init() {
        mDisplayManager = (DisplayManager) mAppContext.getSystemService(Context.DISPLAY_SERVICE);
        mDisplay = mDisplayManager.getDisplays();
        mPayResultSearchProxy = new PayResultSearchImpl();
        FLog.i(TAG,"init() mPayResultSearchProxy:"+mPayResultSearchProxy);
        KeyboardManager.getInstance().init(mAppContext);

        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        // Without an H5Service, no dot listener is installed and H5 records are not forwarded.
        if(h5Service != null){
            h5Service.setDotListener(new DotListener() {
                @Override
                public void record(Map<String, String> params) {
                    IotReportUtils.report(params);
                }
            });
        }
    }

    @Override
    public boolean isLoading() {
        // True only while a cached loading page exists and is on screen.
        return mPayLoadingPresentation != null && mPayLoadingPresentation.isShowing();
    }

    /**
     * Session check used by the show paths. It passes when validateBarCode is false, for the TEST
     * barcode in debug builds, or when a session exists under barToken, ftoken or "appId:tradeNo".
     * Example: type 0 with no session fails, while type 3 with no session passes.
     */
    public boolean isSessionExist(InsideParams params) {
        if (params != null && !params.validateBarCode) {
            LogHelper2.appendFlagAndLog(new StringBuilder("[isSessionExist] params.validateBarCode="), params.validateBarCode, TAG);
            return true;
        }

        if ("TEST".equals(params.barToken) && sIsDebug) {
            return true;
        }
        // pos result types are accepted even without a stored session
        if (PayResultConfig.getInstance().getSession(params.barToken) == null
                && PayResultConfig.getInstance().getSession(params.ftoken) == null
                && PayResultConfig.getInstance().getSession(params.appId+":"+params.tradeNo) == null) {
            if(params.type != 2 && params.type != 3
                    && params.type != 4 && params.type != 5
                    && params.type != 6){
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isShowing() {
        // Also counts Rocket presentations. The guards inside this class check only
        // PayResultPresentationManager.
        return PayResultPresentationManager.getInstance().isShowing() || RocketPresentationManager.getInstance().isShowing();
    }

    /**
     * Must run before any other call. It sets the application context that init(), getDisplayIndex
     * and every presentation constructor use.
     */
    public void onCreate(ServiceManager manager) {
        FLog.i(TAG, "attach  mLocalServiceManager:" + manager);
        Context context = manager.getApplicationContext();
        mAppContext =context;
        mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        init();
    }

    public void onDestroy() {
        // Clears the manager; the cached presentation fields keep their objects.
        PayResultPresentationManager.getInstance().clearAllPresentation();
    }

    public void resetAuthToken() {
        synchronized (PayResultServiceImplPlus.class){
            mAuthtoken = null;
        }
    }

    /**
     * Stops the query so that the stop checks in the main and error handlers drop any late result.
     * Loading is then closed and the default page shown on the main thread.
     */
    @Override
    public void showDefaultResult(final InsideParams params, final InsideCallBack callBack) {
        PayResultConfig.getInstance().setSid(params.uuid);
        mPayResultSearchProxy.stopQuery();
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                closePayLoadingPresentation(params);
                doShowDefaultResult(params, callBack);
            }
        });
    }

    /**
     * Called when loading times out; it reports Q30216. For type 2 it stops the query and shows
     * the default page. Other types instead send a COUNT_DOWN_FINISH event to the callback and
     * leave the screen alone.
     */
    @Override
    public void showDialogAndStopQuery(final InsideParams params, final InsideCallBack callBack) {
        FLog.i(TAG, "[LoadingTimeOut] LoadingTimeOut");
        PaySpmReportUtils.reportException("payresult", "Q30216", "加载超时(Q30216)");
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(params !=null && params.type == 2){
                    FLog.i(TAG,"[showPosResult] stop rpc, close loading,show default");
                    // stopQuery also resets the auth token, so a later page built by showPayResult
                    // carries no token.
                    stopQuery();
                    closePayLoadingPresentation(params);
                    doShowDefaultResult(params,callBack);
                }else {
                    if(callBack != null){
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("EVENT","COUNT_DOWN_FINISH");
                        callBack.onEvent(event);
                    }
                    FLog.i(TAG, "[LoadingTimeOut]  COUNT_DOWN_FINISH");
                }
            }
        });
    }

    /**
     * Builds a local failure response. An empty subCode becomes Q30403, and the sub code gets the
     * prefix PAY, for example "Q30212" becomes "PAYQ30212". An empty subMsg becomes the failure
     * text followed by the code in parentheses.
     */
    @Override
    public void showErrorResult(String subCode, String subMsg, final InsideParams params, final InsideCallBack callBack) {
        final MainResult mainResult = new MainResult();
        ResultPageQuery.ResultPageQueryRes.Builder resBuilder = ResultPageQuery.ResultPageQueryRes.newBuilder();
        if (TextUtils.isEmpty(subCode)) {
            subCode = "Q30403";
        }
        resBuilder.setRetCodeSub("PAY" + subCode);
        if (TextUtils.isEmpty(subMsg)) {
            subMsg = "支付失败" + "(" + subCode + ")";
        }
        resBuilder.setRetMessageSub(subMsg);
        ResultPageQuery.ResultPageQueryRes res = resBuilder.build();

        mainResult.barCode = params.barToken;
        mainResult.ftoken = params.ftoken;
        mainResult.res = res;
        mainResult.insideParams = params;
        // The timeout follows the same canteen "2.0" rule as the default page.
        if(isUseResultTimeOut(params)){
            mainResult.timeout = params.resultTimeOut;
        }else {
            mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
        }
        mainResult.insideCallBack = callBack;
        if(params.type== 4){
            if(!TextUtils.isEmpty(subMsg)){
                if(mainResult.res !=null){
                    mainResult.res.setRetMessageSub(subMsg);
                }

            }
        }
        // The loading page is closed before the error page, on the main thread, so the error page
        // does not have to wait for it.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                closePayLoadingPresentation(params);
                doShowErrorResult(params, callBack, mainResult);
            }
        });
    }

    /**
     * Creates a new H5Presentation on every call, outside the cached fields. It uses the display
     * for the MainResult's params, or display 0 otherwise. The timeout defaults to 20 and is
     * overridden by extIfo's timeout read from its string form. For example, 15 or "15" gives 15,
     * while "abc" is logged and 20 is kept.
     */
    @Override
    public void showH5Page(final Object o, final String url, final Map<String, Object> extIfo) {
        FLog.i(TAG,"showH5Page(result,String url,extIfo) " +url);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                int dispalyIndex = 0;
                InsideParams insideParams = null;
                if (o != null && o instanceof MainResult) {
                    insideParams = ((MainResult) o).insideParams;
                    dispalyIndex = getDisplayIndex(insideParams);
                }
                H5Presentation presentation = new H5Presentation(mAppContext, mDisplay[dispalyIndex], (insideParams != null ? insideParams.getDisplayData() : null));
                PayResultPresentationManager.getInstance().addPresentation(presentation);
                H5LoadInfo h5LoadInfo = new H5LoadInfo();
                h5LoadInfo.url = url;
                h5LoadInfo.appid = null;
                h5LoadInfo.timeout = 20;
                if(extIfo != null){
                    // Every extIfo entry, including timeout, is also copied into extra.
                    h5LoadInfo.extra.putAll(extIfo);
                    if(extIfo.containsKey("timeout")){
                        try {
                            Object timeoutObj = extIfo.get("timeout");
                            if (timeoutObj != null) {
                                String timeout = String.valueOf(timeoutObj);
                                if (!TextUtils.isEmpty(timeout)) {
                                    h5LoadInfo.timeout = Integer.parseInt(timeout);
                                }
                            } else {
                                FLog.i(TAG,"timeoutObj=" + timeoutObj);
                            }
                        } catch (Throwable e) {
                            FLog.e(TAG,e);
                        }
                    }
                }
                // Only a MainResult argument gives the page result data. A null or other object
                // shows the URL alone.
                if (o != null && o instanceof MainResult) {
                    ((BaseResultPresentation) presentation).setMainResult((MainResult) o);
                }
                presentation.setH5LoadInfo(h5LoadInfo);
                presentation.show();
            }
        });
    }

    /**
     * Entry point for third-party pos calls. A null params returns without a callback. A
     * payTimeOut of 0 or less becomes 15 and a resultTimeOut of 0 or less becomes 5. Types 2 and 5
     * go to showOpenResult, 3 to showOfflineResult and 4 to showFailOfflineResult, and any other
     * type does nothing.
     */
    @Override
    public void showPosResult(ThirdInsideParams params, InsideCallBack callBack) {
        if(params == null){
            FLog.i(TAG,"[showPosResult] params==null");
            return;
        }

        FLog.i(TAG,"[showPosResult] params:"+ params.toString());
        if(params.payTimeOut <=0){
            params.payTimeOut = 15;
        }
        if(params.resultTimeOut <=0){
            params.resultTimeOut = 5;
        }
        if(params.type == 2 || params.type == 5){
            showOpenResult(params,callBack);
        }else if(params.type == 3){
            showOfflineResult(params, callBack);
        }else if(params.type == 4){
            showFailOfflineResult(params, callBack);
        }
    }

    /**
     * Handles an MQTT push unless config closes MQTT. CONTENT_EMPTY, FAIL_ACTIVITY and
     * DEFAULT_ACTIVITY pushes are dropped. Otherwise parameters come from the ftoken session,
     * SUCCESS and CONTENT_SUCCESS responses are cached, and CONTENT_SUCCESS goes to the content
     * path while other codes try the success page first.
     */
    @Override
    public void showPushResult(final String payResult, final String ftoken, final InsideCallBack callBack) {
        if(!PayResultConfig.getInstance().closeMqtt()){
            FLog.i(TAG, "[showPushResult] ftoken=" + ftoken);
            // JSON.parseObject returns null for null or empty text, hence the null check.
            final PushResponse pushResponse = JSON.parseObject(payResult, PushResponse.class);
            if (pushResponse == null) {
                FLog.e(TAG, "pushResponse=null");
                return;
            }
            if ("CONTENT_EMPTY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "CONTENT_EMPTY");
                return;
            }
            if ("FAIL_ACTIVITY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "FAIL_ACTIVITY");
                return;
            }
            if ("DEFAULT_ACTIVITY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "DEFAULT_ACTIVITY");
                return;
            }
            final MainResult mainResult = new MainResult();
            final InsideParams insideParams = new InsideParams();
            final ResultPageQuery.ResultPageQueryRes res = generateResultPageQueryRes(payResult, pushResponse);
            getParamsFromSession(ftoken, mainResult, insideParams);
            insideParams.isFromPush = true;
            // Unlike other entry points, this one dereferences callBack, so the push caller must
            // pass a non-null callback.
            insideParams.pushChannel = callBack.getPushChannel();
            mainResult.ftoken =ftoken;
            mainResult.insideParams = insideParams;
            mainResult.insideCallBack = callBack;
            mainResult.isFromPush = true;
            mainResult.res = res;
            // With neither resultPageConfig nor a session, mainResult.timeout keeps its default
            // value.
            if(pushResponse.resultPageConfig !=null){
                mainResult.timeout = pushResponse.resultPageConfig.countDownTime;
            }

            // The main data is cached under ftoken only, with a null tradeNo.
            if ("SUCCESS".equals(res.getRetCode()) || "CONTENT_SUCCESS".equals(res.getRetCode())) {
                //推送success的结果消息到对应的通道
                PushCacheManager.getInstance().pushMainData(ftoken,null, res);
            }

            if ("CONTENT_SUCCESS".equals(res.getRetCode())) {
                pushContentInfo(pushResponse, ftoken, null,insideParams.barToken);
            } else {
                // If the success page cannot be shown or updated (isSuccess false), the push
                // content is still offered to pushContentInfo, which forwards it only for a
                // CONTENT_SUCCESS code.
                ThreadUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InsideResult result = doShowSuccessResult(insideParams, callBack, mainResult);
                        if(!result.isSuccess){
                            pushContentInfo(pushResponse, ftoken, null,insideParams.barToken);
                        }
                    }
                });
            }
        }else {
            FLog.i(TAG, "[showPushResult] closeMqtt=true");
        }
    }

    /**
     * Main entry point for scan and face results. It fills in a missing dynamicIdType
     * (security_code for face, bar_code otherwise), defaults the timeouts to 15 and 5, registers
     * the session, sends the entry reports, preloads web resources and starts the main query.
     */
    @Override
    public void showResult(InsideParams params, InsideCallBack callBack) {
        FLog.i(TAG,"showResult(InsideParams params, InsideCallBack callBack)");
        if(params == null){
            FLog.i(TAG,"[showResult]params is null");
            return;
        }
        FLog.i(TAG,"[showResult] params.dynamicIdType="+params.dynamicIdType);
        if(TextUtils.isEmpty(params.dynamicIdType)){
            if (params.isFace) {
                params.dynamicIdType = "security_code";
            } else {
                params.dynamicIdType = "bar_code";
            }
        }
        if(params.payTimeOut <=0){
            params.payTimeOut = 15;
        }
        if(params.resultTimeOut <=0){
            params.resultTimeOut = 5;
        }

        PayResultConfig.getInstance().setSid(params.uuid);

        // pos_pay and outer_pay sessions are keyed "appId:tradeNo" under both keys, for example
        // "a1:T9" for appId "a1" and tradeNo "T9". All other sessions are keyed by barToken and
        // ftoken.
        if(params.dynamicIdType.equals("pos_pay") || params.dynamicIdType.equals("outer_pay")){
            FLog.i(TAG,"[showResult] addSessions appid:tradeNo="+params.appId+":"+params.tradeNo);
            PayResultConfig.getInstance().addSessions(params.appId + ":" + params.tradeNo, params.appId + ":" + params.tradeNo, params);
        }else {
            PayResultConfig.getInstance().addSessions(params.barToken, params.ftoken, params);
        }

        String spmA = params.isFace ? "face" : "alipay_bar";
        String spmBefore = params.isFace ? "face" : "dvcScan";
        PaySpmReportUtils.addPayTraceId(params);
        PaySpmReportUtils.payActionAfter(spmA, params.ftoken, params.barToken, "payresultbox", spmBefore);
        PayResultConfig.getInstance().setEnterPayResultServiceTime(SystemClock.elapsedRealtime());
        IotReportUtils.reportSeed("enterPayResultService", params.ftoken, params.barToken);
        NebulaPreload.getInstance().apply(mAppContext);
        params.timestamp = System.currentTimeMillis();
        getMainDataAndShow(params, callBack);
    }

    /**
     * Shows a local success page without a query. The response is SUCCESS with sub code
     * CONTENT_EMPTY and one Payment module built from params.data. The callback is told success
     * once the work is posted; the later doShowSuccessResult call then reports its own result to
     * the same callback.
     */
    @Override
    public void showScanResult(final InsideParams params, final InsideCallBack callBack) {
        InsideResult result = new InsideResult();
        boolean sessionExist = isSessionExist(params);
        if (!sessionExist) {
            FLog.i(TAG,"showScanResult Session not exist");
            result.subMsg = "成功页面展示异常，Session不存在(Q1501)";
            result.subCode = "Q1501";
        } else {
            final MainResult mainResult = new MainResult();

            ResultPageQuery.ResultPageQueryRes.Builder resBuilder = ResultPageQuery.ResultPageQueryRes.newBuilder();
            resBuilder.setSuccess(true);
            resBuilder.setRetCode("SUCCESS");
            resBuilder.setRetMessage("成功");
            //默认展示展位空的内容
            resBuilder.setRetCodeSub("CONTENT_EMPTY");
            resBuilder.setRetMessageSub("展位数据空");

            ResultPageQuery.ModuleView.Builder commonModule = ResultPageQuery.ModuleView.newBuilder();
            commonModule.setType("Payment");
            commonModule.setData(traslate2bspContent(params.data));
            resBuilder.addModules(commonModule.build());

            final ResultPageQuery.ResultPageQueryRes res = resBuilder.build();

            mainResult.ftoken = params.ftoken;
            mainResult.barCode = params.barToken;
            mainResult.insideParams = params;
            mainResult.res = res;
            // mainResult.insideCallBack is not set here. Only the direct callBack argument
            // receives results from this path.
            mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    doShowSuccessResult(params, callBack, mainResult);
                }
            });

            result.isSuccess = true;
        }
        if(callBack!=null) {
            callBack.onResult(result);
        }
    }

    @Override
    public void stopQuery() {
        // Also clears the auth token, so pages built afterwards carry no token.
        mPayResultSearchProxy.stopQuery();
        resetAuthToken();
    }

    @Override
    public void updateBoothContent(final String params) {
        // Runs on the main thread and is dropped unless the V2 offline page is showing. The legacy
        // offline page never receives these updates.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(mOfflinePresentation != null && (mOfflinePresentation instanceof OfflinePayResultPresentationV2) && mOfflinePresentation.isShowing()){
                    mOfflinePresentation.updateContent(params);
                }
            }
        });
    }

    @Override
    public void showH5Page(Object result, String url) {
        showH5Page(result,url,null);
    }

    @Override
    public void showH5Page(String url) {
        // Passes a null result, so the page uses display 0 and has no MainResult.
        showH5Page(null, url);
    }

    @Override
    public void showH5Page(H5PageInfo info) {
        // Unlike the other overloads, this one runs on the caller's thread and always uses display
        // 0. It casts info to H5LoadInfo, so it needs an H5LoadInfo instance.
        int dispalyIndex = 0;
        H5Presentation presentation = new H5Presentation(mAppContext, mDisplay[dispalyIndex], null);
        PayResultPresentationManager.getInstance().addPresentation(presentation);
        presentation.setH5LoadInfo((H5LoadInfo) info);
        presentation.show();
    }

    /**
     * Accepts a push only when its dynamicIdType equals the type stored in the ftoken session. A
     * missing type, session or stored type drops it. It copies parameters from the session itself
     * and always sets a timeout, using the configured showing time when the push has no page
     * config.
     */
    @Override
    public void showPushResult(final String payResult, final String ftoken,final String dynamicIdType,final InsideCallBack callBack) {
        if(!PayResultConfig.getInstance().closeMqtt()){
            FLog.i(TAG, "[showPushResult] dynamicIdType=" + dynamicIdType);
            FLog.i(TAG, "[showPushResult] ftoken=" + ftoken);
            if(TextUtils.isEmpty(dynamicIdType)){
                FLog.i(TAG, "[showPushResult] dynamicIdType is null");
                return;
            }
            Session session = getSession(ftoken);
            if (session == null) {
                FLog.i(TAG, "[showPushResult] session is null");
                return;
            }
            String sessionDynamicIdType = session.insideParams.dynamicIdType;
            FLog.i(TAG, "[showPushResult] sessionDynamicIdType=" + sessionDynamicIdType);
            if(TextUtils.isEmpty(sessionDynamicIdType)){
                FLog.i(TAG, "[showPushResult] sessionDynamicIdType is null");
                return;
            }

            // For example, a bar_code push for a session stored as pos_pay is dropped, so a push
            // cannot switch the page family of a running session.
            if (!sessionDynamicIdType.equals(dynamicIdType)) {
                FLog.i(TAG, "[showPushResult]  return  push ");
                return;
            }
            final PushResponse pushResponse = JSON.parseObject(payResult, PushResponse.class);
            if (pushResponse == null) {
                FLog.e(TAG, "pushResponse=null");
                return;
            }
            if ("CONTENT_EMPTY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "CONTENT_EMPTY");
                return;
            }
            if ("FAIL_ACTIVITY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "FAIL_ACTIVITY");
                return;
            }
            if ("DEFAULT_ACTIVITY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "DEFAULT_ACTIVITY");
                return;
            }
            final MainResult mainResult = new MainResult();
            final InsideParams insideParams = new InsideParams();


            ResultPageQuery.ResultPageQueryRes.Builder resBuilder =ResultPageQuery.ResultPageQueryRes.newBuilder();
            resBuilder.setRetCode(pushResponse.retCode);
            resBuilder.setRetMessage(pushResponse.retMessage);
            resBuilder.setSuccess(pushResponse.success);
            String retCodeSub = pushResponse.retCodeSub;
            if(retCodeSub != null){
                resBuilder.setRetCodeSub(retCodeSub);
            }
            String retMessageSub = pushResponse.retMessageSub;
            if(retMessageSub != null){
                resBuilder.setRetMessageSub(retMessageSub);
            }

            // Same module filtering as generateResultPageQueryRes: modules with empty data are
            // dropped and logged.
            for (PushModule module : pushResponse.modules) {
                if(!TextUtils.isEmpty(module.data)){
                    ResultPageQuery.ModuleView.Builder commonModule = ResultPageQuery.ModuleView.newBuilder();
                    if(!TextUtils.isEmpty(module.type)){
                        commonModule.setType(module.type);
                    }
                    commonModule.setData(module.data);
                    resBuilder.addModules(commonModule.build());
                }else{
                    FLog.e(TAG,"展位数据为空 payResult="+payResult);
                }
            }
            mainResult.barCode = session.barcode;
            insideParams.barToken = session.barcode;
            if (session.insideParams != null) {
                insideParams.doubleDisplays = session.insideParams.doubleDisplays;
                insideParams.payTimeOut = session.insideParams.payTimeOut;
                insideParams.resultTimeOut = session.insideParams.resultTimeOut;
                insideParams.btnName = session.insideParams.btnName;
                insideParams.btnAction = session.insideParams.btnAction;
                insideParams.appId = session.insideParams.appId;
                insideParams.uuid = session.insideParams.uuid;
                insideParams.isFace = session.insideParams.isFace;
                insideParams.callFrom = session.insideParams.callFrom;
                insideParams.channel = session.insideParams.channel;
                insideParams.tradeNo = session.insideParams.tradeNo;
                insideParams.userId = session.insideParams.userId;
                insideParams.displayX = session.insideParams.displayX;
                insideParams.displayY = session.insideParams.displayY;
                insideParams.displayWidth = session.insideParams.displayWidth;
                insideParams.displayHeight = session.insideParams.displayHeight;
                insideParams.isPolling = session.insideParams.isPolling;
                insideParams.dynamicIdType = session.insideParams.dynamicIdType;
                insideParams.isKeyForward = session.insideParams.isKeyForward;
                mainResult.ftoken =session.insideParams.ftoken;
                FLog.i(TAG," add  session.dynamicIdType="+session.insideParams.dynamicIdType+"--appid="+session.insideParams.appId
                        +"--tradeNo="+session.insideParams.tradeNo);
            }
            FLog.i(TAG, "session.barcode="+session.barcode+",session.insideParams="+session.insideParams);
            final ResultPageQuery.ResultPageQueryRes res = resBuilder.build();

            insideParams.isFromPush = true;
            // For pos_pay and outer_pay, the ftoken in the push argument is replaced by the one
            // stored in the session. Other types use the argument.
            if(dynamicIdType.equals("pos_pay") || dynamicIdType.equals("outer_pay")){
                insideParams.ftoken = session.insideParams.ftoken;
                mainResult.ftoken =session.insideParams.ftoken;
            }else {
                insideParams.ftoken = ftoken;
                mainResult.ftoken =ftoken;
            }
            mainResult.insideParams = insideParams;
            mainResult.insideCallBack = callBack;
            mainResult.isFromPush = true;
            mainResult.res = res;
            if(pushResponse.resultPageConfig != null){
                mainResult.timeout = pushResponse.resultPageConfig.countDownTime;
            }else {
                mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
            }
            FLog.i(TAG, "BasePayResultPresenter[showPushResult] start=" + session.barcode + ",session.insideParams=" + session.insideParams);

            // Here the content is keyed by tradeNo "appId:tradeNo", while the three-argument
            // overload passes a null tradeNo.
            if ("CONTENT_SUCCESS".equals( res.getRetCode())) {
                pushContentInfo(pushResponse, ftoken, insideParams.appId+":" + insideParams.tradeNo,insideParams.barToken);
            } else {
                ThreadUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InsideResult result = doShowSuccessResult(insideParams, callBack, mainResult);
                        if(!result.isSuccess){
                            pushContentInfo(pushResponse, ftoken, insideParams.appId +":"+insideParams.tradeNo,insideParams.barToken);
                        }
                    }
                });
            }
        }else {
            FLog.i(TAG, "[showPushResult] closeMqtt=true");
        }
    }

    @Override
    public void payAndShowResult(InsidePayParams params, InsideCallBack callBack) {

    }

    /**
     * Two-argument form used by showDefaultResult and the loading timeout. It checks no session,
     * clears every session before showing, and chooses the outer-pay page when data has a version
     * key, otherwise the classic page. Only BadTokenException from show() is turned into Q1503.
     */
    public void doShowDefaultResult(InsideParams params, InsideCallBack callBack){
        synchronized (PayResultServiceImplPlus.class) {
            InsideResult result = new InsideResult();
            if (PayResultPresentationManager.getInstance().isShowing()) {
                FLog.i(TAG,"doShowDefaultResult dialog is showing");
                result.subMsg = "默认页面展示异常(Q1500)";
                result.subCode = "Q1500";
            } else {
                // After this clearing, later results for those tokens fail isSessionExist unless
                // validateBarCode is false or their type is a pos type from 2 to 6.
                PayResultConfig.getInstance().clearSessions();
                FLog.i(TAG,"[doShowDefaultResult] params="+params+",callBack="+callBack);
                int displayIndex = getDisplayIndex(params);
                if(params !=null && !TextUtils.isEmpty(params.data)){
                    try {
                        org.json.JSONObject jsonContent = new org.json.JSONObject(params.data);
                        if(jsonContent.has("version")){
                            createDefaultResultOuterPayPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowDefaultResult] old isv have version ");
                        }else {
                            createDefaultResultPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowDefaultResult] old isv no version ");
                        }
                    }catch (JSONException jsonException){
                        createDefaultResultPresentation(displayIndex, params);
                        FLog.i(TAG,"[doShowDefaultResult] old isv JSONException:"+jsonException);
                    }
                }else {
                    createDefaultResultPresentation(displayIndex, params);
                    FLog.i(TAG,"[doShowDefaultResult] old isv params.data is null ");
                }

                PayResultPresentationManager.getInstance().addPresentation(mDefaultPayResultPresentation);

                MainResult zfbMainResult = new MainResult();
                zfbMainResult.barCode = params.barToken;
                zfbMainResult.ftoken = params.ftoken;
                zfbMainResult.res = null;
                if(isUseResultTimeOut(params)){
                    zfbMainResult.timeout = params.resultTimeOut;
                }else {
                    zfbMainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
                }
                zfbMainResult.insideCallBack = callBack;
                zfbMainResult.insideParams = params;
                mDefaultPayResultPresentation.setMainResult(zfbMainResult);
                try {
                    mDefaultPayResultPresentation.show();
                    result.isSuccess = true;
                } catch (WindowManager.BadTokenException e) {
                    FLog.i(TAG,"doShowDefaultResult()  无OverLay权限 " + e.toString());
                    mDefaultPayResultPresentation = null;
                    PayResultPresentationManager.getInstance().clearAllPresentation();
                    showErrorToast(e);
                    result.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                    result.subCode = "Q1503";
                }
            }
            if(callBack!=null) {
                callBack.onResult(result);
            }
        }
    }

    /**
     * Called by showPayResult for DEFAULT_ACTIVITY, which already holds the class lock; this
     * method takes none itself. It needs an existing session. Versioned data gives the outer-pay
     * page, and unversioned or unparsable data the classic one. With no data, outer_pay may pick
     * OnlineV2 from the modules. The caller's MainResult, response included, is attached.
     */
    public void doShowDefaultResult(InsideParams params, InsideCallBack callBack,MainResult mainResult){
        InsideResult result = new InsideResult();
        if (PayResultPresentationManager.getInstance().isShowing()) {
            FLog.i(TAG,"doShowDefaultResult dialog is showing");
            result.subMsg = "默认页面展示异常(Q1500)";
            result.subCode = "Q1500";
        } else {
            boolean sessionExist = isSessionExist(params);
            if (!sessionExist) {
                FLog.i(TAG,"doShowDefaultResult Session not exist");
                result.subMsg = "默认页面展示异常，Session不存在(Q1501)";
                result.subCode = "Q1501";
            } else {
                FLog.i(TAG,"doShowDefaultResult isSessionExist()");
                int displayIndex = getDisplayIndex(params);
                if(params !=null && !TextUtils.isEmpty(params.data)){
                    try {
                        org.json.JSONObject jsonContent = new org.json.JSONObject(params.data);
                        if(jsonContent.has("version")){
                            createDefaultResultOuterPayPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowDefaultResult] old isv have version ");
                        }else {
                            createDefaultResultPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowDefaultResult] old isv no version ");
                        }
                    }catch (JSONException jsonException){
                        createDefaultResultPresentation(displayIndex, params);
                        FLog.i(TAG,"[doShowDefaultResult] old isv JSONException:"+jsonException);
                    }
                }else if(params !=null && !TextUtils.isEmpty(params.dynamicIdType) && params.dynamicIdType.equals("outer_pay")){
                    //用来判断线上是否降级
                    if(!PayResultConfig.getInstance().closePayResultOnLineV2()){
                        String type = "";
                        String data = "";
                        if(mainResult != null && mainResult.res != null && mainResult.res.getModulesList() != null){
                            for (ResultPageQuery.ModuleView view : mainResult.res.getModulesList()) {
                                type = view.getType();
                                if(TextUtils.isEmpty(type)){
                                    data = view.getData();
                                    FLog.i(TAG,"[doShowDefaultResult] data:"+data);
                                    if(!TextUtils.isEmpty(data)){
                                        try {
                                            PayInfo payInfo = JSON.parseObject(data,PayInfo.class);
                                            if(payInfo != null && payInfo.resultStyleData != null){
                                                createDefaultResultPresentationOnlineV2(displayIndex, params);
                                                FLog.i(TAG,"[doShowDefaultResult]  have resultStyleData ");
                                            }else {
                                                createDefaultResultPresentation(displayIndex, params);
                                                FLog.i(TAG,"[doShowDefaultResult]  no resultStyleData ");
                                            }
                                        }catch (Throwable throwable){
                                            createDefaultResultPresentation(displayIndex, params);
                                            FLog.i(TAG,"[doShowDefaultResult] Throwable:"+throwable);
                                        }
                                    }else {
                                        createDefaultResultPresentation(displayIndex, params);
                                        FLog.i(TAG,"[doShowDefaultResult] data is null");
                                    }
                                }
                                FLog.i(TAG,"[doShowDefaultResult] type_:" + type);
                            }
                        }else {
                            createDefaultResultPresentation(displayIndex, params);
                            FLog.i(TAG,"[doShowDefaultResult] old isv params.data is null ");
                        }
                    }else {
                        createDefaultResultPresentation(displayIndex, params);
                        FLog.i(TAG,"[doShowDefaultResult] downgrade ");
                    }
                }else {
                    createDefaultResultPresentation(displayIndex, params);
                    FLog.i(TAG,"[doShowDefaultResult] no outer_pay ");
                }
                // A page is built here only when nothing is cached. Otherwise a previously cached
                // default variant is shown unchanged.
                if(mDefaultPayResultPresentation == null){
                    FLog.i(TAG,"[doShowDefaultResult] mDefaultPayResultPresentation is null ");
                    createDefaultResultPresentation(displayIndex, params);
                }

                PayResultPresentationManager.getInstance().addPresentation(mDefaultPayResultPresentation);
                mDefaultPayResultPresentation.setMainResult(mainResult);

                try {
                    mDefaultPayResultPresentation.show();
                    result.isSuccess = true;
                } catch (WindowManager.BadTokenException e) {
                    FLog.i(TAG,"doShowDefaultResult()  无OverLay权限 " + e.toString());
                    mDefaultPayResultPresentation = null;
                    PayResultPresentationManager.getInstance().clearAllPresentation();
                    showErrorToast(e);
                    result.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                    result.subCode = "Q1503";
                }
            }
        }
        // If callBack is set, it receives the result on every path: Q1500, Q1501, Q1503 or
        // success.
        if(callBack!=null) {
            callBack.onResult(result);
        }
    }

}
