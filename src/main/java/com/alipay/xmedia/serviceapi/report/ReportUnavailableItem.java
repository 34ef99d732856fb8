/*
 * A fluent builder for one report of a failed interface call. It holds a business name, a business
 * error code, a report name, three params and an args string. create() is the only way to get an
 * instance, each setter returns the same object for chaining, and the getter of the same name
 * reads the value back. Each field starts as "", so getters return "" unless the field is set,
 * null included.
 */
package com.alipay.xmedia.serviceapi.report;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc 接口调用异常监控类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class ReportUnavailableItem {
    private String          bzName        = "";              // 业务监控的配置名
    private String          bzErrCode     = "";              // 业务错误码
    private String          reportName    = "";              // 接口调用的监控配置名
    private String          reportParam1  = "";
    private String          reportParam2  = "";
    private String          reportParam3  = "";
    /**
     * Unlike ReportItem, which uses a map, the arguments here are one preset string.
     */
    private String          reportArgs    = "";

    /**
     * Private, so instances come only from create().
     */
    private ReportUnavailableItem() {
    }

    public static ReportUnavailableItem create() {
        return new ReportUnavailableItem();
    }

    public ReportUnavailableItem bzName(String bzName) {
        this.bzName = bzName;
        return this;
    }

    public String bzName() {
        return bzName;
    }

    public ReportUnavailableItem bzErrCode(String bzErrCode) {
        this.bzErrCode = bzErrCode;
        return this;
    }

    public String bzErrCode() {
        return bzErrCode;
    }

    public ReportUnavailableItem reportName(String reportName) {
        this.reportName = reportName;
        return this;
    }

    public String reportName() {
        return reportName;
    }

    public ReportUnavailableItem reportParam1(String reportParam1) {
        this.reportParam1 = reportParam1;
        return this;
    }

    public String reportParam1() {
        return reportParam1;
    }

    public ReportUnavailableItem reportParam2(String reportParam2) {
        this.reportParam2 = reportParam2;
        return this;
    }

    public String reportParam2() {
        return reportParam2;
    }

    public ReportUnavailableItem reportParam3(String reportParam3) {
        this.reportParam3 = reportParam3;
        return this;
    }

    public String reportParam3() {
        return reportParam3;
    }

    public ReportUnavailableItem reportArgs(String reportArgs) {
        this.reportArgs = reportArgs;
        return this;
    }

    public String reportArgs() {
        return reportArgs;
    }
}
