/*
 * DataPacker defines a two-way packet codec and the Bundle key names and format version it shares
 * with its implementations.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 数据封包解包处理器
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public interface DataPacker<T> {

    /**
     * The default version used by the no-argument constructors of every Packet subclass.
     */
    int PACKET_VERSION = 1;
    String VERSION = "__version__";
    String TYPE = "__type__";
    String ATTR_COUNT = "__attr_count__";
    String PARAMS_COUNT = "__params_count__";
    String ATTR_INDEX_PREFIX = "attr_index_";
    String ATTR_PREFIX = "attr_";
    String PARAMS_PREFIX = "params_";

    /**
     * dump and load are meant to be inverses, and both return null for null input in the Bundle
     * implementation.
     */
    T dump(Packet packet);

    Packet load(T packet);
}
