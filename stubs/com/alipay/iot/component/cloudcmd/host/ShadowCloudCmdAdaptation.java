// Robolectric stand-in for the remote-command engine libcloudCmd (not shipped): it registers the manager's instructions on start, hands each arriving command to the Java executor and reports the result, as the library's callbacks to CloudCmdAdaptation show.
package com.alipay.iot.component.cloudcmd.host;

import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttActivateModel;
import com.alipay.bifrost.LongLink;
import com.alipay.iot.component.cloudcmd.adaptation.CloudCmdAdaptation;
import com.alipay.iot.component.cloudcmd.biz.CloudCmdManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

@Implements(CloudCmdAdaptation.class)
public class ShadowCloudCmdAdaptation {
    private static final AtomicLong HANDLES = new AtomicLong(1);

    @Implementation
    protected long nativeSetup(Object weakThiz) {
        return HANDLES.getAndIncrement();
    }

    @Implementation
    protected int nativeUnInit(long handle) {
        return 0;
    }

    /**
     * Registers the instructions the manager runs for down-commands, under the device's product key and name on the
     * long link ("" before its MQTT activation); the engine's callback handle is its own handle.
     */
    @Implementation
    protected int nativeStart(long handle) {
        if (handle == 0) {
            return 1;
        }
        MqttActivateModel device = ReflectionHelpers.getStaticField(LongLink.class, "mqttActivation");
        return (Integer) ReflectionHelpers.callStaticMethod(CloudCmdAdaptation.class, "remoteCloudCmdSubscribe",
                ClassParameter.from(long.class, handle), ClassParameter.from(String.class, device == null ? "" : device.productKey),
                ClassParameter.from(String.class, device == null ? "" : device.deviceName),
                ClassParameter.from(ArrayList.class, new ArrayList<String>(CloudCmdManager.INSTRUCTIONS)),
                ClassParameter.from(long.class, handle));
    }

    @Implementation
    protected int nativeStop(long handle) {
        return 0;
    }

    /** A command arrived: the engine hands it to the Java executor with its callback handle. */
    @Implementation
    protected static boolean nativeReceiveNotify(long callback, String executionId, long bizType, String extInfo,
                                                 long downTime, String sign, String content) {
        int ret = (Integer) ReflectionHelpers.callStaticMethod(CloudCmdAdaptation.class, "executeCloudCmd",
                ClassParameter.from(String.class, executionId), ClassParameter.from(long.class, bizType),
                ClassParameter.from(String.class, extInfo), ClassParameter.from(long.class, downTime),
                ClassParameter.from(String.class, sign), ClassParameter.from(String.class, content),
                ClassParameter.from(long.class, callback));
        return ret == 0;
    }

    /** The executor's result goes back up as the execution report. */
    @Implementation
    protected static void nativeResultNotify(long callback, String executionId, String resultData, int execStep,
                                             int execStatus, String errorMsg) {
        ReflectionHelpers.callStaticMethod(CloudCmdAdaptation.class, "remoteCloudCmdResultReport",
                ClassParameter.from(String.class, executionId), ClassParameter.from(String.class, resultData),
                ClassParameter.from(int.class, execStep), ClassParameter.from(int.class, execStatus),
                ClassParameter.from(String.class, errorMsg));
    }
}
