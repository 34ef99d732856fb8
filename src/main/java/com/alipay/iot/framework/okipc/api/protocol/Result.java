/*
 * Result is the reply packet with its header type fixed to RESULT; the constructors only pick the
 * version or reuse existing parts.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Result packet
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class Result extends Packet {


    public Result() {
        super(DataPacker.PACKET_VERSION, PacketType.RESULT);
    }

    public Result(int version) {
        super(version, PacketType.RESULT);
    }

    /**
     * Uses the header as given; its type is not checked.
     */
    public Result(PacketHeader header, PacketBody body) {
        super(header, body);
    }

}
