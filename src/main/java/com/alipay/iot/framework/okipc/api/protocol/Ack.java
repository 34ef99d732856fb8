/*
 * Ack is a Packet whose header type is fixed to ACK; the constructors only choose the version or
 * reuse existing parts.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Ack packet
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class Ack extends Packet {

    public Ack() {
        super(DataPacker.PACKET_VERSION, PacketType.ACK);
    }

    public Ack(int version) {
        super(version, PacketType.ACK);
    }

    /**
     * Takes the given header as is, so its type is not forced to ACK.
     */
    public Ack(PacketHeader header, PacketBody body) {
        super(header, body);
    }
}
