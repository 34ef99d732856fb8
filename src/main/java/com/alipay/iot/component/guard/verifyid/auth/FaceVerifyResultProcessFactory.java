/*
 * Keeps one shared processor instance per FaceVerifyResultProcessEnum value in a static map that
 * is filled when the class loads, and hands the instances out by type. Every enum constant has an
 * entry, so any non-null type finds a processor, and each call for a type returns the same
 * instance.
 */
package com.alipay.iot.component.guard.verifyid.auth;

import com.alipay.iot.component.guard.report.VerifyIDLoggerUtils;
import com.alipay.iot.component.guard.verifyid.auth.impl.AuthCodeModeResultProcessor;
import com.alipay.iot.component.guard.verifyid.auth.impl.NoAuthModeResultProcessor;
import com.alipay.iot.component.guard.verifyid.auth.impl.RpcAuthModeResultProcessor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:认证结果处理策略工厂类
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class FaceVerifyResultProcessFactory {
    private static final Map<FaceVerifyResultProcessEnum, FaceVerifyResultProcessor> PROCESS_STRATEGIES = new HashMap<>();

    static {
        //初始化各种策略
        PROCESS_STRATEGIES.put(FaceVerifyResultProcessEnum.AUTH_CODE_MODE, new AuthCodeModeResultProcessor());
        PROCESS_STRATEGIES.put(FaceVerifyResultProcessEnum.RPC_AUTH_MODE, new RpcAuthModeResultProcessor());
        PROCESS_STRATEGIES.put(FaceVerifyResultProcessEnum.NO_AUTH_MODE, new NoAuthModeResultProcessor());
    }

    /**
     * 获取对应的认证结果处理器
     *
     * @param processType 处理策略类型
     * @return 对应的认证结果处理器
     */
    public static FaceVerifyResultProcessor getResultProcessor(FaceVerifyResultProcessEnum processType) {
        // processType must not be null, because toString runs on it before the lookup. The
        // strategy name is logged every time a processor is fetched.
        VerifyIDLoggerUtils.getInstance().showAuthCode(processType.toString());
        return PROCESS_STRATEGIES.get(processType);
    }
}
