/*
 * Identifies a compiled local model by a component name plus a version. equals and hashCode both
 * use exactly these two fields, so the key works in hash maps and sets.
 */
package com.alipay.iot.middleware.clientaibiz.internalapi;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.Objects;

/**
 * 本地编译好的模型的唯一标识符
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class ClientAIKey {

    /**
     * 唯一对应的组件的名称
     */
    public final String userComponentName;

    /**
     * 唯一对应的组件的版本号
     */
    public final int    userComponentVersion;


    public ClientAIKey(String name, int version) {
        userComponentName = name;
        userComponentVersion = version;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            ClientAIKey that = (ClientAIKey) o;
            if (userComponentVersion != that.userComponentVersion) {
                result = false;
            } else if (!Objects.equals(userComponentName, that.userComponentName)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with the version boxed to Integer.
        return Arrays.hashCode(new Object[] { userComponentName, userComponentVersion });
    }

}
