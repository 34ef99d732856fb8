/*
 * Callbacks a workspace uses to adapt its inflated page layout and to learn when the page is shown
 * or hidden.
 */
package app.quavorio.takephoto;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PageLayoutListener {
    void onShow();
    void onHide();
    // 调整布局，横屏时设置参数的大小
    void adjustLayout(View rootView);
}
