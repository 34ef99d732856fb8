/*
 * Holds one blinking view with its index, animation and timestamp as open mutable fields. The
 * constructor ignores its listener argument and sets no field.
 */
package app.quavorio.widget;

import android.view.View;
import android.view.animation.Animation;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class BlinkState {
    public View view;
    public int index;
    public Animation animation;
    public long timestamp;

    public BlinkState(BlinkHideListener listener) {
    }
}
