/*
 * A context wrapper that returns itself from getApplicationContext instead of the wrapped
 * application context.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class FakeContext extends ContextWrapper {
	public FakeContext(Context base) {
		super(base);
	}

	@Override
	public Context getApplicationContext() {
		// Code that asks for the application context keeps getting this wrapper and its behavior.
		return this;
	}
}
