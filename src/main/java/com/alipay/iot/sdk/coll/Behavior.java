/*
 * Holds one user behavior record as a mutable bean. It carries identity fields (user, app,
 * business type, action), page and view tracking fields, and a free-form map of extra parameters.
 * Every value is a String, or a map of Strings, read and written through plain accessors with no
 * validation, so any of them may be null. `getExtParamPairs` turns the extra-parameter map into an
 * array of Pair objects for consumers that need key/value arrays rather than a map.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class Behavior {

    private String userId;
    // 业务类型
    private String bizType;
    private String actionId;
    private String appId;
    private String spmId;
    private String userCaseId;
    private String abtestInfo;
    // referer
    private String refer;
    private String pageStartTime;
    private String xpath;
    // 实体id
    private String entityId;

    private String pageStayTime;

    private String pageId;
    private String lastViewId;
    private String viewId;
    private String trackId;
    private String trackToken;
    /**
     * Extra key/value pairs that have no dedicated field. This is the only source that
     * `getExtParamPairs` reads.
     */
    private Map<String, String> extParams;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSpmId() {
        return spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public String getUserCaseId() {
        return userCaseId;
    }

    public void setUserCaseId(String userCaseId) {
        this.userCaseId = userCaseId;
    }

    public String getAbtestInfo() {
        return abtestInfo;
    }

    public void setAbtestInfo(String abtestInfo) {
        this.abtestInfo = abtestInfo;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(String pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getPageStayTime() {
        return pageStayTime;
    }

    public void setPageStayTime(String pageStayTime) {
        this.pageStayTime = pageStayTime;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getLastViewId() {
        return lastViewId;
    }

    public void setLastViewId(String lastViewId) {
        this.lastViewId = lastViewId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackToken() {
        return trackToken;
    }

    public void setTrackToken(String trackToken) {
        this.trackToken = trackToken;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    /**
     * Keeps the given map itself, so later changes the caller makes to that map show up in
     * `getExtParamPairs`.
     */
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    /**
     * Returns null, not an empty array, when the map is null or empty. For a map {a=1, b=2} it
     * returns two Pairs, ordered as the map's entry set iterates, so a HashMap gives no fixed
     * order.
     */
    public Pair[] getExtParamPairs() {

        Pair[] extParamPairs = null;

        if (extParams != null && !extParams.isEmpty()) {
            // The array is sized from the map before the loop, and each entry fills the next slot,
            // so the map must not change while this runs.
            extParamPairs = new Pair[extParams.size()];

            int i = 0;

            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                Pair extParamPair = new Pair();
                extParamPair.key = entry.getKey();
                extParamPair.value = entry.getValue();
                extParamPairs[i++] = extParamPair;
            }
        }

        return extParamPairs;
    }
}
