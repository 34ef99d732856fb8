/*
 * Callback contract for three dialog actions: confirm, retry and cancel.
 */
package ui.account;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface DialogActionListener {
    void onConfirm();
    void onRetry();
    void onCancel();
}
