/*
 * Assembles device-level data keyed by AD codes into two maps: a static one for hardware and
 * identifier facts, and a dynamic one for values that change between collections. The static path
 * reconciles five identifiers (IMEI, IMSI, wifi MAC, Bluetooth MAC and the Android ID kept as gsi)
 * with a copy held by DeviceInfoStorage. It fills blank readings from storage and rewrites storage
 * when anything differs. Most other values come from the DeviceInfo instance, some gzip-compressed
 * or escaped on the way. The wifi list, GPS and cell location keys are only added when
 * MemoryConfig does not report privacyAvoid.
 */
package com.alipay.deviceid.apdid.model;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.DeviceInfo;
import com.alipay.deviceid.apdid.config.MemoryConfig;
import com.alipay.deviceid.apdid.storage.DeviceInfoStorage;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
/***
 * 设备信息bucket
 *
 */
public class DeviceInfoModel {
	/**
	 * Prefix for the keys below, except AL3_WIFI_BSSID, which carries a different prefix but is
	 * still written into the dynamic device map.
	 */
	public static final String FIELD = "AD";
	public static final String AD1_IMEI = "AD1";
	public static final String AD2_IMSI = "AD2";
	public static final String AD3_SENSORLIST = "AD3";
	public static final String AD4_SENSORDATA = "AD4";
	public static final String AD5_RESOLATION = "AD5";//手机分辨率 xx*xx
	public static final String AD6_WIDTH = "AD6";//宽度
	public static final String AD7_HEIGHT = "AD7";//高度
	public static final String AD8_MAC_WIFI = "AD8";//Wifi Mac
	public static final String AD9_ICCID = "AD9";//SIM卡序列号
	public static final String AD10_GSID = "AD10";//gsi
	public static final String AD11_CPUID = "AD11";
	public static final String AD12_CPUCOUNT = "AD12";
	public static final String AD13_CPUFREQUENT = "AD13";
	public static final String AD14_RAMSIZE = "AD14";//运行内存
	public static final String AD15_ROMSIZE = "AD15";//手机ROM
	public static final String AD16_SDCARDSIEZE = "AD16";//sd卡大小
	public static final String AD17_VKEY = "AD17";//电子指南针动态信息
	public static final String AD18_BLUEMAC = "AD18";//蓝牙Mac地址
	public static final String AD19_NETWORK_TYPE = "AD19";//网络类型
	public static final String AD20_BASEBAND_CODE = "AD20";//基带版本
	public static final String AD21_PHONENUMBER = "AD21";//手机号码
	public static final String AD22_CAMERA_LEVEL = "AD22";//相机分辨率（多摄像头）
	public static final String AD23_SERIAL_NUMBER = "AD23";//系统序列号（Build.SERIAL）
	public static final String AD24_SENSORATTRIBUTES = "AD24";//传感器属性
	public static final String AD25_SENSOR_DATA = "AD25";//传感器数据
	public static final String AD26_NETWORK_OPERATOR_NAME = "AD26";//网络运营商名称
	public static final String AD27_EMULATOR_FILES = "AD27";//虚拟机相关文件是否存在
	public static final String AD28_EMULATOR_FILES_CONTENT = "AD28";//虚拟机相关文件内容
	public static final String AD29_SYSTEM_PROPERTY = "AD29";//虚拟机系统属性
	public static final String AD30_EMULATOR_SDK_CLASS = "AD30";//虚拟机器sdk类名
	public static final String AD31_BUILD_CLASS = "AD31";//虚拟机器Build类
	public static final String AD32_SYSTEM_BOOT_TIME = "AD32";//手机开机时间
	public static final String AD33_SYSTEM_BOOT_TIME_LENGTH = "AD33";//手机开机时长(会自增)
	public static final String AD34_LOCKSCREEN_STATUS_TIME = "AD34";//与锁屏相关的状态及时间
	public static final String AD35_BATTER_STATUS_LEVEL = "AD35";//电池状态和电量
	public static final String AD36_NET_TYPE_IP = "AD36";//网络类型和本地ip
	public static final String AD37_TIMEZONE = "AD37";//时区
	public static final String AD38_LANGUAGE = "AD38";//国家和语言
	public static final String AD39_AIRPLANE = "AD39";//是否是飞行模式
	public static final String AD40_SILENT_MODE = "AD40";//静音模式
	public static final String AD41_AVAILABLE_ROMSZ = "AD41";//可用的内部存储空间
	public static final String AD42_AVAILABLE_SDCARDSZ = "AD42";//可用的外部存储空间
	public static final String AD43_SUPPORT_INSTRUCTION_SETS = "AD43";//cpu指令集
	public static final String AD45_WIFI_LIST = "AD45";//wifi列表
	public static final String AD46_GPS_LOCATION = "AD46";//gps定位信息
	public static final String AD49_MOCK_LOCATION = "AD49";//手机是否允许虚假定位
	public static final String AD52_HARD_TOKEN = "AD52";//硬件token值
	public static final String AD53_BIZ_TID = "AD53";
	public static final String AD54_MAC_ETHERNET = "AD54";//以太网Mac地址
	public static final String AD55_CAMERA_ID = "AD55";//摄像头id
	public static final String AD56_IOT_HWID = "AD56";//IOT设备的ID
	public static final String AD57_IOT_HWID_DETAIL = "AD57";//IOT设备多种ID
	public static final String AD58_BLUETOOTH_STATUS = "AD58";//蓝牙是否打开
	public static final String AD59_WIFI_SSID = "AD59";//wifi名称
	public static final String AD60_WIFI_RSSI = "AD60";//wifi信号强度
	public static final String AD61_CAMERA_INFO = "AD61";//摄像头信息
	public static final String AD62_PRESSURE_SENSOR = "AD62";//气压传感器
	public static final String AD103_SCAN_ATTACK = "AD103";//安全扫描结果
	public static final String AD104_SCAN_ATTACK = "AD104";//安全扫描结果

	public static final String AL3_WIFI_BSSID = "AL3";//当前的wifi bssid

	public static final String AD110_CELL_LOCATION = "AD110";//基站信息

	/**
	 * 静态数据，只要获取一次就可以了
	 */

	public static Map<String, String> getStaticDeviceInfo(Context context, Map<String, String> args) {
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		// The stored model may be null; the code below treats that case as needing a save and
		// skips the backfill from storage.
		DeviceInfoStorage.Model storageModel = DeviceInfoStorage.getDeviceStorageModel(context);
		String imei = deviceInfo.getIMEI(context);
		String imsi = deviceInfo.getIMSI(context);
		String wifiMac = deviceInfo.getMacFromWifi(context);
		String blueMac = deviceInfo.getBluMac(context);
		String gsi = deviceInfo.getAndroidID(context);
		// Computed from the fresh readings before any backfill. It is true when no model is
		// stored, or when any of the five fresh values differs from its stored counterpart
		// according to StringTool.equals.
		boolean needUpdateStorage = (storageModel == null)
				|| !(StringTool.equals(storageModel.imei, imei)
				&& StringTool.equals(storageModel.imsi, imsi)
				&& StringTool.equals(storageModel.wifiMac, wifiMac)
				&& StringTool.equals(storageModel.blueMac, blueMac)
				&& StringTool.equals(storageModel.gsi, gsi));

		//补充缺失的信息
		if (storageModel != null) {
			if (StringTool.isBlank(imei)) {
				imei = storageModel.imei;
			}
			if (StringTool.isBlank(imsi)) {
				imsi = storageModel.imsi;
			}
			if (StringTool.isBlank(wifiMac)) {
				wifiMac = storageModel.wifiMac;
			}
			if (StringTool.isBlank(blueMac)) {
				blueMac = storageModel.blueMac;
			}
			if (StringTool.isBlank(gsi)) {
				gsi = storageModel.gsi;
			}
		}

		//存储最新的信息
		if (needUpdateStorage) {
			storageModel = new DeviceInfoStorage.Model(imei, imsi, wifiMac, blueMac, gsi);
			DeviceInfoStorage.saveDeviceStorageModel(context, storageModel);
		}

		map.put(AD1_IMEI, imei);
		map.put(AD2_IMSI, imsi);
		map.put(AD3_SENSORLIST, deviceInfo.getSensorDigest(context));
		// AD4, AD17, AD22 and AD25 are always put as empty strings, so those keys are present but
		// carry no data.
		map.put(AD4_SENSORDATA, "");
		map.put(AD5_RESOLATION, deviceInfo.getScreenResolution(context));
		map.put(AD6_WIDTH, deviceInfo.getScreenWidth(context));
		map.put(AD7_HEIGHT, deviceInfo.getScreenHeight(context));
		map.put(AD8_MAC_WIFI, wifiMac);
		map.put(AD9_ICCID, deviceInfo.getSIMSerial(context));
		map.put(AD10_GSID, gsi);
		map.put(AD11_CPUID, deviceInfo.getCPUSerial());
		map.put(AD12_CPUCOUNT, deviceInfo.getCpuCount());
		map.put(AD13_CPUFREQUENT, deviceInfo.getCpuFrequent());
		map.put(AD14_RAMSIZE, deviceInfo.getMemorySize());
		map.put(AD15_ROMSIZE, deviceInfo.getTotalInternalMemorySize());
		map.put(AD16_SDCARDSIEZE, deviceInfo.getSDCardSize());
		map.put(AD17_VKEY, "");
		map.put(AD18_BLUEMAC, blueMac);
		map.put(AD20_BASEBAND_CODE, deviceInfo.getBaseband());
		map.put(AD22_CAMERA_LEVEL, "");
		map.put(AD23_SERIAL_NUMBER, deviceInfo.getSerialNumber());
		// Sensor attributes are gzip-compressed through StringTool before being stored as a string
		// value.
		map.put(AD24_SENSORATTRIBUTES, StringTool.gzipCompress(deviceInfo.getSensorInfo(context)));
		map.put(AD25_SENSOR_DATA, "");
		map.put(AD26_NETWORK_OPERATOR_NAME, deviceInfo.getNetworkOperatorName(context));
		map.put(AD27_EMULATOR_FILES, deviceInfo.getEmulatorFilesExistFeature());
		map.put(AD28_EMULATOR_FILES_CONTENT, deviceInfo.getEmulatorFilesContentFeature());
		map.put(AD29_SYSTEM_PROPERTY, deviceInfo.getEmulatorSystemPropertiesFeature());
		map.put(AD30_EMULATOR_SDK_CLASS, deviceInfo.getEmulatorSdkClassFeature());
		map.put(AD31_BUILD_CLASS, deviceInfo.getEmulatorBuildClassFeature());
		// Rounds the boot time down to a multiple of 1000 before turning it into text; for
		// example, 1234567 becomes 1234000.
		String time = deviceInfo.getSystemBootTime() - (deviceInfo.getSystemBootTime() % 1000) + "";
		map.put(AD32_SYSTEM_BOOT_TIME, time);
		map.put(AD34_LOCKSCREEN_STATUS_TIME, deviceInfo.getSystemLockScreenStatus(context));
		map.put(AD37_TIMEZONE, deviceInfo.getTimeZone());
		map.put(AD38_LANGUAGE, deviceInfo.getLanguage());
		map.put(AD39_AIRPLANE, deviceInfo.getAirplaneMode(context));
		map.put(AD52_HARD_TOKEN, deviceInfo.getHardToken(context));
		map.put(AD53_BIZ_TID, deviceInfo.getBizTid(context));
		map.put(AD54_MAC_ETHERNET, deviceInfo.getMacFromEthernet());
		// cameraId is read from args, with an empty string passed as the fallback value.
		map.put(AD55_CAMERA_ID, StringTool.getValue(args, "cameraId", ""));
		map.put(AD56_IOT_HWID, deviceInfo.getIothwid(context));
		map.put(AD57_IOT_HWID_DETAIL, deviceInfo.getIothwidDetail(context));
		// The Bluetooth flag is stored as the text "enable" or "disable" rather than as "true" or
		// "false".
		map.put(AD58_BLUETOOTH_STATUS, deviceInfo.getBluStatus() ? "enable" : "disable");
		map.put(AD59_WIFI_SSID, unicode(deviceInfo.getSSIDFromWifi(context)));
		map.put(AD60_WIFI_RSSI, deviceInfo.getRSSIFromWifi(context));
		map.put(AD61_CAMERA_INFO, deviceInfo.getCameraInfo(context));
		map.put(AD62_PRESSURE_SENSOR, deviceInfo.getPressureSensor(context));
		return map;
	}

	public static String unicode(String src) {
		if (src == null) {
			return null;
		} else {
			StringBuffer unicode = new StringBuffer();
			char[] chars = src.toCharArray();
			for (int i = 0; i < chars.length; ++i) {
				String unicodeSrc = Integer.toHexString(chars[i]);
				if (unicodeSrc.length() <= 2) {
					unicodeSrc = "00" + unicodeSrc;
				}
				unicode.append("\\u" + unicodeSrc);
			}
			return unicode.toString();
		}
	}

    /**
     * 不断会有变化的数据
     */
    public static Map<String, String> getDynamicDeviceInfo(Context context, Map<String, String> args) {
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		//进行安全扫描
		String[] scanInfos = deviceInfo.getAttackInfo(context);
		map.put(AD19_NETWORK_TYPE, deviceInfo.getNetworkType(context));
		// Unlike in the static map, the boot time here is sent exactly as read, with no rounding
		// to a multiple of 1000.
		map.put(AD32_SYSTEM_BOOT_TIME, deviceInfo.getSystemBootTime()+"");
		map.put(AD33_SYSTEM_BOOT_TIME_LENGTH, deviceInfo.getSystemBootTimeLength());
		map.put(AD35_BATTER_STATUS_LEVEL, deviceInfo.getBatteryLevelAndStatus(context));
		map.put(AD36_NET_TYPE_IP, deviceInfo.getNetworkTypeAndIpAddress(context));
		map.put(AD40_SILENT_MODE, deviceInfo.getSilentMode(context));
		map.put(AD41_AVAILABLE_ROMSZ, deviceInfo.getAvailableInternalMemorySize());
		map.put(AD42_AVAILABLE_SDCARDSZ, deviceInfo.getAvailableSDCardSize());
		map.put(AD43_SUPPORT_INSTRUCTION_SETS, deviceInfo.getSupportedInstructionSets());
		map.put(AL3_WIFI_BSSID, deviceInfo.getWifiBssid(context));
		// The boolean is turned into "true" or "false" by string concatenation.
		map.put(AD49_MOCK_LOCATION, deviceInfo.isAllowMockLocation(context)+"");
		map.put(AD103_SCAN_ATTACK, scanInfos[0]);
		map.put(AD104_SCAN_ATTACK, scanInfos[1]);
		// The wifi list, GPS and cell location keys are absent, not empty, when privacyAvoid is
		// on.
		if (!MemoryConfig.getInstance().privacyAvoid()) {
			map.put(AD45_WIFI_LIST, deviceInfo.getWifiList(context));
			map.put(AD46_GPS_LOCATION, deviceInfo.getGPSLocation(context));
			map.put(AD110_CELL_LOCATION, deviceInfo.getCellLocation(context));
		}
		return map;
	}
}
