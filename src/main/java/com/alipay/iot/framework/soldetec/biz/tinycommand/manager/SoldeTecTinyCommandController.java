/*
 * checkStart can be called again whenever the settings may have changed. Each call rereads the
 * cashier mode from the remote config and either starts or stops the command manager to match.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;

/**
 * Whether the POS command channel runs: on a counter device always, on a Dragonfly device only in
 * a cashier mode with a POS (the mode is the bus config's "cashierMode").
 */
public final class SoldeTecTinyCommandController {
    private static final String TAG = "TinyCommandController";
    private static final SoldeTecTinyCommandController INSTANCE = new SoldeTecTinyCommandController();

    private SoldeTecTinyCommandController() {
    }

    public static SoldeTecTinyCommandController getInstance() {
        return INSTANCE;
    }

    public String getCashierMode(Context context) {
        // A missing key gives null, which matches none of the four modes below, so on those
        // devices the channel is stopped.
        return SoldeTecRemoteConfigManager.getInstance().getSoldeTecConfig().getString("cashierMode");
    }

    public void checkStart(Context context) {
        // Devices for which isDragonflyDevice is false keep this default and always start the
        // channel.
        boolean start = true;
        if (DeviceUtils.isDragonflyDevice()) {
            String mode = getCashierMode(context);
            // TextUtils.equals accepts a null mode and returns false rather than throwing.
            start = TextUtils.equals(mode, "pose_host_cash") || TextUtils.equals(mode, "pose_xpaas_cash")
                    || TextUtils.equals(mode, "pose_xpaas_component_cash") || TextUtils.equals(mode, "pose_pos_cash");
        }
        LogUtils.i(TAG, "checkStart " + start);
        if (start) {
            SoldeTecTinyCommandManager.getInstance().start(context);
        } else {
            SoldeTecTinyCommandManager.getInstance().stop();
        }
    }
}
