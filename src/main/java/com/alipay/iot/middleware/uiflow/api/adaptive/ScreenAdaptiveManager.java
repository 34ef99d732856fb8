/*
 * Computes and remembers where the face-scan view sits on a given Display, in pixels.
 * getAdaptiveViewInfo derives a rectangle from the display's real metrics and caches it per
 * display id, together with the card flag it was computed for. Landscape, card and big-screen
 * cases get a 5:8 box, and other portrait screens get the full screen. The getAdjust methods
 * instead clamp rectangles supplied by the caller to the screen. One shared instance also holds
 * the QuavoRio view settings: setQuavoRioViewDisplayInfo stores them and derives the card flag,
 * which the getters and getQuavoRioViewLayoutParams then read.
 */
package com.alipay.iot.middleware.uiflow.api.adaptive;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public class ScreenAdaptiveManager {

    private static final String TAG = ScreenAdaptiveManager.class.getSimpleName();

    public static final String UIMODE_CARD = "card";

    //宽 800 px
    private static final int WIDTH = 800;
    //高 1280 px
    private static final int HEIGHT = 1280;
    private static final int MARGIN_TOP = 240;
    private static final int MARGIN_BOTTOM = 400;

    private static final int LANDSCAPE_MARGIN_VER = 48;
    private static final int LANDSCAPE_WIDTH = 615;
    private static final int LANDSCAPE_HEIGHT = 984;
    private static final int MARGIN_HOR = 140;
    private static final float BIG_SCREEN_INCHES = 11.0f;
    /**
     * isBigScreen needs both real dimensions to reach these values, axis by axis, so a landscape
     * 1920×1080 reading does not qualify.
     */
    private static final int BIG_SCREEN_WIDTH = 1080;
    private static final int BIG_SCREEN_HEIGHT = 1920;

    /**
     * Built eagerly, and the constructor is private, so every caller shares one cache and one set
     * of QuavoRio state.
     */
    private static final ScreenAdaptiveManager sInstance
            = new ScreenAdaptiveManager();

    /**
     * These three fields are written together by setQuavoRioViewDisplayInfo and read by the
     * getters below. Until the first set call, the position is an all-zero rectangle and both
     * flags are false.
     */
    private boolean mQuavoRioPresentationUseIsvDisplayParams = false;
    private boolean mQuavoRioViewCardDisplay = false;
    private ViewPositionInfo mQuavoRioViewPositionInfo = new ViewPositionInfo();

    /**
     * Keyed by Display id. Each entry keeps the rectangle and the card flag it was computed with,
     * so a lookup can tell a stale entry from a hit.
     */
    private final SparseArray<ScreenViewInfo> mScreenViewInfoMap = new SparseArray<>();

    public static ScreenAdaptiveManager getInstance() {
        return sInstance;
    }

    private ScreenAdaptiveManager() {
    }

    /**
     * 调整普通Display
     * 如果超出屏幕边界时, 直接裁剪到屏幕内，使其符合单屏校验
     *
     * @param x      传入x偏移
     * @param y      传入y偏移
     * @param width  传入宽度
     * @param height 传入高度
     * @return ViewPositionInfo
     */
    public ViewPositionInfo getAdjustDisplayInfo(Display display, int x, int y, int width, int height) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        BioLog.d(TAG, "realMetrics = " + realMetrics);
        int screenWidth = realMetrics.widthPixels;
        int screenHeight = realMetrics.heightPixels;

        // Offsets outside [0, screen size) fall back to 0. Width and height are then cut so the
        // box ends at the screen edge; they are never enlarged or reshaped. Example on 800×1280:
        // x=-5, y=100, w=900, h=500 gives (0, 100, 800, 500).
        int finalX = (x >= 0 && x < screenWidth) ? x : 0;
        int finalY = (y >= 0 && y < screenHeight) ? y : 0;
        int finalWidth = (finalX + width > screenWidth) ? screenWidth - finalX : width;
        int finalHeight = (finalY + height > screenHeight) ? screenHeight - finalY : height;

        return new ViewPositionInfo(finalX, finalY, finalWidth, finalHeight);
    }

    /**
     * 调整刷脸Display坐标信息
     * <p>单屏要求比例同Tab一致</p>
     * 如果超出屏幕边界时, 直接裁剪到屏幕内，使其符合单屏校验
     *
     * @param x      传入x偏移
     * @param y      传入y偏移
     * @param width  传入宽度
     * @param height 传入高度
     * @param fitXY  调用者是否使用默认填屏方式
     * @return ViewPositionInfo
     */
    public ViewPositionInfo getAdjustQuavoRioViewInfo(Display display, int x, int y, int width, int height, boolean fitXY) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        BioLog.d(TAG, "getAdjustQuavoRioViewInfo, displayId = " + display.getDisplayId()
                + ", realMetrics = " + realMetrics);
        int screenWidth = realMetrics.widthPixels;
        int screenHeight = realMetrics.heightPixels;

        int finalX = (x >= 0 && x < screenWidth) ? x : 0;
        int finalY = (y >= 0 && y < screenHeight) ? y : 0;

        ViewPositionInfo viewPositionInfo;
        // With fitXY only the offsets are clamped, and width and height pass through as given.
        if (fitXY) {
            viewPositionInfo = new ViewPositionInfo(finalX, finalY, width, height);
        } else {
            int finalWidth;
            int finalHeight;
            // First fit the largest WIDTH:HEIGHT (800:1280) box inside the requested size. Integer
            // division truncates the derived side downward.
            if (ScreenAdaptiveManager.HEIGHT * width / ScreenAdaptiveManager.WIDTH <= height) {
                finalWidth = width;
                finalHeight = ScreenAdaptiveManager.HEIGHT * width / ScreenAdaptiveManager.WIDTH;
            } else {
                finalWidth = ScreenAdaptiveManager.WIDTH * height / ScreenAdaptiveManager.HEIGHT;
                finalHeight = height;
            }

            // The width is cut at the right screen edge. The height test uses the height implied
            // by that cut width, not finalHeight.
            finalWidth = (finalX + finalWidth > screenWidth) ? screenWidth - finalX : finalWidth;
            finalHeight = (finalY + ScreenAdaptiveManager.HEIGHT * finalWidth / ScreenAdaptiveManager.WIDTH > screenHeight)
                    ? screenHeight - finalY : finalHeight;

            //让两个边界值都符合比例
            if (ScreenAdaptiveManager.HEIGHT * finalWidth / ScreenAdaptiveManager.WIDTH > finalHeight) {
                finalWidth = ScreenAdaptiveManager.WIDTH * finalHeight / ScreenAdaptiveManager.HEIGHT;
            } else {
                finalHeight = ScreenAdaptiveManager.HEIGHT * finalWidth / ScreenAdaptiveManager.WIDTH;
            }
            // Example on 800×1280 with x=100, y=0, w=800, h=1280: the fit keeps 800×1280 and the
            // edge cut makes the width 700. The implied height 1120 fits, so finalHeight stays
            // 1280 until the last step shrinks it to 1120, giving (100, 0, 700, 1120).
            viewPositionInfo = new ViewPositionInfo(finalX, finalY, finalWidth, finalHeight);
        }

        return viewPositionInfo;
    }

    /**
     * 调整刷脸Display坐标信息
     * <p>单屏要求比例同Tab一致</p>
     * 如果超出屏幕边界时, 直接裁剪到屏幕内，使其符合单屏校验
     *
     * @param x      传入x偏移
     * @param y      传入y偏移
     * @param width  传入宽度
     * @param height 传入高度
     * @return ViewPositionInfo
     */
    public ViewPositionInfo getAdjustQuavoRioViewInfo(Display display, int x, int y, int width, int height) {
        // Passes fitXY as false, so the result is always reshaped to the fixed ratio.
        return getAdjustQuavoRioViewInfo(display, x, y, width, height, false);
    }

    /**
     * 单屏适配获取坐标，优先使用已缓存的结果，否则按非Card模式计算
     *
     * @param display 显示器
     * @return 坐标信息
     */
    public ViewPositionInfo getAdaptiveViewInfo(Display display) {
        // Returns whatever is cached for this display, whatever its card flag. Only on a miss does
        // it compute and cache the non-card layout.
        int displayId = display.getDisplayId();
        return mScreenViewInfoMap.get(displayId) != null ?
                mScreenViewInfoMap.get(displayId).viewPositionInfo : getAdaptiveViewInfo(display, false);
    }

    /**
     * 单屏适配获取坐标
     *
     * @param display 显示器
     * @param isCardDisplay 是否需要考虑显示模式
     * @return 坐标信息
     */
    public ViewPositionInfo getAdaptiveViewInfo(Display display, boolean isCardDisplay) {
        int displayId = display.getDisplayId();
        // A cached entry counts only if it was made for the same card flag. Otherwise it is
        // evicted and recomputed, so alternating flags on one display recompute every time.
        if (mScreenViewInfoMap.get(displayId) != null
                && mScreenViewInfoMap.get(displayId).cardDisplay == isCardDisplay) {
            return mScreenViewInfoMap.get(displayId).viewPositionInfo;
        } else {
            mScreenViewInfoMap.delete(displayId);
        }

        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        BioLog.d(TAG, "getAdaptiveViewInfo, displayId = " + displayId
                + ", screen widthPixels = " + realMetrics.widthPixels
                + ", heightPixels = " + realMetrics.heightPixels);

        ViewPositionInfo mViewPositionInfo;
        boolean landscape;
        // Landscape needs the width to be strictly greater than the height, so a square screen
        // takes the portrait path.
        if (realMetrics.widthPixels > realMetrics.heightPixels) {
            landscape = true;
        } else {
            landscape = false;
        }

        if (landscape) {
            // Landscape gives a 5:8 box whose height is a fixed share of the screen height,
            // centred both ways, and it is used whatever isCardDisplay is. Example on 1280×800:
            // height 728, top 36, width 455, left 412.
            int height = (int) (realMetrics.heightPixels * 0.9111111f);
            int top = (realMetrics.heightPixels - height) / 2;

            int width = (int) ((float) height * 0.625f);
            int left = (realMetrics.widthPixels - width) / 2;

            mViewPositionInfo = new ViewPositionInfo(left, top, width, height, true);
            ScreenViewInfo screenViewInfo = new ScreenViewInfo(isCardDisplay, mViewPositionInfo);
            mScreenViewInfoMap.put(displayId, screenViewInfo);
            BioLog.d(TAG, "getAdaptiveViewInfo, screenViewInfo = " + screenViewInfo);
            return mViewPositionInfo;
        } else {
            // In the card or big-screen portrait case, screens with a width/height ratio above
            // 0.5625 size the box from the height, and narrower ones size it from the width. In
            // both branches 37.5% of the spare height goes above the box, and the box is centred
            // horizontally.
            if (isCardDisplay || isBigScreen(display)) {
                float proportion = ((float) realMetrics.widthPixels) * 1.0f /
                        ((float) realMetrics.heightPixels) * 1.0f;

                int top;
                int left;
                int height;
                int width;

                if (proportion > 0.5625f) {
                    height = (int) (realMetrics.heightPixels * 0.6666667f);
                    // Example on 800×1280 (ratio 0.625): height 853, top (int)(427×0.375)=160,
                    // width 533, left 133.
                    top = (int) ((realMetrics.heightPixels - height) * 0.375f);

                    width = (int) (height * 0.625f);
                    left = (realMetrics.widthPixels - width) / 2;
                } else {
                    width = (int) (realMetrics.widthPixels * 0.7407407f);
                    left = (realMetrics.widthPixels - width) / 2;

                    // Multiplying by 1.6 keeps the same 5:8 shape as the other branches.
                    height = (int) (width * 1.6f);
                    top = (int) ((realMetrics.heightPixels - height) * 0.375f);
                }
                mViewPositionInfo = new ViewPositionInfo(left, top, width, height, true);
                ScreenViewInfo screenViewInfo = new ScreenViewInfo(isCardDisplay, mViewPositionInfo);
                mScreenViewInfoMap.put(displayId, screenViewInfo);
                BioLog.d(TAG, "getAdaptiveViewInfo, screenViewInfo = " + screenViewInfo);
                return mViewPositionInfo;
            } else {
                // A plain portrait screen gets the whole display with changed left false, and it
                // is cached under card flag false.
                mViewPositionInfo = new ViewPositionInfo(0, 0, realMetrics.widthPixels, realMetrics.heightPixels);
                ScreenViewInfo screenViewInfo = new ScreenViewInfo(false, mViewPositionInfo);
                mScreenViewInfoMap.put(displayId, screenViewInfo);
                BioLog.d(TAG, "getAdaptiveViewInfo, screenViewInfo = " + screenViewInfo);
                return mViewPositionInfo;
            }
        }
    }

    /**
     * 判断是否是大屏
     *
     * @return true：大屏， false：非大屏
     */
    public boolean isBigScreen(Display display) {
        Point point = new Point();
        // getRealSize includes the system bars in the size tested.
        display.getRealSize(point);

        BioLog.d(TAG, "pointX = " + point.x + ", pointY = " + point.y);
        return point.x >= BIG_SCREEN_WIDTH && point.y >= BIG_SCREEN_HEIGHT;
    }

    /**
     * 获取屏幕尺寸（大小）
     *
     * @return 屏幕尺寸
     */
    private double getScreenInches(Display display) {
        Point point = new Point();
        display.getRealSize(point);

        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        // The diagonal in inches is each pixel dimension divided by that axis's physical dpi,
        // combined by Pythagoras.
        double x = Math.pow(point.x/ realMetrics.xdpi, 2);
        double y = Math.pow(point.y/ realMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x+y);// 屏幕尺寸
        BioLog.d(TAG, "screenInches = " + screenInches
                + ", pointX = " + point.x + ", pointY = " + point.y
                + ", xdpi = " + realMetrics.xdpi + ", ydpi = " + realMetrics.ydpi
                + ", density = " + realMetrics.density + ", densityDpi = " + realMetrics.densityDpi
                + ", x = " + x + ", y = " + y);
        return screenInches;
    }

    /**
     * Derives the card flag. With Isv params the view counts as card unless its size equals the
     * full real screen, in which case isBigScreen decides. Without Isv params cardDisplay wins;
     * otherwise only a box anchored at the top-left origin is non-card.
     */
    public void setQuavoRioViewDisplayInfo(Display display, boolean useIsvDisplayParams, boolean cardDisplay,
                                           ViewPositionInfo mQuavoRioViewPositionInfo) {
        this.mQuavoRioPresentationUseIsvDisplayParams = useIsvDisplayParams;
        this.mQuavoRioViewPositionInfo = mQuavoRioViewPositionInfo;
        if (useIsvDisplayParams) {
            mQuavoRioViewCardDisplay = true;
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            if (realMetrics.widthPixels == mQuavoRioViewPositionInfo.widthPx
                    && realMetrics.heightPixels == mQuavoRioViewPositionInfo.heightPx) {
                mQuavoRioViewCardDisplay = isBigScreen(display);
            }
        } else {
            if (cardDisplay) {
                mQuavoRioViewCardDisplay = true;
            } else if (mQuavoRioViewPositionInfo.topPx == 0
                    && mQuavoRioViewPositionInfo.leftPx == 0) {
                mQuavoRioViewCardDisplay = false;
            } else {
                mQuavoRioViewCardDisplay = true;
            }
        }
    }

    /**
     * Behaves like the Display overload, except that with Isv params the card flag is always true,
     * because there is no screen size to compare against.
     */
    public void setQuavoRioViewDisplayInfo(boolean useIsvDisplayParams, boolean cardDisplay,
                                           ViewPositionInfo mQuavoRioViewPositionInfo) {
        this.mQuavoRioPresentationUseIsvDisplayParams = useIsvDisplayParams;
        this.mQuavoRioViewPositionInfo = mQuavoRioViewPositionInfo;
        if (useIsvDisplayParams) {
            mQuavoRioViewCardDisplay = true;
        } else {
            if (cardDisplay) {
                mQuavoRioViewCardDisplay = true;
            } else if (mQuavoRioViewPositionInfo.topPx == 0
                    && mQuavoRioViewPositionInfo.leftPx == 0) {
                mQuavoRioViewCardDisplay = false;
            } else {
                mQuavoRioViewCardDisplay = true;
            }
        }
    }

    public boolean useIsvDisplayParams() {
        return mQuavoRioPresentationUseIsvDisplayParams;
    }

    public ViewPositionInfo getQuavoRioViewPositionInfo() {
        return mQuavoRioViewPositionInfo;
    }

    public boolean useCardDisplay() {
        return mQuavoRioViewCardDisplay;
    }

    /**
     * With Isv params the size is pinned top-start with no margins. Otherwise the box is centred
     * horizontally and pushed down by topPx; leftPx is read in neither branch. Before any set call
     * this yields 0×0 params.
     */
    public FrameLayout.LayoutParams getQuavoRioViewLayoutParams() {
        FrameLayout.LayoutParams mLayoutParams;
        if (mQuavoRioPresentationUseIsvDisplayParams) {
            mLayoutParams = new FrameLayout.LayoutParams(mQuavoRioViewPositionInfo.widthPx,
                    mQuavoRioViewPositionInfo.heightPx, Gravity.TOP | Gravity.START);
            mLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            mLayoutParams = new FrameLayout.LayoutParams(mQuavoRioViewPositionInfo.widthPx,
                    mQuavoRioViewPositionInfo.heightPx, Gravity.CENTER_HORIZONTAL);
            mLayoutParams.setMargins(0, mQuavoRioViewPositionInfo.topPx, 0, 0);
        }
        return mLayoutParams;
    }
}
