/*
 * A fluent builder for one behaviour report. create() is the only way to get an instance. Each
 * setter returns the same object so calls can be chained, and the getters of the same name read
 * the values back. Defaults are filled in for appId, the flag and the three params, while
 * arguments gather in a map that is created only when first needed.
 */
package com.alipay.xmedia.serviceapi.report;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 行为日志上报类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class ReportItem {
    public static final String  CLICKED        = "clicked";
    public static final String  EVENT          = "event";

    /**
     * Defaults to "APMultiMedia" until appId(String) replaces it.
     */
    private String appId           = "APMultiMedia";
    private String behaviourPro;
    private String caseId;
    private String seedId;
    /**
     * The three params start as "" rather than null, so readers get "" unless a caller sets them.
     */
    private String param1          = "";
    private String param2          = "";
    private String param3          = "";
    private String reportFlag;

    /**
     * Stays null until a putArgs call creates it.
     */
    private Map<String, String> argMap = null;

    private boolean             needPrint = false;
    /**
     * Stays null until reportLevel(int) is called; hasAssignReportLevel tests for exactly that
     * null.
     */
    private Integer             reportLevel = null;

    private ReportItem() {
        // Each new item starts with the EVENT flag; flag(String) can change it, for example to
        // CLICKED.
        reportFlag = ReportItem.EVENT;
    }

    public String flag() {
        return reportFlag;
    }
    public String appId() {
        return appId;
    }

    public String caseId() {
        return caseId;
    }

    public String seedId() {
        return seedId;
    }

    public String param1() {
        return param1;
    }
    public String param2() {
        return param2;
    }
    public String param3() {
        return param3;
    }
    public String behaviourPro() {
        return behaviourPro;
    }

    public boolean needPrint() {
        return needPrint;
    }

    public Integer reportLevel() {
        return reportLevel;
    }

    public boolean hasAssignReportLevel() {
        return reportLevel != null;
    }

    public Map<String, String> args() {
        return argMap;
    }

    public boolean hasArgs() {
        // False when the map was never created and also when it exists but is empty.
        return (!(argMap == null || argMap.isEmpty()));
    }


    public static ReportItem create() {
        return new ReportItem();
    }

    public ReportItem appId(String appId) {
        this.appId = appId;
        return this;
    }
    public ReportItem behaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
        return this;
    }

    public ReportItem param1(String param1) {
        this.param1 = param1;
        return this;
    }
    public ReportItem param2(String param2) {
        this.param2 = param2;
        return this;
    }
    public ReportItem param3(String param3) {
        this.param3 = param3;
        return this;
    }

    public ReportItem caseId(String caseId) {
        this.caseId = caseId;
        return this;
    }

    public ReportItem seedId(String seedId) {
        this.seedId = seedId;
        return this;
    }

    public ReportItem flag(String flag) {
        this.reportFlag = flag;
        return this;
    }

    public ReportItem putArgs(String key, String value) {
        // TextUtils.isEmpty is true for null and "", so such keys are dropped silently. A null
        // value under a real key is still stored, and a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key)) {
            if(argMap == null) {
                argMap = new HashMap<>();
            }
            argMap.put(key, value);
        }
        return this;
    }


    public ReportItem putArgs(Map<String, String> args) {
        // The map is created even when args is null or empty, but hasArgs still returns false in
        // that case.
        if (argMap == null) {
            argMap = new HashMap<>();
        }
        if (args != null && !args.isEmpty()) {
            argMap.putAll(args);
        }
        return this;
    }

    public ReportItem reportLevel(int reportlevel) {
        // The int is boxed into an Integer, so from here on hasAssignReportLevel returns true.
        this.reportLevel = reportlevel;
        return this;
    }

    public ReportItem needPrint(boolean needPrint) {
        this.needPrint = needPrint;
        return this;
    }

    public String getArgsStr(){
        // With no arguments this returns "", not "{}".
        if (!hasArgs()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Appending the map uses its toString, so {"a"="1"} gives "{a=1}"; HashMap does not fix
        // the order of the entries.
        sb.append(argMap);
        return sb.toString();
    }
}
