/*
 * Shared values for the packet frame: the magic bytes, type and format codes and header size used
 * by Packet and MsgPacketParserImp.
 */
package com.alipay.zoloz.tools.msgpack.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-msgpack", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class Const
{

    public static final byte[] PACK_MAGIC = {0x1F, (byte) 0xAA};
    public static final byte TYPE_JSON_PACK = 1;
    public static final byte TYPE_PACK_PATCH = 2;
    public static final byte FORMAT_STREAM = 1;
    /**
     * Magic (2) plus type and format (1 each), dictionary version (2) and payload length (4), as
     * Packet.encode writes them.
     */
    public final static int HEADER_LENGTH =10;
    public static final int LOCAL_DICTIONARY_VERSION = 1;
    public static final String DEFAULT_DICT_NAME = "TinyCmdDictionaries";

}
