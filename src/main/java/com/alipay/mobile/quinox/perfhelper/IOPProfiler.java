/*
 * Runs native-library preloading and Binder thread creation on one lazily created background
 * HandlerThread. The static entry points build a request and post it to the handler, so all work
 * happens on that thread in arrival order. Batch loads are guarded by the "iop_fused_gate"
 * preference, which is set to "true" before loading and reset by a message delayed five seconds.
 * If the process ends before that reset runs, the flag stays "true", and later batch requests only
 * log "IOP fused."
 */
package com.alipay.mobile.quinox.perfhelper;

import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class IOPProfiler extends HandlerThread {
	/**
	 * Created on first use under the class lock in getInstance.
	 */
	private static IOPProfiler instance;
	private static String logTag = "IOPProfiler";
	/**
	 * Message codes that MyHandler.handleMessage dispatches on through msg.what.
	 */
	public static int LOAD_LIBRARY_MSG = 0; // 预加载单个so
	public static int LOAD_LIBRARY_AS_BATCH_MSG = 1; // 批量加载so
	public static int CREATE_BINDER_THREADS = 2; // 创建binder线程
	public static int CLEAR_FUSED_FLAG = 3; // 重置熔断标记
	/**
	 * Sent as arg2 of CREATE_BINDER_THREADS and used as the cap on requested threads.
	 */
	public static int MAXIMUM_BINDER_THREAD = 10; // 一次创建个数上限
	private Handler handler;
	/**
	 * Milliseconds before CLEAR_FUSED_FLAG resets the batch-load gate.
	 */
	private static long fusedFlagDelay = 5 * 1000; // 5s

	IOPProfiler() {
		super(logTag);
		// start() must come before getLooper(), which returns null for a thread that has not
		// started.
		start();
		handler = new MyHandler(getLooper());
	}

	/**
	 * Synchronized so that concurrent first callers share a single thread and handler.
	 */
	public static synchronized IOPProfiler getInstance() {
		if (instance == null) {
			instance = new IOPProfiler();
		}
		return instance;
	}

	/**
	 * 批量预加载指定的Library到的PathClassLoader中
	 * @param ndkInfo 具体格式如下：
	 * {
	 *     list : "app_m,viewmagic,android_sdk"
	 * }
	 * list包括要批量加载的so的名称，多个名称之间用,隔开。
	 */
	public static void loadLibraryInPathClassLoader(String ndkInfo){
		try {
			JSONObject jo = new JSONObject(ndkInfo);
			String libList = jo.optString("list", "");
			// A missing or empty list still splits into one empty name, so a message is posted in
			// that case too.
			String[] libs = libList.split(",");
			if(libs != null && libs.length > 0) {
				getInstance().handler.sendMessage(getInstance().handler.obtainMessage(LOAD_LIBRARY_AS_BATCH_MSG, libs));
			}
		}catch(Throwable e) {
			Log.d(logTag, e.toString());
		}
	}

	/**
	 * 配置开启时预加载antsp库到PathClassLoader中
	 */
	public static void loadANTSPLibraryInPathClassLoader(){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
			String config = pref.getString("ant_sp_fields", "");
			// The library is queued only when the stored config begins with this prefix.
			if(config != null && config.startsWith("antsp_preload_config")) {
				getInstance().handler.sendMessage(getInstance().handler.obtainMessage(LOAD_LIBRARY_MSG, "antsp"));
			}
		}catch(Throwable e) {
			Log.d(logTag, e.toString());
		}
	}

	/**
	 * 启动指定个数的Binder线程
	 * @param num 指定个数
	 */
	public static void startBinderThread(int num){
		// arg1 carries the requested count and arg2 the cap, which the handler applies.
		getInstance().handler.sendMessage(getInstance().handler.obtainMessage(CREATE_BINDER_THREADS,
				num, MAXIMUM_BINDER_THREAD));
	}

	private static boolean loadLibraryWithCache(String libName){
		boolean result = false;
		try{
			// If the method lookup or the call throws, the result stays false.
			result = (Boolean)ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.LoggingUtil",
					"loadLibraryWitchCache", new Class[]{String.class},
					new Object[]{libName});
		}catch(Throwable e) {
			Log.i(logTag, "failed to loadLibrary : " + libName);
		}
		return result;
	}

	@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
	class MyHandler extends Handler {
		MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOAD_LIBRARY_MSG && msg.obj != null) {
				loadLibraryWithCache((String) msg.obj);
			} else if (msg.what == LOAD_LIBRARY_AS_BATCH_MSG &&
					msg.obj != null && msg.obj instanceof String[]) {
				try {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
					// A missing key reads as "false", so the first batch is allowed.
					if(TextUtils.equals(pref.getString("iop_fused_gate", "false"), "false")) {
						// 设置熔断标记，指定时间后自动解除,用场景保护策略
						Log.i(logTag, "IOP begin.");
						// commit() writes synchronously, so the gate is stored before any library
						// loads.
						pref.edit().putString("iop_fused_gate", "true").commit();
						for (String libName : (String[]) msg.obj) {
							loadLibraryWithCache(libName);
						}
						// The reset is queued only after every load has returned, because
						// loadLibraryWithCache catches its own errors.
						sendEmptyMessageDelayed(CLEAR_FUSED_FLAG, fusedFlagDelay);
					//熔断启用
					} else {
						Log.i(logTag, "IOP fused.");
					}
				} catch (Throwable e) {
					// ignore this error, keep running
				}
			} else if (msg.what == CREATE_BINDER_THREADS) {
				int num = msg.arg1;
				if (num > 0) {
					try {
						// Example: arg1=15, arg2=10 starts 10 threads, and arg1=3 starts 3.
						if (msg.arg1 > msg.arg2) {
							num = msg.arg2;
						} else {
							num = msg.arg1;
						}
						while (num > 0) {
							new Thread(new BinderThreadRunnable()).start();
							num--;
						}
					} catch (Throwable e) {
						//ignore
					}
				}
			} else if (msg.what == CLEAR_FUSED_FLAG){
				PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext()).edit().putString("iop_fused_gate", "false").commit();
				Log.i(logTag, "IOP done.");
			}
		}
	}

	@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
	class BinderThreadRunnable implements Runnable {
		private BinderThreadRunnable() {
		}

		@Override
		public void run() {
			try {
				Log.i(logTag, "thread start.");
				// joinThreadPool blocks and turns this thread into a Binder pool thread, so
				// "thread end." is logged only if it returns.
				Binder.joinThreadPool();
				Log.i(logTag, "thread end.");
			} catch (Throwable e) {
				Log.i(logTag, "start thread failed:" + e.getMessage());
			}
		}
	}
}
