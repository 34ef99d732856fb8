/*
 * Holds packet data in a map keyed by the current dataType: set stores the value under the current
 * type, and get reads that same slot. After a packet stores A under type 1 and then calls
 * setDataType(2), get returns null until something is set for type 2, while A stays in the map.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenDataPacket;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceDataPacket implements PelsafenDataPacket {

    public int dataType;
    public int DEPTH_ALIGN_METHOD = 100;
    private Map<Integer, Object> dataMap = new HashMap<>();
    public int DATA_POINT = 0;

    public PelsafenFaceDataPacket(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public Object get() {
        return dataMap.get(dataType);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public void set(Object data) {
        dataMap.put(dataType, data);
    }
}
