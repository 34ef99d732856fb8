/*
 * Connects the ANTSP content provider to a listener in the same process: when the singleton is
 * created it caches a ContentResolver from the base context. registerContentObserver enables the
 * provider component and watches its URI, and notifyChange publishes changes through the same
 * resolver. Changes reaching the observer run on the ANTSP handler and go to the single stored
 * callback. If the resolver could not be obtained at construction, notifyChange does nothing and
 * registration only logs an error.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.biz.core.ANTSPProvider;
import com.alipay.iot.common.antsp.obfuscated.StringBuilderHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * ANTSP之系统辅助功能类或方法定义
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class SystemHelper {
	/**
	 * Forwards content changes to the registered callback.
	 */
	@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
	public class InternalObserver extends ContentObserver {
		public static ChangeQuickRedirect patchRedirect;

		public InternalObserver(Handler handler) {
			super(handler);
		}

		/**
		 * As an inner class, the observer reads the outer instance's mObserverCallback when a
		 * change arrives, so a callback replaced later still receives events; the Uri overload
		 * passes on the exact changed URI.
		 */
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			if (patchRedirect != null) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, patchRedirect, false, "onChange(boolean,android.net.Uri)", new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE);
				if (proxy.isSupported) {
					return;
				}
			}
			super.onChange(selfChange);
			// The null check is needed because registerContentObserver stores the callback as
			// given, which may be null.
			if (mObserverCallback != null) {
				mObserverCallback.onObserverChange(uri);
			}
		}
	}

	@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
	public static interface IObserverCallback {
		public void onObserverChange(Uri uri);
	}

	@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
	public static class Singleton {
		/**
		 * The instance is created on the first getInstance call, which runs the constructor and
		 * init once during class initialisation.
		 */
		public static SystemHelper sInstance = new SystemHelper();

		private Singleton() {
		}
	}

	private static final String TAG = "SystemHelper";

	/**
	 * Hot patch redirect.
	 */
	public static ChangeQuickRedirect patchRedirect;

	private ContentResolver  mContentResolver;

	private IObserverCallback mObserverCallback;

	public static SystemHelper getInstance() {
		return Singleton.sInstance;
	}

	/**
	 * A failure is logged rather than thrown and leaves mContentResolver null; both public methods
	 * check it before use.
	 */
	private void init() {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], Void.TYPE);
			if (proxy.isSupported) {
				return;
			}
		}
		try {
			// get ContentResolver
			mContentResolver = ContextHelper.getInstance().getBaseContext().getContentResolver();
		} catch (Throwable e) {
			TraceHelper.error(TAG, StringBuilderHelper.newBuilder("init getContentResolver error:").append(e.getMessage()).toString());
		}
	}

	public void notifyChange(Uri uri) {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, "notifyChange(android.net.Uri)", new Class[]{Uri.class}, Void.TYPE);
			if (proxy.isSupported) {
				return;
			}
		}
		try {
			if (null != mContentResolver) {
				// A null observer argument notifies every registered observer, including this
				// helper's own InternalObserver when the URI lies under the provider URI.
				mContentResolver.notifyChange(uri, null);
			}
		} catch (Throwable e) {
			TraceHelper.error(TAG, StringBuilderHelper.newBuilder("notifyChange error, uri=").append(uri.toString()).append(", error=").append(e.getMessage()).toString());
		}
	}

	public void registerContentObserver(IObserverCallback callback) {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "registerContentObserver(com.alipay.iot.common.antsp.biz.helper.SystemHelper$IObserverCallback)", new Class[]{IObserverCallback.class}, Void.TYPE);
			if (proxy.isSupported) {
				return;
			}
		}
		try {
			TraceHelper.info(TAG, "registerContentObserver");
			// The callback is stored before any checks, so it is kept even when registration below
			// fails. Each successful call registers one more InternalObserver, and all of them
			// forward to the latest callback.
			mObserverCallback = callback;
			Context ctx = ContextHelper.getInstance().getBaseContext();
			if (null != ctx && null != mContentResolver) {
				PackageManager pm = ctx.getPackageManager();
				if (null == pm) {
					TraceHelper.error(TAG, "registerContentObserver fail: packageManager is null");
					return;
				}
				ComponentName providerComponent = new ComponentName(ctx, ANTSPProvider.class);
				// The provider component is set to enabled before its URI is observed;
				// DONT_KILL_APP keeps the running process alive through the change.
				pm.setComponentEnabledSetting(providerComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				Uri uri = ANTSPProvider.getContentUri();
				// Passing true for notifyForDescendants makes changes to any URI beneath the
				// provider's content URI trigger the observer too; onChange runs on the ANTSP
				// handler's thread.
				mContentResolver.registerContentObserver(uri, true, new InternalObserver(ThreadHelper.getInstance().getANTSPHandler()));
			} else {
				TraceHelper.error(TAG, "registerContentObserver fail: context=" + ctx + ", mContentResolver=" + mContentResolver);
			}
		} catch (Throwable e) {
			TraceHelper.error(TAG, StringBuilderHelper.newBuilder("registerContentObserver error:").append(e.getMessage()).toString());
		}
	}

	/**
	 * Private, so the only instance is the one held by Singleton.
	 */
	private SystemHelper() {
		init();
	}
}
