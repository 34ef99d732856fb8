/*
 * Printer states carried as ints 0 to 6. Conversions run from an int to a state or a display
 * string, and from a state to a Printer result code. Example: parse(2) gives LACK_PAPER, and its
 * toErrorCode is ERROR_NO_PAPER (1007).
 */
package com.alipay.iot.peripheral.printer;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public enum  PrinterStatus {
    NORMAL(0),
    OFFLINE(1),
    LACK_PAPER(2),
    COVER_OPEN(3),
    ERROR(4),
    TIME_OUT(5),
    NO_PRINTER(6);

    /**
     * Integer form returned by toInt, fixed for each constant by the constructor.
     */
    private int mStatus = 0;

    private PrinterStatus(int i) {
        this.mStatus = i;
    }


    /**
     * 4 and any int outside 0 to 6 fall to the default branch and give ERROR; for example,
     * parse(9) returns ERROR, whose toInt is 4.
     */
    public static PrinterStatus parse(int i) {
        switch (i) {
            case 0:
                return NORMAL;
            case 1:
                return OFFLINE;
            case 2:
                return LACK_PAPER;
            case 3:
                return COVER_OPEN;
            case 5:
                return TIME_OUT;
            case 6:
                return NO_PRINTER;
            default:
                return ERROR;
        }
    }

    public final int toInt() {
        return this.mStatus;
    }

    /**
     * Works on the raw int rather than the enum, so a status can be labelled without parsing it
     * first; unlisted values get the error text.
     */
    public static String toString(int i) {
        switch (i) {
            case 0:
                return "正常";
            case 1:
                return "脱机";
            case 2:
                return "缺纸";
            case 3:
                return "开盖";
            case 5:
                return "超时";
            case 6:
                return "未发现打印机";
            default:
                return "错误";

        }
    }

    /**
     * All seven constants have their own case; a null argument throws NullPointerException at the
     * switch.
     */
    public static int toErrorCode(PrinterStatus i) {
        switch (i) {
            case NORMAL:
                return Printer.SUCCESS;
            case OFFLINE:
                return Printer.ERROR_STATE_OFFLINE;
            case LACK_PAPER:
                return Printer.ERROR_NO_PAPER;
            case COVER_OPEN:
                return Printer.ERROR_COVER_OPEN;
            case ERROR:
                return Printer.ERROR_ERR_OCCURS;
            case TIME_OUT:
                return Printer.ERROR_TIMES_OUT;
            case NO_PRINTER:
                return Printer.ERROR_NOT_FOUND;
            default:
                return Printer.ERROR_ERR_OCCURS;
        }
    }
}
