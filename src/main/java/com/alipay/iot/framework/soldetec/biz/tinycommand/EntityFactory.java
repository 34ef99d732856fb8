/*
 * Builds message and session ids, and turns a JSON payload string into the matching concrete
 * Entity. get parses the text and reads the numeric type. It then picks a class, for requests by
 * the method name through getClassfromMethod, and lets fastjson bind the whole object to that
 * class. Every path that fails to reach a class or an object throws instead of returning null.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.biz.tinycommand.ack.AckEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.event.EventEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.GetDeviceInfoRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.InitRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.SendEventRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.StartServiceRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.StopServiceRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.SubscribeRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.resp.ResponseEntity;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public final class EntityFactory {
    private static final String TAG = "EntityFactory";

    /**
     * Current epoch milliseconds as a decimal string; two calls in the same millisecond return the
     * same id.
     */
    public static String generateMid() {
        return "" + System.currentTimeMillis();
    }

    /**
     * Joins the parts with underscores after a session prefix, so ("t", "p", "7") gives
     * "session_t_p_7"; a null part appears as the text null.
     */
    public static String generateSessionId(String topicName, String partitionName, String tid) {
        return "session" + "_" + topicName + "_" + partitionName + "_" + tid;
    }

    public static Entity get(String payload) {
        // An empty or null payload throws NullPointerException. Text that fails to parse or parses
        // to null throws JSONException, and a missing type throws IllegalArgumentException.
        if (TextUtils.isEmpty(payload)) {
            throw new NullPointerException("payload string null");
        }

        JSONObject json;
        try {
            json = JSONObject.parseObject(payload);
        } catch (Throwable ex) {
            // The original throwable is dropped; only this fixed message reaches the caller.
            throw new JSONException("payload parse json error");
        }
        if (json == null) {
            throw new JSONException("payload not json format");
        }

        Integer type = json.getInteger("type");
        if (type == null) {
            throw new IllegalArgumentException("entity type must not null");
        }

        Class clazz = null;
        // For example, {"type":0,"method":"init"} resolves to InitRequestEntity, {"type":2} to
        // EventEntity, and {"type":5} throws in the default branch.
        switch (type) {
            case Entity.Type.REQUEST: {
                String methodName = json.getString("method");
                clazz = getClassfromMethod(methodName);
                break;
            }
            case Entity.Type.RESPONSE: {
                clazz = ResponseEntity.class;
                break;
            }
            case Entity.Type.EVENT: {
                clazz = EventEntity.class;
                break;
            }
            case Entity.Type.ACK: {
                clazz = AckEntity.class;
                break;
            }
            default: {
                throw new IllegalArgumentException("parse Entity unknown type " + type);
            }
        }

        // Reached only for REQUEST when method is null or not one of the six known names, as with
        // {"type":0,"method":"foo"}.
        if (clazz == null) {
            throw new IllegalStateException("clazz = null, parse Entity unknown type " + type);
        }

        // fastjson binds every matching key, including mid and type, onto a new instance of the
        // chosen class.
        Entity entity = (Entity) json.toJavaObject(clazz);
        if (entity == null) {
            throw new IllegalStateException("parse Entity object fail");
        }
        return entity;
    }

    /**
     * Returns null rather than throwing for a null or unsupported method, so get raises the error.
     */
    private static Class<? extends Entity> getClassfromMethod(String methodName) {
        Class clazz = null;
        if (methodName == null) {
            BioLog.i(TAG, "%s method is null, illegal method");
        } else {
            switch (methodName) {
                case "init": {
                    clazz = InitRequestEntity.class;
                    break;
                }
                case "startService": {
                    clazz = StartServiceRequestEntity.class;
                    break;
                }
                case "stopService": {
                    clazz = StopServiceRequestEntity.class;
                    break;
                }
                case "getDeviceInfo": {
                    clazz = GetDeviceInfoRequestEntity.class;
                    break;
                }
                case "sendEvent": {
                    clazz = SendEventRequestEntity.class;
                    break;
                }
                case "subscribe": {
                    clazz = SubscribeRequestEntity.class;
                    break;
                }
                default: {
                    BioLog.i(TAG, "%s method is not implement, illegal method");
                    break;
                }
            }
        }

        return clazz;
    }
}
