/*
 * Exposes an ID-card reader to callers of a local service. localService receives a component id
 * and a Bundle, checks the id, the Bundle and a remote switch, then dispatches on the
 * "operationType" string to one of six operations. Each operation parses a JSON "params" string
 * and hands a reader id to the IdReaderButler singleton. A callback then turns the device outcome
 * into a result Bundle, sent back with onResult and keyed by the caller's callback id. The
 * observer operation instead streams every card read as an event through onEvent. The field
 * mReaderId is shared state: getReaderId writes it, and the observer callbacks and onDismiss read
 * it later.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bpaasbox.biz.config.IdCardReadConfig;
import com.alipay.iot.component.bpaasbox.biz.peripheral.IdReaderButler;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 身份证读卡组件入口
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecIdCardReadComponent extends SoldeTecComponent {

    /**
     * Must match the componentId handed to localService, ignoring case; any other id is refused
     * with E60017 before the bundle is looked at.
     */
    public static final String COMPONENT_NAME = "SoldeTecIdCardRead";

    private static final String TAG = SoldeTecIdCardReadComponent.class.getSimpleName();

    /**
     * Message type stamped on every event the observer emits, both card reads and errors.
     */
    private static final String MESSAGE_TYPE = "IdCardReadObserver";

    // 默认为0(第一个)
    private int mReaderId;

    // getReaderId 在 params 解析失败并已回复错误时返回此值
    private static final int INVALID_READER_ID = Integer.MIN_VALUE;

    /**
     * Initialises the read configuration so that the remote switch checked in localService is set
     * up before requests arrive.
     */
    @Override
    public void onCreate(ServiceManager manager) {
        BioLog.i(TAG, "onCreate..");
        IdCardReadConfig.getInstance().init();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Entry point for every request. Checks run in a fixed order: component name, then bundle,
     * then the remote switch. Each failure answers once with a failure result and returns, so no
     * operation runs. The id argument is the callback key used for every reply; the callBack
     * argument is not used here.
     */
    @Override
    public void localService(LocalService localService, String componentId, Bundle bundle, final String id, Bundle env,
            String callBack) {

        if (!COMPONENT_NAME.equalsIgnoreCase(componentId)) {
            String message = "component not match";
            paramsError(localService, componentId, id, "E60017", message, null);
            BioLog.e(TAG, "localService SoldeTecIdCardReadComponent failed!!" + String.valueOf(message));
            return;
        }

        // env is not checked; it may be null and is passed as is to the observer.
        if (bundle == null) {
            String message = "params is null";
            paramsError(localService, componentId, id, "E60003", message, null);
            BioLog.e(TAG, "localService SoldeTecIdCardReadComponent failed!!" + String.valueOf(message));
            return;
        }

        // When the remote switch is off, every operation is refused with Z1004, even a request
        // that is otherwise valid.
        boolean useCardReadConfig = IdCardReadConfig.getInstance().getUseCardReadConfig();
        BioLog.i(TAG, "【IdCardReadComponent】【REMOTE_CONFIG】userCardReadConfig=" + useCardReadConfig);
        if (!useCardReadConfig) {
            paramsError(localService, componentId, id, "Z1004", "Component cannot be called temporarily",
                    null);
            return;
        }

        // Both values may be absent. A null operationType falls to the final branch and is
        // reported as unsupported, while a null params makes the operations use reader 0.
        String operationType = ExtraUtils.getBundleString(bundle, "operationType");
        String params = ExtraUtils.getBundleString(bundle, "params");
        // config 参数可能含有密码，不写入日志
        String loggedParams = "config".equals(operationType) ? "***" : params;
        BioLog.i(TAG, "【IdCardReadComponent】【START】operationType=" + operationType + "; params=" + loggedParams);

        // Comparison is case-sensitive, unlike the component-name check, so "Open" is rejected as
        // unsupported.
        if ("open".equals(operationType)) {
            open(localService, componentId, id, params);
        } else if ("config".equals(operationType)) {
            config(localService, componentId, id, params);
        } else if ("readCard".equals(operationType)) {
            readCard(localService, componentId, id, params);
        } else if ("startIdCardObserver".equals(operationType)) {
            startIdCardObserver(localService, componentId, id, env, params);
        } else if ("stopIdCardObserver".equals(operationType)) {
            stopIdCardObserver(localService, componentId, id, params);
        } else if ("closeReader".equals(operationType)) {
            closeReader(localService, componentId, id, params);
        } else {
            BioLog.e(TAG, "invalid operationType ".concat(String.valueOf(operationType)));
            paramsError(localService, componentId, id, "E60003",
                    "not support operationType ".concat(String.valueOf(operationType)), null);
        }
    }

    /**
     * 打开读卡器
     */
    private void open(@NonNull final LocalService localService, final String componentId, final String callBack,
            String params) {
        // INVALID_READER_ID means getReaderId has already sent the error reply, so returning here
        // keeps the callback id from getting a second reply.
        final int readerId = getReaderId(localService, componentId, callBack, params);
        if (readerId == INVALID_READER_ID) {
            return;
        }
        // Opening needs the application context from the service. onInfo is empty because opening
        // delivers no card data; only onSuccess or onError reply.
        IdReaderButler.getInstance().openReader(localService.getApplicationContext(), readerId,
                new IdReaderButler.IdReaderCallback() {
                    @Override
                    public void onSuccess() {
                        Bundle result = LocalService.buildResult(true, "SUCCESS",
                                "SUCCESS",
                                getResult(0, "SUCCESS", "SUCCESS",
                                        null));
                        localService.onResult(componentId, result, callBack);
                    }

                    @Override
                    public void onInfo(IdCardInfo info) {

                    }

                    @Override
                    public void onError(int code, String subCode, String subMsg) {
                        // The outer result is built as a success however the device call ended.
                        // The device outcome travels only in the inner bundle's code, subCode and
                        // subMsg, so callers must read those to tell success from failure.
                        Bundle result = LocalService.buildResult(true, "SUCCESS",
                                "SUCCESS", getResult(code, subCode, subMsg, null));
                        localService.onResult(componentId, result, callBack);
                    }
                });
    }

    /**
     * 配置
     */
    private void config(@NonNull final LocalService localService, final String componentId, final String callBack,
            String params) {
        // Reader 0 and a null config are the defaults when params is null or lacks the keys. This
        // method parses readerId itself rather than through getReaderId, so it neither updates
        // mReaderId nor forwards a shieldCode.
        int readerId = 0;
        Bundle config = null;
        if (params != null) {
            try {
                JSONObject readerJSON = JSONObject.parseObject(params);
                if (readerJSON != null && readerJSON.containsKey("readerId")) {
                    readerId = readerJSON.getIntValue("readerId");
                }
                if (readerJSON != null && readerJSON.containsKey("args")) {
                    config = getConfig(readerJSON.getJSONObject("args"));
                }
            } catch (Throwable e) {
                BioLog.e(TAG, "reader json parse error", e);
                paramsError(localService, componentId, callBack, "E60003", "invalid params " + e.getMessage(),
                        null);
                return;
            }
        }
        // When "args" is missing, a null config is passed through, leaving the butler to decide
        // what no configuration means.
        IdReaderButler.getInstance().config(readerId, config, new IdReaderButler.IdReaderCallback() {
            @Override
            public void onSuccess() {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS", getResult(0, "SUCCESS",
                                "SUCCESS", null));
                localService.onResult(componentId, result, callBack);
            }

            @Override
            public void onInfo(IdCardInfo info) {
            }

            @Override
            public void onError(int code, String subCode, String subMsg) {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS", getResult(code, subCode, subMsg, null));
                localService.onResult(componentId, result, callBack);
            }
        });
    }


    /**
     * 读卡 一次性读取
     */
    private void readCard(@NonNull final LocalService localService, final String componentId, final String callBack,
            String params) {
        final int readerId = getReaderId(localService, componentId, callBack, params);
        if (readerId == INVALID_READER_ID) {
            return;
        }
        // A one-shot read replies from onInfo rather than onSuccess. onSuccess is empty, so the
        // caller gets one reply: the card data or the error.
        IdReaderButler.getInstance().readCard(readerId, new IdReaderButler.IdReaderCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onInfo(IdCardInfo info) {
                // The card info is serialised to a JSON string and stored under extInfo. A null
                // info gives an empty string rather than null, still with code 0.
                String infoJson = info != null ? JSON.toJSONString(info) : "";
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS",
                        getResult(0, "SUCCESS", "SUCCESS",
                                infoJson));
                localService.onResult(componentId, result, callBack);
            }

            @Override
            public void onError(int code, String subCode, String subMsg) {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS", getResult(code, subCode, subMsg, null));
                localService.onResult(componentId, result, callBack);
            }
        });
    }


    /**
     * 一直读卡 直到stopIdCardObserver
     */
    private void startIdCardObserver(@NonNull final LocalService localService, final String componentId, final String
            callBack, final Bundle cardResult, String params) {
        // The reader id parsed here also becomes mReaderId, which the event callbacks below read
        // each time an event fires.
        int readerId = getReaderId(localService, componentId, callBack, params);
        if (readerId == INVALID_READER_ID) {
            return;
        }
        // The callback stays registered for repeated reads. onInfo and onError may run many times
        // for one request, and each run sends an event on the same callback id rather than a
        // one-off result.
        IdReaderButler.getInstance().startReadCardObserver(readerId, new IdReaderButler.IdReaderCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onInfo(IdCardInfo info) {
                //成功
                JSONObject eventContent = new JSONObject();
                // mReaderId is read when the event fires, not captured now. A later request that
                // parses another reader id therefore changes the id reported in this observer's
                // events.
                eventContent.put("id", mReaderId);
                eventContent.put("code", 0);
                // content carries the card as a JSON tree from JSON.toJSON rather than as a
                // string, so it nests inside the event payload; a null info gives a null content.
                eventContent.put("content", info != null ? JSON.toJSON(info) : null);
                eventContent.put("msg", "SUCCESS");

                EventMessage msg = EventMessage.build(MESSAGE_TYPE, eventContent.toJSONString());
                // The flags are written into env again on every read, and only when env is
                // present; a null env is passed on as null. A rate of 0.002 is one in 500.
                if (null != cardResult) {
                    // 标记为高频事件并设置采样率
                    cardResult.putBoolean("soldetecHighFrequencyOnEvent", true);
                    cardResult.putFloat("soldetecHighFrequencyOnEventSamplingRate", 0.002F);
                }
                localService.onEvent(componentId, msg, cardResult, callBack);
            }

            @Override
            public void onError(int code, String subCode, String subMsg) {
                // An error becomes an event carrying the device code, subMsg and an empty content
                // string. subCode is not included, and nothing here stops the observer.
                JSONObject eventContent = new JSONObject();
                eventContent.put("id", mReaderId);
                eventContent.put("code", code);
                eventContent.put("content", "");
                eventContent.put("msg", subMsg);

                EventMessage msg = EventMessage.build(MESSAGE_TYPE, eventContent.toJSONString());
                localService.onEvent(componentId, msg, cardResult, callBack);
            }
        });
    }

    /**
     * 关闭readCard监听
     */
    private void stopIdCardObserver(@NonNull final LocalService localService, final String componentId, final String
            callBack, String params) {
        // Stopping parses params the same way starting does, so it targets the reader id named in
        // this request, defaulting to 0.
        int readerId = getReaderId(localService, componentId, callBack, params);
        if (readerId == INVALID_READER_ID) {
            return;
        }
        // The reply goes to this stop request's callback id. The observer's own callback id gets
        // no closing event from this code.
        IdReaderButler.getInstance().stopReadCardObserver(readerId, new IdReaderButler.IdReaderCallback() {
            @Override
            public void onSuccess() {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS",
                        getResult(0, "SUCCESS", "SUCCESS",
                                null));
                localService.onResult(componentId, result, callBack);
            }

            @Override
            public void onInfo(IdCardInfo info) {
            }

            @Override
            public void onError(int code, String subCode, String subMsg) {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS", getResult(code, subCode, subMsg, null));
                localService.onResult(componentId, result, callBack);
            }
        });
    }

    /**
     * 关闭读卡器
     */
    private void closeReader(@NonNull final LocalService localService, final String componentId, final String callBack,
            String params) {
        // Same contract as open: an invalid id has already been answered.
        final int readerId = getReaderId(localService, componentId, callBack, params);
        if (readerId == INVALID_READER_ID) {
            return;
        }
        IdReaderButler.getInstance().closeReader(readerId, new IdReaderButler.IdReaderCallback() {
            @Override
            public void onSuccess() {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS",
                        getResult(0, "SUCCESS", "SUCCESS",
                                null));
                localService.onResult(componentId, result, callBack);
            }

            @Override
            public void onInfo(IdCardInfo info) {

            }

            @Override
            public void onError(int code, String subCode, String subMsg) {
                Bundle result = LocalService.buildResult(true, "SUCCESS",
                        "SUCCESS", getResult(code, subCode, subMsg, null));
                localService.onResult(componentId, result, callBack);
            }
        });
    }


    /**
     * Stops the observer on the most recently parsed reader id. The callback passed is null, so no
     * reply is sent for a dismissal.
     */
    @Override
    public void onDismiss(String componentId, Bundle bundle, String callBack) {
        BioLog.i(TAG, "onDismiss ");
        IdReaderButler.getInstance().stopReadCardObserver(mReaderId, null);
    }

    /**
     * Parses params into a reader id, stores it in mReaderId and returns it. The id defaults to 0
     * when params is null or has no readerId. On a JSON parse failure it replies with E60003
     * itself and returns INVALID_READER_ID, which every caller checks first. Example:
     * {"readerId":1,"shieldCode":3} returns 1 and forwards 3 to the butler.
     */
    private int getReaderId(LocalService localService, String componentId, String callBack, String params) {
        int readerId = 0;
        JSONObject readerJSON = null;
        if (params != null) {
            try {
                readerJSON = JSONObject.parseObject(params);
            } catch (Throwable e) {
                BioLog.e(TAG, "reader json parse error", e);
                paramsError(localService, componentId, callBack, "E60003", "invalid params " + e.getMessage(),
                        null);
                return INVALID_READER_ID;
            }
        }

        // A null parse result is treated like absent params and leaves reader 0.
        if (readerJSON != null) {
            if (readerJSON.containsKey("readerId")) {
                readerId = readerJSON.getIntValue("readerId");
            }
            // shieldCode is applied to the shared butler before the operation runs, and it stays
            // applied even if the operation later fails.
            if (readerJSON.containsKey("shieldCode")) {
                int shieldCode = readerJSON.getIntValue("shieldCode");
                IdReaderButler.getInstance().shieldCode(shieldCode);
            }
        }
        // The id is stored even when it is the default 0, so a request without readerId resets the
        // id that events and onDismiss use.
        mReaderId = readerId;
        return mReaderId;
    }


    /**
     * Builds a failure result with the given code and message. Here the outer success flag is
     * false, unlike the replies from the device callbacks. Every call shown passes null as the
     * last argument.
     */
    private void paramsError(LocalService localService, String componentId, String id, String code, String message,
            Bundle cardResult) {
        Bundle result = LocalService.buildResult(false, code, message, cardResult);
        localService.onResult(componentId, result, id);
    }

    /**
     * 读卡器配置参数
     *
     * @param jsonObject config
     * @return Bundle
     */
    private Bundle getConfig(JSONObject jsonObject) {
        // Only keys present in args are copied, so absent settings never appear in the Bundle.
        // Each value is coerced to one fixed type: for example,
        // {"interval":500,"timeout":3000,"fingerPrint":true} yields int interval 500, long timeout
        // 3000 and boolean fingerPrint true.
        Bundle config = new Bundle();
        if (jsonObject.containsKey("interval")) {
            int interval = jsonObject.getIntValue("interval");
            config.putInt("interval", interval);
        }
        if (jsonObject.containsKey("fingerPrint")) {
            boolean fingerPrint = jsonObject.getBooleanValue("fingerPrint");
            config.putBoolean("fingerPrint", fingerPrint);
        }
        if (jsonObject.containsKey("server")) {
            String server = jsonObject.getString("server");
            config.putString("server", server);
        }
        if (jsonObject.containsKey("appId")) {
            String appId = jsonObject.getString("appId");
            config.putString("appId", appId);
        }
        if (jsonObject.containsKey("dispatchServer")) {
            String dispatchServer = jsonObject.getString("dispatchServer");
            config.putString("dispatchServer", dispatchServer);
        }
        if (jsonObject.containsKey("szServer")) {
            String szServer = jsonObject.getString("szServer");
            config.putString("szServer", szServer);
        }
        if (jsonObject.containsKey("account")) {
            int account = jsonObject.getIntValue("account");
            config.putInt("account", account);
        }
        if (jsonObject.containsKey("password")) {
            String password = jsonObject.getString("password");
            config.putString("password", password);
        }
        if (jsonObject.containsKey("postcode")) {
            long postcode = jsonObject.getLongValue("postcode");
            config.putLong("postcode", postcode);
        }
        if (jsonObject.containsKey("network")) {
            int network = jsonObject.getIntValue("network");
            config.putInt("network", network);
        }
        if (jsonObject.containsKey("timeout")) {
            long timeout = jsonObject.getLongValue("timeout");
            config.putLong("timeout", timeout);
        }
        if (jsonObject.containsKey("mainServerAddr")) {
            String mainServerAddr = jsonObject.getString("mainServerAddr");
            config.putString("mainServerAddr", mainServerAddr);
        }
        if (jsonObject.containsKey("mainServerPort")) {
            int mainServerPort = jsonObject.getIntValue("mainServerPort");
            config.putInt("mainServerPort", mainServerPort);
        }
        if (jsonObject.containsKey("subServerAddr")) {
            String subServerAddr = jsonObject.getString("subServerAddr");
            config.putString("subServerAddr", subServerAddr);
        }
        if (jsonObject.containsKey("subServerPort")) {
            int subServerPort = jsonObject.getIntValue("subServerPort");
            config.putInt("subServerPort", subServerPort);
        }
        if (jsonObject.containsKey("companyId")) {
            String companyId = jsonObject.getString("companyId");
            config.putString("companyId", companyId);
        }
        return config;
    }

    /**
     * Builds the inner result shared by all device replies. Code 0 with SUCCESS marks success, and
     * any other code comes from the butler. extInfo is null except in a one-shot read, where it
     * holds the card JSON.
     */
    private Bundle getResult(int code, String subCode, String subMsg, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("subCode", subCode);
        bundle.putString("subMsg", subMsg);
        bundle.putString("extInfo", content);
        return bundle;
    }

}
