/*
 * Adapts the iohub CustomLog.Logger interface onto BioLog so library log calls end up in this
 * app's log. Plain-message calls go to the BioLog method of the same level. Calls that carry a
 * Throwable at verbose, debug, info and warn all go to BioLog.w, and only error with a Throwable
 * stays at BioLog.e.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import com.alipay.iot.iohub.CustomLog;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

 @MpaasClassInfo(ExportJarName="unknown", BundleName="iot-framework-soldetec", Level="container", Product="\u5bb9\u5668" )
public class IoHubLog implements CustomLog.Logger {
    @Override
    public void v(String s, String s1) {
        BioLog.v(s, s1);
    }

    @Override
    public void v(String s, String s1, Throwable throwable) {
        // Passing a Throwable lifts this verbose call to warn level, and the debug and info
        // overloads below do the same.
        BioLog.w(s, s1, throwable);
    }

    @Override
    public void d(String s, String s1) {
        BioLog.d(s, s1);
    }

    @Override
    public void d(String s, String s1, Throwable throwable) {
        BioLog.w(s, s1, throwable);
    }

    @Override
    public void i(String s, String s1) {
        BioLog.i(s, s1);
    }

    @Override
    public void i(String s, String s1, Throwable throwable) {
        BioLog.w(s, s1, throwable);
    }

    @Override
    public void w(String s, String s1) {
        BioLog.w(s, s1);
    }

    @Override
    public void w(String s, String s1, Throwable throwable) {
        BioLog.w(s, s1, throwable);
    }

    @Override
    public void e(String s, String s1) {
        BioLog.e(s, s1);
    }

    @Override
    public void e(String s, String s1, Throwable throwable) {
        BioLog.e(s, s1, throwable);
    }
}
