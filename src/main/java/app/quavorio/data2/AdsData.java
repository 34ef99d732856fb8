/*
 * Holds the settings for showing an ad, read from the "render" object of a JSON payload, together
 * with face-scan result data: the token, the accounts, the selected account and the return code
 * and message. The constructor parses the payload first. If the AdsManager singleton already holds
 * an adsData, nine of that object's values then replace the parsed ones. zoneUid and enabled are
 * not among them. configure is a separate step that attaches the token, the params and the account
 * choice, so those fields stay null until it runs.
 */
package app.quavorio.data2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.general.logic.SelectAccount;

import app.text.LogHelper2;
import quavorio.ads.AdsManager;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class AdsData {

    public String retCode;
    public String faceToken;
    public String retMessage;
    public SelectAccount.Account selectedAccount;
    public List<SelectAccount.Account> accounts;
    public JSONObject params;

    /**
     * parseRender must run before the copy from the manager so the manager's values win. zoneUid
     * keeps its parsed value because it is not copied.
     */
    public AdsData(JSONObject params) {
        parseRender(params);
        // values already held by the ads manager override the parsed ones
        if (AdsManager.getInstance().adsData != null) {
            this.url = AdsManager.getInstance().adsData.url;
            this.appId = AdsManager.getInstance().adsData.appId;
            this.subUrl = AdsManager.getInstance().adsData.subUrl;
            this.data = AdsManager.getInstance().adsData.extra;
            this.timeout = AdsManager.getInstance().adsData.timeout;
            this.loadTimeout = AdsManager.getInstance().adsData.loadTimeout;
            this.tplId = AdsManager.getInstance().adsData.tplId;
            this.degrade = AdsManager.getInstance().adsData.degrade;
            this.onError = AdsManager.getInstance().adsData.onError;
        }
    }

    /**
     * If no account is passed in, the first entry of a non-empty list is chosen. For example,
     * accounts [A, B] with a null selection gives A. A null selection with a null or empty list
     * leaves selectedAccount null. The list is stored as given.
     */
    public void configure(String token, JSONObject params, List<SelectAccount.Account> accounts, SelectAccount.Account selected) {
        this.faceToken = token;
        this.params = params;
        this.accounts = accounts;
        if (selected == null && !ListUtils.isListEmpty(accounts)) {
            this.selectedAccount = this.accounts.get(0);
        } else {
            this.selectedAccount = selected;
        }
    }

    //广告展示的url
    public String url;
    public String appId;
    public String subUrl;
    public String data;

    public long timeout;
    //加载广告超时
    public long loadTimeout;
    //广告的模板id
    public String tplId;
    //降级文案
    public String degrade;

    /**
     * Only keys that are present overwrite a field, so a missing key keeps the field's current
     * value: null, 0, or whatever was set before. Any failure is caught, logged with BioLog and
     * reported as "vd_data_error". That includes a null renderObj, an absent "render" entry
     * (fastjson returns null, so containsKey throws) and a non-numeric timeout. Fields assigned
     * before the failure stay set, and later keys are skipped.
     */
    public void parseRender(JSONObject renderObj) {
        try {
            JSONObject render = renderObj.getJSONObject("render");
            if (render.containsKey("url")) {
                url = render.getString("url");
            }
            if (render.containsKey("appId")) {
                appId = render.getString("appId");
            }
            if (render.containsKey("subUrl")) {
                subUrl = render.getString("subUrl");
            }
            if (render.containsKey("degrade")) {
                degrade = render.getString("degrade");
            }
            if (render.containsKey("data")) {
                data = render.getString("data");
            }
            if (render.containsKey("timeout")) {
                timeout = render.getLong("timeout");
            }
            if (render.containsKey("loadTimeout")) {
                loadTimeout = render.getLong("loadTimeout");
            }
            if (render.containsKey("tplId")) {
                tplId = render.getString("tplId");
            }
            if (render.containsKey("zoneUid")) {
                zoneUid = render.getString("zoneUid");
            }
            if (render.containsKey("onError")) {
                // The nested object goes to the JSON constructor of AdsOnError, which applies no
                // localized defaults. Any of its keys that are missing stay null, or 0 for its
                // timeout.
                onError = new AdsOnError(render.getJSONObject("onError"));
            }
        } catch (Throwable t) {
            BioLog.e(t);
            AlipayLoggerFactory.getExceptionLogger().addException("vd_data_error", "AdsData", t);
        }
    }

    public String zoneUid;

    public AdsOnError onError;

    public boolean enabled;

    /**
     * The data, onError, accounts, params and enabled fields are left out of this log text.
     */
    @Override
    public String toString() {
        return LogHelper2.newStringBuilder("AdsData{url=").append(this.url)
                .append(",degrade=").append(this.degrade)
                .append(",appId=").append(this.appId)
                .append(",subUrl=").append(this.subUrl)
                .append(",timeout=").append(this.timeout)
                .append(",loadTimeout=").append(this.loadTimeout)
                .append(",tplId=").append(this.tplId)
                .append(",zoneUid=").append(this.zoneUid)
                .append(",facetoken=").append(this.faceToken)
                .append(",retcode=").append(this.retCode)
                .append(",retmessage=").append(this.retMessage)
                .append('}').toString();
    }

}
