/*
 * Reacts to a dialog closing by logging it, dismissing the secondary presentation held by the
 * given PresentationManager2, then clearing that manager's secondary and primary presentation
 * fields, so it changes state shared through the manager.
 */
package app.quavorio.alert;

import android.content.DialogInterface;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DefaultPresentationDismissListener implements DialogInterface.OnDismissListener {
    public final PresentationManager2 manager;

    public DefaultPresentationDismissListener(PresentationManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        BioLog.i(PresentationManager2.getTag(), "hide default presentation");
        // secondaryPresentation must still be set when this fires, since it is dismissed before
        // the field is cleared.
        manager.secondaryPresentation.dismiss();
        manager.secondaryPresentation = null;
        manager.primaryPresentation = null;
    }
}
