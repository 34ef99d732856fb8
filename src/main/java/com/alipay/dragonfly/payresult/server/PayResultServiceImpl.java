/*
 * Implements the result-page service: it records each payment session, gets the payment result by
 * query, by push or from the pay call, and shows a success, error, default or H5 presentation on
 * the first or second display. Entry points such as payAndShowResult, showResult, showPushResult
 * and showScanResult register or look up a Session in the PayResultConfig singleton. Most then
 * reach showPayResult, doShowSuccessResult, doShowErrorResult or doShowDefaultResult, which check
 * isSessionExist and PayResultPresentationManager before showing anything. Query callbacks from
 * mPayResultSearchProxy are posted to mMainHandler before they touch a presentation. The cached
 * presentation fields are reused across payments and are set back to null when a show throws, so
 * the next call builds a new one. onCreate must run first, because init() fills mDisplay and
 * mPayResultSearchProxy asynchronously.
 */
package com.alipay.dragonfly.payresult.server;

import app.text.LogHelper2;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.module.H5PageInfo;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.soldetec.payresult.api.PayResultComponentImpl;
import com.alipay.dragonfly.framework.api.LocalServiceManager;
import com.alipay.dragonfly.framework.dot.api.DotManager;
import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.InsideManager;
import com.alipay.dragonfly.framework.inside.api.PayCallback;
import com.alipay.dragonfly.framework.inside.api.PayManager;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideCloseParams;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsidePayParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.dragonfly.framework.mvp.MvpPresentation;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.Session;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.Discount;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.pay.Payee;
import com.alipay.dragonfly.payresult.module.pay.Payer;
import com.alipay.dragonfly.payresult.module.pay.Payment;
import com.alipay.dragonfly.payresult.module.pay.Summary;
import com.alipay.dragonfly.payresult.module.prensentation.BaseResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.CubeSuccessResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.DefaultResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.ErrorResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.H5Presentation;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.SuccessResultPresentationAnim;
import com.alipay.dragonfly.payresult.module.push.PushModule;
import com.alipay.dragonfly.payresult.module.push.PushResponse;
import com.alipay.dragonfly.payresult.module.push.ResultPageConfig;
import com.alipay.dragonfly.payresult.module.rocket.RocketPresentationManager;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.DotListener;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardManager;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果页
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultServiceImpl extends ResultManager {
    private static final String TAG = PayResultServiceImpl.class.getSimpleName();

    /**
     * Runs presentation work on the main looper. init() replaces it with an equivalent handler, so
     * posts made before and after init reach the same thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate. Every presentation, the keyboard manager and the debug toast are built from
     * it, so no page can be shown before onCreate.
     */
    public Context mAppContext;

    /**
     * These three values go into InsideParams.subMsg to record why the default page is shown:
     * TIMEOUT_ERROR after a failed result query, PAY_CODE_TIMEOUT after pay code 1001, and
     * DEFAULT_ACTIVITY when the query returns that retCode.
     */
    private final String REASON_TIMEOUT = "TIMEOUT_ERROR";//超时
    private final String REASON_PAY_TIMEOUT = "PAY_CODE_TIMEOUT";//码有效期过期
    private final String REASON_DEFAULT_ACTIVITY = "DEFAULT_ACTIVITY";//兜底结果

    /**
     * Cached success page, either a CubeSuccessResultPresentation or a
     * SuccessResultPresentationAnim. It is reused across payments, gets content updates from
     * getContentData and doPushContentInfoEvent, and is set to null when its display changes, when
     * it is swapped out of cube mode while showing, or when show() throws.
     */
    private PayResultPresentation mSuccessPayResultPresentation;
    /**
     * Built on first use, bound to the display chosen at that moment, and reused afterwards. A
     * later call with a different doubleDisplays value still gets the page on the first display it
     * was built for. It is rebuilt only after a failed show sets it to null.
     */
    private PayResultPresentation mErrorPayResultPresentation;
    private PayResultPresentation mDefaultPayResultPresentation;

    /**
     * Created in init(). Every entry point that starts or stops a query calls it directly, so
     * init() must have finished first.
     */
    public PayResultSearchProxy mPayResultSearchProxy;
    /**
     * Filled once by init(). Index 1 is chosen whenever doubleDisplays is set, so such devices
     * must report at least two displays, or the array access throws.
     */
    public Display[] mDisplay;
    /**
     * Looked up lazily in doShowSuccessResult. A lookup that returns null is repeated on every
     * later success show until it succeeds.
     */
    public OperationManager mOperationManager = null;
    private int mDisplayIndex = 0;

    /**
     * Looked up in the constructor. getPayManager looks it up again while it is still null.
     */
    private PayManager mPayManager;

    public DisplayManager mDisplayManager;

    private DotManager mDotManager;

    /**
     * Taken from the application at construction. It enables the "TEST" barToken shortcut in
     * isSessionExist and the overlay-permission toast in showErrorToast.
     */
    private boolean sIsDebug;

    private AuthTokenProxy mAuthTokenProxy;
    private String mAuthtoken = null;
    private ConfigManager mConfigCenterManager;

    /**
     * Only the pay manager and the debug flag are fetched here; the display and query objects wait
     * for init(), which onCreate starts.
     */
    public PayResultServiceImpl() {
        FLog.i(TAG, "public PayResultServiceImpl()");
        mPayManager = ServiceManager.getInstance().getService(PayManager.class);
        mAuthTokenProxy = new AuthTokenServiceImpl();
        sIsDebug = AppUtils.isDebug(ServiceManager.getInstance().getApplicationContext());
    }

    @Override
    public void andSession(final InsideParams insideParams, final InsideCallBack callBack) {
        if (insideParams != null) {
            String key = insideParams.barToken;
            String ftoken = insideParams.ftoken;

            PayResultConfig.getInstance().setSid(insideParams.uuid);
            PayResultConfig.getInstance().addSessions(key, ftoken, insideParams);
            PayResultConfig.getInstance().setEnterPayResultServiceTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Stores the context and config manager on the calling thread, then runs init() asynchronously
     * on a worker named PayResultService-init. Until that finishes, mDisplay and
     * mPayResultSearchProxy stay null.
     */
    public void onCreate(ServiceManager arguments) {
        mAppContext = arguments.getApplicationContext();

        mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        //异步初始化
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, "PayResultService-init");
    }

    /**
     * Captures the display list once, so a display attached later is not seen. It then creates the
     * query proxy, initialises the keyboard manager and forwards H5 dot events to
     * IotReportUtils.report.
     */
    public void init() {
        mDisplayManager = (DisplayManager) mAppContext.getSystemService(Context.DISPLAY_SERVICE);
        mDisplay = mDisplayManager.getDisplays();
        mMainHandler = new Handler(Looper.getMainLooper());

        mPayResultSearchProxy = new PayResultSearchImpl();
        KeyboardManager.getInstance().init(mAppContext);
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        // When no H5Service is registered, H5 pages still load but their dot events are not
        // forwarded.
        if (h5Service != null) {
            h5Service.setDotListener(new DotListener() {
                @Override
                public void record(Map<String, String> map) {
                    IotReportUtils.report(map);
                }
            });
        }
    }

    /**
     * The constructor lookup may have returned null if PayManager was not yet registered, so the
     * lookup is repeated here on demand.
     */
    private PayManager getPayManager() {
        if (mPayManager == null) {
            mPayManager = ServiceManager.getInstance().getService(PayManager.class);
        }
        return mPayManager;
    }

    public void onDestroy() {
        PayResultPresentationManager.getInstance().clearAllPresentation();
    }

    @Override
    public boolean isShowing() {
        // True when either the normal presentation manager or the rocket manager reports a page
        // showing.
        return PayResultPresentationManager.getInstance().isShowing() || RocketPresentationManager.getInstance().isShowing();
    }

    @Override
    public void closeResult(InsideCloseParams insideCloseParams, InsideCallBack callBack) {
        mPayResultSearchProxy.stopQuery();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
            }
        });

        if (callBack != null) {
            InsideResult insideResult = new InsideResult();
            insideResult.isSuccess = true;
            callBack.onResult(insideResult);
        }
        // stop zoloz process
        if (insideCloseParams.enableZolozCancel) {
            Zoloz.getInstance(mAppContext).cancel(2003, new HashMap(), new GeneralCallback() {
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                }
            });
        }
    }

    @Override
    public void payAndShowResult(InsidePayParams params, final InsideCallBack callBack) {
        final String payCode = params.payCode;
        // Overwriting barToken with the pay code makes the session key, the reports and later
        // session lookups all use the pay code.
        params.barToken = payCode;
        String ftoken = params.ftoken;
        PayResultConfig.getInstance().setSid(params.uuid);
        PayResultConfig.getInstance().addSessions(payCode, ftoken, params);
        PayResultConfig.getInstance().setEnterPayResultServiceTime(SystemClock.elapsedRealtime());
        IotReportUtils.reportSeed("enterPayResultService", params.ftoken, params.barToken);
        long payStartTime = SystemClock.elapsedRealtime();
        final InsidePayParams payParams = params;
        boolean orderCreated = params.orderCreated;
        // With orderCreated=false the face flow waits 600 ms before querying. With
        // orderCreated=true it queries at once, and no pay call is made below.
        long interval = orderCreated ? 0 : 600;
        // Called before the pay request so the result query starts without waiting for the payment
        // to finish.
        doShowPayResult(params, callBack, interval);
        PayManager payManager = getPayManager();
        PayResultConfig.getInstance().seTransferPaymentStartTime(SystemClock.elapsedRealtime());
        IotReportUtils.reportTransferPayStart(payParams.ftoken, payParams.barToken, payParams.totalAmount);
        FLog.i(TAG, "payAndShowResult orderCreated=" + orderCreated + ",payManager=" + payManager);
        // With orderCreated=true, or with no PayManager available, the page comes only from the
        // query flow started above.
        if (payManager != null && !orderCreated) {
            payManager.pay(payParams, new PayCallback() {

                @Override
                public void onResult(JSONObject object) {
                    // These defaults are what the end report sends if parsing fails: payResult
                    // false, code "0", and whatever errorMsg was read before the exception.
                    boolean payResult = false;
                    int code = 0;
                    String errorMsg = null;
                    long payEndTime = SystemClock.elapsedRealtime();
                    PayResultConfig.getInstance().setTransferPaymentEndTime(payEndTime);
                    try {
                        // getInt throws JSONException when "code" is missing or not numeric. That
                        // jumps to the catch block, which stops the query and shows no page from
                        // this callback.
                        code = object.getInt("code");
                        String desc = null;
                        if (object.has("data")) {
                            desc = object.getString("data");
                        }
                        if (object.has("errorMsg")) {
                            errorMsg = object.getString("errorMsg");
                        } else {
                            // A missing errorMsg becomes an empty string, so the error page and
                            // report never receive null from this path.
                            errorMsg = "";
                        }

                        // A fresh InsideParams carries the payment identity and the pay response
                        // data to whichever page this callback shows; the original params object
                        // is not changed.
                        InsideParams insideParams = new InsideParams();
                        insideParams.ftoken = payParams.ftoken;
                        insideParams.barToken = payParams.payCode;
                        insideParams.isFace = payParams.isFace;
                        insideParams.data = desc;
                        // The cast applies before the division, so the result is whole seconds.
                        // For example, 2500 ms elapsed gives 2, and a payTimeOut of 30 leaves 28.
                        // A pay call that outlasts its timeout gives a negative value, which is
                        // clamped to 0 below.
                        int leftPaySecond = (int) (payEndTime - payStartTime) / 1000;
                        leftPaySecond = payParams.payTimeOut - leftPaySecond;
                        insideParams.payTimeOut = leftPaySecond;
                        insideParams.uuid = payParams.uuid;
                        insideParams.type = payParams.type;
                        if (leftPaySecond < 0) {
                            insideParams.payTimeOut = 0;//剩余时间为负时置0
                        }
                        // Codes 1000 and 1002 count as a successful payment.
                        if (code == 1000 || code == 1002) {
                            payResult = true;
                            String ftoken = payParams.ftoken;
                            // An empty ftoken marks a scan payment. The scan page is shown here
                            // only when openScanResult is off, because with it on doShowPayResult
                            // already started the query flow for scans.
                            if (TextUtils.isEmpty(ftoken)) {
                                if (!PayResultConfig.getInstance().openScanResult()) {
                                    showScanPayResult(insideParams, callBack);
                                }
                            } else {
                                FLog.i(TAG, "face ");
                            }
                        } else {
                            // The query is stopped on failure, so the still-running query flow
                            // cannot show a success page after this error or default page.
                            stopQuery();
                            // Code 1001 shows the default page tagged REASON_PAY_TIMEOUT. Any
                            // other failure code shows the error page, where showErrorResult
                            // prefixes it, for example 4001 becomes "PAY4001".
                            if (code == 1001) {
                                insideParams.subMsg = REASON_PAY_TIMEOUT;
                                showDefaultResult(insideParams, callBack);
                            } else {
                                showErrorResult(code + "", errorMsg, insideParams, callBack);
                            }
                        }

                    } catch (JSONException exception) {
                        stopQuery();
                        exception.printStackTrace();
                    }
                    // Sent in every case, including the parse-failure path, using the transfer
                    // time measured from the start and end stamps set in this method and this
                    // callback.
                    IotReportUtils.reportTransferPayEnd(payParams.ftoken, payParams.barToken, payResult,
                            PayResultConfig.getInstance().getTransferPaymentDiff(),
                            Objects.toString(code),
                            errorMsg,
                            payParams.totalAmount);
                    FLog.i(TAG, "onResult(JSONObject object)" + object.toString());
                }

                @Override
                public void onPay(int code, String message) {
                }
            });
        } else {
            FLog.i(TAG, "PayManager is null...");
        }
    }

    /**
     * Shows a toast only in debug builds and only for BadTokenException. Every other throwable
     * passed here is ignored.
     */
    private void showErrorToast(Throwable throwable) {
        if (sIsDebug && throwable instanceof WindowManager.BadTokenException) {
            Toast.makeText(mAppContext, "Smile无OverLay权限(Z1080)", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showPushResult(final String payResult, final String ftoken, InsideCallBack callBack) {
        if (!PayResultConfig.getInstance().closeMqtt()) {
            FLog.i(TAG, "[showPushResult] ftoken=" + ftoken);
            final PushResponse pushResponse = JSON.parseObject(payResult, PushResponse.class);
            // A null parse result ends handling with a log; the callback is not called.
            if (pushResponse == null) {
                FLog.e(TAG, "pushResponse=null");
                return;
            }
            // 处理不可展示的返回结果
            if ("CONTENT_EMPTY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "CONTENT_EMPTY");
                return;
            } else if ("FAIL_ACTIVITY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "FAIL_ACTIVITY");

                return;
            } else if ("DEFAULT_ACTIVITY".equals(pushResponse.retCode)) {
                FLog.e(TAG, "DEFAULT_ACTIVITY");
                return;
            }

            final MainResult mainResult = new MainResult();
            final InsideParams params = new InsideParams();
            final ResultPageQuery.ResultPageQueryRes.Builder builder = ResultPageQuery.ResultPageQueryRes.newBuilder();

            builder.setRetCode(pushResponse.retCode);
            builder.setRetMessage(pushResponse.retMessage);
            builder.setSuccess(pushResponse.success);

            // The builder setters are skipped for null values, so absent sub fields keep the
            // builder defaults.
            if (pushResponse.retCodeSub != null) {
                builder.setRetCodeSub(pushResponse.retCodeSub);
            }
            if (pushResponse.retMessageSub != null) {
                builder.setRetMessageSub(pushResponse.retMessageSub);
            }
            // Modules with empty data are left out of the main result and logged.
            // doPushContentInfoEvent later copies every module, empty or not.
            for (PushModule module : pushResponse.modules) {
                if (!TextUtils.isEmpty(module.data)) {
                    ResultPageQuery.ModuleView.Builder moduleBuilder = ResultPageQuery.ModuleView.newBuilder();
                    moduleBuilder.setType(module.type);
                    moduleBuilder.setData(module.data);
                    builder.addModules(moduleBuilder.build());
                } else {
                    FLog.e(TAG, "展位数据为空" + " payResult=" + payResult);
                }
            }
            // Looks the session up by ftoken only. Without a session, params holds little more
            // than isFromPush, and barToken stays null.
            Session session = PayResultConfig.getInstance().getSession(ftoken);
            if (session != null) {
                // The chained assignments put the session's ftoken and barcode into both params
                // and mainResult.
                params.ftoken = mainResult.ftoken = session.ftoken;
                params.barToken = mainResult.barCode = session.barcode;
                if (session.insideParams != null) {
                    params.doubleDisplays = session.insideParams.doubleDisplays;
                    params.payTimeOut = session.insideParams.payTimeOut;
                    params.resultTimeOut = session.insideParams.resultTimeOut;
                    params.btnName = session.insideParams.btnName;
                    params.btnAction = session.insideParams.btnAction;
                    params.appId = session.insideParams.appId;
                    params.uuid = session.insideParams.uuid;
                    params.channel = session.insideParams.channel;
                    params.tradeNo = session.insideParams.tradeNo;
                    params.userId = session.insideParams.userId;
                    params.isFace = session.insideParams.isFace;
                }
                FLog.i(TAG, "session.barcode=" + session.barcode + ",session.insideParams=" + session.insideParams);
            }
            ResultPageQuery.ResultPageQueryRes res = builder.build();
            params.isFromPush = true;
            mainResult.insideParams = params;
            mainResult.insideCallBack = callBack;
            mainResult.isFromPush = true;
            mainResult.res = res;

            // Timeout order: the pushed page config's countDownTime first; otherwise the session's
            // resultTimeOut; otherwise whatever MainResult starts with.
            ResultPageConfig pageConfig = pushResponse.resultPageConfig;
            if (pageConfig != null) {
                mainResult.timeout = pageConfig.countDownTime;
            } else {
                if (session != null) {
                    mainResult.timeout = session.insideParams.resultTimeOut;
                }
            }
            if (session != null) {
                FLog.i(TAG, "BasePayResultPresenter[showPushResult] start=" + session.barcode + ",session.insideParams=" + session.insideParams);
            }
            // Caches the main result under ftoken for both SUCCESS and CONTENT_SUCCESS.
            if ("SUCCESS".equals(res.getRetCode()) || "CONTENT_SUCCESS".equals(res.getRetCode())) {
                // 缓存主结果
                PushCacheManager.getInstance().pushMainData(ftoken, null, res);
            }
            // 返回结果内有展位内容
            if ("CONTENT_SUCCESS".equals(res.getRetCode())) {
                pushContentInfo(pushResponse, ftoken, params.barToken);
            } else {
                // Posted at the front of the main queue, so it runs ahead of messages already
                // waiting there.
                mMainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InsideResult insideResult = doShowSuccessResult(params, callBack, mainResult);
                        if (!insideResult.isSuccess) {
                            // 成功页未展示时推送展位内容
                            pushContentInfo(pushResponse, ftoken, params.barToken);
                        }
                    }
                });
            }
        } else {
            FLog.i(TAG, "[showPushResult] closeMqtt=true");
        }
    }

    /**
     * Runs on a worker thread. The content event is sent only when retCode or retCodeSub equals
     * CONTENT_SUCCESS. For example, retCode SUCCESS with retCodeSub CONTENT_SUCCESS still
     * qualifies, while SUCCESS with any other retCodeSub sends nothing.
     */
    private void pushContentInfo(final PushResponse pushResponse, final String ftoken, final String barToken) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                if ((pushResponse.retCode != null && pushResponse.retCode.equals("CONTENT_SUCCESS"))
                        || (pushResponse.retCodeSub != null && pushResponse.retCodeSub.equals("CONTENT_SUCCESS"))) {
                    flag = true;
                }

                LogHelper2.logValue("[showPushResult] hasAdsContent=", flag, TAG);
                if (flag) {
                    doPushContentInfoEvent(pushResponse, ftoken, barToken);
                }
            }
        }, "PayResult-pushContentInfo");
    }

    /**
     * Converts every pushed module into a content response. It updates the success page if one has
     * been created, and caches the content under ftoken whether or not a page exists.
     */
    private void doPushContentInfoEvent(PushResponse pushResponse, String ftoken, String barToken) {
        FLog.i(TAG, "[doPushContentInfoEvent] ftoken=" + ftoken);
        FLog.i(TAG, "BasePayResultPresenter [doPushContentInfoEvent] ftoken=" + ftoken);

        final ResultPageQuery.ResultPageQueryContentInfoRes.Builder contentInfoResBuilder = ResultPageQuery.ResultPageQueryContentInfoRes.newBuilder();
        contentInfoResBuilder.setRetCode(pushResponse.retCode);
        contentInfoResBuilder.setRetMessage(pushResponse.retMessage);
        contentInfoResBuilder.setSuccess(pushResponse.success);

        for (PushModule module : pushResponse.modules) {
            ResultPageQuery.ModuleView.Builder moduleBuilder = ResultPageQuery.ModuleView.newBuilder();
            moduleBuilder.setType(module.type);
            moduleBuilder.setData(module.data);
            contentInfoResBuilder.addModules(moduleBuilder.build());
        }

        ResultPageQuery.ResultPageQueryContentInfoRes contentInfoRes = contentInfoResBuilder.build();
        ContentResultEvent contentResultEvent = new ContentResultEvent();
        contentResultEvent.ftoken = ftoken;
        contentResultEvent.barCode = barToken;

        contentResultEvent.res = contentInfoRes;
        contentResultEvent.isFromPush = true;
        if (mSuccessPayResultPresentation != null) {
            mSuccessPayResultPresentation.updateContent(contentResultEvent);
        }
        PushCacheManager.getInstance().pushContentData(ftoken, null, contentInfoRes);
    }

    @Override
    public void showH5Page(Object result, String url, Map<String, Object> exts) {
        FLog.i(TAG, "showH5Page(result,String url,extIfo) " + url);
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                int displayIndex = 0;

                DisplayData displayData = null;

                if (result != null && result instanceof MainResult) {
                    MainResult mainResult = (MainResult) result;
                    InsideParams insideParams = mainResult.insideParams;
                    if (insideParams != null && insideParams.doubleDisplays) {
                        displayIndex = 1;//移动支付，取第二块屏
                    }
                    if (insideParams != null) {
                        displayData = insideParams.getDisplayData();
                    }
                }
                H5Presentation h5Presentation = new H5Presentation(mAppContext, mDisplay[displayIndex], displayData);
                PayResultPresentationManager.getInstance().addPresentation(h5Presentation);
                H5LoadInfo h5LoadInfo = new H5LoadInfo();
                h5LoadInfo.url = url;
                h5LoadInfo.appid = null;
                // The 20-second default applies unless exts carries a "timeout" entry.
                h5LoadInfo.timeout = 20;//超时秒数
                // All exts entries are copied into extra. A "timeout" entry replaces the default
                // and must be an integer string; for example, 15 or "15" becomes 15 via
                // Objects.toString and Integer.parseInt.
                if (exts != null) {
                    h5LoadInfo.extra.putAll(exts);
                    if (exts.containsKey("timeout")) {
                        String timeout = Objects.toString(exts.get("timeout"));
                        if (!TextUtils.isEmpty(timeout)) {
                            int timeoutInt = Integer.parseInt(timeout);
                            h5LoadInfo.timeout = timeoutInt;
                        }
                    }
                }

                // The MainResult is attached through BaseResultPresentation only when result is a
                // MainResult; other objects are ignored.
                if (result != null && result instanceof MainResult) {
                    ((BaseResultPresentation) h5Presentation).setMainResult((MainResult) result);
                }
                h5Presentation.setH5LoadInfo(h5LoadInfo);
                h5Presentation.show();
            }
        });

    }

    @Override
    public void showH5Page(Object result, String url) {
        // Chain of overloads: url only, then a null result, then null exts, ending in the
        // three-argument version.
        showH5Page(result, url, null);
    }

    @Override
    public void showH5Page(String url) {
        showH5Page(null, url);
    }

    @Override
    public void showH5Page(H5PageInfo h5PageInfo) {
        // Unlike the other overloads, this runs on the calling thread, always uses display 0, and
        // needs the H5PageInfo to actually be an H5LoadInfo for the cast to succeed.
        H5Presentation h5Presentation = new H5Presentation(mAppContext, mDisplay[0], null);
        PayResultPresentationManager.getInstance().addPresentation(h5Presentation);
        h5Presentation.setH5LoadInfo((H5LoadInfo) h5PageInfo);
        h5Presentation.show();
    }

    @Override
    public void showDialogAndStopQuery(InsideParams params, InsideCallBack callBack) {
    }

    @Override
    public void showPosResult(ThirdInsideParams params, InsideCallBack back) {

    }

    @Override
    public void showScanResult(final InsideParams params, final InsideCallBack callBack) {
        InsideResult insideResult = new InsideResult();
        if (isSessionExist(params)) {
            insideResult.isSuccess = true;
            final MainResult mainResult = new MainResult();
            final ResultPageQuery.ResultPageQueryRes.Builder builder = ResultPageQuery.ResultPageQueryRes.newBuilder();

            builder.setSuccess(true);
            builder.setRetCode("SUCCESS");
            builder.setRetMessage("成功");
            // The sub code marks the result as having no slot content; the texts are fixed here
            // rather than taken from a server reply.
            builder.setRetCodeSub("CONTENT_EMPTY");
            builder.setRetMessageSub("展位数据空");
            ResultPageQuery.ModuleView.Builder moduleBuilder = ResultPageQuery.ModuleView.newBuilder();
            moduleBuilder.setType("Payment");

            String payInfo = traslate2bspContent(params.data);
            moduleBuilder.setData(payInfo);

            builder.addModules(moduleBuilder.build());

            ResultPageQuery.ResultPageQueryRes res = builder.build();

            mainResult.ftoken = params.ftoken;
            mainResult.barCode = params.barToken;
            mainResult.insideParams = params;
            mainResult.res = res;
            // The display time comes from the config timeout, since this path has no server page
            // config.
            mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doShowSuccessResult(params, callBack, mainResult);
                }
            });
        } else {
            FLog.i(TAG, "showScanResult Session not exist");
            insideResult.subMsg = "成功页面展示异常，Session不存在(Q1501)";
            insideResult.subCode = "Q1501";
        }
        if (callBack != null) {
            callBack.onResult(insideResult);
        }

    }

    @Override
    public void showResult(final InsideParams params, final InsideCallBack callBack) {
        FLog.i(TAG, "public void showResult(InsideParams params, InsideCallBack callBack)");
        PayResultConfig.getInstance().setSid(params.uuid);
        PayResultConfig.getInstance().addSessions(params.barToken, params.ftoken, params);
        long payStartTime = SystemClock.elapsedRealtime();
        PayResultConfig.getInstance().setEnterPayResultServiceTime(payStartTime);
        String payMethod = params.isFace ? "face" : "alipay_bar";
        String insiteResult = !params.isFace ? "dvcScan" : "face";
        PaySpmReportUtils.addPayTraceId(params);
        PaySpmReportUtils.payActionAfter(payMethod, params.ftoken, params.barToken, "payresultbox", insiteResult);
        IotReportUtils.reportSeed("enterPayResultService", params.ftoken, params.barToken);
        NebulaPreload nebulaPreload = NebulaPreload.getInstance();
        nebulaPreload.apply(mAppContext);

        // payParams is the same object as params, so the timestamp is set on the caller's params.
        final InsideParams payParams = params;
        payParams.timestamp = System.currentTimeMillis();

        getMainDataAndShow(params, callBack);
    }

    @Override
    public void stopQuery() {
        mPayResultSearchProxy.stopQuery();
        resetAuthToken();
    }

    @Override
    public void updateBoothContent(String boothContent) {

    }

    /**
     * Face payments preload Nebula and then query after the given delay on a worker. Scan payments
     * query at once, and only when openScanResult is on; otherwise the pay callback shows the scan
     * page itself.
     */
    private void doShowPayResult(final InsidePayParams params, final InsideCallBack callBack, long interval) {
        FLog.i(TAG, "[doShowPayResult] params=" + params + ",callBack=" + callBack);
        if (params.isFace) {
            //预加载数据
            NebulaPreload nebulaPreload = NebulaPreload.getInstance();
            nebulaPreload.apply(mAppContext);

            FLog.i(TAG, "[doShowPayResult]1");
            ThreadUtils.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    FLog.i(TAG, "[getMainDataAndShow] start params=" + params);
                    getMainDataAndShow(params, callBack);
                }
            }, "PayResult-doShowPayResult", interval);
        } else {
            FLog.i(TAG, "[doShowPayResult]2");
            if (PayResultConfig.getInstance().openScanResult()) {
                getMainDataAndShow(params, callBack);
            }
        }
    }

    /**
     * Marks the query start, then asks the proxy for the main result. A quick result is shown
     * directly. A main result is reported, triggers the content query when needed, and is then
     * shown. An error shows the default page with REASON_TIMEOUT.
     */
    private void getMainDataAndShow(final InsideParams params, final InsideCallBack callBack) {
        FLog.i(TAG, "private void getMainDataAndShow()");
        PayResultConfig.getInstance().setQueryPayResultInfoStartTime(SystemClock.elapsedRealtime());
        IotReportUtils.reportSeed("queryPayResultInfoStart", params.ftoken, params.barToken);
        PaySpmReportUtils.queryPayResultInfoStart();
        mPayResultSearchProxy.startQuery();
        mPayResultSearchProxy.getMainData(params, new PayResultCallback() {

            @Override
            public void onContentResult(ResultPageQuery.ResultPageQueryContentInfoRes contentInfoRes, String type) {

            }

            @Override
            public void onQuickMainResult(ResultPageQuery.ResultPageQueryRes res) {
                // This path does not check isStopQuery, unlike onMainResult and onError below.
                showPayResult(params, callBack, res);
            }

            @Override
            public void onMainResult(ResultPageQuery.ResultPageQueryRes res, String type) {
                // After stopQuery, which closeResult, showDefaultResult and pay failures call,
                // late results are dropped instead of opening a page.
                if (mPayResultSearchProxy.isStopQuery()) {
                    FLog.i(TAG, "[getMainDataAndShow] isStopQuery=true");
                    return;
                }
                long endTime = SystemClock.elapsedRealtime();
                PayResultConfig.getInstance().setQueryPayResultInfoEndTime(endTime);
                // isSuccess means that a main result arrived at all; it stays true even when
                // retCode is not SUCCESS.
                boolean isSuccess = true;
                if (params != null && res != null) {
                    IotReportUtils.reportSeedResult("queryPayResultInfoEnd", params.ftoken, params.barToken, isSuccess,
                            res.getRetCode(), res.getRetCodeSub(), res.getRetMessageSub(),
                            PayResultConfig.getInstance().getQueryPayResultInfoDiff(),
                            type);
                }

                // FLASH_SUCCESS skips the content query and the SPM end report. Any other non-null
                // result goes to getContentData, which queries only when retCodeSub asks for it.
                boolean isflashSuccess = res != null && "FLASH_SUCCESS".equals(res.getRetCode());
                if (!isflashSuccess && res != null) {
                    getContentData(params, res);
                    PaySpmReportUtils.queryPayResultInfoEnd(isSuccess,
                            res.getRetCode(), res.getRetCodeSub(), res.getRetMessageSub(),
                            !"push".equals(type) ? "rpc" : "push", type);
                }
                // A null res still reaches showPayResult, which only logs it.
                showPayResult(params, callBack, res);
            }

            @Override
            public void onError(int code, String msg, String subMsg) {
                if (mPayResultSearchProxy.isStopQuery()) {
                    FLog.i(TAG, "[getMainDataAndShow] isStopQuery=true");
                    return;
                }
                long endTime = SystemClock.elapsedRealtime();
                PayResultConfig.getInstance().setQueryPayResultInfoEndTime(endTime);
                boolean isSuccess = false;

                if (params != null) {
                    IotReportUtils.reportSeedResult("queryPayResultInfoEnd", params.ftoken, params.barToken, isSuccess,
                            "Pay" + code, msg, subMsg,
                            PayResultConfig.getInstance().getQueryPayResultInfoDiff(),
                            "");
                    PaySpmReportUtils.queryPayResultInfoEnd(isSuccess,
                            "Pay" + code, msg, subMsg,
                            "", "");
                }
                // Uses the three-argument default variant, which checks the rocket page first and
                // reports the error code as subCode.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (params != null) {
                            params.subMsg = REASON_TIMEOUT;//超时
                        }
                        doShowDefaultResult(params, callBack, code);
                    }
                });
            }
        });
    }

    /**
     * Delegates to InsideManager when the session exists. Otherwise it only logs, and the callback
     * is not called.
     */
    private void showScanPayResult(InsideParams params, InsideCallBack callBack) {
        if (isSessionExist(params)) {
            InsideManager insideManager = LocalServiceManager.getInstance().getService(InsideManager.class);
            if (insideManager != null) {
                insideManager.showScanPayResult(params, callBack);
            } else {
                FLog.i(TAG, "[showScanPayResult] insideManager=null");
            }
        } else {
            FLog.i(TAG, "[showScanPayResult] session is not exist");
        }

    }

    /**
     * Queries slot content only when retCodeSub is null or CONTENT_NEED_QUERY; for example,
     * CONTENT_EMPTY skips it. A content result updates the success page if one exists, and errors
     * are ignored.
     */
    private void getContentData(final InsideParams params, ResultPageQuery.ResultPageQueryRes res) {
        FLog.i(TAG, "private void getContentData(Bundle bundle) " + "retCodeSub " + res.getRetCodeSub());
        String retCode = res.getRetCodeSub();
        if (retCode == null || "CONTENT_NEED_QUERY".equals(retCode)) {
            IotReportUtils.reportQueryAdsStart(0, params.ftoken, params.barToken, retCode);

            PaySpmReportUtils.queryAdsStart("payresult");
            mPayResultSearchProxy.getContentData(params, new PayResultCallback() {

                @Override
                public void onQuickMainResult(ResultPageQuery.ResultPageQueryRes res) {

                }

                @Override
                public void onMainResult(ResultPageQuery.ResultPageQueryRes res, String type) {

                }

                @Override
                public void onContentResult(ResultPageQuery.ResultPageQueryContentInfoRes contentInfoRes, String type) {

                    // The ads-end report is sent even when contentInfoRes is null, while the SPM
                    // report below needs a non-null response.
                    IotReportUtils.reportQueryAdsEnd(0, params.ftoken, params.barToken, null, contentInfoRes);
                    if (contentInfoRes != null) {
                        PaySpmReportUtils.queryAdsEnd(contentInfoRes.getSuccess(), contentInfoRes.getRetCode(), contentInfoRes.getRetMessage(),
                                "payresult",
                                type, !"push".equals(type) ? "rpc" : "push");
                    }
                    ContentResultEvent contentResultEvent = new ContentResultEvent();
                    contentResultEvent.ftoken = params.ftoken;
                    contentResultEvent.barCode = params.barToken;
                    contentResultEvent.res = contentInfoRes;
                    if (mSuccessPayResultPresentation != null) {
                        mSuccessPayResultPresentation.updateContent(contentResultEvent);
                    }
                }

                @Override
                public void onError(int code, String msg, String subMsg) {
                }

            });
        }
    }

    /**
     * Runs at the front of the main queue under the class lock, which getAuthToken and
     * resetAuthToken share. Picks the page from retCode: FAIL_ACTIVITY gives the error page,
     * DEFAULT_ACTIVITY the default page, SUCCESS or FLASH_SUCCESS the success page. A null or
     * other retCode only logs and never calls back.
     */
    private void showPayResult(final InsideParams params, final InsideCallBack callBack, final ResultPageQuery.ResultPageQueryRes res) {
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (PayResultServiceImpl.class) {
                    if (params != null && params.doubleDisplays) {
                        mDisplayIndex = 1;//移动支付，取第二块屏
                    } else {
                        mDisplayIndex = 0;
                    }
                    MainResult mainResult = new MainResult();
                    // params is dereferenced here without a null check, so the null checks
                    // elsewhere in this runnable never see null.
                    mainResult.barCode = params.barToken;
                    mainResult.ftoken = params.ftoken;
                    mainResult.authToken = mAuthtoken;
                    mainResult.res = res;
                    mainResult.insideParams = params;
                    mainResult.insideCallBack = callBack;
                    // Debug data switches the display time to the caller's resultTimeOut;
                    // otherwise the config timeout applies.
                    if (params.debugData != null) {
                        mainResult.timeout = params.resultTimeOut;
                    } else {
                        mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
                    }

                    if (res == null) {
                        FLog.i(TAG, "getRetCode error res is null");
                    } else if ("FAIL_ACTIVITY".equals(res.getRetCode())) {
                        doShowErrorResult(params, callBack, mainResult);
                    } else if ("DEFAULT_ACTIVITY".equals(res.getRetCode())) {
                        if (params != null) {
                            params.subMsg = REASON_DEFAULT_ACTIVITY;
                        }
                        doShowDefaultResult(params, callBack);
                    } else if ("SUCCESS".equals(res.getRetCode()) || "FLASH_SUCCESS".equals(res.getRetCode())) {
                        //如果后台配置页面展示的时间大于0，则以后台为准
                        if (res.getPageConfig() != null && res.getPageConfig().getCountDownTime() > 0) {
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
     * Two-argument variant. It skips the rocket check and catches only BadTokenException. When any
     * page is showing, it returns before reaching the callback.
     */
    public void doShowDefaultResult(final InsideParams insideParams, final InsideCallBack insideCallBack) {
        InsideResult insideResult = new InsideResult();
        if (PayResultPresentationManager.getInstance().isShowing()) {
            FLog.i(TAG, "doShowDefaultResult dialog is showing");
            insideResult.subMsg = "默认页面展示异常(Q1500)";
            insideResult.subCode = "Q1500";
            return;
        }

        if (isSessionExist(insideParams)) {
            FLog.i(TAG, "doShowDefaultResult isSessionExist()");
            int displayIndex = 0;
            if (insideParams != null && insideParams.doubleDisplays) {
                displayIndex = 1;//移动支付，取第二块屏
            }
            // The cached default page keeps the display it was first built for, even if
            // doubleDisplays differs now.
            if (mDefaultPayResultPresentation == null) {
                DisplayData displayData = null;
                if (insideParams != null) {
                    displayData = insideParams.getDisplayData();
                }
                mDefaultPayResultPresentation = new DefaultResultPresentation(mAppContext, mDisplay[displayIndex], displayData);
            }

            PayResultPresentationManager.getInstance().addPresentation(mDefaultPayResultPresentation);
            MainResult mainResult = new MainResult();
            mainResult.barCode = insideParams.barToken;
            mainResult.ftoken = insideParams.ftoken;
            mainResult.res = null;
            mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
            mainResult.insideCallBack = insideCallBack;
            mainResult.insideParams = insideParams;
            mDefaultPayResultPresentation.setMainResult(mainResult);
            try {
                ((AdaptivePresentation) mDefaultPayResultPresentation).show();
                insideResult.isSuccess = true;
            } catch (WindowManager.BadTokenException throwable) {
                FLog.i(TAG, "doShowDefaultResult()  无OverLay权限 " + throwable.toString());
                mDefaultPayResultPresentation = null;
                PayResultPresentationManager.getInstance().clearAllPresentation();
                showErrorToast(throwable);
                insideResult.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                insideResult.subCode = "Q1503";
            }
        } else {
            FLog.i(TAG, "doShowDefaultResult Session not exist");
            insideResult.subMsg = "默认页面展示异常，Session不存在(Q1501)";
            insideResult.subCode = "Q1501";
        }
        if (insideCallBack != null) {
            insideCallBack.onResult(insideResult);
        }
    }


    /**
     * Returns with no callback when a rocket result page is available or already showing.
     * Otherwise it reports Q1500 if a page is showing, Q1501 if no session exists, and Q1503 if
     * show() throws.
     */
    public void doShowErrorResult(final InsideParams params, final InsideCallBack callBack, MainResult mainResult) {
        if (PayResultComponentImpl.isRocketPayResultAvailable(params) || RocketPresentationManager.getInstance().isShowing()) {
            return;
        }

        InsideResult insideResult = new InsideResult();
        if (PayResultPresentationManager.getInstance().isShowing()) {
            FLog.i(TAG, "doShowErrorResult dialog is showing");
            insideResult.subMsg = "错误页面展示异常(Q1500)";
            insideResult.subCode = "Q1500";
        } else {
            if (isSessionExist(params)) {
                FLog.i(TAG, "doShowErrorResult isSessionExist()");
                int displayIndex = 0;
                if (params != null && params.doubleDisplays) {
                    displayIndex = 1;//移动支付，取第二块屏
                }

                if (mErrorPayResultPresentation == null) {
                    DisplayData displayData = null;
                    if (params != null) {
                        displayData = params.getDisplayData();
                    }
                    // Like the default page, the error page is built once and keeps its first
                    // display.
                    mErrorPayResultPresentation = new ErrorResultPresentation(mAppContext, mDisplay[displayIndex], displayData);
                }
                PayResultPresentationManager.getInstance().addPresentation(mErrorPayResultPresentation);
                mErrorPayResultPresentation.setMainResult(mainResult);
                try {
                    ((AdaptivePresentation) mErrorPayResultPresentation).show();
                    insideResult.isSuccess = true;
                } catch (Throwable throwable) {
                    FLog.i(TAG, "doShowErrorResult()  无OverLay权限" + throwable.toString());
                    mErrorPayResultPresentation = null;
                    PayResultPresentationManager.getInstance().clearAllPresentation();
                    showErrorToast(throwable);
                    insideResult.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                    insideResult.subCode = "Q1503";
                }
            } else {
                FLog.i(TAG, "doShowErrorResult Session not exist");
                insideResult.subMsg = "错误页面展示异常，Session不存在(Q1501)";
                insideResult.subCode = "Q1501";
            }
        }
        if (callBack != null) {
            callBack.onResult(insideResult);
        }

    }

    private void showSmileErrorResult(String subCode, String subMsg, InsideParams params, InsideCallBack callBack) {
        InsideManager insideManager = LocalServiceManager.getInstance().getService(InsideManager.class);
        if (isSessionExist(params)) {
            if (insideManager != null) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("subCode", subCode);
                extras.put("subMsg", subMsg);
                insideManager.showSmileResult(2002, params, callBack, extras);
            } else {
                FLog.i(TAG, "showSmileErrorResult() insideManager=" + insideManager);
            }
        } else {
            FLog.i(TAG, "showSmileErrorResult() session not exist");
        }
    }

    private void showSmileDefaultResult(String subCode, String subMsg, InsideParams params, InsideCallBack callBack) {
        InsideManager insideManager = LocalServiceManager.getInstance().getService(InsideManager.class);
        if (isSessionExist(params)) {
            if (insideManager != null) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("subCode", subCode);
                extras.put("subMsg", subMsg);
                insideManager.showSmileResult(2001, params, callBack, extras);
            } else {
                FLog.i(TAG, "showSmileErrorResult() insideManager=" + insideManager);
            }
        } else {
            FLog.i(TAG, "showSmileErrorResult() Session note exit");
        }
    }

    /**
     * 成功页面逻辑
     */
    public synchronized InsideResult doShowSuccessResult(final InsideParams params, final InsideCallBack callBack, MainResult mainResult) {
        // Synchronized on the instance, which is a different lock from the class lock held by
        // showPayResult. It chooses or rebuilds the success page type and display, then hands off
        // to the private overload. Any outcome is returned to the caller as well as sent to the
        // callback.
        InsideResult insideResult = new InsideResult();
        // A success page that is a quick result may be updated even while it is showing, so it is
        // not blocked by the isShowing check below.
        boolean isQuickPayResult = mSuccessPayResultPresentation != null && mSuccessPayResultPresentation.isQuickResult();
        FLog.i(TAG, "doShowSuccessResult isQuickPayResult=" + isQuickPayResult
                + " isFromPush=" + params.isFromPush);
        // Any showing page blocks this unless the cached success page is a quick result, which the
        // private overload then updates in place.
        if (PayResultPresentationManager.getInstance().isShowing() && !isQuickPayResult) {
            FLog.i(TAG, "doShowSuccessResult dialog is showing");
            insideResult.subMsg = "成功页面展示异常(Q1500)";
            insideResult.subCode = "Q1500";
        } else {
            if (isSessionExist(params)) {
                FLog.i(TAG, "doShowSuccessResult isSessionExist() isFromPush=" + params.isFromPush);
                int displayIndex = 0;
                // params is read without a null check, so callers must pass non-null params.
                if (params.doubleDisplays) {//移动支付，取第二块屏
                    displayIndex = 1;
                }

                // 展示屏与当前不一致且正在展示时，先关闭
                if (mSuccessPayResultPresentation != null && displayIndex != mSuccessPayResultPresentation.getDisplayId()
                        && ((AdaptivePresentation) mSuccessPayResultPresentation).isShowing()) {
                    ((MvpPresentation) mSuccessPayResultPresentation).dismiss();
                    mSuccessPayResultPresentation = null;
                }

                if (mOperationManager == null) {
                    mOperationManager = ServiceManager.getInstance().getService(OperationManager.class);
                }
                FLog.i(TAG, "doShowSuccessResult Step 0 mOperationManager=" + mOperationManager);
                // The cube page is used unless closeCube is set or the operation manager is
                // missing or reports cube unavailable. In the cube branch an existing non-cube
                // page is kept as it is, since a new one is built only when none is cached.
                if (!PayResultConfig.getInstance().closeCube() && mOperationManager != null && mOperationManager.isCubeAvailable()) {
                    if (mSuccessPayResultPresentation == null) {
                        FLog.i(TAG, "doShowSuccessResult Step 3");
                        mSuccessPayResultPresentation = new CubeSuccessResultPresentation(mAppContext, mDisplay[displayIndex], params.getDisplayData());
                    }
                } else {
                    FLog.i(TAG, "doShowSuccessResult Step 1");
                    // When leaving cube mode, a showing cube page is dismissed and replaced. A
                    // cube page that is not showing stays cached and is reused.
                    if (mSuccessPayResultPresentation instanceof CubeSuccessResultPresentation) {
                        FLog.i(TAG, "doShowSuccessResult Step 2");
                        if (((AdaptivePresentation) mSuccessPayResultPresentation).isShowing()) {
                            ((MvpPresentation) mSuccessPayResultPresentation).dismiss();
                            mSuccessPayResultPresentation = null;
                        }
                    }

                    if (mSuccessPayResultPresentation == null) {
                        FLog.i(TAG, "doShowSuccessResult Step 3");
                        mSuccessPayResultPresentation = new SuccessResultPresentationAnim(mAppContext, mDisplay[displayIndex], params.getDisplayData());
                    }
                }
                if (mSuccessPayResultPresentation != null) {
                    // Stores the display index, which the getDisplayId comparison above reads on
                    // the next call.
                    mSuccessPayResultPresentation.setDisplayID(displayIndex);
                }

                doShowSuccessResult(mainResult, insideResult);
            } else {
                FLog.i(TAG, "doShowSuccessResult Session not exist");
                insideResult.subMsg = "成功页面展示异常，Session不存在(Q1501)";
                insideResult.subCode = "Q1501";
            }
        }
        // Each callback object gets a result at most once, through its isSendResult flag. Like
        // the other show methods, this one skips a null callBack.
        if (callBack != null && !callBack.isSendResult()) {
            callBack.setSendResult(true);
            callBack.onResult(insideResult);
        }
        return insideResult;
    }

    private void doShowSuccessResult(MainResult mainResult, InsideResult insideResult) {
        // When the caller passes null, a local result is filled in, and the caller never sees it.
        if (insideResult == null) {
            insideResult = new InsideResult();
        }
        // With no cached success page there is nothing to show; the result stays unsuccessful.
        if (mSuccessPayResultPresentation == null) {
            return;
        }
        boolean isQuickPayResult = mSuccessPayResultPresentation != null && mSuccessPayResultPresentation.isQuickResult();
        // A quick result already on screen is updated in place. A later FLASH_SUCCESS is ignored,
        // because only full results replace it. mainResult.res must be non-null on this branch.
        if (isQuickPayResult && ((AdaptivePresentation) mSuccessPayResultPresentation).isShowing()) {
            if (TextUtils.equals(mainResult.res.getRetCode(), "FLASH_SUCCESS")) {
                FLog.i(TAG, "[doShowSuccessResult] FLASH_SUCCESS msg ignored");
                return;
            }
            FLog.i(TAG, "[doShowSuccessResult] 展示 code=" + mainResult.res.getRetCode());
            mSuccessPayResultPresentation.updateResult(mainResult);
            insideResult.isSuccess = true;
        } else {
            FLog.i(TAG, "[doShowSuccessResult] 默认展示");
            // Not quick or not showing: register, attach and show the page. A throw discards it,
            // so the next call builds a new one.
            PayResultPresentationManager.getInstance().addPresentation(mSuccessPayResultPresentation);
            mSuccessPayResultPresentation.setMainResult(mainResult);
            try {
                ((AdaptivePresentation) mSuccessPayResultPresentation).show();
                insideResult.isSuccess = true;
            } catch (Throwable throwable) {
                FLog.i(TAG, "doShowSuccessResult()  无OverLay权限(Q1503) " + throwable.toString());
                mSuccessPayResultPresentation = null;
                PayResultPresentationManager.getInstance().clearAllPresentation();
                showErrorToast(throwable);
                insideResult.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                insideResult.subCode = "Q1503";
            }
        }

    }

    /**
     * Turns the raw pay response into a JSON PayInfo whose five parts are always non-null. For
     * example, {"buyerLogonId":"u1","totalFee":"1.00"} gives payerInfo "u1", payee name "u1",
     * actualAmount "1.00" and the fixed success title. Empty or malformed data only logs and
     * returns the empty parts.
     */
    private String traslate2bspContent(String data) {
        PayInfo payInfo = new PayInfo();
        payInfo.Discount = new Discount();
        payInfo.Payment = new Payment();
        payInfo.Payee = new Payee();
        payInfo.Payer = new Payer();
        payInfo.Summary = new Summary();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);

                payInfo.Payer.payerInfo = jsonObject.optString("buyerLogonId");
                payInfo.Summary.actualAmount = jsonObject.optString("totalFee");
                payInfo.Summary.title = "支付成功";
                payInfo.Payee.name = jsonObject.optString("buyerLogonId");
            } else {
                FLog.e(TAG, "[traslate2bspContent] data=null");
            }
        } catch (Throwable throwable) {
            FLog.e(TAG, throwable.toString());
        }
        return JSON.toJSONString(payInfo);
    }

    @Override
    public String getAuthToken() {
        synchronized (PayResultServiceImpl.class) {
            return mAuthtoken;
        }
    }

    public void resetAuthToken() {
        synchronized (PayResultServiceImpl.class) {
            mAuthtoken = null;
        }
    }

    /**
     * Returns true when barcode validation is off, when a debug build sees the barToken "TEST", or
     * when a session is found under barToken and then under ftoken. params must be non-null,
     * because only the first check tolerates null.
     */
    public boolean isSessionExist(InsideParams params) {
        if (params != null && !params.validateBarCode) {
            LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("isSessionExist params.validateBarCode="), params.validateBarCode, TAG);
            return true;
        }

        if ("TEST".equals(params.barToken) && sIsDebug) {
            return true;
        }
        Session session = PayResultConfig.getInstance().getSession(params.barToken);
        if (session != null) {
            return true;
        }
        if (session == null) {
            session = PayResultConfig.getInstance().getSession(params.ftoken);
            if (session != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three-argument variant used after a failed query. It skips showing when a rocket page is
     * available or showing, and catches any throwable. Whatever the outcome, subCode is replaced
     * by the numeric code; for example, code 6 turns "Q1501" into "6".
     */
    public void doShowDefaultResult(final InsideParams insideParams, final InsideCallBack insideCallBack, int code) {
        if (PayResultComponentImpl.isRocketPayResultAvailable(insideParams) || RocketPresentationManager.getInstance().isShowing()) {
            return;
        }

        InsideResult insideResult = new InsideResult();
        if (PayResultPresentationManager.getInstance().isShowing()) {
            FLog.i(TAG, "doShowDefaultResult dialog is showing");
            insideResult.subMsg = "默认页面展示异常(Q1500)";
            insideResult.subCode = "Q1500";
        } else {
            if (isSessionExist(insideParams)) {
                int displayIndex = 0;
                if (insideParams != null && insideParams.doubleDisplays) {
                    displayIndex = 1;//移动支付，取第二块屏
                }
                if (mDefaultPayResultPresentation == null) {
                    DisplayData displayData = null;
                    if (insideParams != null) {
                        displayData = insideParams.getDisplayData();
                    }
                    mDefaultPayResultPresentation = new DefaultResultPresentation(mAppContext, mDisplay[displayIndex], displayData);
                }

                PayResultPresentationManager.getInstance().addPresentation(mDefaultPayResultPresentation);
                MainResult mainResult = new MainResult();
                mainResult.barCode = insideParams.barToken;
                mainResult.ftoken = insideParams.ftoken;
                mainResult.res = null;
                mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
                mainResult.insideCallBack = insideCallBack;
                mainResult.insideParams = insideParams;
                mDefaultPayResultPresentation.setMainResult(mainResult);
                try {
                    ((AdaptivePresentation) mDefaultPayResultPresentation).show();
                    insideResult.isSuccess = true;
                } catch (Throwable throwable) {
                    FLog.i(TAG, "doShowDefaultResult()  无OverLay权限 " + throwable.toString());
                    mDefaultPayResultPresentation = null;
                    PayResultPresentationManager.getInstance().clearAllPresentation();
                    showErrorToast(throwable);
                    insideResult.subMsg = "默认页面展示异常，无OverLay权限(Q1503)";
                    insideResult.subCode = "Q1503";
                }
            } else {
                FLog.i(TAG, "doShowDefaultResult()  Session not exist");
                insideResult.subMsg = "默认页面展示异常，Session不存在(Q1501)";
                insideResult.subCode = "Q1501";
            }
        }
        if (insideCallBack != null) {
            insideResult.subCode = "" + code;

            insideCallBack.onResult(insideResult);
        }
    }

    @Override
    public void showDefaultResult(final InsideParams params, final InsideCallBack callBack) {
        PayResultConfig.getInstance().setSid(params.uuid);
        mPayResultSearchProxy.stopQuery();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                doShowDefaultResult(params, callBack);
            }
        });
    }

    @Override
    public void showErrorResult(String code, String message, InsideParams params, InsideCallBack callBack) {
        final MainResult mainResult = new MainResult();
        ResultPageQuery.ResultPageQueryRes.Builder builder = ResultPageQuery.ResultPageQueryRes.newBuilder();
        builder.setRetCodeSub("PAY" + code);
        builder.setRetMessageSub(message);

        ResultPageQuery.ResultPageQueryRes res = builder.build();

        mainResult.barCode = params.barToken;
        mainResult.ftoken = params.ftoken;
        mainResult.res = res;
        mainResult.insideParams = params;
        mainResult.timeout = PayResultConfig.getInstance().getShowingTimeout();
        mainResult.insideCallBack = callBack;

        final InsideParams contextParams = params;
        final InsideCallBack contextCallBack = callBack;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                doShowErrorResult(contextParams, contextCallBack, mainResult);
            }
        });
    }
}
