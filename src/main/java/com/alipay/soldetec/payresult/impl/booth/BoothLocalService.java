/*
 * Handles booth requests that arrive through a LocalService call and answers them only through
 * LocalService.onResult; the return value carries nothing. Command 0 checks the booth token
 * against a bounded list of consumed tokens. It then takes content pushed into BoothLocalMemory,
 * or fetches fallback content by RPC, writes the content string and push version into the request
 * bundle and hands the bundle to BoothFloatViewManager. Command 2000 turns layout integers into
 * Rect and Point parcelables. Unless BoothConfig closes the offscreen booth, it also shows
 * offscreen content for the token kept from the latest command 0, polling on a background thread
 * until that content appears or a time limit passes. Each offscreen view it creates is destroyed
 * on the main thread after a fixed delay.
 */
package com.alipay.soldetec.payresult.impl.booth;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.BoothConst;
import com.alipay.bizoperation.framework.booth.module.bean.BoothContentBean;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.dragonfly.booth.manager.BoothFloatViewManager;
import com.alipay.dragonfly.booth.manager.BoothRpcManager;
import com.alipay.dragonfly.booth.module.view.BoothFloatView;
import com.alipay.dragonfly.booth.module.view.BoothFloatViewCube;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bizoperation", Product = "业务组件", Level = "product")
public class BoothLocalService {
    /**
     * Single process-wide instance, created lazily by getInstance.
     */
    private static BoothLocalService _instance = null;
    private Context mAppContent;
    private final String TAG = getClass().getSimpleName();

    /**
     * Only the application context is kept; it is later used by the float view manager and to
     * build offscreen views.
     */
    private BoothLocalService(Context context) {
        this.mAppContent = context.getApplicationContext();
    }

    /**
     * Double-checked creation under the class lock; the context argument matters only on the first
     * call, and later calls return the existing instance whatever context they pass.
     */
    public static BoothLocalService getInstance(Context context) {
        if (_instance == null) {
            synchronized (BoothLocalService.class) {
                if (_instance == null) {
                    _instance = new BoothLocalService(context);
                }
            }
        }
        return _instance;
    }

    /**
     * Token from the most recent command 0; command 2000 reads this field rather than a token of
     * its own.
     */
    private String boothToken;
    //已经消费过的boothToken 避免重复消费
    private List<String> comsumedBoothTokens = new ArrayList<>();

    /**
     * 屏下展位缓存客户端的内容
     */
    private String offscreenBoothContent = null;
    //使用缓存
    boolean useCache = false;
    //推送内容版本
    private String pushVersion = "";
    /**
     * Delay in milliseconds (5000 ms = 5 s) between showing an offscreen view and destroying it.
     */
    private final long OFFSCREEN_BOOTH_DESTORY_TIME = 5000;

    /**
     * 业务逻辑实现入口,请注意,所有回调都通过LocalService.onResult()来完成,主动返回没有任何作用.
     *
     * @param localService     调用callApp的LocalService
     * @param localServiceCode fromService/toService约定的业务服务代码
     * @param params           传递给toService的参数
     * @param id               调用id,处理callApp调用请求时须原样返回
     */
    public void localService(final LocalService localService,
            final String localServiceCode, final Bundle params, final String id) {
        BioLog.i(TAG, "localService localServiceCode=" + localServiceCode + ",id=" + id + ",params=" + params);

        // One callback serves both boothInvoke and any offscreen view built for this request. An
        // error becomes failure E60013 with the message "message(code)": errorCode 7 and message
        // "x" give "x(7)". Every event becomes success E00000, whatever its eventCode.
        final IBoothCallback mCallback = new IBoothCallback.Stub() {
            @Override
            public void onError(int errorCode, String errorMessage, Bundle bundle) {
                BioLog.i(TAG, "[onError] localServiceCode=" + localServiceCode + ",id=" + id);
                sendFailResponse(localService, localServiceCode, id, "E60013", errorMessage + "(" + errorCode + ")");
            }

            @Override
            public void onEvent(int eventCode, Bundle bundle) {
                BioLog.i(TAG, "[onEvent] localServiceCode=" + localServiceCode + ",id=" + id);
                sendSuccResponse(localService, localServiceCode, id, "E00000", ECode.getMessage("E00000"));
            }
        };

        // Bundle.getInt returns 0 when the key is missing, so a request without commandCode is
        // handled as command 0.
        int commandCode = params.getInt("commandCode");
        if (commandCode == 0) {
            boothToken = params.getString("boothToken");
            if (TextUtils.isEmpty(boothToken)) {
                sendFailResponse(localService, localServiceCode, id, "E60003", "缺失参数boothToken.(E60003)");
                return;
            }
            // A token that was already used is rejected, so the same pushed content cannot be
            // consumed twice.
            if (comsumedBoothTokens.contains(boothToken)) {
                sendFailResponse(localService, localServiceCode, id, "E60003", "参数boothToken已消费过.(E60003)");
                return;
            }
            // Caps the history at 100 entries by dropping the oldest first: when the 101st token
            // is added, the first one leaves the list and would no longer be rejected.
            if (comsumedBoothTokens.size() >= 100) {
                comsumedBoothTokens.remove(0);
            }
            // The token is recorded before content is looked up, so even when the lookup below
            // fails and returns early, a retry with the same token is rejected.
            comsumedBoothTokens.add(boothToken);

            String contentData = "";
            long time2 = SystemClock.elapsedRealtime();
            // For the V6 code the entry comes from popUtilTimeout. When the offscreen booth is
            // closed, the raw entry content or the RPC fallback is used. Otherwise the content is
            // reformatted by toBoothConten with no fallback, so contentData may stay empty and the
            // request still goes on to boothInvoke.
            if (localServiceCode.equals("BoothLocalServiceV6")) {
                BoothEntry boothEntry = BoothLocalMemory.getInstance().popUtilTimeout(boothToken);
                if (BoothConfig.getInstance().getCloseOffscreenBooth()) {
                    contentData = toBoothContent(boothEntry, localService, localServiceCode, id);
                    if (contentData == null) {
                        return;
                    }
                } else {
                    contentData = toBoothConten("", boothEntry);
                    // Here useCache is true only when reformatting produced a non-empty string.
                    useCache = !TextUtils.isEmpty(contentData);
                }
            } else {
                contentData = toBoothContent(BoothLocalMemory.getInstance().pop(boothToken), localService, localServiceCode, id);
                if (contentData == null) {
                    return;
                }
            }
            long time3 = SystemClock.elapsedRealtime();
            // Elapsed milliseconds for obtaining content, including any fallback RPC, reported
            // together with the current useCache value.
            long cost = time3 - time2;
            Map<String, String> extParams = new HashMap<>();
            extParams.put("useCache", useCache + "");
            SpmReportUtils.reportCostTime("boothContent", cost, extParams);

            BioLog.i(TAG, "contentData push path,contentData=" + contentData);
            // The result travels to the float view manager inside the same bundle the caller
            // passed in.
            params.putString("contentData", contentData);
            params.putString("pushVersion", pushVersion);
        } else if (commandCode == 2000) {
            //屏下展位
            int left = params.getInt("layoutLeft");
            int top = params.getInt("layoutTop");
            int right = params.getInt("layoutRight");
            int bottom = params.getInt("layoutBottom");

            // Screen coordinates of the booth area, wrapped as a Point for the view layer.
            int x = params.getInt("locationOnScreenX");
            int y = params.getInt("locationOnScreenY");
            Point locationOnScreen = new Point(x, y);

            // The four edges become one Rect. oldLayout is always an empty Rect, and these
            // parcelables are what showOffscreenContent later reads back from the bundle.
            params.putParcelable("layout", new Rect(left, top, right, bottom));
            params.putParcelable("oldLayout", new Rect());
            params.putParcelable("locationOnScreen", locationOnScreen);
            // Offscreen handling may hand work to a background thread, so boothInvoke below can
            // run before the offscreen view appears.
            if (!BoothConfig.getInstance().getCloseOffscreenBooth()) {
                handleOffscreenData(boothToken, params, mCallback);
            }
        }

        // Every command reaches this call, including codes other than 0 and 2000, whose bundle is
        // forwarded unchanged.
        BoothFloatViewManager.getInstance(mAppContent).boothInvoke(params, mCallback);
    }

    /**
     * 解析内容
     *
     * @param boothContent 默认内容
     * @param boothEntry   缓存条目
     * @return ContentData的JSON字符串
     */
    private String toBoothConten(String boothContent, BoothEntry boothEntry) {
        // Content from the entry replaces the default argument. If parsing throws, the bean stays
        // null and toContentData returns "", so unparseable content ends up as an empty string,
        // not as the raw text.
        String contentData = boothContent;
        if (boothEntry != null) {
            contentData = boothEntry.boothContent;
        }
        if (!TextUtils.isEmpty(contentData)) {
            BoothContentBean boothContentBean = null;
            try {
                //解析boothContent
                boothContentBean = JSON.parseObject(contentData, BoothContentBean.class);
            } catch (Throwable e) {
                BioLog.e(TAG, "throwable:" + e);
            }
            //转ContentData
            contentData = toContentData(boothEntry, boothContentBean);
            BioLog.i(TAG, "contentData push path,contentDataNew=" + contentData);
        }
        return contentData;
    }

    /**
     * 从缓存或托底拿展示内容
     */
    public String toBoothContent(BoothEntry boothEntry, LocalService localService, String localServiceCode, String id) {
        // Returns the entry's content unchanged, without reformatting, and copies the entry's push
        // version. When there is no entry, pushVersion keeps whatever an earlier request left in
        // it. A null return means a failure response has already been sent, and callers must stop.
        String boothBoxContent = "";
        if (boothEntry != null) {
            boothBoxContent = boothEntry.boothContent;
            pushVersion = boothEntry.pushVersion;
        }
        //托底
        if (TextUtils.isEmpty(boothBoxContent)) {
            BioLog.i(TAG, "contentData pull path");
            SpmReportUtils.queryDefaultAdsStart("boothbox");
            // Fallback content is requested by RPC with the current token. Start and end are
            // reported around the call so the query can be timed.
            BoothResult boothResult = BoothRpcManager.getInstance().getBoothContent(boothToken, "boothbox", "booth");
            boothBoxContent = boothResult.content;
            SpmReportUtils.queryDefaultAdsEnd(boothResult.result, boothResult.subCode, boothResult.subMsg, "boothbox", boothResult.rpcTraceid, "dvcScan");
            if (TextUtils.isEmpty(boothBoxContent)) {
                sendFailResponse(localService, localServiceCode, id, "E60003", "获取展位内容异常.(E60003)");
                return null;
            }
        } else {
            // This is the only place in this path that sets useCache; it is set to true when
            // pushed content was found.
            useCache = true;
            BioLog.i(TAG, "[contentData push path,contentData]" + boothBoxContent);
        }
        return boothBoxContent;
    }

    /**
     * 解析数据生成ContentData
     */
    private String toContentData(BoothEntry boothEntry, BoothContentBean boothContentBean) {
        // Each non-null module with non-empty data is base64-encoded into its own ContentModule;
        // all other modules are skipped. For example, modules [null, empty data, "abc"] yield a
        // list holding one module with base64 of "abc". When the bean or its module list is null,
        // "" is returned and pushVersion is left unchanged; otherwise pushVersion is taken from
        // the entry, or "2.0" when there is no entry.
        String contentData = "";
        List<ContentModule> contentModuleList = new ArrayList<>();
        ContentData contentdata = new ContentData();
        ContentModule contentModule = new ContentModule();

        if (boothContentBean != null && boothContentBean.getModules() != null) {
            for (int i = 0; i < boothContentBean.getModules().size(); i++) {
                if (boothContentBean.getModules().get(i) != null) {
                    String moduleData = boothContentBean.getModules().get(i).getData();
                    if (!TextUtils.isEmpty(moduleData)) {
                        //base64
                        moduleData = BoothUtils.getInstance().base64(moduleData);
                        contentModule = new ContentModule();
                        contentModule.data = moduleData;
                        contentModuleList.add(contentModule);
                    }
                }
            }
            if (boothEntry != null) {
                pushVersion = boothEntry.pushVersion;
            } else {
                pushVersion = "2.0";
            }
            contentdata.contentModuleList = contentModuleList;
            contentData = JSON.toJSONString(contentdata);
        }
        return contentData;
    }

    /**
     * A success response is reported and delivered with the caller's id; unlike a failure, it does
     * not reset the common event extras.
     */
    private void sendSuccResponse(LocalService localService, String localServiceCode, String id, String code, String errorMessage) {
        Bundle safetyResult = LocalService.buildResult(true, code, errorMessage, null);
        SpmReportUtils.reportRespose("boothbox", code, errorMessage);
        localService.onResult(localServiceCode, safetyResult, id);
    }

    /**
     * Reports and delivers the failure first, then resets the common event extras shared by later
     * reports.
     */
    private void sendFailResponse(LocalService localService, String localServiceCode, String id, String code, String errorMessage) {
        Bundle safetyResult = LocalService.buildResult(false, code, errorMessage, null);
        SpmReportUtils.reportRespose("boothbox", code, errorMessage);
        localService.onResult(localServiceCode, safetyResult, id);
        SpmReportUtils.resetEventCommonExt();
    }

    /**
     * Pops the offscreen entry for the token. If content is present it is shown at once on the
     * calling thread; otherwise polling starts. The time limit is the entry's own leftTime when an
     * entry exists without content, and BOOTH_LEFT_TIME when there is no entry at all.
     */
    private void handleOffscreenData(String boothToken, Bundle params,final IBoothCallback boothCallback) {
        long leftTime = BoothConst.BOOTH_LEFT_TIME;
        final BoothEntry offscreenBoothEntry = BoothLocalMemory.getInstance().popOffscreen(boothToken);
        if (offscreenBoothEntry == null || TextUtils.isEmpty(offscreenBoothEntry.offscreenBoothContent)) {
            if (offscreenBoothEntry != null) {
                leftTime = offscreenBoothEntry.leftTime;
            }
            BioLog.i(TAG, "[handleOffscreenData] not have offscreenContent");
            waitForRenderOffscreen(boothToken, params, boothCallback, leftTime, System.currentTimeMillis());
        } else {
            offscreenBoothContent = offscreenBoothEntry.offscreenBoothContent;
            BioLog.i(TAG, "[handleOffscreenData] have offscreenContent" + offscreenBoothContent);
            showOffscreenContent(offscreenBoothContent, params, boothToken, boothCallback);
        }
    }

    /**
     * Runs on a pool thread and polls every 500 ms. It stops when content appears, which is then
     * shown from this background thread, or on the first check after more than offScreenLeftTime
     * ms have passed. With a 3000 ms limit, for example, it checks at about 0, 500, … 3000 ms and
     * gives up at the 3500 ms check. An interrupted sleep is logged and polling continues.
     */
    private void waitForRenderOffscreen(final String boothToken, final Bundle params, final IBoothCallback boothCallback, final long offScreenLeftTime, final long start) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final BoothEntry offscreenBoothEntry = BoothLocalMemory.getInstance().popOffscreen(boothToken);
                    if (offscreenBoothEntry == null || TextUtils.isEmpty(offscreenBoothEntry.offscreenBoothContent)) {
                        long diff = System.currentTimeMillis() - start;
                        BioLog.i(TAG, "[handleOffscreenData] diff=" + diff +",leftTime="+offScreenLeftTime);
                        if (diff > offScreenLeftTime) {
                            break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            BioLog.e(TAG, e);
                        }
                    } else {
                        offscreenBoothContent = offscreenBoothEntry.offscreenBoothContent;
                        BioLog.i(TAG, "[handleOffscreenData] have offscreenContent2" + offscreenBoothContent);
                        showOffscreenContent(offscreenBoothContent, params, boothToken, boothCallback);
                        return;
                    }
                }
                BioLog.e(TAG, "[handleOffscreenData] timeout");
            }
        });
    }

    /**
     * 展示离屏展位内容,并在数据中添加标记offscreen字段
     *
     * @param boothContent 离屏展位内容
     */
    private void showOffscreenContent(String boothContent, Bundle params, String boothToken, IBoothCallback iBoothCallback) {
        // The content is parsed twice: first as a plain JSONObject, so that an empty object "{}"
        // shows nothing, and then as a BoothContentBean. The view receives a new, empty
        // ContentData, and only the module filled by addOffsreenFlag carries data.
        if (!TextUtils.isEmpty(boothContent)) {
            try {
                JSONObject isOff = JSON.parseObject(boothContent);
                if (isOff != null && isOff.size() > 0) {
                    BoothContentBean offscreenBean = JSON.parseObject(boothContent, BoothContentBean.class);
                    if (offscreenBean != null) {
                        ContentData contentData = new ContentData();
                        ContentModule contentModule = new ContentModule();
                        addOffsreenFlag(offscreenBean, contentModule);
                        BioLog.i(TAG, "[showOffscreenContent] contentData.data:" + contentModule.data);
                        SpmReportUtils.boothValidate(true, "Q30000", "offscreen Success(Q30000)", boothToken, "2.0");
                        // A new view is built only while BoothUtils counts at most one offscreen
                        // view; above that the Q70115 event is reported and nothing is shown.
                        if (BoothUtils.getInstance().getOffscreenBoothViewCount() > 1) {
                            int offscreenBoothViewCount = BoothUtils.getInstance().getOffscreenBoothViewCount();
                            BioLog.i(TAG, "[offscreenBoothViewCount] count" + offscreenBoothViewCount);
                            SpmReportUtils.boothValidate(true, "Q70115", "离屏展位个数异常(Q70115)");
                        } else {
                            // After creation the view is counted, laid out from the Rect and Point
                            // that command 2000 put into the bundle, with displayIndex read as 0
                            // when absent, and scheduled for destruction.
                            BoothFloatView mOffscreenBoothView = new BoothFloatViewCube(mAppContent, contentData, contentModule, iBoothCallback);
                            mOffscreenBoothView.onCreate("");
                            BoothUtils.getInstance().addOffscreenBoothView();
                            Rect layout = (Rect) params.getParcelable("layout");
                            Point locationOnScreen = (Point) params.getParcelable("locationOnScreen");
                            int displayIndex = params.getInt("displayIndex");
                            mOffscreenBoothView.onLayoutChanged(layout, new Rect(), locationOnScreen, displayIndex);
                            setDestroyEvent(mOffscreenBoothView);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any parse or view error is only logged; the callback is not told.
                BioLog.e(TAG, "throwable:" + throwable);
            }
        } else {
            // Empty offscreen content is reported as a failed validation Q30112 and no view is
            // created.
            SpmReportUtils.boothValidate(false, "Q30112", "离屏展位内容为空(Q30112)", boothToken);
        }

    }

    /**
     * 设置离屏后的摧毁事件
     */
    private void setDestroyEvent(final BoothFloatView mOffscreenBoothView) {
        // Runs on the main thread after OFFSCREEN_BOOTH_DESTORY_TIME. It lowers the offscreen view
        // count, which balances addOffscreenBoothView in showOffscreenContent, before destroying
        // the view.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BioLog.e(TAG, "[destroyCompView]");
                BoothUtils.getInstance().removeOffscreenBoothView();
                mOffscreenBoothView.onDestroy();
            }
        }, OFFSCREEN_BOOTH_DESTORY_TIME);
    }

    /**
     * 给offscreen=true
     */
    private void addOffsreenFlag(BoothContentBean offscreenBean, ContentModule contentData) {
        // For each module with data: if the data is a JSON object that already has an "offscreen"
        // key, that key is forced to true and the object is serialized again. Data without the
        // key, or data that fails to parse, is kept as it is. Each such module overwrites
        // contentData.data with base64 of its data, so only the last one counts: modules
        // {"offscreen":false} then {"x":1} leave base64 of {"x":1}.
        if (offscreenBean != null && offscreenBean.getModules() != null) {
            for (int i = 0; i < offscreenBean.getModules().size(); i++) {
                if (offscreenBean.getModules().get(i) != null) {
                    String moduleData = offscreenBean.getModules().get(i).getData();
                    if (!TextUtils.isEmpty(moduleData)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(moduleData);
                            if (jsonObject != null) {
                                if (jsonObject.containsKey("offscreen")) {
                                    jsonObject.put("offscreen", true);
                                    //重新赋值
                                    moduleData = JSONObject.toJSONString(jsonObject);
                                }
                            }
                        } catch (Throwable throwable) {
                            BioLog.e(TAG, throwable);
                        }
                        contentData.data = BoothUtils.getInstance().base64(moduleData);
                    }
                }
            }
        } else {
            BioLog.i(TAG, "offscreenBean=" + offscreenBean);
        }
    }
}
