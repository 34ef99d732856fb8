/*
 * Progress is a Packet whose header type is fixed to PROGRESS; the constructors only choose the
 * version or reuse existing parts.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Progress packet
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class Progress extends Packet {

    public Progress() {
        super(DataPacker.PACKET_VERSION, PacketType.PROGRESS);
    }

    public Progress(int version) {
        super(version, PacketType.PROGRESS);
    }

    /**
     * Takes the header as given, so its type is not checked.
     */
    public Progress(PacketHeader header, PacketBody body) {
        super(header, body);
    }
}
