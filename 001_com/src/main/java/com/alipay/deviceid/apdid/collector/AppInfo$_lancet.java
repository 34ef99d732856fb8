package com.alipay.deviceid.apdid.collector;

import android.content.Context;

import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.device.biz.lancet.AppInfoWeaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Holds the woven body of AppInfo.getMapsModule.
 */
class AppInfo$_lancet {
	private AppInfo$_lancet(){}
	static String com_alipay_iot_middleware_device_biz_lancet_AppInfoWeaver_getMapsModule
			(com.alipay.deviceid.apdid.collector.AppInfo app, android.content.Context context){
		// When a patch redirect is installed and reports the method as supported, its result
		// replaces the whole body below.
		if(AppInfoWeaver.支Asm != null){
			PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{
					context
			}, app, AppInfoWeaver.支Asm, false, "getMapsModule(android.content.Context)", new Class[]{
					android.content.Context.class
			}, java.lang.String.class);
			if(localPatchProxyResult.isSupported){
				return(java.lang.String)localPatchProxyResult.result;
			}
		}
		// Otherwise this is the same scan as AppInfo.scanMapsModules, with a log line marking that
		// the woven path ran.
		BioLog.d("IoTLancet" , "AppInfoWeaver getMapsModule insert");
		int pid = android.os.Process.myPid();
		String maps = "/proc/" + pid + "/maps";
		String line = null;
		Scanner ss = null;
		List<String> modules = new ArrayList<String>();
		String address;
		String perms;
		String offset;
		String dev;
		String inode;
		String pathName;
		BufferedReader br = null;
		try{
			if (new File(maps).exists()){
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(maps)));
				while ((line = br.readLine()) != null){
					ss = new Scanner(line).useDelimiter("\\s+");
					address = ss.hasNext() ? ss.next() : "";
					perms = ss.hasNext() ? ss.next() : "";
					offset = ss.hasNext() ? ss.next() : "";
					dev = ss.hasNext() ? ss.next() : "";
					inode = ss.hasNext() ? ss.next() : "";
					pathName = ss.hasNext() ? ss.next() : "";
					pathName = pathName.toLowerCase();
					if(pathName.isEmpty()) {
						continue;
					}
					if(modules.contains(pathName)) {
						continue;
					}
					if(pathName.contains(".ttf")) {
						continue;
					}
					if(pathName.contains("/dev/ashmem/dalvik-zygote")) {
						continue;
					}
					if(pathName.contains("hook") || (pathName.contains("inject")
							|| (pathName.contains("xposed")
							|| (pathName.contains("cydia")
							|| (pathName.contains("frida")
							|| (pathName.contains("got")
							|| (pathName.contains("inline")
							|| (pathName.contains("lldb")
							|| (pathName.contains("gdb") || pathName.contains("virtual")
					))))))))){
						modules.add(pathName);
						Logger.d("%s %s %s %s %s %s", address, perms, offset, dev, inode, pathName);
					}
				}
			}
		}catch (Throwable e){
			Logger.e(e);
		}finally{
			// The reader is closed whether the loop finishes normally or throws.
			FileUtils.close(br);
		}
		return new JSONArray(modules).toString();
	}
}
