/*
 * Enumerates integer result codes, each paired with a message string. Zero is success, and the
 * named outcomes and errors take distinct nonzero values. fromCode turns a raw int back into its
 * constant, falling back to UNKNOWN.
 */
package com.alipay.mobile.quinox.obfuscate;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public enum ResultCode {

    SUCCESS(0, "success"),
    SUCCESS_VERSION_NO_NEED(-1, "SUCCESS_VERSION_NO_NEED"),
    SUCCESS_SIZE_NO_NEED(-2, "SUCCESS_SIZE_NO_NEED"),
    LOAD_SO_FAILED(-3, "LOAD_SO_FAILED"),
    LAST_FAILED(-4, "LAST_FAILED"),
    FAIL_READING_SELF_MMAP(-5, "FAIL_READING_SELF_MMAP"),
    FAIL_FIND_HEAP(-6, "FAIL_FIND_HEAP"),
    FAIL_FIND_LINEAR_ALLOC(-7, "FAIL_FIND_LINEAR_ALLOC"),
    SWITCH_OFF(-8, "SWITCH_OFF"),
    PRECHECK_SUCCESS(-9, "PRECHECK_SUCCESS"),
    ERR_NOT_FIND_HDR(1, "ERR_NOT_FIND_HDR"),
    ERR_ASHMEM_CREATE_REGION(2, "ERR_ASHMEM_CREATE_REGION"),
    ERR_MMAP(3, "ERR_MMAP"),
    ERR_MMAP_ASHMEM(4, "ERR_MMAP_ASHMEM"),
    ERR_MPROTECT(5, "ERR_MPROTECT"),
    ERR_SYSTEM_BUFFER_NO_NEED(6, "ERR_SYSTEM_BUFFER_NO_NEED"),
    ERR_NOT_FIND_LIBDVM(7, "ERR_NOT_FIND_LIBDVM"),
    ERR_NOT_FIND_GDVM(8, "ERR_NOT_FIND_GDVM"),
    ERR_CALLOC(9, "ERR_CALLOC"),
    /**
     * Integer.MIN_VALUE keeps this code apart from all the others, and the constant doubles as the
     * fallback of fromCode.
     */
    UNKNOWN(Integer.MIN_VALUE, "UNKNOWN");

    ResultCode(int value, String name) {
        code = value;
        message = name;
    }

    /**
     * Linear scan over values(); the first constant with an equal code wins, so fromCode(3) gives
     * ERR_MMAP and fromCode(42) gives UNKNOWN.
     */
    public static ResultCode fromCode(int code) {
        ResultCode ret = UNKNOWN;
        for (ResultCode item : ResultCode.values()) {
            if (item.code == code) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    /**
     * Both fields are public and not final, so reassigning code on a constant changes what
     * fromCode matches for every later caller.
     */
    public int code;
    public String message;
}
