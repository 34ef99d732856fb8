/*
 * Abstract base for app-level tiny command requests, mapping method, appId, version, os, name and
 * sign from JSON and carrying tplAppInfo. Its two checks record why a request is rejected in a
 * non-serialized message that callers read through getInvalidMessage. checkParamsInvalid validates
 * the required fields, and checkPosHostMode limits dragonfly devices to particular cashier modes.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.api.TplAppInfo;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.manager.SoldeTecTinyCommandController;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec",
        ExportJarName = "unknown",
        Level = "container",
        Product = "容器")
public abstract class RequestEntity extends Entity {
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "appId")
    public String appId;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "os")
    public int os;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "sign")
    public String sign;
    /**
     * Excluded from JSON and set only when a check fails; a later passing check does not clear it,
     * so read it only after a false result.
     */
    @JSONField(serialize = false)
    private String mInvalidMsg;
    public TplAppInfo tplAppInfo;

    public RequestEntity() {
        this.type = 0;
    }

    public String getInvalidMessage(){
        return mInvalidMsg;
    }

    /**
     * Returns true when the params pass. Checks run in order and only the first failure sets the
     * message. sign and name are required only when os is 0; for example, appId "a", method
     * "init", os 1 and an empty sign still return true.
     */
    public boolean checkParamsInvalid(){
        if (TextUtils.isEmpty(appId)) {
            mInvalidMsg = "appId must not empty";
        } else if (TextUtils.isEmpty(method)) {
            mInvalidMsg = "method must not empty";
        } else if (os == 0 && TextUtils.isEmpty(sign)) {
            mInvalidMsg = "sign must not empty";
        } else if (os == 0 && TextUtils.isEmpty(name)) {
            mInvalidMsg = "name must not empty";
        }else {
            return true;
        }
        return false;
    }

    /**
     * Non-dragonfly devices always pass. On dragonfly, only the four listed cashier modes pass,
     * and the two XPaaS modes also need the remote config switch on. For example, pose_xpaas_cash
     * with the switch off fails with "not support cashierMode pose_xpaas_cash", and a null mode
     * matches nothing and fails.
     */
    public boolean checkPosHostMode(){
        boolean result = true;
        if (DeviceUtils.isDragonflyDevice()) {
            String mode = SoldeTecTinyCommandController.getInstance().getCashierMode(SoldeTec.getContext());
            if (TextUtils.equals(mode, "pose_host_cash") || TextUtils.equals(mode, "pose_xpaas_cash")
                    || TextUtils.equals(mode, "pose_xpaas_component_cash") || TextUtils.equals(mode, "pose_pos_cash")) {
                // 宿主收银 / XPaaS收银 / POS 收银 时支持
                if ((TextUtils.equals(mode, "pose_xpaas_cash") || TextUtils.equals(mode, "pose_xpaas_component_cash"))
                        && !SoldeTecRemoteConfigManager.getInstance().supportXpaaSTinyCommand()) {
                    // 处于XPaaS收银时，但配置关闭XPaaS TinyCommand，则不支持
                    result = false;
                }
            } else {
                // 其他模式不支持
                result = false;
            }

            if (!result) {
                mInvalidMsg = "not support cashierMode " + mode;
            }
        }
        return result;
    }

}
