/*
 * Copies the result code, sub code and message, and for members also the login fields, from the
 * incoming params into a success reply, for calls with the member-transfer component id.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class SoldeTecSmileBusinessMemberParamTransferComponent extends SoldeTecComponent {

    private static final String TAG = "SoldeTecSmileBusinessMemberParamTransferComponent";
    public static final String KEY_MEMBER_INFO = "memberInfo";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_MEMBER = "member";
    public static final String SERVICE_CODE_MEMBER_PARAM_TRANSFER = "SoldeTecSmileBusinessMemberParamTransfer";

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDismiss(String s, Bundle extras, String traceId) {

    }

    @Override
    public void localService(final LocalService localService, final String componentId, Bundle params, final String id, Bundle extras, String traceId) {
        // Any other component id returns without a reply.
        if (TextUtils.equals(componentId, SERVICE_CODE_MEMBER_PARAM_TRANSFER)) {
            // A null params is only logged, and the caller receives no result.
            if (params == null) {
                BioLog.i(TAG, "localService params is null!!");
            } else {
                BioLog.i(TAG, "inParams:" + params.toString());
                Bundle data = new Bundle();
                // code is taken from an Integer or a numeric String, for example "1000" gives
                // 1000. Other types leave code out of data, and a non-numeric string makes
                // Integer.parseInt throw, which is not caught here.
                Object codeObject = params.get("code");
                if (codeObject instanceof Integer) {
                    int code = (int) codeObject;
                    data.putInt("code", code);
                }else if(codeObject instanceof String){
                    String code = (String) codeObject;
                    int intCode = Integer.parseInt(code);
                    data.putInt("code", intCode);
                }
                // member defaults to false. Unless it is true, loginType, memberInfo and alipayUid
                // are left out, and data holds only code, subCode and subMessage.
                boolean member = params.getBoolean(KEY_MEMBER, false);
                String loginType = params.getString(KEY_LOGIN_TYPE);
                String memberInfo = params.getString(KEY_MEMBER_INFO);
                String alipayUserId = params.getString("alipayUid");
                data.putString("subCode", params.getString("subCode"));
                data.putString("subMessage", params.getString("subMessage"));
                if (member) {
                    data.putBoolean(KEY_MEMBER, true);
                    data.putString(KEY_LOGIN_TYPE, loginType);
                    data.putString(KEY_MEMBER_INFO, memberInfo);
                    data.putString("alipayUid", alipayUserId);
                }
                // The reply is always OK_SUCCESS, whatever code the params carried; the caller
                // must read code and subCode in data.
                Bundle resultBundle = LocalService.buildResult(true, "OK_SUCCESS", "SUCCESS", data);
                localService.onResult(componentId, resultBundle, id);
            }
        }
    }
}
