/*
 * Implements ILogger by sending each level to the matching android.util.Log call, with the current
 * thread's name in square brackets in front of the message so lines from different threads can be
 * told apart. Each method returns what android.util.Log returns.
 */
package com.selvalix.Logger;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class MarioLogger implements ILogger {
    /**
     * Package-private, so only code in com.selvalix.Logger, such as Log's default, can create one.
     */
    MarioLogger(){

    }
    @Override
    public final int verbose(String tag, String msg) {
        // On thread main with msg "ok" the logged text is "[main]ok"; a null msg becomes the text
        // "null" after the brackets.
        return android.util.Log.v(tag, "[" + Thread.currentThread().getName() + "]"+ msg);
    }

    @Override
    public final int debug(String tag, String msg) {
        return android.util.Log.d(tag, "[" + Thread.currentThread().getName() + "]"+ msg);
    }

    @Override
    public final int info(String tag, String msg) {
        return android.util.Log.i(tag, "[" + Thread.currentThread().getName() + "]"+ msg);
    }

    @Override
    public final int warn(String tag,  String msg) {
        return android.util.Log.w(tag, "[" + Thread.currentThread().getName() + "]"+ msg);
    }

    @Override
    public final int error(String tag, String msg) {
        return android.util.Log.e(tag, "[" + Thread.currentThread().getName() + "]"+ msg);
    }
}
