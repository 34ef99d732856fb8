/*
 * Swallows every long press on a view it is attached to, so no other long-click handling follows.
 */
package app.quavorio.takephoto;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 消耗长按事件
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ConsumingLongClickListener implements View.OnLongClickListener {

    public ConsumingLongClickListener(H5Workspace h5Workspace) {
        // empty
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true tells Android the long press was handled.
        return true;
    }
}
