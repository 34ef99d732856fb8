/*
 * Contract for one link in the option-interception chain. Each call receives the source context,
 * the target Intent and the current options wrapped in a value object, and returns the options to
 * hand on.
 */
package com.alipay.mobile.quinox.api.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: IActivityStartParamInterceptor
 * @Package: com.alipay.mobile.quinox.api.activity
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public interface IActivityStartParamInterceptor {
    // 方案设计上，必须返回有效的Options。不要返回null的操作
    Bundle intercept(ActivityStartParams params);

    /**
     * 完善Activity启动参数
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
    final class ActivityStartParams {
        public final Context mWho;
        public final Intent mIntent;
        public final Bundle mOptions;

        /**
         * All three fields are final and set only here, so each params object is a snapshot of one
         * call. New options reach the chain through the return value, not by reassigning these
         * fields.
         */
        public ActivityStartParams(Context who, Intent intent, Bundle options) {
            this.mWho = who;
            this.mIntent = intent;
            this.mOptions = options;
        }

        /**
         * Leaves every field null and is private, so no code outside this class can create an
         * empty params object.
         */
        private ActivityStartParams() {
            this(null, null, null);
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("ActivityStartParams{");
            sb.append("who=").append(mWho);
            sb.append(", intent=").append(mIntent);
            sb.append(", options=").append(mOptions);
            sb.append('}');
            return sb.toString();
        }
    }
    
}
