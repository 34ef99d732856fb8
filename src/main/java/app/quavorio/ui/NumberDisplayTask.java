/*
 * A runnable that types one number into a workspace's keyboard when run, for example when posted
 * to a Handler.
 */
package app.quavorio.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NumberDisplayTask implements Runnable {
    public final KeyboardWorkspace3 workspace;
    public final int number;

    public NumberDisplayTask(KeyboardWorkspace3 presentation, int n) {
        this.workspace = presentation;
        this.number = n;
    }

    @Override
    public void run() {
        // The int is passed as its decimal string; for example, 7 becomes "7".
        this.workspace.keyboardView.inputNumber(String.valueOf(this.number));
    }
}
