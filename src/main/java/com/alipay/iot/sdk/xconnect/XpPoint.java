/*
 * Builds and edits a JSON tracking log by adding named points to its "eventTrack" section, and can
 * trim that section down to a few timing points. Every public setPoint overload fills the
 * arguments it takes and passes null for the rest to the private 18-argument setPoint, which does
 * the real work. That method parses the incoming log (or starts a new one), drops any earlier
 * entry with the same point name, and appends a new EventTrackPoint. It then writes the eventTrack
 * back as a nested JSON string. reportTimeLog reads the same layout and keeps only C3, C4 and C4+
 * entries. Each method first offers its call to PatchProxy through 支Asm and returns the proxied
 * result when isSupported is true.
 */
package com.alipay.iot.sdk.xconnect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.xconnect.bean.EventTrack;
import com.alipay.iot.sdk.xconnect.bean.EventTrackPoint;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 设备侧打点SDK
 */

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class XpPoint {
    private static final String TAG = XpPoint.class.getSimpleName();
    /**
     * Top-level key of the log; its value is itself a JSON string, not a nested object, so it must
     * be parsed a second time on read and serialized to a string on write.
     */
    private static final String EVENT_TRACK = "eventTrack";
    /**
     * Used twice in reportTimeLog: as the key of the point array inside eventTrack and as the name
     * field of each entry in that array.
     */
    private static final String KEY_POINT = "point";

    public static ChangeQuickRedirect 支Asm;

    /**
     * 点位名称
     */
    public static final String C1 = "C1";
    public static final String C2 = "C2";
    public static final String C3 = "C3";
    public static final String C4 = "C4";

    public  static final String T1 = "T1";
    public static final String T1_1 = "T1.1";
    public static final String T1_2 = "T1.2";
    public static final String T2 = "T2";
    public static final String T3 = "T3";
    public static final String T4 = "T4";

    /**
     * C3, C4 and this value are the only point names that reportTimeLog keeps.
     */
    public static final String C4_PLUS = "C4+";

    /**
     * 打点类型
     */
    public static final String TYPE_2S = "2s";
    /**
     * The TYPE_ values are meant for the type argument; the core setPoint stores any non-null type
     * string without checking it against them.
     */
    public static final String TYPE_2T = "2t";
    public static final String TYPE_T2S2T = "t2s2t";
    public static final String TYPE_T2T = "t2t";

    /**
     * Removes in place every entry whose point name equals name, not just the first, so a list
     * holding [C1, C2, C1] becomes [C2] for name "C1".
     */
    private static void removePointLogPayloadByName(String name, List<EventTrackPoint> payloads) {
        // When 支Asm is set and PatchProxy reports the call as supported, the body is skipped; the
        // same guard opens every method in this class.
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, payloads}, null, 支Asm, true, "removePointLogPayloadByName(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException during the loop.
        Iterator<EventTrackPoint> iterator = payloads.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPoint().equals(name)) {
                iterator.remove();
            }
        }
    }

    /**
     * 支付宝打点，设置点位名称
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位
     * @param type 打点的类型，取值见上方的TYPE_开头的几个常量
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName, String type) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName, type}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only the point name and type reach the core method; all other point fields stay null in
        // the new entry.
        return setPoint(userTrackLog, pointName, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, type);
    }

    /**
     * 支付宝打点，设置点位名称与trackId
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位名称
     * @param reqIdGenDevice 支付宝打点的trackId
     * @param deviceReqId 设备请求id
     * @param type 打点的类型
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName, String reqIdGenDevice, Long deviceReqId, String type) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName, reqIdGenDevice, deviceReqId, type}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.String,java.lang.Long,java.lang.String)", new Class[]{String.class, String.class, String.class, Long.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // reqIdGenDevice lands both on the EventTrack and on the new point, while deviceReqId only
        // sets the EventTrack's reqId.
        return setPoint(userTrackLog, pointName, null, reqIdGenDevice, null, null, null, null, null, null, null, null, null, null, null, null, deviceReqId, type);
    }

    /**
     * 支付宝打点，设置点位名称
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位名称
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // With every optional field null, the core method leaves reqId, reqIdGenDevice and type of
        // an existing EventTrack unchanged and appends a bare entry.
        return setPoint(userTrackLog, pointName, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * 支付宝打点，设置点位名称、时间戳与结果
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位
     * @param errCode 执行结果code
     * @param deviceTimeStamp 时间戳
     * @param success 是否成功
     * @param remark 备注
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName, Integer errCode, Long deviceTimeStamp, Boolean success, String remark) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName, errCode, deviceTimeStamp, success, remark}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.Integer,java.lang.Long,java.lang.Boolean,java.lang.String)", new Class[]{String.class, String.class, Integer.class, Long.class, Boolean.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Fills errCode, success and remark plus one time stamp slot in the core call; the
        // remaining fields are null.
        return setPoint(userTrackLog, pointName, errCode, null, null, null, null, null, null, null, null, null, null, deviceTimeStamp, success, remark, null, null);
    }

    /**
     * 支付宝打点，设置点位名称、时间戳、消息与额外信息
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位
     * @param errCode 执行结果code
     * @param reqIdGenDevice reqId
     * @param processMessage 描述信息
     * @param typeName 类型名称
     * @param deviceTimeStamp 时间戳
     * @param deviceReqId 设备请求id
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName, Integer errCode, String reqIdGenDevice, String processMessage, String typeName, Long deviceTimeStamp, Long deviceReqId) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName, errCode, reqIdGenDevice, processMessage, typeName, deviceTimeStamp, deviceReqId}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.Integer,java.lang.String,java.lang.String,java.lang.String,java.lang.Long,java.lang.Long)", new Class[]{String.class, String.class, Integer.class, String.class, String.class, String.class, Long.class, Long.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // deviceReqId and reqIdGenDevice are also written to the EventTrack itself, while the
        // other values go only into the new point.
        return setPoint(userTrackLog, pointName, errCode, reqIdGenDevice, null, null, null, processMessage, null, null, null, typeName, deviceTimeStamp, null, null, null, deviceReqId, null);
    }

    /**
     * 支付宝打点，设置点位名称与附加信息
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName, String tracesId, String processMessage, String gwId, String configurationType) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName, tracesId, processMessage, gwId, configurationType}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The extra strings are passed to the core method by position, so their order in this call
        // decides which point field each one fills.
        return setPoint(userTrackLog, pointName, null, null, null, null, null, tracesId, processMessage, gwId, configurationType, null, null, null, null, null, null, null);
    }

    /**
     * 支付宝打点，设置点位名称、附加信息与类型
     * @param userTrackLog 设备上报的消息
     * @param pointName 当前要设置的点位
     * @param type 类型
     * @return 返回适合APP上传的消息体
     */
    public static String setPoint(String userTrackLog, String pointName, String tracesId, String processMessage, String gwId, String configurationType, String type) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog, pointName, tracesId, processMessage, gwId, configurationType, type}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Like the six-string overload but also passes type, which the core method writes to
        // EventTrack when it is not null.
        return setPoint(userTrackLog, pointName, null, tracesId, gwId, configurationType, processMessage, null, null, null, null, null, null, null, null, null, null, type);
    }

    /**
     * Private worker behind every setPoint overload. Top-level keys of the input other than
     * eventTrack are carried through unchanged, and only the eventTrack value is rebuilt.
     */
    private static String setPoint(String deviceUserTrackLog, String selfPointName, Integer errCode, String reqIdGenDevice, String childBizResultStatus, String childBizResultCode, String childBizResultMessage, String processMessage, String gwId, String respGwId, String respDeviceModel, String typeName, Long deviceTimeStamp, Long androidTimeStamp, Boolean success, String remark, Long deviceReqId, String type) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceUserTrackLog, selfPointName, errCode, reqIdGenDevice, childBizResultStatus, childBizResultCode, childBizResultMessage, processMessage, gwId, respGwId, respDeviceModel, typeName, deviceTimeStamp, androidTimeStamp, success, remark, deviceReqId, type}, null, 支Asm, true, "setPoint(java.lang.String,java.lang.String,java.lang.Integer,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.Long,java.lang.Long,java.lang.Boolean,java.lang.String,java.lang.Long,java.lang.String)", new Class[]{String.class, String.class, Integer.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.class, Long.class, Boolean.class, String.class, Long.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject userTrackLog = null;
        // A null or empty log skips parsing, so the code below starts from a fresh JSONObject and
        // EventTrack.
        if (!TextUtils.isEmpty(deviceUserTrackLog)) {
            userTrackLog = JSON.parseObject(deviceUserTrackLog);
        }
        EventTrack eventTrack;
        if (userTrackLog != null) {
            String eventTrackStr = userTrackLog.getString(EVENT_TRACK);
            // A log without an eventTrack key keeps its other keys but gets a new, empty
            // EventTrack.
            if (eventTrackStr != null) {
                eventTrack = JSON.parseObject(eventTrackStr, EventTrack.class);
            } else {
                eventTrack = new EventTrack();
            }
        } else {
            userTrackLog = new JSONObject();
            eventTrack = new EventTrack();
        }
        // These three EventTrack fields are overwritten only when a value is given; a null
        // argument keeps the value already in the log.
        if (deviceReqId != null) {
            eventTrack.setReqId(deviceReqId);
        }
        if (reqIdGenDevice != null) {
            eventTrack.setReqIdGenDevice(reqIdGenDevice);
        }
        if (type != null) {
            eventTrack.setType(type);
        }
        List<EventTrackPoint> pointLogPayloadList = eventTrack.getPoint();
        // Removing the old entry and then appending moves a repeated point to the end: points [C1,
        // C2] set again with C1 become [C2, C1], with the new values.
        if (pointLogPayloadList != null) {
            removePointLogPayloadByName(selfPointName, pointLogPayloadList);
        } else {
            // The new list is attached to the EventTrack before the add below, so the added entry
            // is included when it is serialized.
            pointLogPayloadList = new ArrayList<>();
            eventTrack.setPoint(pointLogPayloadList);
        }
        EventTrackPoint bean = new EventTrackPoint(selfPointName, errCode, reqIdGenDevice, childBizResultStatus, childBizResultCode, childBizResultMessage, processMessage, gwId, respGwId, respDeviceModel, typeName, deviceTimeStamp, androidTimeStamp, success, remark);
        pointLogPayloadList.add(bean);
        // Stores the EventTrack as a JSON string under eventTrack, matching the string form that
        // the parsing above expects on the next call.
        userTrackLog.put(EVENT_TRACK, JSON.toJSONString(eventTrack));
        return userTrackLog.toJSONString();
    }

    /**
     * 返回只保留C3、C4、C4+点位的eventTrack
     */
    public static String reportTimeLog(String userTrackLog) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userTrackLog}, null, 支Asm, true, "reportTimeLog(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Expects a log holding an eventTrack string whose object has a point array of JSON
        // objects; the result is only that eventTrack object, not the outer log.
        JSONObject cloudJsonObj = JSON.parseObject(userTrackLog);
        String cloudEventTrackStr = cloudJsonObj.getString(EVENT_TRACK);
        JSONObject cloudEventTrackObj = JSON.parseObject(cloudEventTrackStr);
        JSONArray jsonArray = cloudEventTrackObj.getJSONArray(KEY_POINT);
        String point;
        Iterator<Object> objectIterator = jsonArray.iterator();
        // Entries are filtered in place: points [C1, C3, T2, C4+] leave [C3, C4+]. A null element
        // is skipped by the check below and so stays in the array.
        while (objectIterator.hasNext()) {
            JSONObject jsonObject = (JSONObject) objectIterator.next();
            if (jsonObject != null) {
                point = jsonObject.getString(KEY_POINT);
                List<String> pointList = Arrays.asList(C3, C4, C4_PLUS);
                if (!pointList.contains(point)) {
                    objectIterator.remove();
                }
            }
        }
        // jsonArray is the same array object that was filtered in place, so this put stores it
        // again under the same key.
        cloudEventTrackObj.put(KEY_POINT, jsonArray);
        String result = cloudEventTrackObj.toJSONString();
        return result;
    }
}
