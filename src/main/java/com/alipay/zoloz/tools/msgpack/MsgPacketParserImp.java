/*
 * Converts between JSON text and Packet objects whose payload is produced by the MsgPack helper
 * under a given dictionary version. parse accepts only stream-format packets of the JSON type;
 * packet wraps the encoded bytes into a JSON-type stream packet.
 */
package com.alipay.zoloz.tools.msgpack;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.tools.msgpack.util.Const;

@MpaasClassInfo(BundleName = "iot-middleware-msgpack", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class MsgPacketParserImp implements MsgPacketParser<String> {
    private final static String TAG = "MsgPacketParserImp";

    @Override
    public String parse(Packet packet, int dictVer) {
        String res = null;
        if (packet == null) {
            BioLog.i(TAG, "Invalid packet");
        } else if (packet.getFormat() != Const.FORMAT_STREAM) {
            BioLog.e(TAG, "packet format Invalid, formate:" + packet.getFormat());
        } else if (packet.getType() == Const.TYPE_JSON_PACK) {
            byte[] json = MsgPack.msgPack2Json(packet.getData(), packet.getDataLength(), dictVer);
            if (json != null) {
                res = new String(json);
            }
        }
        return res;
    }

    @Override
    public Packet packet(String data, int dictVer, short requestDictVersion) {
        Packet packet = null;
        if (data != null) {
            byte[] packetData = MsgPack.json2MsgPack(data.getBytes(), dictVer);
            if (packetData != null) {
                packet = new Packet(Const.TYPE_JSON_PACK, Const.FORMAT_STREAM,
                        requestDictVersion, packetData);

            }
        }
        return packet;
    }
}
