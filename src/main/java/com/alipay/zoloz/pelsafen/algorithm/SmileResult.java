/*
 * Defines six integer outcome codes, 0 to 5. The comment above the constants maps each one to its
 * liveness and comparison outcome and status code, and the class holds no instance state.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class SmileResult {
    public SmileResult(){

    }
    //0：Live 失败
    //1：比对 失败
    //2： 状态码: 0 （成功），Live & 比对都成功
    //3： 状态码：4 （成功4），用户放弃，live 低于阈值，返回第一帧图像
    //4： 状态码：11 （成功11），Live 成功，比对失败，返回第一帧图像
    //5：  未知
    public static final int FAIL_LIVENESS                   = 0;
    public static final int FAIL_VERIFY                     = 1;
    public static final int SUCCESS_0                       = 2;
    public static final int SUCCESS_4                       = 3;
    public static final int SUCCESS_11                      = 4;
    public static final int UNKNOWN                         = 5;
}
