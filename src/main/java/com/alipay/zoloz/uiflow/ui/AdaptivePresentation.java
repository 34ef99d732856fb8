/*
 * Shows a dialog window on a chosen Display, sized and placed from DisplayData, with an optional
 * big-screen card layout and an off-screen parking position. The constructor wraps the outer
 * context in an AdaptiveContextWrapper, whose resources and screen size drive layout. On big
 * screens, ScreenAdaptiveManager may shrink that screen size to a card area. When the window
 * attaches, updateAttributes applies flags, size and x/y. Later, showOffScreen/showInScreen shift
 * x by one display width to hide or reveal the window without dismissing it. Show and dismiss
 * failures are caught and reported to the shared IPresentationManager, which also hears of attach,
 * detach, start and stop.
 */
package com.alipay.zoloz.uiflow.ui;

import static android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.IPresentationManager;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.api.adaptive.ScreenAdaptiveManager;
import com.alipay.iot.middleware.uiflow.api.adaptive.ViewPositionInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.uiflow.data.ConfigurationData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * display adaptive manager
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public class AdaptivePresentation extends DisplayDialog {

    /**
     * ARGB color for the card-mode backdrop: alpha 0x99 (153 of 255, about 60% opaque) over black,
     * dimming everything around the card.
     */
    private final static int BACKGROUND_COLOR = 0x99000000;
    /**
     * Corner radius source for handleRoundEdge; it is passed through SizeUtils.px2dip before being
     * used as the outline radius.
     */
    private static final int ROUND_CLIP = 30;
    /**
     * Shared manager told of attach, detach, start, stop and show/dismiss errors; every use below
     * is null-checked.
     */
    protected final IPresentationManager mPresentationManager = UIFlowHelper.getPresentationManager();
    /**
     * Activity mToken Field
     */
    private static Field activityTokenField;
    /**
     * Wrapper found in this dialog's context chain; it owns the resources, display size and
     * adjustable screen size used for layout.
     */
    private final AdaptiveContextWrapper mAdaptiveContext;
    private ViewOutlineProvider mRoundProvider;
    /**
     * Set only in the constructor from ViewPositionInfo.changed; it switches updateAttributes to
     * full-display size, the dim backdrop and the card container layout.
     */
    private boolean isBigScreenCardMode = false;
    /**
     * Card geometry from ScreenAdaptiveManager; stays null unless big-screen adaptation reached
     * its lookup, in which case fixContainerLayout does nothing.
     */
    private ViewPositionInfo mViewPositionInfo;
    /**
     * Gates window moves in showOffScreenInternal, since attributes can only be re-applied to an
     * attached window.
     */
    private boolean isWindowAttached;
    /**
     * Target placement used when DisplayData.offscreen is set: true parks the window one display
     * width to the right. It has no effect on position when offscreen mode is disabled.
     */
    private boolean isOffscreenStatus = true; // off-screen by default
    /**
     * Last seen window flags, kept so onWindowAttributesChanged logs only real flag changes.
     */
    private int mLastFlags;
    protected DisplayData mDisplayData;
    protected ConfigurationData mConfigurationData;
    /**
     * Physical display size captured at construction; used as the x shift for off-screen placement
     * and as the window size in card mode.
     */
    protected final int mDisplayScreenWidth;
    protected final int mDisplayScreenHeight;
    /**
     * Set by dismiss so the next show refreshes the wrapper's configuration before the window
     * reappears.
     */
    private boolean needUpdateConfiguration;


    public AdaptivePresentation(Context outerContext, Display display) {
        this(outerContext, display, null, 0);
    }

    public AdaptivePresentation(Context outerContext, Display display, int theme) {
        this(outerContext, display, null, theme);
    }

    public AdaptivePresentation(Context outerContext, Display display, DisplayData displayData) {
        this(outerContext, display, displayData, 0);
    }

    public AdaptivePresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        this(outerContext, display, displayData, null, theme);
    }

    /**
     * Order matters here. Display dimensions are read before adaptiveBigScreenPortrait, which
     * compares them with the caller's requested size. The requested size is overwritten with the
     * wrapper's screen size only afterwards.
     */
    public AdaptivePresentation(Context outerContext, Display display, DisplayData displayData, ConfigurationData configurationData, int theme) {
        super(createDisplayContext(outerContext, display, displayData, configurationData), display, theme);
        mDisplayData = displayData;
        mConfigurationData = configurationData;
        // The base class may wrap the context (for the theme), so the adaptive wrapper is searched
        // for. If the resources differ, the outer context is given the wrapper's resources so
        // lookups through getContext() see the adapted ones.
        mAdaptiveContext = SizeUtils.findAdaptiveContextWrapper(getContext());
        if (getContext().getResources() != mAdaptiveContext.getResources()) {
            AdaptiveContextWrapper.replaceResources(getContext(), mAdaptiveContext.getResources());
        }
        mDisplayScreenWidth = mAdaptiveContext.getDisplayWidth();
        mDisplayScreenHeight = mAdaptiveContext.getDisplayHeight();

        if (mDisplayData != null) {
            int oriWidth = mDisplayData.displayWidth;
            int oriHeight = mDisplayData.displayHeight;
            adaptiveBigScreenPortrait(display, mDisplayData.uiMode);

            // Without ConfigurationData, the requested size is replaced by the wrapper's screen
            // size, which is the card size if adaptiveBigScreenPortrait set one. For example, a
            // 0x0 request on a screen size of 1080x1920 becomes 1080x1920.
            if (configurationData == null) {
                mDisplayData.displayWidth = mAdaptiveContext.getScreenWidth();
                mDisplayData.displayHeight = mAdaptiveContext.getScreenHeight();
                BioLog.i(TAG, StringUtils.getAppendString(getLogTag(), "update displayData displayWidth:", oriWidth + "->",
                        mDisplayData.displayWidth, "; displayHeight:", oriHeight, "->" + mDisplayData.displayHeight, "; theme=", theme));
            } else {
                BioLog.i(TAG, StringUtils.getAppendString(getLogTag(), configurationData, "; theme=" + theme));
            }
        }
        // Runs after any setScreenSize, so the wrapper's configuration reflects the card size.
        mAdaptiveContext.updateConfiguration();

        // base setting
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.type = UIFlowHelper.getWindowType();
            // Fill on both axes until onAttachedToWindow replaces the gravity with LEFT|TOP and
            // explicit x/y whenever DisplayData is present.
            attr.gravity = Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL;
            window.setAttributes(attr);
            // A color of 0 is fully transparent, so only the content draws until card mode
            // installs its backdrop.
            window.setBackgroundDrawable(new ColorDrawable(0));
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Builds a themed context sharing the same adaptive resources a presentation would use. The
     * configuration is updated after the resources are shared, so the themed context sees the
     * update.
     */
    public static Context createAdaptiveContext(Context base, Display display, DisplayData displayData, ConfigurationData configurationData, int themeResId) {
        AdaptiveContextWrapper adaptiveContext = createDisplayContext(base, display, displayData, configurationData);
        Context context = new ContextThemeWrapper(adaptiveContext, themeResId);
        AdaptiveContextWrapper.replaceResources(context, adaptiveContext.getResources());
        adaptiveContext.updateConfiguration();
        return context;
    }

    private static AdaptiveContextWrapper createDisplayContext(Context base, Display display, DisplayData displayData, ConfigurationData configurationData) {
        // Wraps a context bound to the target display but keeps the base context's resources, and
        // records the display's size as reported by SizeUtils.
        AdaptiveContextWrapper context = new AdaptiveContextWrapper(base.createDisplayContext(display), displayData, configurationData);
        context.setResource(base.getResources());
        Pair<Integer, Integer> size = SizeUtils.getScreenSizeFromDisplay(display);
        context.setDisplaySize(size.first, size.second);
        return context;
    }

    /**
     * Subclasses return true to allow the card layout on big screens; with the default false,
     * adaptiveBigScreenPortrait returns at once.
     */
    public boolean needSupportsBigScreenCardMode() {
        return false;
    }

    /**
     * Called only from the constructor with non-null DisplayData, before displayWidth/Height are
     * overwritten. It gives up when the caller already asked for a partial area, e.g. displayWidth
     * 600 on a 1080-wide screen, or any positive x/y. Otherwise it fetches the card geometry,
     * forces DisplayData.theme to 1, and shrinks the wrapper's screen size to ConfigurationData's
     * size or the card's pixel size.
     */
    private void adaptiveBigScreenPortrait(Display display, String uiMode) {
        if (!needSupportsBigScreenCardMode()) {
            BioLog.i(TAG, getLogTag() + "adaptiveBigScreenPortrait, not supported bigScreenCardMode");
            return;
        }
        if (!ScreenAdaptiveManager.getInstance().isBigScreen(display)) {
            BioLog.i(TAG, getLogTag() + "adaptiveBigScreenPortrait, not bigScreen");
            return;
        }
        BioLog.d(TAG, String.format(Locale.getDefault(), "%s adaptiveBigScreenPortrait judge, screenWidth=%d, screenHeight=%d", getLogTag(), mDisplayScreenWidth, mDisplayScreenHeight));
        if ((mDisplayData != null && mDisplayData.displayWidth > 0 && mDisplayData.displayWidth < mDisplayScreenWidth) // 有指定宽高，说明不是所有场景都适配
                || (mDisplayData != null && mDisplayData.displayHeight > 0 && mDisplayData.displayHeight < mDisplayScreenHeight)
                || (mDisplayData != null && (mDisplayData.displayX > 0 || mDisplayData.displayY > 0))) {
            BioLog.i(TAG, getLogTag() + "adaptiveBigScreenPortrait , not need adjust display");
            return;
        }

        boolean cardDisplay = TextUtils.equals(uiMode, "card"); // 使用外部指定的uiMode
        mViewPositionInfo = ScreenAdaptiveManager.getInstance().getAdaptiveViewInfo(display, cardDisplay);
        if (mViewPositionInfo == null) {
            BioLog.d(TAG, getLogTag() + "adaptiveBigScreenPortrait, AdaptiveViewInfo is null");
            return;
        }

        isBigScreenCardMode = mViewPositionInfo.changed;
        BioLog.d(TAG, getLogTag() + "adaptiveBigScreenPortrait, isBigScreenCardMode is " + isBigScreenCardMode);
        mDisplayData.theme = 1; // 手动设置大屏样式
        int width;
        int height;
        if (mConfigurationData != null) {
            width = mConfigurationData.configurationWidth;
            height = mConfigurationData.configurationHeight;
        } else {
            width = mViewPositionInfo.widthPx;
            height = mViewPositionInfo.heightPx;
        }
        mAdaptiveContext.setScreenSize(width, height);

    }

    /**
     * Subclasses return true to get rounded, clipped corners on the card container in
     * fixContainerLayout.
     */
    public boolean isNeedRoundRectHandle(){
        return false;
    }

    /**
     * Uses view outlines (API 21+) to clip rootView to a rounded rectangle covering its full size.
     * The provider is kept, so a repeat call on the same view does not rebuild it; older versions
     * keep square corners.
     */
    public void handleRoundEdge(View rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mRoundProvider != null && rootView.getOutlineProvider() == mRoundProvider) {
                BioLog.i(TAG, getLogTag() + "handleRoundEdge, already set round provider");
                return;
            }
            BioLog.i(TAG, getLogTag() + "handleRoundEdge, set round provider");
            mRoundProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.px2dip(getContext(), ROUND_CLIP));
                }
            };
            rootView.setOutlineProvider(mRoundProvider);
            rootView.setClipToOutline(true);
        } else {
            BioLog.i(TAG, getLogTag() + "handleRoundEdge, round rect ignore");
        }
    }

    /**
     * Applies the card geometry to the content view: width and height from the card, and position
     * through margins when the layout params support them, else through translation X/Y. Skipped
     * when all four values are zero or less, keeping the default layout.
     */
    private void fixContainerLayout() {
        if (mViewPositionInfo == null) {
            return;
        }
        final View rootView = findViewById(android.R.id.content);
        if (rootView == null) {
            BioLog.d(TAG, getLogTag() + "fixContainerLayout rootView, is null");
            return;
        }

        if (mViewPositionInfo.topPx > 0 || mViewPositionInfo.leftPx > 0 || mViewPositionInfo.widthPx > 0 || mViewPositionInfo.heightPx > 0) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = mViewPositionInfo.heightPx;
            layoutParams.width = mViewPositionInfo.widthPx;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = mViewPositionInfo.leftPx;
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = mViewPositionInfo.topPx;
            } else {
                rootView.setX(mViewPositionInfo.leftPx);
                rootView.setY(mViewPositionInfo.topPx);
            }
            rootView.setLayoutParams(layoutParams);
            rootView.requestLayout();
            BioLog.d(TAG, String.format("%s fixContainerLayout, height = %s, width = %s, left = %s, top = %s",
                    getLogTag(), mViewPositionInfo.heightPx, mViewPositionInfo.widthPx, mViewPositionInfo.leftPx, mViewPositionInfo.topPx));
        }

        if(isNeedRoundRectHandle()){
            handleRoundEdge(rootView);
        }
    }

    public boolean isBigScreenCardMode() {
        return isBigScreenCardMode;
    }

    /**
     * Replaces the data read by later updateAttributes, offscreen moves and onStart; it does not
     * re-apply window attributes by itself.
     */
    public void setDisplayData(DisplayData data) {
        mDisplayData = data;
        BioLog.i(TAG, getLogTag() + "setDisplayData " + mDisplayData);
    }

    /**
     * Attributes are applied here, once the window exists, so flags, size and position take effect
     * before the manager is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isWindowAttached = true;
        BioLog.i(TAG, getLogTag() + "onAttachedToWindow displayData:" + mDisplayData);
        // update
        Window window = getWindow();
        if (window != null) {
            updateAttributes(window);
        }
        // attach presentation-ability to display
        if (mPresentationManager != null) {
            mPresentationManager.attach(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isWindowAttached = false;
        BioLog.i(TAG, getLogTag() + "onDetachedFromWindow");
        if (mPresentationManager != null) {
            mPresentationManager.detached(this);
        }
    }

    public boolean isWindowAttached() {
        return isWindowAttached;
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window pass every touch through to what lies beneath;
     * FLAG_NOT_TOUCH_MODAL is cleared as well.
     */
    public void setTransparentMode() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Navigation is hidden unless DisplayData explicitly asks for it, so null data also hides
        // it.
        boolean showNavigation = mDisplayData != null && mDisplayData.showNavigation;
        BioLog.i(TAG, getLogTag() + "onStart navigation=" + showNavigation);
        if (!showNavigation) {
            hideBottomUIMenu();
        }
        if (mPresentationManager != null) {
            mPresentationManager.start(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BioLog.i(TAG, getLogTag() + "onStop");
        if (mPresentationManager != null) {
            mPresentationManager.stop(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Overridable backdrop for card mode; the default dims the whole window with BACKGROUND_COLOR.
     */
    protected void setBigScreenBackground(@NonNull Window window) {
        window.setBackgroundDrawable(new ColorDrawable(BACKGROUND_COLOR));
    }

    /**
     * Without DisplayData, it leaves flags and geometry alone but still writes the attributes back
     * and runs card setup. Each flag is added only when it is missing. Off-screen placement shifts
     * x right by the display width, e.g. displayX 0 on a 1080-wide display gives x 1080, just past
     * the right edge; FLAG_LAYOUT_NO_LIMITS lets the window sit outside the screen.
     */
    private void updateAttributes(@NonNull Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();

        if (mDisplayData != null) {
            /* FLAG_NOT_TOUCH_MODAL:
             * can receive all point event (MotionEvent), and will not dismiss when click outside */
            if ((lp.flags & FLAG_NOT_TOUCH_MODAL) != FLAG_NOT_TOUCH_MODAL) {
                window.addFlags(FLAG_NOT_TOUCH_MODAL);
            }
            if ((lp.flags & FLAG_LAYOUT_IN_SCREEN) != FLAG_LAYOUT_IN_SCREEN) {
                window.addFlags(FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_INSET_DECOR);
            }

            // offscreen mode
            if (mDisplayData.offscreen) {
                if ((lp.flags & FLAG_LAYOUT_NO_LIMITS) != FLAG_LAYOUT_NO_LIMITS) {
                    window.addFlags(FLAG_LAYOUT_NO_LIMITS);
                }
            } else {
                if ((lp.flags & FLAG_LAYOUT_NO_LIMITS) == FLAG_LAYOUT_NO_LIMITS) {
                    window.clearFlags(FLAG_LAYOUT_NO_LIMITS);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if ((lp.flags & FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) {
                    window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }

            // Card mode sizes the window to the whole display so the dim backdrop covers it, while
            // fixContainerLayout sizes the content to the card.
            if (isBigScreenCardMode) {
                lp.width = mDisplayScreenWidth;
                lp.height = mDisplayScreenHeight;
            } else {
                lp.width = mDisplayData.displayWidth;
                lp.height = mDisplayData.displayHeight;
            }

            if (mDisplayData.offscreen) {
                if (isOffscreenStatus) {
                    lp.x = mDisplayData.displayX + mDisplayScreenWidth;
                } else {
                    lp.x = mDisplayData.displayX;
                }
                BioLog.i(TAG, StringUtils.getAppendString(getLogTag(), "offscreenAdjust isOffscreenStatus ", isOffscreenStatus, ", position x:", mDisplayData.displayX, "->" + lp.x));
            } else {
                lp.x = mDisplayData.displayX;
            }
            lp.y = mDisplayData.displayY;
            // LEFT|TOP makes x/y absolute offsets from the display's top-left, replacing the
            // constructor's fill gravity.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
        }

        window.setAttributes(lp);

        // The card backdrop and container layout are applied after the attributes are written.
        if (isBigScreenCardMode) {
            setBigScreenBackground(window);
            fixContainerLayout();
        }
    }

    /**
     * Failures in the base handling are logged rather than thrown, and the flag change is still
     * recorded.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams lp) {
        try {
            super.onWindowAttributesChanged(lp);
        } catch (Throwable e) {
            BioLog.w(TAG, getLogTag() + "onWindowAttributesChanged error", e);
        }
        if (lp.flags != mLastFlags) {
            BioLog.d(TAG, StringUtils.getAppendString(
                    getLogTag(), "onWindowAttributesChanged flags:0x", Integer.toHexString(mLastFlags), "->0x", Integer.toHexString(lp.flags)));
            mLastFlags = lp.flags;
        }
    }

    /**
     * Runs before each show. It sets the window title from getWindowTitle, and for a
     * TYPE_APPLICATION window without a token it borrows the owner Activity's token; with no owner
     * Activity the token stays null.
     */
    private void updateWindow(@NonNull Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.setTitle(getWindowTitle());

        if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION && lp.token == null) {
            if (getOwnerActivity() != null) {
                IBinder token = getActivityToken();
                if (token != null) {
                    lp.token = token;
                } else {
                    BioLog.w(TAG, getLogTag() + "show TYPE_APPLICATION activity token null");
                }
            }
        }
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // A refresh owed from an earlier dismiss, so a reshown dialog picks up the current
        // configuration.
        if (needUpdateConfiguration) {
            mAdaptiveContext.updateConfiguration();
            needUpdateConfiguration = false;
        }
        Window window = getWindow();
        if (window != null) {
            updateWindow(window);
        }

        BioLog.i(TAG, getLogTag() + "show");
        // A failed show is logged, passed to onShowError and reported to the manager instead of
        // being thrown to the caller.
        try {
            super.show();

        } catch (Throwable e) {
            BioLog.w(TAG, getLogTag() + "show error", e);
            onShowError(e);
            if (mPresentationManager != null) {
                mPresentationManager.showError(this, e.getMessage());
            }
        }
    }

    /**
     * True only when DisplayData enables offscreen mode and the current target is off-screen.
     */
    public boolean isOffscreen() {
        return mDisplayData != null && mDisplayData.offscreen && isOffscreenStatus;
    }

    public void onOffScreenChanged(boolean isOffscreen) {
        BioLog.i(TAG, getLogTag() + "[Offscreen] OnOffScreenChanged isOffscreen=" + isOffscreen);
    }

    public void showOffScreen() {
        showOffScreenInternal(true);
    }

    public void showInScreen() {
        showOffScreenInternal(false);
    }


    /**
     * Records the target first, so when the dialog is not showing, show() and then
     * onAttachedToWindow place the window using it. While showing, the window moves only if
     * offscreen mode is enabled, the target changed and the window is attached; then only x is
     * rewritten. A negative displayX parks at exactly the display width, e.g. -50 on 1080 gives
     * 1080 rather than 1030.
     */
    private void showOffScreenInternal(boolean offscreen) {
        boolean isShowing = isShowing();
        boolean change = isOffscreenStatus != offscreen; // OnOff状态前后不一致才会执行移动动画, 首次show动画效果取决于代码调用顺序
        boolean enableOffScreen = (mDisplayData != null && mDisplayData.offscreen);

        BioLog.i(TAG, getLogTag() + "[Offscreen] showOffScreenInternal isWindowAttached=" + isWindowAttached
                + ",isShowing=" + isShowing + ",enableOffScreen=" + enableOffScreen + ",current offscreen=" + isOffscreenStatus + ",target offscreen=" + offscreen + ",change=" + change);
        isOffscreenStatus = offscreen;
        if (isShowing) {
            if (enableOffScreen && change) {
                if (isWindowAttached) {
                    // re-apply window attributes
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    int oldX = lp.x;
                    if (isOffscreenStatus) {
                        if (mDisplayData.displayX < 0) { // displayX < 0 lies beyond the left screen edge
                            lp.x = mDisplayScreenWidth;
                        } else {
                            lp.x = mDisplayData.displayX + mDisplayScreenWidth;
                        }
                    } else {
                        lp.x = mDisplayData.displayX;
                    }
                    BioLog.i(TAG, StringUtils.getAppendString(getLogTag(), "[Offscreen] showOffScreenInternal offscreenAdjust position x:", oldX, "->", lp.x));
                    window.setAttributes(lp);
                    // Subclass hook that runs only after an actual move while showing; a first
                    // show through show() does not call it.
                    onOffScreenChanged(offscreen);
                }
            }
        } else {
            show();
        }
    }

    /**
     * get Activity$mToken trick
     *
     * @return activity mToken
     */
    private IBinder getActivityToken() {
        // Reads Activity's private mToken by reflection, caching the Field in a static so later
        // calls skip the lookup; any failure is logged and yields null.
        try {
            if (activityTokenField == null) {
                Field field = Activity.class.getDeclaredField("mToken");
                field.setAccessible(true);
                activityTokenField = field;
            }
            return (IBinder) activityTokenField.get(getOwnerActivity());
        } catch (Throwable e) {
            BioLog.w(TAG, getLogTag() + "get activity token fail", e);
        }
        return null;
    }

    /**
     * Same error policy as show: dismiss failures go to onDismissError and to the manager instead
     * of propagating.
     */
    private void superDismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            BioLog.w(TAG, getLogTag() + "dismiss error", e);
            onDismissError(e);
            if (mPresentationManager != null) {
                mPresentationManager.dismissError(this, e.getMessage());
            }
        }
    }

    /**
     * Marks the configuration for refresh on the next show, then runs the real dismiss on
     * mRunningHandler's looper thread, posting it there when called from any other thread.
     */
    @Override
    public void dismiss() {
        BioLog.i(TAG, getLogTag() + "dismiss");
        needUpdateConfiguration = true;
        if (Looper.myLooper() == mRunningHandler.getLooper()) {
            superDismiss();
        } else {
            mRunningHandler.post(new Runnable() {
                @Override
                public void run() {
                    BioLog.i(TAG, getLogTag() + "post dismiss");
                    superDismiss();
                }
            });
        }
    }

    /**
     * Prefix for every log line, carrying the window title so messages from several presentations
     * can be told apart.
     */
    protected String getLogTag() {
        return "[AdaptivePresentation] " + getWindowTitle() + " ";
    }

    /**
     * With no window it does nothing. On API 19 and above it hides the navigation and status bars
     * with sticky immersive mode, so a swipe brings them back only briefly.
     */
    @SuppressWarnings("deprecation")
    public void hideBottomUIMenu() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            //for low-api versions
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            ;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * Class simple name by default; it feeds both the window title and the log tags.
     */
    protected CharSequence getWindowTitle() {
        return ObjectUtils.getSimpleName(this);
    }

    /**
     * Subclass hook for show failures; the default does nothing.
     */
    protected void onShowError(Throwable e) {
    }

    /**
     * Subclass hook for dismiss failures; the default does nothing.
     */
    protected void onDismissError(Throwable e) {
    }

    @Deprecated public String getBundlePackage() {
        return null;
    }

    /**
     * Always posts, so the task runs on the dialog handler's thread after the current message,
     * even when called from that thread; null tasks are ignored.
     */
    public void runDialogLooper(Runnable task) {
        if (task != null) {
            mRunningHandler.post(task);
        }
    }

    /**
     * Runs the task inline when already on the dialog handler's thread, else posts it; null tasks
     * are ignored.
     */
    public void runDialogLooperNotPost(Runnable task) {
        if (task != null) {
            if (isRunningDialogThread()) {
                task.run();
            } else {
                mRunningHandler.post(task);
            }
        }
    }

    /**
     * Compares the current thread with the handler looper's thread; dismiss makes the equivalent
     * check through Looper.myLooper().
     */
    public boolean isRunningDialogThread() {
        return Thread.currentThread() == mRunningHandler.getLooper().getThread();
    }
}
