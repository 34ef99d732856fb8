/*
 * Pairs a session with the config it was configured under, both fixed at construction, and tells
 * whether a given session, by object or by id, is this one.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A configured session: its id and name, and the face service config it was configured with.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenSessionConfigInfo {
    private final PelsafenSessionInfo pelsafenSessionInfo;
    private final PelsafenFaceServiceConfig pelsafenFaceServiceConfig;

    public PelsafenSessionConfigInfo(PelsafenSessionInfo sessionInfo, PelsafenFaceServiceConfig config) {
        this.pelsafenSessionInfo = sessionInfo;
        this.pelsafenFaceServiceConfig = config;
    }

    public PelsafenSessionInfo getPelsafenSessionInfo() {
        return pelsafenSessionInfo;
    }

    public PelsafenFaceServiceConfig getPelsafenFaceServiceConfig() {
        return pelsafenFaceServiceConfig;
    }

    public boolean isSameSession(PelsafenSessionInfo session) {
        // Uses whatever equality PelsafenSessionInfo defines. A null stored session matches
        // nothing.
        return pelsafenSessionInfo != null && pelsafenSessionInfo.equals(session);
    }

    public boolean isSameSession(int sessionId) {
        // Compares ids only, so two session objects with the same id count as the same session.
        return pelsafenSessionInfo != null && pelsafenSessionInfo.getSessionId() == sessionId;
    }
}
