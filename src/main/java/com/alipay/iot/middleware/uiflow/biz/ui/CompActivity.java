/*
 * Activity that hosts presentation pages, ignores the back key and closes itself once the
 * presentation manager counts no pages left for it. It keeps a presentation listener registered
 * from onCreate to onDestroy and reacts to pops and show errors by trying to finish. It also
 * records when its task was sent to the back, so a new intent that arrives shortly after brings
 * the task straight back to the front.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PresentationListenerAdapter;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class CompActivity extends AbstractCompActivity {

    private static final int DELAY_FINISH_DURATION = 5 * 1000;

    /**
     * Uptime in ms of the last moveTaskToBack call, reset to 0 once onNewIntent has used it.
     */
    private long mMoveTaskToBackTimestamp;

    private final PresentationListenerAdapter mPresentationListener = new PresentationListenerAdapter() {

        @Override
        public void onPush(CompBasePresentation<?> ignore) {
            // A push is only logged with the current page count; it never closes the activity.
            int size = PresentationManager.getInstance().getActivityPageSize(CompActivity.this);
            String string = StringUtils.getAppendString(getLogTag(), " onPush, page size=", size);
            BioLog.i(TAG, string);
        }

        @Override
        public void onPop(CompBasePresentation<?> ignore) {
            // Pops that arrive before isStartShow is set are only logged, so they cannot finish
            // the activity.
            if (isStartShow) {
                handleFinish(false);
            } else {
                String string = StringUtils.getAppendString(getLogTag(), " onPop ignore not attach");
                BioLog.i(TAG, string);
            }
        }

        @Override
        public void onShowError(AdaptivePresentation ignore, String reason) {
            // The listener is registered with a shared manager, so errors from presentations owned
            // by other activities, or from non-Comp presentations, are ignored here.
            if (!(ignore instanceof CompBasePresentation)) {
                return;
            }
            CompBasePresentation presentation = (CompBasePresentation) ignore;
            Activity activity = presentation.getOwnerActivity();
            if (activity != CompActivity.this) {
                return;
            }

            String s = StringUtils.getAppendString(getLogTag(), " onShowError isFinishing=", isFinishing());
            BioLog.w(TAG, s);

            // Skips handleFinish when the activity is already finishing.
            if (!isFinishing()) {
                handleFinish(false);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PresentationManager.getInstance().registerIPresentationListener(mPresentationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PresentationManager.getInstance().unregisterIPresentationListener(mPresentationListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        long currentTime = SystemClock.uptimeMillis();
        // Uptime does not jump with the wall clock. A new intent within 500 ms of moveTaskToBack
        // undoes the move: sent back at 10000 and intent at 10300 gives 300 < 500, so the task
        // comes back and the timestamp is zeroed so later intents don't repeat it.
        if (currentTime - mMoveTaskToBackTimestamp < 500) {
            moveTaskToFront();
            mMoveTaskToBackTimestamp = 0;
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        mMoveTaskToBackTimestamp = SystemClock.uptimeMillis();
        return super.moveTaskToBack(nonRoot);
    }

    private void moveTaskToFront() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                int taskId = getTaskId();

                // Zero animation resources make the switch show no transition; any failure of the
                // system call is caught and only logged.
                Bundle bundle = ActivityOptions.makeCustomAnimation(this.getApplicationContext(), 0, 0).toBundle();
                am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION, bundle);
                BioLog.i(TAG, getLogTag() + " moveTaskToFront, taskId=" + taskId);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, getLogTag() + " moveTaskToFront error", e);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes this activity.
        BioLog.d(TAG, getLogTag() + " onBackPressed");
    }

    @Override
    protected void handleFinish(boolean isDelay) {
        // With isDelay true the activity finishes at once. Otherwise it finishes only when the
        // manager counts zero or fewer pages for it; one page left keeps it open.
        if (isDelay) {
            finish();
        } else {
            int size = PresentationManager.getInstance().getActivityPageSize(this);
            String string = StringUtils.getAppendString(getLogTag(), " handleFinish, page size=", size);
            BioLog.i(TAG, string);

            if (size <= 0) {
                finish();
            }
        }
    }

}
