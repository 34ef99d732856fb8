package com.alipay.mobile.quinox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Description:
 * Fallback stub activity. Finishes at once when the target activity was not found,
 * otherwise reports the unexpected launch and shows a placeholder text.
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",Product="quinox",Level="framework",ExportJarName="unknown")
public class StubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra marks a launch whose real target was missing, so the activity closes without
        // showing anything.
        if (getIntent() != null && getIntent().getBooleanExtra("TargetActivityNotFound", false)) {
            TraceLogger.w("StubActivity", "TargetActivityNotFound");
            finish();
        } else {
            // Any other arrival here is unexpected: it is reported and placeholder text is shown.
            MonitorLogger.exception("STUB_ACTIVITY", null, null);
            TextView tx = new TextView(this);
            tx.setText("StubActivity: Shouldn't be here.");
            setContentView(tx);
        }
    }
}
