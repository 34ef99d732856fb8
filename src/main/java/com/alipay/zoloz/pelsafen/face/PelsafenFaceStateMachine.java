package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Names of the face service's states: 0 before init, 101-104 while a config, reset or continue
 * runs (103 idle after reset), 110 ready for a frame, 111-113 while a frame is copied, queued and
 * processed.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceStateMachine {
    public static String getStateName(int state) {
        switch (state) {
            case 0:
                return "STATE_INIT";
            case 101:
                return "STATE_CONFIGING";
            case 102:
                return "STATE_RESETTING";
            case 103:
                return "STATE_RESET";
            case 104:
                return "STATE_CONTINUING";
            case 110:
                return "STATE_READY";
            case 111:
                return "STATE_COPYING";
            case 112:
                return "STATE_QUEUED";
            case 113:
                return "STATE_PROCESSING";
            default:
                return "STATE_UNKNOWN(" + state + ")";
        }
    }
}
