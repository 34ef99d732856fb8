/*
 * Numeric tags for IPC bundle kinds; IpcCaller.Builder writes them under "__type__" and
 * IpcReceiver reads them back.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public enum CallType {
    TYPE_UNKNOWN(0),
    TYPE_REQUEST(1),
    TYPE_RESPONSE(2),
    TYPE_EVENT(3),
    TYPE_SUBSCRIBE(4),
    ;
    int value;

    CallType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Maps an int back to a constant. Any value outside 1 to 4, including 0 and negatives, gives
     * TYPE_UNKNOWN; for example get(7) returns TYPE_UNKNOWN.
     */
    public static CallType get(int value) {
        switch (value) {
            case 1: {
                return TYPE_REQUEST;
            }
            case 2: {
                return TYPE_RESPONSE;
            }
            case 3: {
                return TYPE_EVENT;
            }
            case 4: {
                return TYPE_SUBSCRIBE;
            }
            default: {
                return TYPE_UNKNOWN;
            }
        }
    }

}
