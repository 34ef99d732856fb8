/*
 * Flattens a throwable and its direct cause into one line of text, each as its class name, message
 * and stack frames, with ">" after every part.
 */
package com.alipay.iot.middleware.network.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 打印的工具
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public class LoggingUtils {

    //展开异常栈信息
     public static String getStackTraceMessage(Throwable throwable){
        String stackTrace = "";
        try {
            stackTrace +=formatThrowable(throwable);
            // Only one level of cause is followed; a null cause still adds " >> " followed by
            // nothing. A null throwable makes getCause throw, the catch swallows it, and "" is
            // returned.
            if(throwable!=throwable.getCause()){
                stackTrace += " >> ";
                stackTrace +=formatThrowable(throwable.getCause());
            }
        }catch (Throwable e){
        }
        return stackTrace;
    }

    private static String formatThrowable(Throwable throwable){
        if (throwable == null){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // For example, this gives "java.io.IOException:timeout>A.b(A.java:10)>", and a null
        // message prints as "null".
        sb.append(throwable.getClass().getName()).append(":");
        sb.append(throwable.getMessage());
        sb.append(">");
        StackTraceElement[] es = throwable.getStackTrace();
        if(es!=null){
            for(int index = 0; index < es.length; index++){
                sb.append(es[index].toString() + ">");
            }
        }
        return sb.toString();
    }
}
