/*
 * Carries a media-engine error as an exception with an int code and a text name, built from a raw
 * native code, a NativeExceptionCode or a free message. The nested enum maps each known code to
 * its text, and getNameByIndex turns a raw code back into that text, so the message and getName
 * agree for known codes.
 */
package com.alipay.streammedia.mmengine;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Error of the media engine's native side, with its code and name.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class MMNativeException extends Exception {
    private static final long serialVersionUID = 6128466715230815214L;

    /**
     * Stays 0 when the exception is built from a message or from a null enum code.
     */
    private int code;

    private String name;

    /**
     * Looks the name up by value; an unlisted code such as 7 yields the message "code: 7, msg:
     * Unknown Error" and that same name.
     */
    public MMNativeException(int code) {
        super("code: " + code + ", msg: " + NativeExceptionCode.getNameByIndex(code));
        this.code = code;
        this.name = NativeExceptionCode.getNameByIndex(code);
    }

    public MMNativeException(String message) {
        super(message);
    }

    public MMNativeException(NativeExceptionCode code) {
        // A null code gives the message "empty code" and leaves code 0 and name null.
        super(code == null ? "empty code" : "code: " + code.getIndex() + ", msg: " + code.getName());
        if (code != null) {
            this.code = code.getIndex();
            this.name = code.getName();
        }
    }

    public MMNativeException(NativeExceptionCode code, Throwable cause) {
        super(code == null ? "empty code" : "code: " + code.getIndex() + ", msg: " + code.getName(), cause);
        if (code != null) {
            this.code = code.getIndex();
            this.name = code.getName();
        }
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum NativeExceptionCode {
        IO_ERROR(-1, "open/write file error!"),
        SIGN_CHECK_ERROR(-8, "app sign check error"),
        MALLOC_ERROR(-10, "memory malloc error!"),
        STATE_ERROR(-101, "invalid state"),
        PARAM_ERROR(-102, "parameter error"),
        GIF_STOP(-200, "gif play finished"),
        UNKNOWN_ERROR(-500, "unknown error"),
        RUNTIME_ERROR(-1000, "runtime error");

        private final int index;

        private final String name;

        NativeExceptionCode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        /**
         * Scans the constants in order and returns the first whose index matches; the indexes are
         * distinct, so -102 gives "parameter error".
         */
        public static String getNameByIndex(int index) {
            for (NativeExceptionCode code : values()) {
                if (code.index == index) {
                    return code.name;
                }
            }
            return "Unknown Error";
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }
}
