/*
 * Two-phase hook around starting an activity: before the start it supplies the options Bundle to
 * use, and afterwards it is notified. Each phase receives an immutable parameter object holding
 * the source, the Intent, the options and the startExternalActivity flag.
 */
package com.alipay.mobile.quinox.api.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: TransitionInterceptor
 * @Package: com.alipay.mobile.quinox.api.activity
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public interface TransitionInterceptor {
    /**
     * Returns the Bundle to use as start options; the params carry the options originally
     * supplied, so returning params.options keeps them as they were.
     */
    Bundle getStartActivityOptions(BeforeStartParams params);

    /**
     * Returns nothing, so it cannot change the start itself and can only react to the recorded
     * Intent, options and flag.
     */
    void afterExecStartActivity(AfterStartParams params);

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
    final class BeforeStartParams {
        /**
         * A plain Context here, while AfterStartParams holds an Activity, so the before phase can
         * be given a caller that is not an Activity.
         */
        public final Context who;
        public final Intent intent;
        public final Bundle options;
        public final boolean startExternalActivity;
        public BeforeStartParams(Context who, Intent intent, Bundle options, boolean startExternalActivity) {
            this.who = who;
            this.intent = intent;
            this.options = options;
            this.startExternalActivity = startExternalActivity;
        }

        /**
         * Builds a one-line description of all four fields for logging; nested objects print
         * through their own toString.
         */
        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("BeforeStartParams{");
            sb.append("who=").append(who);
            sb.append(", intent=").append(intent);
            sb.append(", options=").append(options);
            sb.append(", startExternalActivity=").append(startExternalActivity);
            sb.append('}');
            return sb.toString();
        }
    }
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
    final class AfterStartParams {
        public final Activity who;
        public final Intent intent;
        public final Bundle options;
        public final boolean startExternalActivity;

        public AfterStartParams(Activity who, Intent intent, Bundle options, boolean startExternalActivity) {
            this.who = who;
            this.intent = intent;
            this.options = options;
            this.startExternalActivity = startExternalActivity;
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("AfterStartParams{");
            sb.append("who=").append(who);
            sb.append(", intent=").append(intent);
            sb.append(", options=").append(options);
            sb.append(", startExternalActivity=").append(startExternalActivity);
            sb.append('}');
            return sb.toString();
        }
    }
    
}
