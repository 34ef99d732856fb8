/*
 * Turns a verify-result JSON object into a list of accounts. It prefers a detailed "accountInfo"
 * array and otherwise falls back to the first id in "accountList", shown with a masked name. Parse
 * errors, including a null input, are caught and logged, so the caller always gets a list,
 * possibly empty or partly filled.
 */
package app.quavorio.result2;

import app.quavorio.util.MaskUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccountParser {

    private static final String TAG = "ResultParse";

    public static List<SelectAccount.Account> parseAccounts(JSONObject verifyResult){
        List<SelectAccount.Account> accounts = new ArrayList<>();
        SelectAccount.Account account = new SelectAccount.Account();
        try{
            String accountInfoStr  = verifyResult.getString("accountInfo");
            if(accountInfoStr != null){
                JSONArray accountInfos = JSONArray.parseArray(accountInfoStr);
                for (int i = 0; i < accountInfos.size(); i++){
                    // Each element is serialized back to text and bound onto Account by fastjson,
                    // so only keys that match Account fields carry over.
                    accounts.add(JSONObject.parseObject(accountInfos.getJSONObject(i).toJSONString(), SelectAccount.Account.class));
                }

            } else {
                JSONArray accountList = JSONArray.parseArray(verifyResult.getString("accountList"));
                if(accountList != null && accountList.size()>0){
                    // Only the first id is used: an accountList of ["a","b"] yields a single
                    // account with id "a".
                    String accountId = accountList.getString(0);
                    account.id = accountId;
                    account.name = MaskUtils.maskAccount(accountId);
                    accounts.add(account);
                }
            }
        }catch (JSONException e){
            BioLog.e(TAG, "getAccountList JSONException:"+e);
        } catch (Exception e){
            BioLog.e(TAG, "getAccountList Exception:"+e);
        }

        BioLog.i(TAG, "accounts:"+accounts);
        return accounts;
    }
}
