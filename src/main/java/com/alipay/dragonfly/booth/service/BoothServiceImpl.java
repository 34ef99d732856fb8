/*
 * The build calls get a facade proxy from the RPCManager service, run one booth RPC and copy its
 * success flag, codes, message, token and content into a result, together with the proxy's trace
 * id. A missing proxy becomes a failed result with a Q code, or an empty list, and a caught RPC
 * exception is logged the same way. Successful token builds and the two polls store content per
 * token in BoothLocalMemory, the same store that pushed content goes to. The polls read that store
 * before every try, so content stored during a pause ends the poll at the next check.
 */
package com.alipay.dragonfly.booth.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.AvailableBoothFacade;
import com.alipay.android.iot.iotsdk.transport.rpc.service.BoothFacade;
import com.alipay.android.iot.iotsdk.transport.rpc.service.DspBoothFacade;
import com.alipay.android.iot.iotsdk.transport.rpc.service.MultipleBoothFacade;
import com.alipay.android.iot.iotsdk.transport.schema.AvailableBuildMessage;
import com.alipay.android.iot.iotsdk.transport.schema.BoothBuild;
import com.alipay.android.iot.iotsdk.transport.schema.MultipleBooth;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.booth.manager.BoothRpcManager;
import com.alipay.dragonfly.booth.module.view.BoothTokenResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.soldetec.payresult.impl.booth.BoothBuilder;
import com.alipay.soldetec.payresult.impl.booth.BoothEntry;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalMemory;
import com.alipay.soldetec.payresult.impl.booth.push.BoothContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The booth engine's entry: asks the booth RPCs for booth tokens and their content, and keeps
 * content pushed for a token in BoothLocalMemory, where the content polls look first. Every call
 * blocks on its RPCs; callers run it off the main thread.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothServiceImpl {
    private static final String TAG = "BoothServiceImpl";
    /**
     * Version tag stored with every entry, whether the content was pushed or kept from an RPC.
     */
    private static final String PUSH_VERSION = "1.0";
    /**
     * Volatile, so double-checked locking in getInstance publishes a fully built instance to
     * threads that skip the lock.
     */
    private static volatile BoothServiceImpl sInstance;

    public static BoothServiceImpl getInstance() {
        if (sInstance == null) {
            synchronized (BoothServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new BoothServiceImpl();
                }
            }
        }
        return sInstance;
    }

    private RPCManager rpcManager() {
        // Looked up on every call and may be null; proxy and traceId both accept a null manager.
        return ServiceManager.getInstance().getService(RPCManager.class);
    }

    private <T> T proxy(RPCManager rpcManager, Class<T> facade) {
        // The proxy carries the current payTraceId from the logger's biz values. Null when there
        // is no RPCManager service.
        return rpcManager == null ? null : rpcManager.getRpcProxy(facade, "", LoggerUtils.getBizExternValue("payTraceId"));
    }

    private static String traceId(RPCManager rpcManager, Object proxy) {
        // Empty when there is no manager or proxy.
        return rpcManager == null || proxy == null ? "" : rpcManager.getTraceId(proxy);
    }

    /** Builds a booth token on the iotbsp booth service from the params of a booth bundle. */
    public BoothTokenResult preBuildBoothFromBundle(Bundle bundle) {
        BoothTokenResult result = new BoothTokenResult();
        // The request bundle rides along in the result, even when the call fails.
        result.requestInfo = bundle;
        RPCManager rpcManager = rpcManager();
        BoothFacade facade = proxy(rpcManager, BoothFacade.class);
        // A null bundle fails before any RPC, with the same Q30106 message as a missing facade.
        if (bundle == null || facade == null) {
            BioLog.i(TAG, "[preBuildBoothFromBundle] bundle or BoothFacade is null");
            return failed(result, "Q30106", "boothToken获取异常(Q30106)");
        }
        try {
            BoothBuild.BoothBuildRes res = facade.comAlipayIotbspBoothBuild((BoothBuild.BoothBuildReq) BoothBuilder.bundle2BoothBuildReq(bundle).build());
            // The trace id is read right after the call, before the null check, so an empty
            // response still records it.
            result.rpcTraceid = traceId(rpcManager, facade);
            if (res == null) {
                return failed(result, "Q30106", "res is empty");
            }
            // Codes and message are copied whether or not the build succeeded.
            result.result = res.getSuccess();
            result.subCode = res.getRetCode();
            result.subMsg = res.getRetMessage();
            if (res.getSuccess()) {
                result.boothToken = res.getBoothToken();
                // Cached so that a later fetchBoothContent for this token returns it from memory
                // without a query. keep skips an empty token or empty content.
                keep(res.getBoothToken(), res.getBoothContent());
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            // Overwrites the success flag and subCode. A trace id recorded before the throw stays,
            // and subMsg becomes the exception text.
            failed(result, "Q30106", e.toString());
        }
        return result;
    }

    /** A booth token for a space code, the face token and the face's meta info. */
    public BoothTokenResult preBuildBooth(String spaceCode, String ftoken, String metaInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("spaceCode", spaceCode);
        bundle.putString("ftoken", ftoken);
        bundle.putString("metaInfo", metaInfo);
        // Null values go into the bundle as null and reach the builder as such.
        return preBuildBoothFromBundle(bundle);
    }

    /** Builds a booth token on the dsp booth service; its content is fetched with getBoothContent. */
    public BoothTokenResult preBuildBoothToken(Bundle bundle) {
        BoothTokenResult result = new BoothTokenResult();
        result.requestInfo = bundle;
        RPCManager rpcManager = rpcManager();
        DspBoothFacade facade = proxy(rpcManager, DspBoothFacade.class);
        if (bundle == null || facade == null) {
            BioLog.i(TAG, "[preBuildBoothToken] bundle or DspBoothFacade is null");
            return failed(result, "Q30106", "boothToken获取异常(Q30106)");
        }
        try {
            // The request is built from the result itself, whose requestInfo holds the bundle,
            // with try index 0 and empty lists.
            AvailableBuildMessage.BoothBuildRes res = facade.comAlipayIotdspBoothBuildPb(
                    BoothBuilder.getBoothBuildReq(result, 0, Collections.<String>emptyList(), Collections.<String>emptyList()));
            result.rpcTraceid = traceId(rpcManager, facade);
            if (res == null) {
                return failed(result, "Q30106", "res is empty");
            }
            result.result = res.getSuccess();
            result.subCode = res.getRetCode();
            result.subMsg = res.getRetMessage();
            if (res.getSuccess()) {
                result.boothToken = res.getBoothToken();
                // As on the iotbsp path, returned content is cached for the getBoothContent poll.
                keep(res.getBoothToken(), res.getBoothContent());
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            failed(result, "Q30106", e.toString());
        }
        return result;
    }

    /**
     * Builds a booth with its content at once on the dsp booth service (scan-code easter eggs):
     * ext is a JSON object of extra params.
     */
    public BoothResult preBuildBooth(String spaceCode, String ftoken, String ext, boolean sync, String tag) {
        BioLog.i(TAG, "[preBuildBooth] tag=" + tag + ",spaceCode=" + spaceCode);
        // A throwaway token result only carries the request bundle into BoothBuilder. sync is sent
        // as the string "true" or "false".
        BoothTokenResult request = new BoothTokenResult();
        request.requestInfo = new Bundle();
        request.requestInfo.putString("spaceCode", spaceCode);
        request.requestInfo.putString("ftoken", ftoken);
        request.requestInfo.putString("sync", String.valueOf(sync));
        request.requestInfo.putString("ext", ext);
        BoothResult result = new BoothResult();
        result.spaceCode = spaceCode;
        RPCManager rpcManager = rpcManager();
        DspBoothFacade facade = proxy(rpcManager, DspBoothFacade.class);
        // There is no null check on the inputs here, only on the facade.
        if (facade == null) {
            return failed(result, "Q30125", "展位接口异常(Q30125)");
        }
        try {
            // Same dsp build RPC as preBuildBoothToken, but the content goes back to the caller
            // and is not cached in memory.
            AvailableBuildMessage.BoothBuildRes res = facade.comAlipayIotdspBoothBuildPb(
                    BoothBuilder.getBoothBuildReq(request, 0, Collections.<String>emptyList(), Collections.<String>emptyList()));
            result.rpcTraceid = traceId(rpcManager, facade);
            if (res == null) {
                return failed(result, "Q30125", "展位接口异常(Q30125)");
            }
            result.result = res.getSuccess();
            // retCode and subCode hold the same value. Every field is copied even on failure, so a
            // failed build can still carry a token.
            result.retCode = res.getRetCode();
            result.subCode = res.getRetCode();
            result.subMsg = res.getRetMessage();
            result.boothToken = res.getBoothToken();
            result.content = res.getBoothContent();
            result.offscreenBoothContent = res.getOffscreenBoothContent();
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            // The exception text is not kept; every failure here carries the same Q30125 message.
            failed(result, "Q30125", "展位接口异常(Q30125)");
        }
        return result;
    }

    /**
     * Builds several booths with their content in one call on the multiple-booth service: one
     * result a booth the service answers, each with its space code. ext is a JSON object of extra
     * params, startParams adds its string entries to them.
     */
    public List<BoothResult> preBuildBooth(List<String> spaceCodes, String ext, boolean sync, String tag, Bundle startParams) {
        BioLog.i(TAG, "[preBuildBooth] tag=" + tag + ",spaceCodes=" + spaceCodes);
        List<BoothResult> results = new ArrayList<>();
        RPCManager rpcManager = rpcManager();
        MultipleBoothFacade facade = proxy(rpcManager, MultipleBoothFacade.class);
        // No facade, or null or empty space codes, gives an empty list without any RPC, the same
        // as a failed build.
        if (facade == null || spaceCodes == null || spaceCodes.isEmpty()) {
            return results;
        }
        try {
            MultipleBooth.MultipleBoothBuildReq.Builder builder = MultipleBooth.MultipleBoothBuildReq.newBuilder()
                    .addAllSpaceCodeList(spaceCodes).setSync(sync);
            if (!TextUtils.isEmpty(ext)) {
                // Invalid JSON throws here and is caught below, so the call returns an empty list.
                // A key whose value's string form is empty is not sent.
                JSONObject extJson = JSON.parseObject(ext);
                for (String key : extJson.keySet()) {
                    String value = extJson.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        builder.putExtInfo(key, value);
                    }
                }
            }
            if (startParams != null) {
                // Applied after ext, so a start param with the same key replaces the ext value.
                // Non-string bundle values are skipped.
                for (String key : startParams.keySet()) {
                    Object value = startParams.get(key);
                    if (value instanceof String) {
                        builder.putExtInfo(key, (String) value);
                    }
                }
            }
            MultipleBooth.MultipleBoothRes res = facade.comAlipayIotdspBoothMultipleBuild(builder.build());
            // One trace id, shared by every result of this call.
            String traceId = traceId(rpcManager, facade);
            // A failed or missing response yields no results at all, rather than a failed result
            // for each booth.
            if (res == null || !res.getSuccess()) {
                BioLog.i(TAG, "[preBuildBooth] multiple build failed, res=" + res);
                return results;
            }
            // One result for each booth the service returns, in its order. A requested space code
            // that the service leaves out gets no result.
            for (MultipleBooth.BoothContent booth : res.getContentListList()) {
                BoothResult result = new BoothResult();
                // Forced true for each returned booth; that booth's own outcome is carried only in
                // its codes and message.
                result.result = true;
                result.spaceCode = booth.getSpaceCode();
                result.boothToken = booth.getBoothToken();
                result.content = booth.getBoothContent();
                result.retCode = booth.getRetCode();
                result.subCode = booth.getRetCode();
                result.subMsg = booth.getRetMessage();
                result.rpcTraceid = traceId;
                results.add(result);
            }
        } catch (Throwable e) {
            // A throw part-way through still returns the results added so far.
            BioLog.e(TAG, e);
        }
        return results;
    }

    /**
     * The content of an iotbsp booth token: content pushed for it, else a query, polled up to the
     * booth RPC loop limit with the booth RPC interval between tries.
     */
    public BoothResult fetchBoothContent(String boothToken, long startTime) {
        BoothResult result = new BoothResult();
        result.boothToken = boothToken;
        // With a limit of 3, the loop runs three times: 3, 2, 1 pass the post-decrement test, and
        // 0 stops it. A limit of 0 or less skips every try and returns a result holding only the
        // token.
        int loops = BoothConfig.getInstance().getBoothRpcLoopLimit();
        while (loops-- > 0) {
            // Memory is checked before every query, so content pushed during a pause wins over the
            // next query.
            if (pushed(boothToken, result)) {
                return result;
            }
            BoothResult queried = BoothRpcManager.getInstance().getBoothContent(boothToken, "fetchBoothContent");
            // Only non-empty content ends the poll. It is cached, and the query's own result
            // object is returned.
            if (queried != null && !TextUtils.isEmpty(queried.content)) {
                keep(boothToken, queried.content);
                return queried;
            }
            if (queried != null) {
                // The latest contentless query is copied into the result returned after the loop.
                result.copy(queried);
            }
            // The pause also follows the last miss, so giving up costs one extra interval.
            pause();
        }
        // startTime must be on the currentTimeMillis clock. It only feeds this cost log.
        BioLog.i(TAG, "[fetchBoothContent] no content, boothToken=" + boothToken + ",cost=" + (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * The content of a dsp booth token: content pushed for it, else the available-booth build of
     * the token's request, polled like fetchBoothContent (the try number goes with the request).
     */
    public BoothResult getBoothContent(BoothTokenResult tokenResult, long startTime) {
        BoothResult result = new BoothResult();
        // A null token result fails at once, before any memory check or RPC.
        if (tokenResult == null) {
            return failed(result, "Q30125", "展位接口异常(Q30125)");
        }
        result.boothToken = tokenResult.boothToken;
        RPCManager rpcManager = rpcManager();
        // A missing facade does not end the poll. Each try still checks memory and pauses, so a
        // push can still be picked up.
        AvailableBoothFacade facade = proxy(rpcManager, AvailableBoothFacade.class);
        int loops = BoothConfig.getInstance().getBoothRpcLoopLimit();
        // loopIndex goes into each request, starting at 0 on the first try.
        for (int loopIndex = 0; loopIndex < loops; loopIndex++) {
            if (pushed(tokenResult.boothToken, result)) {
                return result;
            }
            if (facade != null) {
                try {
                    AvailableBuildMessage.BoothBuildRes res = facade.comAlipayIotdspAvailableBuildPb(
                            BoothBuilder.getBoothBuildReq(tokenResult, loopIndex, Collections.<String>emptyList(), Collections.<String>emptyList()));
                    result.rpcTraceid = traceId(rpcManager, facade);
                    if (res != null) {
                        result.result = res.getSuccess();
                        result.retCode = res.getRetCode();
                        result.subCode = res.getRetCode();
                        result.subMsg = res.getRetMessage();
                        result.offscreenBoothContent = res.getOffscreenBoothContent();
                        // Success with empty content keeps polling, and the latest codes and
                        // offscreen content stay in the result.
                        if (res.getSuccess() && !TextUtils.isEmpty(res.getBoothContent())) {
                            result.content = res.getBoothContent();
                            keep(tokenResult.boothToken, result.content);
                            return result;
                        }
                    }
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                    // A throw marks the result failed but the loop goes on, and a later try can
                    // still succeed and overwrite it.
                    failed(result, "Q30125", "展位接口异常(Q30125)");
                }
            }
            pause();
        }
        BioLog.i(TAG, "[getBoothContent] no content, boothToken=" + tokenResult.boothToken + ",cost=" + (System.currentTimeMillis() - startTime));
        return result;
    }

    /** Content pushed for a booth token (a BoothContent JSON naming its token) is kept for the content polls. */
    public void handlerPushBoothContent(String boothContent) {
        try {
            BoothContent content = JSON.parseObject(boothContent, BoothContent.class);
            // Content without a token cannot be matched to a poll, so it is only logged.
            if (content != null && !TextUtils.isEmpty(content.boothToken)) {
                // The raw JSON string is stored as the content, not the parsed object.
                BoothLocalMemory.getInstance().push(content.boothToken, boothContent, PUSH_VERSION);
            } else {
                BioLog.w(TAG, "[handlerPushBoothContent] no boothToken in " + boothContent);
            }
        } catch (Throwable e) {
            // Unparseable JSON is logged and dropped.
            BioLog.e(TAG, e);
        }
    }

    private static void keep(String boothToken, String content) {
        if (!TextUtils.isEmpty(boothToken) && !TextUtils.isEmpty(content)) {
            BoothLocalMemory.getInstance().push(boothToken, content, PUSH_VERSION);
        }
    }

    /**
     * Returns true and fills the result only when the store holds non-empty content for the token.
     * On false, the result is left untouched.
     */
    private static boolean pushed(String boothToken, BoothResult result) {
        BoothEntry entry = BoothLocalMemory.getInstance().get(boothToken);
        if (entry == null || TextUtils.isEmpty(entry.boothContent)) {
            return false;
        }
        result.boothToken = entry.boothToken;
        result.content = entry.boothContent;
        result.pushVersion = entry.pushVersion;
        // Set for any stored entry, including content kept from an earlier RPC, not only real
        // pushes.
        result.isPush = true;
        result.result = true;
        // Marks content served from memory in place of an RPC trace id.
        result.rpcTraceid = "push";
        return true;
    }

    private static void pause() {
        try {
            // The interval is read fresh on each pause, so a config change takes effect mid-poll.
            Thread.sleep(BoothConfig.getInstance().getBoothRpcInterval());
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The poll goes on, but every later sleep throws at once,
            // so the remaining tries run without delay.
            Thread.currentThread().interrupt();
        }
    }

    private static BoothTokenResult failed(BoothTokenResult result, String subCode, String subMsg) {
        result.result = false;
        result.subCode = subCode;
        result.subMsg = subMsg;
        return result;
    }

    /**
     * Same three fields as the token-result overload, for the content result type.
     */
    private static BoothResult failed(BoothResult result, String subCode, String subMsg) {
        result.result = false;
        result.subCode = subCode;
        result.subMsg = subMsg;
        return result;
    }
}
