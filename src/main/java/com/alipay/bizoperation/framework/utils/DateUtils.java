/*
 * A stateless singleton that formats the current wall-clock time as text in the same pattern that
 * BoothUtils.getTimestamp uses.
 */
package com.alipay.bizoperation.framework.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class DateUtils {

    private DateUtils() {

    }

    private static DateUtils _instance = null;

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static DateUtils getInstance() {
        if (_instance == null) {
            synchronized (DateUtils.class) {
                if (_instance == null) {
                    _instance = new DateUtils();
                }
            }
        }
        return _instance;
    }

    public String  getTimestamp() {
        // A new formatter is made per call so no SimpleDateFormat is shared across threads; output
        // uses the default locale and device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        return timestamp;
    }
}
