/*
 * Holds seven identifying fields and, each time toString is called, renders them as one
 * comma-separated line prefixed with a fresh millisecond timestamp. The three identifier fields,
 * tid, utdid and apdid, are cut to at most 20 characters.
 */
package com.alipay.deviceid.apdid.logger;

import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * <p>
 * 日志标签
 * <时间戳, model, pkgName, sdkName, sdkVersion, tid, utdid, apdid>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "iot-middleware-device", Product = "基础组件")
public class LogTag {

    private String model;

    private String pkgName;

    private String sdkName;

    private String sdkVersion;

    private String tid;

    private String utdid;

    private String apdid;

    public LogTag(String model, String pkgName, String sdkName, String sdkVersion, String tid, String utdid, String apdid) {
        this.model = model;
        this.pkgName = pkgName;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.tid = tid;
        this.utdid = utdid;
        this.apdid = apdid;
    }

    @Override
    public String toString() {
        // The timestamp is taken at each toString call, so two calls on the same tag give
        // different prefixes; it is 17 digits down to milliseconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CANADA);

        StringBuffer stringBuffer = new StringBuffer(sDateFormat.format(Calendar.getInstance().getTime()));
        stringBuffer.append("," + model);
        stringBuffer.append("," + pkgName);
        stringBuffer.append("," + sdkName);
        stringBuffer.append("," + sdkVersion);
        // Values that are blank or shorter than 20 characters are appended whole. Longer ones keep
        // their first 20, so a 24-character tid loses its last 4 and one of exactly 20 is kept in
        // full.
        if (StringTool.isBlank(tid) || tid.length() < 20) {
            stringBuffer.append("," + tid);
        } else {
            stringBuffer.append("," + tid.substring(0, 20));
        }
        if (StringTool.isBlank(utdid) || utdid.length() < 20) {
            stringBuffer.append("," + utdid);
        } else {
            stringBuffer.append("," + utdid.substring(0, 20));
        }
        if (StringTool.isBlank(apdid) || apdid.length() < 20) {
            stringBuffer.append("," + apdid);
        } else {
            stringBuffer.append("," + apdid.substring(0, 20));
        }

        return stringBuffer.toString();
    }
}
