/*
 * Holds the state of one keyboard page: its page type, an optional number to prefill, the server's
 * return code, message and JSON result, and the candidate accounts with the one selected.
 * setParams fills the result fields in one call. The two query methods and toString read those
 * fields back.
 */
package app.quavorio.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;

import java.util.List;

import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class KeyboardParams {

    /**
     * -1 means no auto-fill number type has been set; hasAutoNumber treats it as absent.
     */
    public int autoNumberType = -1;
    public boolean downgrade = false;
    public String autoNumber;
    public boolean autoConfirm;
    public String retCode;
    public String retMessage;
    public JSONObject result;
    public List<SelectAccount.Account> accountList;
    public SelectAccount.Account selectedAccount;
    public boolean downgraded;
    public int pageType;

    public KeyboardParams(int pageType) {
        this.pageType = pageType;
    }

    public void setParams(String retCode, String retMessage, JSONObject result, List<SelectAccount.Account> accountList, SelectAccount.Account selectedAccount) {
        this.retCode = retCode;
        this.retMessage = retMessage;
        this.result = result;
        this.accountList = accountList;
        this.selectedAccount = selectedAccount;
        // When the caller passes no selection but at least one account, the first account becomes
        // the selection. An explicit selection is kept even if it is not in the list.
        if (selectedAccount == null && accountList != null && accountList.size() > 0) {
            this.selectedAccount = accountList.get(0);
        }
    }

    public boolean hasAutoNumber() {
        // An auto number counts only when both a type other than -1 and a non-empty number are
        // set. Example: type 2 with number "" returns false.
        if (autoNumberType == -1 || TextUtils.isEmpty(autoNumber)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasMultipleAccounts() {
        // Null, empty or single-entry lists all return false, so this is true only for two or more
        // accounts.
        if (accountList == null || accountList.size() <= 1) {
            return false;
        } else {
            return true;
        }
    }

    public String toString() {
        // Builds a log line with each value wrapped in single quotes. Null fields print as "null"
        // through StringBuilder.
        StringBuilder sb = LogHelper2.newStringBuilder("ParamsKeybord_0{pageType='");
        sb.append(pageType).append('\'').append(",autoNumber='");
        LogHelper2.appendWithSuffix(sb, autoNumber, '\'', ",retcode='");
        LogHelper2.appendWithSuffix(sb, retCode, '\'', ",retmessage='");
        LogHelper2.appendWithSuffix(sb, retMessage, '\'', ",accountList='");
        sb.append(accountList).append('\'').
        append(",result='").append(result).append('\'').
        append(",autoConfirm='").append(autoConfirm).append('\'').
        append(",downgrade='").append(false).append('\'').
        append(",selectAccount='").append(selectedAccount).append('\'').
        append('}');
        return sb.toString();
    }
}
