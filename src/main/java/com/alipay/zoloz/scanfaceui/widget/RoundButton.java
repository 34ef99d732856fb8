/*
 * Button whose background is a stroke-and-corner drawable built from the XML attributes given to
 * the constructor.
 */
package com.alipay.zoloz.scanfaceui.widget;

import app.quavorio.widget.StrokeCornerDrawable;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 带圆角的 Button
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
public class RoundButton extends AppCompatButton {
    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passed as 0, so no default style attribute is supplied when the drawable reads the
        // attributes.
        int defStyleAttr = 0;
        setBackgroundDrawable(StrokeCornerDrawable.fromAttributes(context, attrs, defStyleAttr));
    }
}
