/*
 * Maps a method's call arguments to names. The constructor reads each parameter's Param annotation
 * once and falls back to arg plus the position. collectParameter then pairs those stored names
 * with the argument values of one call, in order, so one collector per method is built once and
 * reused across calls.
 */
package com.alipay.iot.middleware.clientaibiz.impl.reflection;

import com.alipay.iot.middleware.clientai.api.Param;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public class ParameterCollector {
    private final String[] mappedParameterNames;

    public ParameterCollector(Method method) {
        Annotation[][] anns = method.getParameterAnnotations();
        mappedParameterNames = new String[anns.length];

        for (int parameterIdx = 0; parameterIdx < anns.length; parameterIdx ++) {
            for (int i = 0; i < anns[parameterIdx].length; i ++) {
                // If more than one Param is found on a parameter, the last one wins.
                if (anns[parameterIdx][i] instanceof Param) {
                    String mappedName = ((Param) anns[parameterIdx][i]).name();
                    this.mappedParameterNames[parameterIdx] = mappedName;
                }
            }
            if (mappedParameterNames[parameterIdx] == null) {
                // Example: an unannotated third parameter gets the name arg2.
                mappedParameterNames[parameterIdx] = "arg" + parameterIdx;
            }
        }
    }

    public LinkedHashMap<String, Object> collectParameter(final Object obj, final Method method, final Object ... inputParameters) {
        // LinkedHashMap keeps entries in argument order; obj and method are not read.
        final LinkedHashMap<String, Object> rst = new LinkedHashMap<>();

        for (int i = 0; i < inputParameters.length; i ++) {
            // When two parameters share a mapped name, one entry remains, holding the later value
            // at the earlier position.
            rst.put(mappedParameterNames[i], inputParameters[i]);
        }

        return rst;
    }
}
