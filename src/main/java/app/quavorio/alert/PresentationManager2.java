/*
 * Builds and shows the face-scan presentation windows on the main looper and tracks them in one
 * shared instance. showVerifyPresentation dismisses any earlier primary, turns
 * CacheActivityManager.enabled off and builds a rocket or standard primary through
 * PresentationFactory2. For non-floating, double-display startup data, it first calls
 * showDefaultPresentation to put a plain background secondary on the primary's display. The
 * primary's dismiss listener then dismisses that secondary, clears the fields and restores the
 * saved cache flag. showDefaultPresentation returns early unless the primary is already built.
 */
package app.quavorio.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.quavorio.takephoto.CacheActivityManager;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.RocketModeConfig;
import app.quavorio.presentation.PresentationFactory2;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PresentationManager2 {
    /**
     * Shared instance whose fields hold the windows that are currently up. The dismiss listener in
     * showVerifyPresentation reads and clears them through PresentationManager2.this.
     */
    public static final PresentationManager2 instance = new PresentationManager2();
    private static String TAG = "d";

    public AdaptivePresentation primaryPresentation;
    public AdaptivePresentation secondaryPresentation;
    /**
     * Cache flag value from before the first of any overlapping presentations. It is carried
     * across a replacement so that the value restored later is not the false this class sets.
     */
    private boolean savedCacheEnabled;

    public static String getTag() {
        return TAG;
    }

    /**
     * Requires inst.primaryPresentation. Shows a plain background window on the given display when
     * openDoubleScreenDefaultBackground is on, with true as its default.
     */
    public static void showDefaultPresentation(PresentationManager2 inst, Display display, final StartupData startupData) {
        if (null == inst.primaryPresentation) {
            BioLog.i(PresentationManager2.getTag(), "show default presentation fail, base presentation null");
            return;
        }
        // The secondary is built only when ConfigService is available and the capture flag is on.
        // A missing service takes the else branch, which logs the null service.
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if ((null != configService) && (boolean) configService.getConfig("capture", "openDoubleScreenDefaultBackground", true)) {
            // Built on the application context but placed on the given display with the startup
            // display data. The field is set before show, so showVerifyPresentation can capture it
            // afterwards.
            inst.secondaryPresentation = new AdaptivePresentation(ServiceManager.getInstance().getApplicationContext(), display, startupData.displayData);
            try {
                View view = new View(inst.secondaryPresentation.getContext());
                view.setBackgroundResource(R.color.rocket_quavorio_bg);
                inst.secondaryPresentation.setContentView(view);
                Window window = inst.secondaryPresentation.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // FLAG_NOT_FOCUSABLE keeps this background window from taking input focus.
                params.flags |= (0x80000000 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setAttributes(params);
                UIFlowHelper.fixWindowType(window);
                inst.secondaryPresentation.show();
                BioLog.i(PresentationManager2.getTag(), "show default presentation");
            } catch (Throwable error) {
                BioLog.e(PresentationManager2.getTag(), "show default presentation error:" + error);
                // Any error while filling or showing the window is logged and the window
                // dismissed, instead of being thrown to the caller.
                inst.secondaryPresentation.dismiss();
            }
            if (null != inst.primaryPresentation) {
                // A dialog keeps one dismiss listener. showVerifyPresentation sets its own right
                // after primaryPresentation.show(), which replaces this one.
                inst.primaryPresentation.setOnDismissListener(new DefaultPresentationDismissListener(inst));
            }
        } else {
            BioLog.i(PresentationManager2.getTag(), "show default presentation fail, disable " + configService);
            return;
        }
    }

    /**
     * Posted to the main looper, where the presentation windows are built and shown.
     */
    public void showVerifyPresentation(final StartupData startupData, final AutoTestData autoTestData) {
        BioLog.i(PresentationManager2.getTag(), "showVerify");
        // Window creation and show run on the main thread, so this method returns before the
        // presentation is up.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // Only one primary presentation is kept, so any previous one is dismissed first.
                if (null != primaryPresentation) {
                    primaryPresentation.dismiss();
                }
                // Cache activity handling is off while the presentation is up. The earlier value
                // is restored in onDismiss.
                boolean enabledTemp = (null != primaryPresentation) ? savedCacheEnabled : CacheActivityManager.enabled;
                savedCacheEnabled = enabledTemp;
                CacheActivityManager.enabled = false;
                // Only logs. The factory receives it as the component's finish callback.
                IFinishInterface finishInterface = new IFinishInterface() {
                    @Override
                    public void finishComponent() {
                        BioLog.i(PresentationManager2.getTag(), "finishComponent");
                    }
                };
                // RocketModeConfig picks the factory method, and only the standard path passes the
                // sequential-recognize setting.
                if (RocketModeConfig.instance.enabled) {
                    Context applicationContext = ServiceManager.getInstance().getApplicationContext();
                    BizLocalConfig.instance.isSequentialRecognize();
                    primaryPresentation = PresentationFactory2.createRocketPresentation(applicationContext, startupData, autoTestData, finishInterface);
                } else {
                    boolean sequential = BizLocalConfig.instance.isSequentialRecognize();
                    primaryPresentation = PresentationFactory2.createPresentation(ServiceManager.getInstance().getApplicationContext(), sequential, startupData, autoTestData, finishInterface);
                }
                // The window type is fixed before show() adds the window.
                UIFlowHelper.fixWindowType(primaryPresentation.getWindow());
                // The secondary screen comes up before the primary is shown, on the primary's
                // display.
                if (null != startupData && !startupData.floating && startupData.doubleDisplays) {
                    showDefaultPresentation(PresentationManager2.this, primaryPresentation.getDisplay(), startupData);
                }
                primaryPresentation.show();
                // Captured so the listener acts on the windows of this call, not on whatever the
                // fields hold when it fires.
                final AdaptivePresentation shownPrimary = primaryPresentation;
                final AdaptivePresentation shownSecondary = secondaryPresentation;
                // Tears down the secondary window and clears both references, then restores the
                // saved cache flag.
                primaryPresentation.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (null != shownSecondary) {
                            shownSecondary.dismiss();
                        }
                        // Clears the field only if it still refers to this call's secondary, so a
                        // newer secondary stays tracked.
                        if (secondaryPresentation == shownSecondary) {
                            secondaryPresentation = null;
                        }
                        // If a later call has already replaced the primary, this listener leaves
                        // the field and the cache flag to that call's listener. Only the listener
                        // of the current primary restores the flag.
                        if (primaryPresentation == shownPrimary) {
                            primaryPresentation = null;
                            CacheActivityManager.enabled = enabledTemp;
                        }
                    }
                });
            }
        });
    }
}
