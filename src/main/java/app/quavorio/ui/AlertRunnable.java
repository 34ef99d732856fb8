/*
 * Moves an alert and its KeyboardWorkspace onto the UI thread and shows the custom dialog with an
 * AlertCallback bound to this runnable. It stops the second countdown only when showCustomDialog
 * returns true.
 */
package app.quavorio.ui;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AlertRunnable implements Runnable
{
    public final KeyboardWorkspace workspace;
    public final AlertData alertData;

    public AlertRunnable(KeyboardWorkspace workspace, AlertData alertData)
    {
        this.workspace = workspace;
        this.alertData = alertData;
    }

    @Override
    public void run()
    {
        if (workspace.showCustomDialog(alertData, new AlertCallback(this)))
        {
            workspace.stopCountDown2();
        }
    }
}
