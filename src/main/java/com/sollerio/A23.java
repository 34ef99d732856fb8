package com.sollerio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 串口对接封装接口
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 串口对接封装接口

public class A23 {

	/**
	 * 初始化平台类型
	 * @param TypeNo 要设置的平台类型编号
	 */
	public static native int InitPlatformType(int TypeNo);
	/**
	 * 初始化设备
	 * @param TypeNo 平台类型编号
	 * @param BaudRate 波特率参数
	 * @param DevicesName 设备列表
	 */
	public static native int InitUartDevices(int TypeNo,int BaudRate,byte[] DevicesName);
	
	/**
	 * 读取设备数据
	 * @param data 数据
	 */
	public static native int ReadDevicesData(byte[] data,byte[] status,byte[] dataLength);
	/**
	 * 关闭串口
	 * */
	public static native int serialClose(int fd);
}
