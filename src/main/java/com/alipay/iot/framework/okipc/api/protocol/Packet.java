/*
 * Packet is the IPC message: a header holding version and type, and a body holding typed
 * attributes plus an ordered list of parameters. Each attribute type is stored under its AttrType
 * code in a SparseArray, so setting it again replaces the earlier value. Typed getters read
 * through Attribute converters and return null or 0 when a value is absent. PacketType and
 * AttrType codes are the numbers that BundleDataPacker writes and reads, so they must stay in line
 * with AttrType.from and with the type checks in load.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IPC Packet
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class Packet {

    public final PacketHeader header;
    public final PacketBody body;

    /**
     * Keeps the given header and body instances as is; load-style callers rely on this to share
     * the parts.
     */
    public Packet(PacketHeader header, PacketBody body) {
        this.header = header;
        this.body = body;
    }

    public Packet(int version, PacketType type) {
        this.header = new PacketHeader(version, type);
        this.body =  new PacketBody();
    }

    /**
     * 服务端名;非空
     *
     * @param server
     */
    public void setServer(String server) {
        // Null or empty names are ignored, and any earlier SERVER value stays in place.
        if (!TextUtils.isEmpty(server)) {
            body.addAttr(AttrType.SERVER, server);
        }
    }

    /**
     * 接口方法名;非空
     *
     * @param method
     */
    public void setMethod(String method) {
        if (!TextUtils.isEmpty(method)) {
            body.addAttr(AttrType.METHOD, method);
        }
    }

    /**
     * 消息 ID; 可空
     *
     * @param mid
     */
    public void setMid(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            body.addAttr(AttrType.MID, mid);
        }
    }

    /**
     * 子错误码;可空
     *
     * @param subCode
     */
    public void setSubCode(String subCode) {
        // Unlike the name setters, this stores null too, which replaces an earlier sub code.
        body.addAttr(AttrType.SUB_CODE, subCode);
    }

    /**
     * 子错误信息;可空
     *
     * @param subMessage
     */
    public void setSubMessage(String subMessage) {
        body.addAttr(AttrType.SUB_MESSAGE, subMessage);
    }

    /**
     * 设置异常
     *
     * @param throwable
     */
    public void setException(Throwable throwable) {
        body.addAttr(AttrType.EXCEPTION, throwable);
    }

    /**
     * 设置最大超时时间
     *
     * @param timeout timeout 最大超时时间
     */
    public void setTimeout(long timeout) {
        // The long is boxed to Long, so getTimeout finds an exact Long; for example,
        // setTimeout(3000) reads back as 3000.
        body.addAttr(AttrType.TIMEOUT, timeout);
    }

    /**
     * 数据类型
     *
     * @param dataType  数据类型
     */
    public void setDataType(int dataType) {
        body.addAttr(AttrType.DATA_TYPE, dataType);
    }

    public String getServer() {
        return body.getStringAttr(AttrType.SERVER);
    }

    public String getMethod() {
        return body.getStringAttr(AttrType.METHOD);
    }

    public String getMid() {
        return body.getStringAttr(AttrType.MID);
    }

    public String getSubCode() {
        return body.getStringAttr(AttrType.SUB_CODE);
    }

    public String getSubMessage() {
        return body.getStringAttr(AttrType.SUB_MESSAGE);
    }

    public Throwable getException() {
        return body.getException(AttrType.EXCEPTION);
    }

    public long getTimeout() {
        // Returns 0 when the attribute is absent or cannot be parsed.
        return body.getLongAttr(AttrType.TIMEOUT, 0);
    }

    public int getDataType() {
        return body.getIntAttr(AttrType.DATA_TYPE, 0);
    }

    /**
     * Returns the live list, so changes made by the caller alter the packet.
     */
    public List<Object> getParams() {
        return body.params;
    }

    public void addParam(Object param) {
        body.addParam(param);
    }

    public void addParams(List<Object> params) {
        body.addParams(params);
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", 
            ExportJarName = "unknown",Level = "framework", Product = "容器")
    public enum PacketType {
        /**
         * These codes are what goes under the TYPE key.
         */
        CALL(0),
        ACK(1),
        PROGRESS(2),
        RESULT(3);

        public final int code;

        PacketType(int code) {
            this.code = code;
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", 
            ExportJarName = "unknown",Level = "framework", Product = "容器")
    public enum AttrType {
        SERVER(0),
        METHOD(1),
        MID(2),
        SUB_CODE(3),
        SUB_MESSAGE(4),
        TIMEOUT(5),
        EXCEPTION(6),
        DATA_TYPE(7);

        public final int code;

        AttrType(int code) {
            this.code = code;
        }

        /**
         * This must mirror the codes declared above. An unknown code gives null, and load then
         * drops that attribute.
         */
        public static AttrType from(int code) {
            return code == 0 ? SERVER :
                    code == 1 ? METHOD :
                    code == 2 ? MID :
                    code == 3 ? SUB_CODE :
                    code == 4 ? SUB_MESSAGE :
                    code == 5 ? TIMEOUT :
                    code == 6 ? EXCEPTION :
                    code == 7 ? DATA_TYPE : null;
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", 
            ExportJarName = "unknown",Level = "framework", Product = "容器")
    public static class PacketHeader {
        public final int version;
        public final PacketType type;

        PacketHeader(int version, PacketType type) {
            this.version = version;
            this.type = type;
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", 
            ExportJarName = "unknown",Level = "framework", Product = "容器")
    public static class PacketBody {
        /**
         * Keyed by AttrType code, so each attribute type holds at most one value.
         */
        public final SparseArray<Attribute> attrs = new SparseArray<Attribute>();
        public final List<Object> params = new ArrayList<Object>();

        public PacketBody() {
        }

        public void addAttr(AttrType type, Object value) {
            Attribute attribute = new Attribute(type.code, value);
            this.attrs.put(type.code, attribute);
        }

        public String getStringAttr(AttrType type) {
            Attribute attribute = attrs.get(type.code);
            // Both a missing attribute and a stored null come back as null.
            return attribute == null ? null : attribute.toStr();
        }

        public long getLongAttr(AttrType type, long defaultVal) {
            Attribute attribute = attrs.get(type.code);
            return attribute == null ? defaultVal : attribute.toLong(defaultVal);
        }

        public int getIntAttr(AttrType type, int defaultVal) {
            Attribute attribute = attrs.get(type.code);
            return attribute == null ? defaultVal : attribute.toInt(defaultVal);
        }

        public Throwable getException(AttrType type) {
            Attribute attribute = attrs.get(type.code);
            return attribute == null ? null : attribute.toException();
        }

        public void addParam(Object param) {
            params.add(param);
        }

        public void addParams(List<Object> params) {
            // A null list is ignored rather than throwing.
            if (params != null) {
                this.params.addAll(params);
            }
        }

        public List<Object> getParams() {
            return params;
        }
    }

}
