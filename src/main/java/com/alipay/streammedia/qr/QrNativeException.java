/*
 * Wraps an error reported by native code as a checked exception that carries a numeric code and a
 * readable name. The int constructors look the name up in the nested NativeExceptionCode enum and
 * fall back to "Unknown Error" when no constant matches. The enum constructors copy the constant's
 * index and name. A null constant leaves code at 0 and name null, with the message "empty code".
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * native层异常
 *
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QrNativeException extends Exception {

    private static final long serialVersionUID = 3732833696361901287L;

    private int               code;

    private String            name;

    public QrNativeException(int code) {
        // For example, code -102 gives "code: -102, msg: parameter error", and an unlisted code
        // such as 7 gives "code: 7, msg: Unknown Error".
        super("code: " + code + ", msg: " + NativeExceptionCode.getNameByIndex(code));
        this.code = code;
        this.name = NativeExceptionCode.getNameByIndex(code);
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the message is set, so code stays 0 and name stays null.
     */
    public QrNativeException(String message) {
        super(message);
    }

    public QrNativeException(NativeExceptionCode code) {
        super(code == null ? "empty code" : "code: " + code.getIndex() + ", msg: "
                                            + code.getName());
        if (code != null) {
            this.code = code.getIndex();
            this.name = code.getName();
        }
    }

    public QrNativeException(int code, Throwable cause) {
        super("code: " + code + ", msg: " + NativeExceptionCode.getNameByIndex(code), cause);
        this.code = code;
        this.name = NativeExceptionCode.getNameByIndex(code);
    }

    public QrNativeException(NativeExceptionCode code, Throwable cause) {
        super(code == null ? "empty code" : "code: " + code.getIndex() + ", msg: "
                                            + code.getName(), cause);
        if (code != null) {
            this.code = code.getIndex();
            this.name = code.getName();
        }
    }

    /**
     * Each constant pairs a negative native code with a text. The list is not in numeric order:
     * UNKNOWN_ERROR (-500) comes after RUNTIME_ERROR (-1000).
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum NativeExceptionCode {

        IO_ERROR(-1, "open/write file error!"),
        SIGN_CHECK_ERROR(-8, "app sign check error"),
        MALLOC_ERROR(-10, "memory malloc error!"),
        STATE_ERROR(-101, "invalid state"),
        PARAM_ERROR(-102, "parameter error"),
        RUNTIME_ERROR(-1000, "runtime error"),
        UNKNOWN_ERROR(-500, "unknown error");

        private int                     index;

        private String                  name;

        private NativeExceptionCode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        /**
         * Scans values() in declaration order and returns the first match, so if two constants
         * shared an index, the earlier one would win.
         */
        public static String getNameByIndex(int index) {
            NativeExceptionCode[] codes = NativeExceptionCode.values();
            for (int i = 0; i < codes.length; ++i) {
                if (codes[i].getIndex() == index) {
                    return codes[i].getName();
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

        /**
         * These setters change a shared enum constant, which alters what getNameByIndex and every
         * later exception report for that constant.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
