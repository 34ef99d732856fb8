/*
 * Chooses an Android display and builds the matching presentation dialog on it, either the smile
 * presentation or the main one. createPresentation and createRocketPresentation both pick their
 * screen through getSmileDisplay, which honours the startup data's doubleDisplays flag.
 * createMainPresentation uses getMainDisplay instead. Each factory logs and returns null when no
 * display is found, so callers must check the result. getPresentationName reports which class the
 * smile or rocket path would build, without creating anything.
 */
package app.quavorio.presentation;

import app.quavorio.util.SpeedyUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.general.presentation.MainPresentation;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.EaglePresentation;
import com.alipay.zoloz.zface.orange.OrangePresentation;
import com.alipay.zoloz.zface.orange.RocketOrangePresentation;
import com.alipay.zoloz.zface.orange.QuavoRioBasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.nofeel.ThunderNoFeelPresentation;
import com.alipay.zoloz.zface.orange.speedy.SpeedyContinuousPresentation;
import com.alipay.zoloz.zface.orange.speedy.SpeedyPresentation;
import com.alipay.zoloz.zface.orange.thunder.ThunderPresentation;

import app.facescan.ui.BizLocalConfig;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PresentationFactory2 {
  private static final String TAG = "Presentation";

  /**
   * Returns null when getSmileDisplay finds no display. Precedence is thunder mode or
   * zImStartupData.live2Pay, then continuous scan, speedy, no-feel, eagle, and orange last.
   * getPresentationName repeats this order, so change both together.
   */
  public static BasePresentation createPresentation(final Context context,
                                                    final boolean isEagle,
                                                    final StartupData zImStartupData,
                                                    final AutoTestData autoTestData, IFinishInterface finishCallback) {
    BasePresentation presentation = null;
    // zImStartupData must be non-null, since its doubleDisplays flag decides between a secondary
    // screen and the default one.
    final Display display = getSmileDisplay(context, zImStartupData.doubleDisplays);
    if (null == display) {
      // A new RuntimeException is logged only to record a stack trace; nothing is thrown and null
      // is returned.
      BioLog.w(TAG, new RuntimeException("createOrangePresentation : null == display"));
    } else {
      BioLog.d(TAG, "createOrangePresentation : display=" + display);
      // Thunder mode from local config, or a live2Pay request, overrides every other mode,
      // including isEagle.
      if (BizLocalConfig.instance.isThunderMode() || zImStartupData.live2Pay) {
        presentation = new ThunderPresentation(context, display, zImStartupData, autoTestData, R.style.custom_dialog_style);
      } else {
        // Continuous scan is checked before plain speedy, so a device that allows both gets the
        // continuous presentation.
        if (SpeedyUtils.isContinuousScan()) {
          presentation = new SpeedyContinuousPresentation(context, display, zImStartupData, autoTestData, R.style.custom_dialog_style);
        } else if (SpeedyUtils.isSpeedyAvailable()) {
          presentation = new SpeedyPresentation(context, display, zImStartupData, autoTestData, R.style.custom_dialog_style);
        } else if (BizLocalConfig.instance.isNofeelMode()) {
          presentation = new ThunderNoFeelPresentation(context, display, zImStartupData, autoTestData, R.style.custom_dialog_style);
        } else if (isEagle) {
          // Eagle and Orange are built without the dialog style that the other branches pass.
          presentation = new EaglePresentation(context, display, zImStartupData, autoTestData);
        } else {
          presentation = new OrangePresentation(context, display, zImStartupData, autoTestData);
        }
      }
      // Every branch above assigns a presentation, so the finish callback is always attached
      // whenever a display exists.
      presentation.setFinishInterface(finishCallback);
    }
    return presentation;
  }

  /**
   * Builds a MainPresentation on whichever display getMainDisplay picks, or returns null when it
   * finds none.
   */
  public static MainPresentation createMainPresentation(final Context context) {
    MainPresentation presentation = null;
    final Display display = getMainDisplay(context);
    if (null == display) {
      BioLog.w(TAG, new RuntimeException("createMain : null == display"));
    } else {
      BioLog.d(TAG, "createMain : display=" + display);
      presentation = new MainPresentation(context, display);
    }
    return presentation;
  }

  /**
   * Skips the mode checks and always builds RocketOrangePresentation; the finish callback goes to
   * its constructor instead of setFinishInterface.
   */
  public static QuavoRioBasePresentation createRocketPresentation(Context context, StartupData zImStartupData,
                                                                  AutoTestData autoTestData, IFinishInterface finishCallback) {
    RocketOrangePresentation presentation = null;
    Display display = getSmileDisplay(context, zImStartupData.doubleDisplays);
    if (null == display) {
      BioLog.w(TAG, new RuntimeException("createOrangePresentation : null == display"));
    } else {
      BioLog.d(TAG, "createOrangePresentation : display=" + display);
      presentation = new RocketOrangePresentation(context, display, zImStartupData, autoTestData, finishCallback);
    }
    return presentation;
  }

  /**
   * rocket is checked first, and the remaining order mirrors createPresentation. A name is
   * returned even when no display exists, a case in which createPresentation would return null.
   */
  public static String getPresentationName(final boolean rocket,
                                           final boolean isEagle,
                                           final StartupData zImStartupData) {
    if (rocket) {
      return "RocketOrangePresentation";
    }
    if (BizLocalConfig.instance.isThunderMode() || zImStartupData.live2Pay) {
      return "ThunderPresentation";
    } else {
      if (SpeedyUtils.isContinuousScan()) {
        return "SpeedyContinuousPresentation";
      } else if (SpeedyUtils.isSpeedyAvailable()) {
        return "SpeedyPresentation";
      } else if (BizLocalConfig.instance.isNofeelMode()) {
        return "ThunderNoFeelPresentation";
      } else if (isEagle) {
        return "EaglePresentation";
      } else {
        return "OrangePresentation";
      }
    }
  }

  /**
   * Returns the sole display when there is exactly one, whatever its id. Otherwise it returns the
   * display with id DEFAULT_DISPLAY, or null if the array is null, empty or has no display with
   * that id.
   */
  private static Display getMainDisplay(final Context context) {
    Display display = null;
    final DisplayManager displayManager = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
    if (null == displayManager) {
      BioLog.w(TAG, "getMainDisplay : null == displayManager");
    } else {
      final Display[] displays = displayManager.getDisplays();
      if (null != displays) {
        if (1 == displays.length) {
          display = displays[0];
        } else {
          for (Display item : displays) {
            if (item.getDisplayId() == Display.DEFAULT_DISPLAY) {
              display = item;
              break;
            }
          }
        }
      }
    }
    return display;
  }

  /**
   * With several displays, picks a secondary display when doubleDisplay is set, otherwise the default one.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static Display getSmileDisplay(final Context context, boolean doubleDisplay) {
    Display display = null;
    // The display service is read from the application context rather than from the context passed
    // in.
    final DisplayManager displayManager = (DisplayManager)context.getApplicationContext()
        .getSystemService(Context.DISPLAY_SERVICE);
    if (null == displayManager) {
      BioLog.w(TAG, "getSmileDisplay : null == displayManager");
    } else {
      final Display[] displays = displayManager.getDisplays();
      // Only debuggable builds log the display list, as one warning per display, or an error when
      // the array is null or empty.
      final boolean isDebug = AppInfo.getInstance().isDebuggable();
      if (isDebug) {
        if (null == displays) {
          BioLog.e(TAG, "null == displays");
        } else if (0 == displays.length) {
          BioLog.e(TAG, "0 == displays.length");
        } else {
          for (int i = 0, size = displays.length; i < size; i++) {
            BioLog.w(TAG, "displays[" + i + "] : " + displays[i]);
          }
        }
      }
      if (null != displays) {
        // A single display is returned even when doubleDisplay asks for a secondary one.
        if (1 == displays.length) {
          display = displays[0];
        } else if (doubleDisplay) {
          for (Display item : displays) {
            if (item.getDisplayId() != Display.DEFAULT_DISPLAY) {
              display = item;
              break;
            }
          }
        } else {
          // An empty array skips both loops and returns null, as does an array with no display
          // carrying the default id.
          for (Display item : displays) {
            if (item.getDisplayId() == Display.DEFAULT_DISPLAY) {
              display = item;
              break;
            }
          }
        }
      }
    }
    return display;
  }
}
