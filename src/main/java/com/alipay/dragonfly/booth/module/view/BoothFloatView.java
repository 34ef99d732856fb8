/*
 * Base for a booth view shown as a floating window through WindowManager on a chosen display. The
 * constructor copies both tokens from the content data, picks a display by index, and swaps the
 * given context for one adapted to that display. onCreate builds the view through the subclass's
 * createView. onLayoutChanged derives window parameters from the reported layout and posts an add
 * or update to the main thread. onPause and onDestroy post the removal. The floatView field is
 * written by the calling thread and read and cleared inside main-thread tasks.
 */
package com.alipay.dragonfly.booth.module.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class BoothFloatView {
    /**
     * Bound to the main looper; every addView, updateViewLayout and removeView call is posted
     * through it.
     */
    protected final Handler mMainHandler;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Null until onCreate runs and again after a posted removal completes.
     */
    protected View floatView = null;
    protected ContentData mContentData = null;
    protected BoothInfo mBoothInfo = null;
    protected final String ftoken;
    protected final ContentModule contentModule;
    protected IBoothCallback boothCallback;
    protected DisplayManager mDisplayManager;
    protected Display mMainDisplay;
    protected Display[] mDisplay;
    protected Context context;
    protected final String token;

    protected abstract View createView();

    public abstract BoothInfo getBoothInfo();

    /**
     * contentData must be non-null, as its ftoken and token are read immediately.
     */
    public BoothFloatView(Context context, int displayIndex, ContentData contentData, ContentModule contentModule, IBoothCallback boothCallback) {
        this.mContentData = contentData;
        this.ftoken = this.mContentData.ftoken;
        this.token = this.mContentData.token;
        this.contentModule = contentModule;
        this.boothCallback = boothCallback;
        BioLog.d(this.TAG, "new " + this.TAG + "()");
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        this.mDisplay = this.mDisplayManager.getDisplays();
        this.mMainDisplay = chooseDisplay(displayIndex);
        // Later window-service lookups go through this adapted context, so windows land on the
        // chosen display, not the one behind the passed-in context.
        this.context = getAdaptiveContext(context, this.mMainDisplay);
    }

    public BoothFloatView(Context context, ContentData contentData, ContentModule contentModule, IBoothCallback boothCallback) {
        this(context, 0, contentData, contentModule, boothCallback);
    }

    /**
     * Falls back to the first display when the index is past the end: with two displays, index 1
     * gives the second and index 3 gives the first. The index must not be negative, since -1 also
     * passes the length test.
     */
    public Display chooseDisplay(int expectIndex) {
        if (this.mDisplay.length > expectIndex) {
            return this.mDisplay[expectIndex];
        }
        return this.mDisplay[0];
    }

    /**
     * The token argument is only logged; the view comes from the subclass.
     */
    public void onCreate(String token) {
        BioLog.d(this.TAG, "onCreate() : ftoken=" + token);
        this.floatView = createView();
        BioLog.d(this.TAG, "onCreate() : floatView=" + this.floatView);
        AccessibilityUtils.getInstance().sendEasterLoadingEvent();
    }

    public void onResume() {
        BioLog.d(this.TAG, "onResume()");
    }

    public void onPause() {
        BioLog.d(this.TAG, "onPause() : floatView=" + this.floatView);
        // Removal is only posted here, so the view may still be attached when this returns.
        destroy();
    }

    public void onDestroy() {
        BioLog.d(this.TAG, "onDestroy()");
        // Calls onPause first, so the removal is queued before the close event and reports go out.
        onPause();
        AccessibilityUtils.getInstance().sendEasterCloseEvent();
        report("BoothDestroy", this.token, "h5", null);
        SpmReportUtils.resetEventCommonExt();
        SpmReportUtils.forceUpload();
    }

    /**
     * Checks the field inside the posted task and nulls it after removal, so a second onPause
     * finds null and does nothing. A removeView failure is logged and the field is still cleared.
     */
    private void destroy() {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BioLog.d(BoothFloatView.this.TAG, "onPause(main) : floatView=" + BoothFloatView.this.floatView);
                if (BoothFloatView.this.floatView != null) {
                    try {
                        ((WindowManager) BoothFloatView.this.context.getSystemService(Context.WINDOW_SERVICE)).removeView(BoothFloatView.this.floatView);
                    } catch (Exception e) {
                        BioLog.e(BoothFloatView.this.TAG, e);
                    }
                    BoothFloatView.this.floatView = null;
                }
            }
        });
    }

    public void onViewAttachedToWindow() {
        BioLog.d(this.TAG, "onViewAttachedToWindow()");
    }

    public void onViewDetachedFromWindow() {
        BioLog.d(this.TAG, "onViewDetachedFromWindow()");
    }

    public void onLayoutChanged(Rect layout, Rect oldLayout, Point locationOnScreen, int visibility) {
        BioLog.d(this.TAG, "onLayoutChanged(): layout=" + layout + ", oldLayout=" + oldLayout + ", locationOnScreen=" + locationOnScreen + ", floatView=" + this.floatView);
        // Without a view from onCreate the layout change is ignored.
        if (this.floatView != null) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // API level 26 and above get a different window type; older levels use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = 2038;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.flags = 8;
            params.format = 1;
            params.width = layout.width();
            params.height = layout.height();
            params.x = locationOnScreen.x;
            params.y = locationOnScreen.y;
            // Vertical gravity depends on whether y is zero, and a horizontal value is OR-ed in
            // depending on whether x is zero. For example, location (0, 120) gives 48 | 5 = 53,
            // while (30, 0) gives 80 | 3 = 83.
            if (params.y == 0) {
                params.gravity = 80;
            } else {
                params.gravity = 48;
            }
            if (params.x == 0) {
                params.gravity |= 5;
            } else {
                params.gravity |= 3;
            }
            // Adding, or updating an already added view, happens on the main thread with the params
            // captured now; the view field is read when the task runs.
            this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BioLog.d(BoothFloatView.this.TAG, "WindowManager.addView(floatView) : params=" + params + " floatView=" + BoothFloatView.this.floatView);
                    WindowManager windowManager = (WindowManager) BoothFloatView.this.context.getSystemService(Context.WINDOW_SERVICE);
                    // A view that already has a parent was added by an earlier layout change, so
                    // it is updated in place instead of being added a second time.
                    if (BoothFloatView.this.floatView.getParent() != null) {
                        windowManager.updateViewLayout(BoothFloatView.this.floatView, params);
                    } else {
                        windowManager.addView(BoothFloatView.this.floatView, params);
                    }
                }
            });
        }
    }

    /**
     * Puts seed, boothToken and hostType into args, creating a fresh map when args is null; a
     * caller-supplied map is changed in place.
     */
    public static void report(String bizType, String boothToken, String easterType, Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        args.put("seed", bizType);
        args.put("boothToken", boothToken);
        args.put("hostType", easterType);
    }

    public Context getAdaptiveContext(Context baseContext, Display display) {
        DisplayData displayData = new DisplayData();
        // The pair holds the display's width first and height second, which are copied into
        // DisplayData before the adaptive context is built.
        Pair<Integer, Integer> pair = SizeUtils.getScreenSizeFromDisplay(display);
        displayData.displayWidth = pair.first.intValue();
        displayData.displayHeight = pair.second.intValue();
        return AdaptivePresentation.createAdaptiveContext(baseContext, display, displayData, null, 0);
    }
}
