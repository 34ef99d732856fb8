package com.sunmi.scanner.utils

import android.util.Log

/** Log of the scanner SDK; ScannerManager.setLogFlag turns it on or off. */
object LogUtils {
    private var flag = true

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    fun i(tag: String, msg: String) {
        if (flag) Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (flag) Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (flag) Log.e(tag, msg)
    }
}
