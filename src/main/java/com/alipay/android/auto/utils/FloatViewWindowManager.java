/*
 * Static holder for one floating overlay built from ControlView, anchored bottom-right and
 * non-focusable so input outside it reaches the windows beneath. addView must run first: it stores
 * the context and creates the view, then initView and initListener find the two TextViews and wire
 * their clicks before the window is shown. The action button toggles the shared run flag and
 * broadcasts a collect or stop request to QuavoRioBroadcastReceiver; the tool button opens
 * MainActivity unless a fixed process is already in the foreground.
 */
package com.alipay.android.auto.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.android.auto.MainActivity;
import com.alipay.android.auto.R;
import com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver;
import com.alipay.android.auto.view.ControlView;

import java.util.List;

public class FloatViewWindowManager {
    private static WindowManager mWindowManager;
    private static WindowManager.LayoutParams mParams;
    private static Context mContext;
    private static View mFloatingView;

    private static TextView float_action;
    private static TextView float_view;
    /**
     * True after a collect broadcast, false after stop; each addView resets it to false.
     */
    private static boolean run;
    
    public static void addView(Context context) {
        mContext = context;
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mParams.packageName = mContext.getPackageName();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // TYPE_APPLICATION_OVERLAY is the overlay window type from API 26 (O) onward; older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.RGBA_8888;

        mFloatingView = new ControlView(context);
        run = false;
        // Both helpers read mFloatingView, so they must follow its creation; listeners are
        // attached before the window is added.
        initView();
        initListener();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mFloatingView, mParams);
    }

    /**
     * The null check makes a repeated call, or a call before addView, do nothing.
     */
    public static void removeView() {
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
            mFloatingView = null;
        }
    }

    private static void initView(){
        // A lookup gives null if the ControlView layout lacks that id, and initListener then
        // leaves that button without a listener.
        float_action = (TextView)mFloatingView.findViewById(R.id.id_float_action);
        float_view = (TextView)mFloatingView.findViewById(R.id.id_float_tool);
    }

    /**
     * Returns true only when the named process is listed with IMPORTANCE_FOREGROUND; a null
     * process list counts as not foreground. It reads mContext, so addView must have run.
     */
    protected static boolean isForeground() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
        if (procs == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : procs) {
            if (p.processName.equals("com.alipay.zoloz.smile:auto") && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private static void initListener(){
        if (float_action != null) {
            float_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the first tap sets run true, shows "running..." and sends
                    // action=collect; the second sets run false and sends action=stop.
                    // setComponent makes each broadcast explicit, so only that receiver class in
                    // this app gets it.
                    if (!run) {
                        run = !run;
                        float_action.setText("running...");
                        Intent intent = new Intent(QuavoRioBroadcastReceiver.SCAN_FACE_ACTION);
                        intent.putExtra("action", "collect");
                        intent.setComponent(new ComponentName(mContext, "com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver"));
                        mContext.sendBroadcast(intent);
                    } else {
                        run = !run;
                        float_action.setText("开始");
                        Intent intent = new Intent(QuavoRioBroadcastReceiver.SCAN_FACE_ACTION);
                        intent.putExtra("action", "stop");
                        intent.setComponent(new ComponentName(mContext, "com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver"));
                        mContext.sendBroadcast(intent);
                    }
                }
            });
        }
        if (float_view != null) {
            float_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isForeground()) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // Starting an activity from a non-activity context, such as the service
                        // passed to addView, requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
