/*
 * Requests a booth token by RPC using the parameters in a Bundle, then polls in the background for
 * the booth content tied to that token. A successful token is first recorded in a small
 * fToken-to-token map. A worker thread then starts getBoothContent, which runs its own thread that
 * alternates between a cache lookup and an RPC fetch until content appears or the loop limit runs
 * out. Content found by RPC, or handed to push by other callers, goes into a three-entry
 * newest-first list and is forwarded to PayResultComponent.
 */
package com.alipay.soldetec.payresult.impl.booth;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.rpc.service.BoothFacade;
import com.alipay.android.iot.iotsdk.transport.schema.BoothBuild;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.dragonfly.booth.manager.BoothRpcManager;
import com.alipay.dragonfly.booth.module.view.BoothTokenResult;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 百宝箱内容缓存
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothTCManage {
    private static final String TAG = "BoothTCManage";
    private static BoothTCManage _instance;
    /**
     * Default of 8000 ms. It is overwritten with the response's loop time in seconds times 1000
     * whenever that value is positive, so loopTime 5 gives 5000. Because the field is static, one
     * response changes the value for every later call.
     */
    private static int QUERY_TIME_OUT = 8000;
    /**
     * Upper bound on boothEntryCacheList; push removes the last, oldest entry once the size goes
     * past it.
     */
    private static final int CACHE_MAX_SIZE = 3;
    public static final String KEY_OUTER_PAY = "outer_pay";
    public static final String LOCALPAYRESULT = "localPayResult";
    public static final String CALLFROM = "canteen";
    public static final String KEY_FTOKEN = "ftoken";

    public static final String KEY_SPACECODE = "spaceCode";

    /**
     * Insertion-ordered map that drops its eldest entry when a fourth is added, so at most three
     * fToken mappings remain. Putting an fToken that is already present replaces its value without
     * moving it in the order.
     */
    Map<String, String> fTokenAndBoothTokenCache = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 3;
        }
    };

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two first
     * callers from both constructing it.
     */
    public static BoothTCManage getInstance() {
        if (_instance == null) {
            synchronized (BoothTCManage.class) {
                if (_instance == null) {
                    _instance = new BoothTCManage();
                }
            }
        }
        return _instance;
    }


    /**
     * canteensdk 触发RPC请求boothtoken
     */
    public void getBoothToken(Bundle bundle) {
        // Delegates straight away; the booth build RPC runs on the calling thread, so this blocks
        // until that call returns or throws.
        FLog.i(TAG, "[getBoothToken] bundle:" + bundle);
        preBuildBoothFromBundle(bundle);

    }

    /**
     * canteen sdk 触发BoothToken申请
     */
    private void preBuildBoothFromBundle(Bundle bundle) {
        // Created before the null check so that on failure paths subCode and subMsg stay null for
        // the creation report below.
        final BoothTokenResult result = new BoothTokenResult();

        if (bundle == null) {
            FLog.i(TAG, "[preBuildBoothFromBundle]  bundle null");
            return;
        }
        // If the RPC manager or the proxy is missing, the method only logs and returns, with no
        // report and no polling.
        RPCManager rpcManager = (RPCManager) ServiceManager.getInstance()
            .getService(RPCManager.class);
        BoothFacade rpcProxy = null;
        if (rpcManager != null) {
            rpcProxy =
                rpcManager.getRpcProxy(BoothFacade.class, "",
                    LoggerUtils.getBizExternValue("payTraceId"));
        }

        if (rpcProxy == null) {
            FLog.i(TAG, "BoothFacade null");
        } else {
            FLog.i(TAG, "preBuildBoothFromBundle " + bundle);
            BoothBuild.BoothBuildReq req = (BoothBuild.BoothBuildReq) BoothBuilder.bundle2BoothBuildReq(bundle).build();

            String boothToken = "";
            boolean isSuccess = false;

            BoothBuild.BoothBuildRes res = null;
            String traceId = "";
            // Wall-clock start for the total interval reported later; time1 and time2 use
            // elapsedRealtime to time only the RPC call itself.
            long start = System.currentTimeMillis();
            try {
                long time1 = SystemClock.elapsedRealtime();
                res = rpcProxy.comAlipayIotbspBoothBuild(req);
                if (rpcManager != null) {
                    // The trace id is read after the call so it belongs to this request; it stays
                    // empty if the call throws.
                    traceId = rpcManager.getTraceId(rpcProxy);
                    FLog.i(TAG, "preBuildBoothFromBundle traceid=" + traceId);
                }

                long time2 = SystemClock.elapsedRealtime();
                boolean success = false;
                String retCode = null;
                if (null != res) {
                    success = res.getSuccess();
                    retCode = res.getRetCode();
                    if (res.getLoopTime() > 0) {
                        QUERY_TIME_OUT = res.getLoopTime() * 1000; //回包中声明的轮询时长
                    }
                    FLog.i(TAG, "booth response success:" + success + ",retCode:" + retCode);
                } else {
                    FLog.i(TAG, "booth response null");
                }

                Map<String, String> extInfo = new HashMap<String, String>();
                extInfo.put("rpcTraceId", traceId);
                // Three outcomes: a null response gives an exception report and no token, an
                // unsuccessful one reports its sub code, and a successful one records the token
                // and reports the RPC cost.
                if (res == null) {
                    isSuccess = false; //获取boothToken 失败
                    SpmReportUtils.reportException("boothbox", "Q30106", "res is empty", extInfo);
                } else {
                    result.result = res.getSuccess();
                    result.subCode = res.getRetCode();
                    result.subMsg = res.getRetMessage();
                    result.rpcTraceid = traceId;

                    if (!res.getSuccess()) {
                        SpmReportUtils.reportException("boothbox", "Q30106", res.getRetCodeSub(),
                            extInfo);
                    } else {
                        isSuccess = true;
                        boothToken = res.getBoothToken();
                        result.boothToken = boothToken;
                        extInfo.put("boothToken", boothToken);

                        //获取boothToken成功，RPC成功
                        SpmReportUtils.reportCostTime("boothToken", time2 - time1, extInfo);
                    }
                }
            } catch (Throwable e) {
                // Any throwable ends up here, leaving boothToken "" and isSuccess false, so the
                // creation report is still sent and polling is skipped.
                SpmReportUtils.reportException("boothbox", "Q30106", e.toString());
                FLog.e(TAG, e);
                if (rpcManager != null && TextUtils.isEmpty(traceId)) {
                    FLog.i(TAG, "preBuildBoothFromBundle exceptionTraceid=" + traceId);
                }
            }
            FLog.i(TAG, "preBuildBoothFromBundle boothToken:" + boothToken);
            long end = System.currentTimeMillis();
            long interval = end - start; //所有处理总耗时

            // Sent on every path that reached the proxy, success or failure, with the total
            // interval passed as a string.
            SpmReportUtils.boothTokenCreate(boothToken, isSuccess, result.subCode,
                result.subMsg, traceId, LOCALPAYRESULT, "" + interval,
                bundle.getString(KEY_FTOKEN), bundle.getString(KEY_SPACECODE),
                CALLFROM);

            // Polling starts only with a non-empty token. The fToken mapping is stored first, so
            // getBoothToken(String) can resolve it before any content arrives.
            if (!TextUtils.isEmpty(result.boothToken)) {
                String ftoken = "";
                if (bundle != null) {
                    ftoken = bundle.getString(KEY_FTOKEN);
                }
                addFTokenAndBoothTokenCache(ftoken, result.boothToken);
                final String finalFToken = ftoken;

                //BoothToken 获取成功后启动线程，进行boothContent轮询
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        SpmReportUtils.queryAdsStart("smileEaster");
                        long queryEventContentStartTime = System.currentTimeMillis();

                        BoothTCManage.this.getBoothContent(finalFToken,
                            result.boothToken,
                            queryEventContentStartTime);
                    }
                }, TAG);
            } else {
                FLog.d(TAG, "[preBuildBoothFromBundle] result is null  or  boothToken is null");
            }
        }
    }

    /**
     * 查询百宝箱内容
     *
     * @param boothToken 百宝箱令牌
     * @return BoothResult 百宝箱结果
     */
    public BoothResult getBoothContent(final String fToken, String boothToken, long firstQueryStartTime) {
        // The returned object is the same instance the background thread fills later; at return
        // only boothToken is set, so callers that read content straight away see it empty.
        final BoothResult result = new BoothResult();
        final String token = boothToken;
        result.boothToken = boothToken;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Each round checks the cache and then makes at most one RPC. With a limit of 3
                // and an interval of 500, content that never arrives costs 3 RPCs and about 1.5 s
                // of sleeping.
                int loopNum = BoothConfig.getInstance().getBoothRpcLoopLimit();
                int timeOut = BoothConfig.getInstance().getBoothRpcInterval(); //轮询间隔
                BoothEntry boothEntry = null;
                while (true) {
                    if (loopNum == 0) {
                        FLog.e(
                                TAG,
                                "[getBoothContent] boothRpcLoopLimit:" + loopNum);
                        break;
                    }
                    loopNum--;
                    // The cache is checked first in each round, so content delivered through push
                    // ends the loop without another RPC.
                    if ((boothEntry = BoothTCManage.getInstance().get(token)) != null
                            && !TextUtils.isEmpty(boothEntry.boothContent)) {
                        result.boothToken = boothEntry.boothToken;
                        result.isPush = true;
                        result.content = boothEntry.boothContent;
                        result.rpcTraceid = "";
                        break;
                    }

                    BoothResult boothResult = BoothRpcManager.getInstance()
                            .getBoothContent(token, "smileScanEaster");
                    FLog.d(TAG, "[getBoothContent] boothResult=" + boothResult);
                    // A null or empty result sleeps for the interval and retries; an interrupt is
                    // only logged and the loop goes on.
                    if (null == boothResult
                            || TextUtils.isEmpty(boothResult.content)) {
                        try {
                            Thread.sleep(timeOut);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        continue;
                    }
                    result.boothToken = boothResult.boothToken;
                    result.isPush = false;
                    result.content = boothResult.content;
                    result.subCode = boothResult.subCode;
                    result.subMsg = boothResult.subMsg;
                    result.rpcTraceid = boothResult.rpcTraceid;
                    // Stores the fetched content under the polling token, tagged "rpc" and not
                    // proactive. push also forwards it to PayResultComponent.
                    BoothTCManage.getInstance().push(token, boothResult.content,
                            "rpc", false);

                    break;
                }

                // The source is reported as "push" only when the loop ended on a cache entry whose
                // isFromPush flag is set; content found by RPC is reported as "rpc".
                SpmReportUtils.queryAdsEnd(result.result, result.subCode, result.subMsg,
                    LOCALPAYRESULT, result.rpcTraceid,
                    (null != boothEntry && boothEntry.isFromPush) ? "push" :
                        "rpc", result.content, KEY_OUTER_PAY, CALLFROM, "false", fToken,
                    token);
                FLog.d(TAG, "[getBoothContent] result=" + result);
            }
        }, "fetchBoothContent");
        return result;
    }

    /**
     * Empty fTokens or tokens are ignored; the map's own eviction keeps the count at three or
     * fewer.
     */
    public synchronized void addFTokenAndBoothTokenCache(String fToken, String boothToken) {
        FLog.i(TAG, "[addFTokenAndBoothTokenCache] fToken:" + fToken + " ,boothToken:" + boothToken + " ,fTokenAndBoothTokenCache:" + fTokenAndBoothTokenCache);
        if (TextUtils.isEmpty(fToken) || TextUtils.isEmpty(boothToken) || fTokenAndBoothTokenCache == null) {
            return;
        }

        fTokenAndBoothTokenCache.put(fToken, boothToken);
    }

    public synchronized void clearFTokenAndBoothTokenCach() {
        FLog.i(TAG, "[clearFTokenAndBoothTokenCach] fTokenAndBoothTokenCache:" + fTokenAndBoothTokenCache);
        if (fTokenAndBoothTokenCache != null && fTokenAndBoothTokenCache.size() > 0) {
            fTokenAndBoothTokenCache.clear();
        }
    }

    /**
     * Returns null for an unknown fToken, for example after the map is cleared or the entry was
     * evicted.
     */
    public synchronized String getBoothToken(String fToken) {
        return fTokenAndBoothTokenCache != null ? fTokenAndBoothTokenCache.get(fToken) : null;
    }

    /**
     * Held newest first: push inserts at index 0 and trims from the end.
     */
    private final LinkedList<BoothEntry> boothEntryCacheList = new LinkedList<BoothEntry>();

    public synchronized  void cleanBoothEntryCacheList() {
        FLog.i(TAG, "[cleanBoothEntryCacheList] boothEntryCacheList:" + boothEntryCacheList);
        if (boothEntryCacheList != null && boothEntryCacheList.size() > 0) {
            boothEntryCacheList.clear();
        }
    }

    /**
     * 获取百宝箱内容缓存
     *
     * @param boothToken 百宝箱令牌
     * @return BoothEntry 百宝箱内容缓存
     */
    public BoothEntry get(String boothToken) {
        BoothEntry boothEntry = null;
        if (TextUtils.isEmpty(boothToken)) {
            FLog.w(TAG, "pop fail: invalid params");
            return boothEntry;
        }

        synchronized (boothEntryCacheList) {
            for (BoothEntry entry : boothEntryCacheList) {
                // Scans from the front, so when several entries match, the newest one wins.
                if (entry != null && TextUtils.equals(boothToken, entry.boothToken)) {
                    boothEntry = entry;
                    break;
                }
            }
        }
        FLog.i(TAG, "[get] entry=" + boothEntry);
        return boothEntry;
    }

    /**
     * 弹出百宝箱内容缓存
     *
     * @param boothToken 百宝箱令牌
     * @return BoothEntry 百宝箱内容缓存
     */
    public BoothEntry pop(String boothToken) {
        BoothEntry boothEntry = null;
        if (TextUtils.isEmpty(boothToken)) {
            FLog.w(TAG, "pop fail: invalid params");
            return boothEntry;
        }

        // Removes only the first matching entry, under the same list lock that get and push use.
        synchronized (boothEntryCacheList) {
            Iterator<BoothEntry> iterator = boothEntryCacheList.iterator();
            while (iterator.hasNext()) {
                BoothEntry entry = iterator.next();
                if (entry != null && TextUtils.equals(boothToken, entry.boothToken)) {
                    boothEntry = entry;
                    iterator.remove();
                    break;
                }
            }
        }
        FLog.i(TAG, "[pop] entry=" + boothEntry);
        return boothEntry;
    }

    /**
     * 存入百宝箱内容缓存
     *
     * @param boothToken        百宝箱令牌
     * @param boothContent      百宝箱内容
     * @param isProactivePush   是否为主动推送
     */
    public void push(String boothToken, String boothContent, String from, boolean isProactivePush) {
        FLog.i(TAG, "[push] boothToken=" + boothToken + ",content=" + boothContent);
        if (TextUtils.isEmpty(boothToken) || TextUtils.isEmpty(boothContent)) {
            FLog.w(TAG, "push fail: invalid params");
            return;
        }

        synchronized (boothEntryCacheList) {
            // A token already in the list keeps its existing entry and the new content is not
            // stored, though PayResultComponent is still given the new content below.
            boolean needPush = true;
            for (BoothEntry entry : boothEntryCacheList) {
                if (TextUtils.equals(entry.boothToken, boothToken)) {
                    needPush = false;
                    break;
                }
            }
            if (needPush) {
                boothEntryCacheList.add(0,
                    new BoothEntry(boothToken, boothContent, from, isProactivePush));
            }
            // Each call adds at most one entry, so removing one from the end keeps the size at
            // CACHE_MAX_SIZE or less.
            if (boothEntryCacheList.size() > CACHE_MAX_SIZE) {
                BoothEntry entry = boothEntryCacheList.removeLast();
                FLog.d(TAG, "remove entry cache: boothToken=%s", entry.boothToken);
            }
        }
        // The notification happens outside the list lock and runs after every push that passes the
        // empty-parameter check.
        PayResultComponent payResultComponent = ServiceManager
                .getInstance().getComponent(PayResultComponent.class);
        if (null != payResultComponent) {
            payResultComponent.updateBoothContent(0, boothContent);
        } else {
            FLog.d(TAG, "payResultComponent is null");
        }
    }


}
