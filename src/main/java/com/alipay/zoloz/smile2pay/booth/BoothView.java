/*
 * Placeholder view that reports its own window attachment and layout changes to a ZolozImpl as
 * booth command codes through boothInvoke. Attach and detach send only a code. A layout change
 * also sends a map holding the new and old bounds, the view's screen position and, when the view
 * has a display, its display id. The background is light grey when the host application is
 * debuggable and transparent otherwise; the debuggable flag is read once per process and shared by
 * all instances. commandCode turns a code into a readable name for logging.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
public class BoothView extends View implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {

    public static final String KEY_COMMAND_CODE = "commandCode";

    public static final String KEY_PACKAGE_NAME = "packageName";

    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_OLD_LAYOUT = "oldLayout";

    public static final String KEY_LOCATION_ON_SCREEN = "locationOnScreen"; // Point
    public static final String KEY_DISPLAY_INDEX = "displayIndex";

    /**
     * -1 is TERMINAL, 0 to 3 carry lifecycle-style names, the 1000s cover window attachment and
     * 2000 covers layout.
     */
    public static final int BOOTH_COMMAND_TERMINAL = -1;

    public static final int BOOTH_COMMAND_CREATE = 0;
    public static final int BOOTH_COMMAND_RESUME = 1;
    public static final int BOOTH_COMMAND_PAUSE = 2;
    public static final int BOOTH_COMMAND_DESTROY = 3;

    public static final int BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW = 1000;
    public static final int BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW = 1001;

    public static final int BOOTH_COMMAND_ON_LAYOUT_CHANGED = 2000;

    /**
     * Returns the lifecycle-style name for a known code. BOOTH_COMMAND_TERMINAL breaks out of the
     * switch, so commandCode(-1) returns the same "Unknown booth command code." text as an
     * unlisted code such as 42.
     */
    public static String commandCode(int cmdCode) {
        switch (cmdCode) {
            case BOOTH_COMMAND_TERMINAL:
                break;
            case BOOTH_COMMAND_CREATE:
                return "onCreate";
            case BOOTH_COMMAND_RESUME:
                return "onResume";
            case BOOTH_COMMAND_PAUSE:
                return "onPause";
            case BOOTH_COMMAND_DESTROY:
                return "onDestroy";

            case BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW:
                return "onViewAttachedToWindow";
            case BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW:
                return "onViewDetachedFromWindow";
            case BOOTH_COMMAND_ON_LAYOUT_CHANGED:
                return "onLayoutChange";
        }
        return "Unknown booth command code.";
    }

    private static final String TAG = "BoothView";

    private final ZolozImpl zolozImpl;

    /**
     * Static and nullable: null means not yet computed, and the first constructor call fills it
     * for every later instance in the process.
     */
    private static Boolean isDebuggable;

    public BoothView(Context context, ZolozImpl zolozImpl) {
        super(context);
        this.zolozImpl = zolozImpl;

        if (isDebuggable == null) {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (Throwable e) {
                // Failing to read the app's own package info aborts construction with an unchecked
                // exception that carries the package name.
                throw new RuntimeException("Failed to getPackageInfo(" + packageName + ", 0)", e);
            }
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            isDebuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        Log.w(TAG, "new BoothView() : context=" + context + ", isDebuggable=" + isDebuggable);
        if (isDebuggable) {
            setBackgroundColor(Color.LTGRAY);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }

        // The view listens to itself, so attach, detach and layout callbacks all arrive in this
        // class without outside wiring.
        addOnAttachStateChangeListener(this);

        addOnLayoutChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        final int cmdCode = BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW;
        Log.w(TAG, "onViewAttachedToWindow() : view=" + v);
        zolozImpl.boothInvoke(cmdCode, null, null);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        final int cmdCode = BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW;
        Log.w(TAG, "onViewDetachedFromWindow() : view=" + v);
        zolozImpl.boothInvoke(cmdCode, null, null);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Screen coordinates are absolute, unlike left/top/right/bottom, which are relative to the
        // parent.
        final int[] location = new int[2];
        v.getLocationOnScreen(location);

        final int cmdCode = BOOTH_COMMAND_ON_LAYOUT_CHANGED;
        Log.w(TAG, "onLayoutChange()" +
                " : view=" + v +
                ", [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]" +
                ", [oldLeft=" + oldLeft + ", oldTop=" + oldTop + ", oldRight=" + oldRight + ", oldBottom=" + oldBottom + "]" +
                ", [location.x=" + location[0] + ", location.y=" + location[1] + "]");

        Map<String, Object> params = new HashMap<String, Object>();
        // Example: a view moved from (0, 0, 300, 400) to (0, 100, 300, 500) yields layout Rect(0,
        // 100, 300, 500) and oldLayout Rect(0, 0, 300, 400).
        params.put(KEY_LAYOUT, new Rect(left, top, right, bottom));
        params.put(KEY_OLD_LAYOUT, new Rect(oldLeft, oldTop, oldRight, oldBottom));
        params.put(KEY_LOCATION_ON_SCREEN, new Point(location[0], location[1]));

        // getDisplay() is null while the view is not attached to a window; displayIndex is then
        // left out of the map rather than set to null.
        if (v != null && v.getDisplay() != null) {
            params.put(KEY_DISPLAY_INDEX, v.getDisplay().getDisplayId());
        }
        zolozImpl.boothInvoke(cmdCode, params, null);
    }

}
