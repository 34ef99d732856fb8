/*
 * Checks bundle signatures and APK files by delegating to a CertVerifier built from the
 * closeSecurity flag. Each check first re-runs the verifier's init with the stored context, so
 * callers need not call init() beforehand. verifyApk turns any thrown error into a logged warning
 * and a false result. The enabled field is always set to true by the constructor.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.security.CertVerifier;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(ExportJarName = "core", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public final class BundleVerifier {

	private Context context;
	private BundleManager bundleManager;
    private CertVerifier certVerifier;
    private final boolean enabled;

	public BundleVerifier(Context context, BundleManager bundleManager, boolean closeSecurity) {
		this.context = context;
		this.bundleManager = bundleManager;
        enabled = true;
        certVerifier = new CertVerifier(closeSecurity);
    }

    public final void init() {
        certVerifier.init(context);
    }

	public final boolean checkSign(Bundle bundle) {
        certVerifier.init(context);
		return certVerifier.checkSign(bundle);
	}

    public final boolean verifyApk(String path) {
        // Stays false unless the verifier returns normally, so an exception reads as a failed
        // check.
        boolean apkOK = false;
        certVerifier.init(context);

        try {
            apkOK = certVerifier.verifyApk(path);
        } catch (Throwable e) {
            TraceLogger.w("BundleVerifier", e);
        }
        return apkOK;
    }
}
