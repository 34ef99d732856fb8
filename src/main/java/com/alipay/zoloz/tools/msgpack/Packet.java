/*
 * Holds one framed message (a type byte, a format byte, a dictionary version and a payload) and
 * converts it to and from a byte frame. encode writes a 10-byte header followed by the payload:
 * two magic bytes, type, format, a big-endian short dictionary version and a big-endian int
 * payload length. decode reverses this once isPackData has checked the magic bytes and size.
 * getRequestDataId reads the first eight payload bytes as a long, but only for patch-type stream
 * packets.
 */
package com.alipay.zoloz.tools.msgpack;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.tools.msgpack.util.Const;
import com.alipay.zoloz.tools.msgpack.util.ErrorEnum;
import com.alipay.zoloz.tools.msgpack.util.MsgPackException;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-msgpack", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class Packet {
    private final static String TAG = "Packet";
    private byte type;
    private byte format;
    private short dictVer;
    private byte[] data;

    /**
     * Left empty for decode, which fills the fields directly.
     */
    Packet() {

    }

    public Packet(byte type, byte format, short dictVer, byte[] data) {
        this.type = type;
        this.format = format;
        this.dictVer = dictVer;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public byte getFormat() {
        return format;
    }

    public short getDictVer() {
        return dictVer;
    }

    /**
     * Returns -1 unless type is TYPE_PACK_PATCH and format is FORMAT_STREAM; a null payload or one
     * shorter than eight bytes makes the read throw, which is caught and logged, also leaving -1.
     */
    public Long getRequestDataId() {
        Long id = -1L;
        if (this.type != Const.TYPE_PACK_PATCH) {
            BioLog.w(TAG, "【MSGPACK】not msgpackPatch type data");
            return id;
        }

        if (this.format != Const.FORMAT_STREAM) {
            BioLog.w(TAG, "【MSGPACK】not stream data");
            return id;
        }

        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            id = buffer.getLong();
        } catch (Throwable e) {
            BioLog.e(TAG, "【MSGPACK】msgPack2Json error", e);
        }
        return id;
    }

    /**
     * Needs the two magic bytes in front and at least one byte beyond the 10-byte header; null
     * gives false.
     */
    public static boolean isPackData(byte[] buf) {
        return buf != null && buf.length > Const.HEADER_LENGTH &&
                buf[0] == Const.PACK_MAGIC[0] &&
                buf[1] == Const.PACK_MAGIC[1];
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    /**
     * Example: a 3-byte payload gives a 13-byte array: 1F AA, type, format, two version bytes, 00
     * 00 00 03, then the payload. A null payload is written with length 0 and no body.
     */
    public static byte[] encode(Packet packet) {
        if (packet == null)
            return null;
        byte[] resData = packet.data;
        int resLen = packet.getDataLength();
        byte[] localTmpCompress = null;

        ByteBuffer buffer = ByteBuffer.allocate(resLen + Const.HEADER_LENGTH);
        buffer.put(Const.PACK_MAGIC);
        buffer.put(packet.type);
        buffer.put(packet.format);
        buffer.putShort(packet.dictVer);
        buffer.putInt(resLen);
        if (resData != null) {
            buffer.put(resData);
        }
        localTmpCompress = buffer.array();
        return localTmpCompress;
    }

    public static Packet decode(byte[] tmpData) throws MsgPackException {
        Packet packetData = null;
        if (!isPackData(tmpData))
            return packetData;
        packetData = new Packet();

        ByteBuffer buffer = ByteBuffer.wrap(tmpData);
        // Skips the two magic bytes that isPackData already checked.
        buffer.position(2);
        packetData.type = buffer.get();
        packetData.format = buffer.get();
        packetData.dictVer = buffer.getShort();
        int len = buffer.getInt();
        // Rejects a negative length or one larger than the bytes after the header. For example, a
        // 15-byte frame leaves 5 bytes, so len 6 throws; bytes beyond len are ignored.
        if (len < 0 || len > tmpData.length - Const.HEADER_LENGTH) {
            BioLog.w("MSGPACK", "【MSGPACK】decode invalid len " + len + "; total " + tmpData.length);
            throw new MsgPackException("", ErrorEnum.DATA_CORRUPTION.getSubCode(), ErrorEnum.DATA_CORRUPTION.getSubMessage());
        }

        packetData.data = new byte[len];
        buffer.get(packetData.data);
        return packetData;
    }
}
