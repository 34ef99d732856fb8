/*
 * Click listener that sends every click on its view to the WorkspaceManager's back handling,
 * whichever view was clicked.
 */
package app.quavorio.takephoto;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
    BundleName = "iot-component-scanfaceui",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件"
)
public class WorkspaceClickListener implements View.OnClickListener {
    public final WorkspaceManager controller;

    public WorkspaceClickListener(final WorkspaceManager controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {
        controller.onClickBack();
    }
}
