/*
 * Call is the request packet: its header type is fixed to CALL, and setData appends invocation
 * arguments as parameters.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * Calling packet
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class Call extends Packet {

    public Call() {
        super(DataPacker.PACKET_VERSION, PacketType.CALL);
    }

    public Call(int version) {
        super(version, PacketType.CALL);
    }

    public Call(PacketHeader header, PacketBody body) {
        super(header, body);
    }

    public void setData(Object[] args) {
        // A null array adds nothing. Repeated calls append after the existing parameters rather
        // than replacing them.
        if (args != null) {
            body.params.addAll(Arrays.asList(args));
        }
    }
}
