/*
 * Checked exception that carries a numeric error code from the native layer together with a
 * readable text, and holds the enum that maps codes to texts. The int constructors look up the
 * text with NativeExceptionCode.getNameByIndex, while the enum constructors copy index and name
 * from the constant. The two constructors that take a cause also build the message as "code: <n>,
 * msg: <text>".
 */
package com.alipay.streammedia.devicesengine;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 底层native异常抛出
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class DevicesNativeException extends Exception {
    private static final long serialVersionUID = 3732833696361901399L;

    /**
     * 异常信息常量定义
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
    public enum NativeExceptionCode {
        /**
         * Each constant pairs a negative code with its text; the codes are not in sorted order and
         * two constants share -8.
         */
        IO_ERROR(-1, "open/write file error!"),
        DECODE_ERROR(-3, "decode error!"),
        STATE_ERROR(-4, "engine state error!"),
        FACE_ROI_ERROR(-5, "face rect error!"),
        MALLOC_ERROR(-10, "memory malloc error!"),
        PARAM_ERROR(-102, "parameter error!"),
        PARAM_ERROR_WITH_NUM(-103, "parameter error objects should be 2 or 3!"),
        UNKNOWN_ERROR(-500, "unknown error!"),
        RUNTIME_ERROR(-1000, "runtime error!"),
        ENGINE_WORK_ERROR(-7, "engine error!"),
        ENGINE_INIT_ERROR(-8, "engine init error!"),
        ERROR_WITH_HEIGHT_RATIO(-9, "params error with no 4:3 ratio!"),
        PIX_INIT_ERROR(-8, "pix input error!");


        private int index;

        private String name;

        NativeExceptionCode(int index, String name){
            this.index = index;
            this.name = name;
        }

        /**
         * Scans values() in declaration order and returns the first match, so -8 always resolves
         * to "engine init error!" and never to PIX_INIT_ERROR's text. A code with no constant,
         * such as -2 or 0, yields "Unknown Error".
         */
        public static String getNameByIndex(int index){
            for(NativeExceptionCode enumItem:NativeExceptionCode.values()){
                if(enumItem.getIndex() == index){
                    return enumItem.getName();
                }
            }
            return "Unknown Error";
        }

        /**
         * Enum constants are single shared instances, so this setter and setName change the code
         * or text for every user of the constant, including later getNameByIndex lookups.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    };


    /**
     * 错误码 - code
     */
    private int code;

    /**
     * 错误码 -name
     */
    private String name;

    /**
     * Calls the no-argument super constructor, so getMessage() returns null here and the text is
     * held only in name.
     */
    public DevicesNativeException(int index){
        this.code = index;
        this.name = NativeExceptionCode.getNameByIndex(index);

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
     * A null constant leaves code at 0 and name null, and the message is null as well.
     */
    public DevicesNativeException(NativeExceptionCode exceptionCode){
        if(exceptionCode != null){
            this.code = exceptionCode.getIndex();
            this.name = exceptionCode.getName();
        }
    }

    public DevicesNativeException(int index, Throwable cause){
        super("code: " + index + ", msg: " + NativeExceptionCode.getNameByIndex(index), cause);
        this.code = index;
        this.name = NativeExceptionCode.getNameByIndex(index);
    }

    public DevicesNativeException(NativeExceptionCode exceptionCode,Throwable cause){
        super(exceptionCode == null ? "empty code" : "code: " + exceptionCode.getIndex() + ", msg: " + exceptionCode.getName(), cause);
        if(exceptionCode != null){
            this.code = exceptionCode.getIndex();
            this.name = exceptionCode.getName();
        }
    }
}
