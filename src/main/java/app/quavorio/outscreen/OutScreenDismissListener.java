/*
 * Returns OutScreenManager to idle when the presentation this listener was attached to is
 * dismissed. It compares its own presentation with the manager's current one. Only a match clears
 * the presentation, its name and the state. A mismatch, as when the manager already holds another
 * presentation, is only logged, so that other presentation is left untouched.
 */
package app.quavorio.outscreen;

import android.content.DialogInterface;

import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.QuavoRioBasePresentation;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class OutScreenDismissListener implements DialogInterface.OnDismissListener {
    public final OutScreenManager manager;
    public final QuavoRioBasePresentation presentation;

    public OutScreenDismissListener(OutScreenManager manager, QuavoRioBasePresentation presentation) {
        this.manager = manager;
        this.presentation = presentation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BioLog.e("OutScreenManager", LogHelper2.newStringBuilder("onDismiss, presentation = ").append(this.presentation).append(", state = ").append(manager.stateName(manager.state)).toString());
        if (presentation != manager.presentation) {
            BioLog.e("OutScreenManager", LogHelper2.newStringBuilder("onDismiss ERROR!, dismiss presentation = ").append(this.presentation).append(", cached presentation = ").append(manager.presentation).append(", state = ").append(manager.stateName(manager.state)).toString());
        } else {
            manager.presentation = null;
            manager.presentationName = null;
            // 0 is STATE_IDLE, which lets showOutScreen build a new presentation and ends any
            // pending retry loop on its next run.
            manager.state = 0;
        }
    }
}
