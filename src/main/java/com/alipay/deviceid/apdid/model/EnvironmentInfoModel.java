/*
 * Gathers operating-system and build environment facts into AE-keyed string maps from the
 * EnvironmentInfo instance. The static map holds build properties, root and emulator flags, and
 * kernel details. The small dynamic map holds the client clock and open ports. Booleans are
 * encoded as "1" or "0" strings.
 */
package com.alipay.deviceid.apdid.model;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.EnvironmentInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
/**
 * 环境信息bucket
 *
 */
public class EnvironmentInfoModel {
	/**
	 * Prefix shared by the AE keys below.
	 */
	public static final String FIELD = "AE";
	public static final String AE1_OS = "AE1";
	public static final String AE2_ROOT = "AE2";
	public static final String AE3_EMULATOR = "AE3";
	public static final String AE4_BOARD = "AE4";
	public static final String AE5_BRAND = "AE5";
	public static final String AE6_DEVICE = "AE6";
	public static final String AE7_DISPLAYID = "AE7";
	public static final String AE8_VERSION_INCREMENTAL = "AE8";
	public static final String AE9_MANUFACTURER = "AE9";
	public static final String AE10_MODEL = "AE10";
	public static final String AE11_NAME = "AE11";
	public static final String AE12_VERSION = "AE12";
	public static final String AE13_SDK = "AE13";
	public static final String AE14_TAGS = "AE14";
	public static final String AE15_QEMU = "AE15";
	public static final String AE16_IP = "AE16";
	public static final String AE17_USERAGENT = "AE17";
	public static final String AE18_WHY_UPDATE = "AE18";
	public static final String AE19_WUA = "AE19";
	public static final String AE20_ISX86 = "AE20";
	public static final String AE21_CPUNAME = "AE21";
	public static final String AE22_CLIENT_TIME = "AE22";
	public static final String AE28_ROOT_TIME = "AE28";
	public static final String AE29_KERNEL_VERSION = "AE29";
	public static final String AE30_OPEN_PORT = "AE30";

    /**
     * 获取静态信息，执行一次就可以了
     */
    public static Map<String, String> getStaticEnvironmentInfo(Context context, Map<String, String> args) {
		EnvironmentInfo environmentInfo = EnvironmentInfo.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put(AE1_OS, environmentInfo.getOSName());
		// Root and emulator checks are flattened to "1" for true and "0" for false; isEmulator
		// needs the context while isRooted does not.
		map.put(AE2_ROOT, environmentInfo.isRooted() ? "1" : "0");
		map.put(AE3_EMULATOR, environmentInfo.isEmulator(context) ? "1" : "0");
		map.put(AE4_BOARD, environmentInfo.getProductBoard());
		map.put(AE5_BRAND, environmentInfo.getProductBrand());
		map.put(AE6_DEVICE, environmentInfo.getProductDevice());
		map.put(AE7_DISPLAYID, environmentInfo.getBuildDisplayId());
		map.put(AE8_VERSION_INCREMENTAL, environmentInfo.getBuildVersionIncremental());
		map.put(AE9_MANUFACTURER, environmentInfo.getProductManufacturer());
		map.put(AE10_MODEL, environmentInfo.getProductModel());
		map.put(AE11_NAME, environmentInfo.getProductName());
		map.put(AE12_VERSION, environmentInfo.getBuildVersionRelease());
		map.put(AE13_SDK, environmentInfo.getBuildVersionSDK());
		map.put(AE14_TAGS, environmentInfo.getBuildTags());
		map.put(AE15_QEMU, environmentInfo.getKernelQemu());
		map.put(AE28_ROOT_TIME, environmentInfo.getRootedTime());
		map.put(AE29_KERNEL_VERSION, environmentInfo.getKernelVersion());
		return map;
	}

    /**
     * Rebuilt on every call, so the client time and open-port data reflect the moment of
     * collection; AE18 is always put as an empty string.
     */
    public static Map<String, String> getDynamicEnvironmentInfo(Context context, Map<String, String> args) {
		EnvironmentInfo environmentInfo = EnvironmentInfo.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put(AE18_WHY_UPDATE, "");
		//以秒为单位
		map.put(AE22_CLIENT_TIME, (System.currentTimeMillis() / 1000L) + "");
		// The open-port data is stored exactly as EnvironmentInfo returns it, with no compression
		// or escaping here.
		map.put(AE30_OPEN_PORT, environmentInfo.getOpenPort());
		return map;
	}
}
