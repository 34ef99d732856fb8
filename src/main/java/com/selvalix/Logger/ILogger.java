package com.selvalix.Logger;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The interface Logger.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface  ILogger{

    /**
     * Verbose int.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    int verbose(String tag, String msg);

    /**
     * Debug int.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    int debug(String tag, String msg);

    /**
     * Info int.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    int info(String tag, String msg);

    /**
     * Warn int.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    int warn(String tag, String msg);

    /**
     * Error int.
     *
     * @param tag the tag
     * @param msg the msg
     * @return the int
     */
    int error(String tag, String msg);
}
