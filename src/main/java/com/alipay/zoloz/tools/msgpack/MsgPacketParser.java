/*
 * Converts a T to a Packet and back, given a dictionary handle as extension and, for packing, a
 * dictionary version.
 */
package com.alipay.zoloz.tools.msgpack;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "base-component", Product = "基础组件", BundleName = "iot-middleware-msgpack")
public interface MsgPacketParser<T> {

    Packet packet(T json, int extension, short dictVersion);

    T parse(Packet pack, int extension);
}
