/*
 * Holds one service's delivery description as fastjson reads and writes it: the service code and
 * version, the file to fetch with its name, URL and MD5, a signature flag, a DSL version, and two
 * untyped JSON parts for grayscale upgrade data and rules. It has no logic; every value is stored
 * and returned as given.
 */
package com.alipay.iot.framework.soldetec.biz.task.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ServiceDetail {
    /**
     * Each JSONField name equals its field name, so JSON keys match the Java names; renaming a
     * field alone leaves its key unchanged.
     */
    @JSONField(name = "serviceCode")
    private String serviceCode;

    @JSONField(name = "version")
    private String version;

    @JSONField(name = "fileName")
    private String fileName;

    @JSONField(name = "fileUrl")
    private String fileUrl;

    @JSONField(name = "fileMd5")
    private String fileMd5;

    /**
     * Kept as text rather than boolean, so whatever string the JSON carries is stored as is.
     */
    @JSONField(name = "isSign")
    private String isSign;

    /**
     * Left as a raw JSONObject; this class does not read or check its keys.
     */
    @JSONField(name = "grayscaleUpgradeInfo")
    private JSONObject grayscaleUpgradeInfo;

    @JSONField(name ="dslVersion")
    private String dslVersion;

    /**
     * Stored as an untyped JSONArray; nothing here checks what the elements look like.
     */
    @JSONField(name = "rules")
    private JSONArray rules;

    /**
     * The public no-arg constructor lets fastjson create an instance and then fill it through the
     * setters.
     */
    public ServiceDetail() {
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public JSONObject getGrayscaleUpgradeInfo() {
        return grayscaleUpgradeInfo;
    }

    public void setGrayscaleUpgradeInfo(JSONObject grayscaleUpgradeInfo) {
        this.grayscaleUpgradeInfo = grayscaleUpgradeInfo;
    }

    public String getDslVersion() {
        return dslVersion;
    }

    public void setDslVersion(String dslVersion) {
        this.dslVersion = dslVersion;
    }

    public void setRules(JSONArray rules) {
        this.rules = rules;
    }

    public JSONArray getRules() {
        return rules;
    }
}
