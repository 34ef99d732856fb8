/*
 * Picks an Android Display for a page's BaseData, builds a presentation on it, and adjusts the
 * presentation's window type. createComp finds the display, writes any -1 width or height in the
 * shared DisplayData from that display's metrics, and then builds the presentation through
 * FlowFactory or through a constructor of a given class. After building, fixPresentationType hands
 * floating pages, or pages with no owner activity, to UIFlowHelper.fixWindowType. Each display
 * lookup asks the system DisplayManager and uses a do-while(false) block, so any early break falls
 * through to the single return.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.biz.flow.FlowFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

import java.lang.reflect.Constructor;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
// create client side window
public class PresentationFactory {

    private static final String TAG = "PresentationFactory_UIFLOW";


    /**
     * Returns null when no display is found or FlowFactory gives none. Display choice goes through
     * getDisplay, which tries the smile-display rule when a positive displayId matches no display.
     * The dimensions are filled only after FlowFactory runs, so the presentation is built with
     * whatever width and height the data held at that moment.
     */
    public static CompBasePresentation createComp(Context context, BaseData uiData, PageProxy proxy) {

        CompBasePresentation presentation = null;
        Display display = getDisplay(context, uiData.displayData);
        if (display == null) {
            BioLog.w(TAG, new RuntimeException("createComp display is null!"));
        } else {
            presentation = FlowFactory.createPresentation(context, display, uiData, proxy);
            fixDisplayArea(uiData, display);
        }

        if (presentation != null) {
            fixPresentationType(presentation, uiData);
        }

        return presentation;
    }


    /**
     * clazz must declare a constructor taking (Context, Display, the runtime class of uiData,
     * PageProxyImpl). getDeclaredConstructor matches parameter types exactly, so a constructor
     * declared with a supertype of uiData's class is not found. Unlike getDisplay, a positive
     * displayId that matches no display is not retried through getSmileDisplay, and the method
     * returns null.
     */
    public static <T extends CompBasePresentation> T createComp(Context context, BaseData uiData, PageProxy proxy, Class<T> clazz) {
        CompBasePresentation presentation = null;
        Display display;
        if (uiData.displayData.displayId > 0) {
            display = getTargetDisplay(context, uiData.displayData.displayId);
        } else {
            // displayMode 1: dual screen
            display = getSmileDisplay(context, uiData.displayData.displayMode == 1);
        }
        if (display == null) {
            BioLog.w(TAG, new RuntimeException("createComp display is null!"));
        } else {
            // Filled before construction, so the constructor already sees the real pixel size for
            // any -1 dimension.
            fixDisplayArea(uiData, display);
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor(Context.class, Display.class, uiData.getClass(), PageProxyImpl.class);
                // newInstance throws if proxy is not a PageProxyImpl; that and any lookup failure
                // are logged by the catch, and presentation stays null.
                presentation = constructor.newInstance(context, display, uiData, proxy);
            } catch (Throwable e) {
                BioLog.w(TAG, e);
            }
        }

        if (presentation != null) {
            fixPresentationType(presentation, uiData);
        }

        // presentation is either null or was built by clazz's own constructor, so the cast matches
        // T.
        return (T) presentation;
    }

    /**
     * Only floating pages, or pages with no owner activity, get their window type changed; a page
     * owned by an activity keeps its window as created. A null window is only logged.
     */
    private static void fixPresentationType(@NonNull CompBasePresentation presentation, @NonNull BaseData uiData) {
        if (uiData.isFloat() || presentation.getOwnerActivity() == null) {
            Window window = presentation.getWindow();
            if (window == null) {
                BioLog.i(TAG, "presentation window null " + ObjectUtils.getSimpleName(presentation));
            } else {
                fixWindowType(window);
            }
        }
    }

    public static void fixWindowType(Window window) {
        if (window == null) {
            BioLog.i(TAG, "fixWindowType window null ");
            return;
        }
        UIFlowHelper.fixWindowType(window);

    }

    /**
     * Writes into uiData.displayData in place; -1 means "take the display's size". Example: width
     * -1 and height 600 on a 1920x1080 display gives width 1920, and height stays 600.
     */
    private static void fixDisplayArea(BaseData uiData, Display display) {
        DisplayData areaDisplayData = uiData.displayData;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        if (areaDisplayData.displayWidth == -1) {
            areaDisplayData.displayWidth = displayMetrics.widthPixels;
        }
        if (areaDisplayData.displayHeight == -1) {
            areaDisplayData.displayHeight = displayMetrics.heightPixels;
        }
    }

    /**
     * Order of choice: a null context gives null; null displayData gives the default display; a
     * positive displayId gives that display, or the smile display if none has that id; any other
     * id gives the smile display, in dual-screen mode when displayMode is 1.
     */
    public static Display getDisplay(Context context, DisplayData displayData) {
        Display display = null;

        if (context == null) {
            // skip
        } else if (displayData == null) {
            display = getMainDisplay(context);
        } else if (displayData.displayId > 0) {
            display = getTargetDisplay(context, displayData.displayId);
            if (display == null) {
                display = getSmileDisplay(context, displayData.displayMode == 1);
            }
        } else {
            display = getSmileDisplay(context, displayData.displayMode == 1);
        }

        return display;
    }

    /**
     * With exactly one display, that display is returned whatever doubleScreen is. Otherwise
     * doubleScreen takes the first display whose id is not DEFAULT_DISPLAY, and false takes the
     * default display. Example: ids [0, 2] give display 2 for true and display 0 for false. No
     * match, or an empty array, gives null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Display getSmileDisplay(Context context, boolean doubleScreen) {

        Display display = null;

        do {
            DisplayManager displayManager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);

            if (null == displayManager) {
                BioLog.w(TAG, "getSmileDisplay : null == displayManager");
                break;
            }

            Display[] displays = displayManager.getDisplays();

            // Runs before the null check; dumpyDisplays handles a null array itself.
            dumpyDisplays(displays);

            if (null == displays) {
                break;
            } else if (1 == displays.length) {
                display = displays[0];
                break;
            }

            // operateDisplay or guestDisplay
            if (doubleScreen) {
                // return operateDisplay or guestDisplay
                for (Display displayTmp : displays) {
                    if (Display.DEFAULT_DISPLAY != displayTmp.getDisplayId()) {
                        display = displayTmp;
                        break;
                    }
                }
            } else {
                // return main display
                for (Display displayTmp : displays) {
                    if (Display.DEFAULT_DISPLAY == displayTmp.getDisplayId()) {
                        display = displayTmp;
                        break;
                    }
                }
            }

        } while (false);

        return display;
    }

    /**
     * DisplayManager.getDisplay returns null when no display has this id, and that null is passed
     * back to the caller.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Display getTargetDisplay(Context context, int displayId) {

        Display display = null;

        do {
            DisplayManager displayManager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);

            if (null == displayManager) {
                BioLog.w(TAG, "getSmileDisplay : null == displayManager");
                break;
            }

            display = displayManager.getDisplay(displayId);


        } while (false);

        return display;
    }

    /**
     * Returns the first display, in getDisplays order, whose id differs from guestDispalyId; this
     * can be the default display. Gives null when every display has that id or there are none.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Display getOperateDisplay(Context context, int guestDispalyId) {

        Display display = null;

        do {
            DisplayManager displayManager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);

            if (null == displayManager) {
                BioLog.w(TAG, "getSmileDisplay : null == displayManager");
                break;
            }

            Display[] displays = displayManager.getDisplays();

            if (null == displays) {
                break;
            }

            for (Display displayTmp : displays) {
                if (guestDispalyId != displayTmp.getDisplayId()) {
                    display = displayTmp;
                    break;
                }
            }

        } while (false);

        return display;
    }

    /**
     * Same choice as the single-screen branch of getSmileDisplay, but it asks the given context
     * for the service rather than its application context.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Display getMainDisplay(Context context) {

        Display display = null;

        do {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

            if (null == displayManager) {
                BioLog.w(TAG, "getMainDisplay : null == displayManager");
                break;
            }

            Display[] displays = displayManager.getDisplays();

            if (null == displays) {
                break;
            } else if (1 == displays.length) {
                display = displays[0];
                break;
            }

            // return main display
            for (Display displayTmp : displays) {
                if (Display.DEFAULT_DISPLAY == displayTmp.getDisplayId()) {
                    display = displayTmp;
                    break;
                }
            }

        } while (false);

        return display;
    }

    /**
     * Does nothing unless the app is debuggable; then it logs each display at warning level, or an
     * error line for a null or empty array.
     */
    private static void dumpyDisplays(Display[] displays) {

        if (!AppInfo.getInstance().isDebuggable()) {
            return;
        }

        if (null == displays) {
            BioLog.e(TAG, "null == displays");
            return;
        } else if (0 == displays.length) {
            BioLog.e(TAG, "0 == displays.length");
            return;
        }

        int len = displays.length;

        for (int i = 0; i < len; ++i) {
            BioLog.w(TAG, "displays[" + i + "] : " + displays[i]);
        }
    }
}
