/*
 * Signs RPC requests for the Bifrost transport. A request whose app key is empty or the IoT
 * default key is signed on the device: its content is digested to MD5 hex, and DeviceService signs
 * that digest. Any other request goes to the inherited DefaultSecurityManager. IotSdkInitializer
 * installs the singleton as the default security bean.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.common.DigestUtil;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.netsdkextdepend.security.DefaultSecurityManager;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class BifrostSecurityManager extends DefaultSecurityManager {

    private final static String TAG = "BifrostSecurityManager";

    private static BifrostSecurityManager instance = null;

    /**
     * Double-checked lazy singleton, locked on the class.
     */
    public static final BifrostSecurityManager getInstance() {
        if (BifrostSecurityManager.instance != null) {
            return BifrostSecurityManager.instance;
        }

        synchronized (BifrostSecurityManager.class) {
            if (BifrostSecurityManager.instance == null) {
                BifrostSecurityManager.instance = new BifrostSecurityManager();
            }
            return BifrostSecurityManager.instance;
        }
    }

    private BifrostSecurityManager() {
    }

    @Override
    public SignResult signature(SignRequest signRequest) {
        BioLog.i("BifrostSecurityManager", "signature signRequest");
        SignResult signResult = null;
        // A null request takes the else branch and is passed to the parent unchanged.
        if(signRequest != null &&
                (TextUtils.isEmpty(signRequest.appkey) || signRequest.appkey.equals("iot_rpc_def_key"))){
            signResult = new SignResult();
            // With null content the result is returned with no sign, and setSuccess is never
            // called.
            if(signRequest.content != null){
                String content = DigestUtil.md5Hex(signRequest.content);
                if(!TextUtils.isEmpty(content)){
                    DeviceService deviceService = (DeviceService) ServiceManager.getInstance().getService(DeviceService.class);
                    // When DeviceService is absent or returns an empty sign, success is set to
                    // false rather than an exception being thrown.
                    if(deviceService != null){
                        signResult.sign = deviceService.securitySign(content);
                    }
                }
                BioLog.i(TAG, "signature signResult.sign=" + signResult.sign);
                signResult.setSuccess(!TextUtils.isEmpty(signResult.sign));
            }
        } else {
            signResult = super.signature(signRequest);
        }

        return signResult;
    }
}
