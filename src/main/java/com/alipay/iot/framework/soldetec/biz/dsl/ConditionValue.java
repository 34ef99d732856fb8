/*
 * Holds one check of a routing branch: the parameter reference and the raw JSON value to compare
 * it against, stored exactly as Condition.parse read them.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 转发条件节点,针对每一个入参单项
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ConditionValue {
    public String  ref;   // 参数取值
    public Object  value;  // 判断条件

    public ConditionValue(String ref, Object value){
        this.ref = ref;
        this.value = value;
    }

    @Override
    public String toString() {
        return "ConditionValue{" +
                "ref='" + ref +
                ",value='" + value + "}";
    }
}
