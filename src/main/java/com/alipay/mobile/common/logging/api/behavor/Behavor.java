/*
 * Carries one behaviour record as a plain mutable bean: callers fill seed id, behaviour type,
 * params and ext params through setters and hand it to the behaviour logger, which picks the log
 * type from the behaviour type and logs toString(). Fields with getters only stay null.
 */
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * One behaviour record for BehavorLogger: seed id, behaviour type, params and ext params. The page
 * and tracking fields are read by the renderer; this program sets none of them.
 */
public class Behavor {
    /**
     * Used by the behaviour logger as the log type; null or empty makes it log under "behavor".
     */
    private String behaviourPro;
    private String seedID;
    private String param1;
    private String param2;
    private String param3;
    private String userCaseID;
    private String appID;
    private String refer;
    private String appVersion;
    private String xPath;
    private String entityContentId;
    private String logPro;
    private String renderBizType;
    private String legacyParam;
    private String pageStayTime;
    private String pageId;
    private String refViewID;
    private String viewID;
    private String trackId;
    private String trackToken;
    private String vituralUserId;
    private String abTestInfo;
    /**
     * Defaults to 2 and is written into toString as "level".
     */
    private int loggerLevel = 2;
    /**
     * Never null: it starts as an empty map and setExtParam swaps a null argument for a fresh one,
     * so addExtParam can always put.
     */
    private Map<String, String> extParams = new HashMap<>();
    private Map<String, String> extParams5;

    public String getBehaviourPro() {
        return behaviourPro;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public String getSeedID() {
        return seedID;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getUserCaseID() {
        return userCaseID;
    }

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getRefer() {
        return refer;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getxPath() {
        return xPath;
    }

    public String getEntityContentId() {
        return entityContentId;
    }

    public String getLogPro() {
        return logPro;
    }

    public String getRenderBizType() {
        return renderBizType;
    }

    public String getLegacyParam() {
        return legacyParam;
    }

    public String getPageStayTime() {
        return pageStayTime;
    }

    public String getPageId() {
        return pageId;
    }

    public String getRefViewID() {
        return refViewID;
    }

    public String getViewID() {
        return viewID;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackToken() {
        return trackToken;
    }

    public String getVituralUserId() {
        return vituralUserId;
    }

    public String getAbTestInfo() {
        return abTestInfo;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParam(Map<String, String> extParam) {
        // The map passed in is kept by reference, so later changes by the caller show up in this
        // record; null installs an empty map instead.
        this.extParams = extParam == null ? new HashMap<>() : extParam;
    }

    /**
     * Putting a key already present replaces its value.
     */
    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public Map<String, String> getExtParams5() {
        return extParams5;
    }

    @Override
    public String toString() {
        // Only seed id, behaviour type, user case, app id, the three params, level and ext params
        // are written; page, view, track and ab-test fields never reach the logged text. Example:
        // seed "s1" and nothing else gives "seedID=s1, behaviourPro=null, ..." with the unset
        // values printed as null.
        return "seedID=" + seedID + ", behaviourPro=" + behaviourPro + ", userCaseID=" + userCaseID + ", appID=" + appID
                + ", param1=" + param1 + ", param2=" + param2 + ", param3=" + param3 + ", level=" + loggerLevel
                + ", ext=" + extParams;
    }
}
