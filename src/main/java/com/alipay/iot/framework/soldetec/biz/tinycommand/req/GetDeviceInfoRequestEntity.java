/*
 * Handles the getDeviceInfo tiny command by first replying with this device's own info map, then
 * reading the peer's device info from params. The peer's info sets the dictionary version and
 * bsdiff flag on the shared MsgPackManager and may reset the static unpatch-failure counter. Both
 * sides' info is then logged and reported as a reconnection-monitor event. On dragonfly devices
 * the peer's info also decides whether params are forwarded through notifyDragonfly and how
 * subscriptions on the tiny-command topic channel are replaced or cleared.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.manager.SoldeTecTinyCommandManager;
import com.alipay.iot.framework.soldetec.biz.tinycommand.manager.TinyConnectExecutor;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyDeviceInfo;
import com.alipay.iot.framework.soldetec.biz.topic.TopicManager;
import com.alipay.iot.framework.soldetec.biz.utils.AntEventUtils;
import com.alipay.iot.framework.soldetec.biz.utils.CodeEnum;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.tools.msgpack.MsgPackManager;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec",
        ExportJarName = "unknown",
        Level = "container",
        Product = "容器")
public class GetDeviceInfoRequestEntity extends Entity {
    public static final String METHOD = "getDeviceInfo";
    private static final String TAG = "GetDeviceInfoRequestEntity";
    @JSONField(name = "params")
    public Map params;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "os")
    public int os;

    /**
     * Sets type 0 and clears the supportMsgPack and isSupportBsdiff flags inherited from Entity
     * for this entity.
     */
    public GetDeviceInfoRequestEntity(){
        type = 0;
        method = METHOD;
        supportMsgPack = false;
        isSupportBsdiff = false;
    }

    @Override
    public void invoke(Sender sender) {
        // The device kind is read once and reused for the log source, the notify check and the
        // subscription branch.
        boolean isDragonflyDevice = DeviceUtils.isDragonflyDevice();
        sender.getLogger().param("method", method)
                .param("os", String.valueOf(os))
                .param("source", isDragonflyDevice ? "dragonfly" : "pos")
                .param2(mid).param5("SUCCESS");
        TinyCommandExt ext = new TinyCommandExt(this); // TinyCommand 实体类，扩展参数
        ext.source="getDeviceInfoResp";
        Map resultMap =  TinyDeviceInfo.createMap();

        // Answers with code 1000 and the local device map before the peer's info in params is
        // parsed or applied.
        sender.responseWithResult(1000, "SUCCESS", "",
                resultMap,
                ext);

        TinyDeviceInfo deviceInfo = TinyDeviceInfo.parse(params);
        // The peer's dictionary version and bsdiff support are stored on the MsgPackManager
        // singleton, which is state shared beyond this request.
        MsgPackManager.getInstance().setTargetDictionaryVersion(deviceInfo.dicVersion);
        MsgPackManager.getInstance().setmRemoteSupportBsdiff(deviceInfo.isSupportBsdiff);
        // The static failure counter is reset to 0 only when the peer supports bsdiff; otherwise
        // it keeps its current value, which is then logged.
        if (deviceInfo.isSupportBsdiff) {
            SoldeTecTinyCommandManager.FAIL_UNPATCH_COUNT = 0;
        }
        String resultStr = String.format("local deviceInfo = %s, remote deviceInfo = %s, failCount = %s",
                resultMap, deviceInfo, SoldeTecTinyCommandManager.FAIL_UNPATCH_COUNT);
        BioLog.d(TAG, resultStr);
        // Capacity 4 comfortably holds the two entries put below.
        Map map = new HashMap<>(4);
        map.put("subCode", CodeEnum.RECONNECTION_MONITOR.getSubCode());
        map.put("subMsg", CodeEnum.RECONNECTION_MONITOR.getSubMessage() + resultStr);
        AntEventUtils.eventMsgPack(map);

        if (isDragonflyDevice) {
            BioLog.i(TAG, "notifyDragonfly disableNotify=" + deviceInfo.disableNotify + "; cashierState=" + deviceInfo.cashierState + "; isSendConnectInfo=" + TinyConnectExecutor.isSendConnectInfo);
            // Forwards only when notify is not disabled and either the cashier state is non-zero
            // or connect info has not been sent yet. For example, with disableNotify false,
            // cashierState 0 and isSendConnectInfo true, nothing is forwarded.
            if (!deviceInfo.disableNotify && (deviceInfo.cashierState != 0 || !TinyConnectExecutor.isSendConnectInfo)) {
                sender.notifyDragonfly(params);
            }
        }

        if (isDragonflyDevice) {
            // Non-empty subscribeInfo is subscribed on the $TINY_COMMAND_CHANNEL channel, while
            // null or empty clears that channel; non-dragonfly devices only log.
            if (deviceInfo.subscribeInfo != null && !deviceInfo.subscribeInfo.isEmpty()){
                BioLog.i(TAG, "subscribe event");
                TopicManager.getInstance().subscribe("$TINY_COMMAND_CHANNEL", null, deviceInfo.subscribeInfo);
            }else {
                BioLog.i(TAG, "subscribe event, clear all");
                TopicManager.getInstance().clear("$TINY_COMMAND_CHANNEL", null);
            }
        }else {
            BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"isDragonflyDevice ? ", isDragonflyDevice, "; subscribeInfo=", deviceInfo.subscribeInfo}));
        }
    }
}
