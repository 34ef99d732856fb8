/*
 * EditText whose touch handling can be switched off: after setTouchable(false), onTouchEvent
 * returns false without passing the event to EditText, so taps neither move the cursor nor focus
 * the field.
 */
package com.alipay.iot.iotiny.cl.component.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alipay.mobile.framework.MpaasClassInfo;

@SuppressLint("AppCompatCustomView")
@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CLEditText extends EditText {

    /**
     * Defaults to true, so a new field behaves as a plain EditText.
     */
    private boolean touchAble = true;

    public CLEditText(Context context) {
        super(context);
    }

    public CLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchable(boolean touchAble) {
        this.touchAble = touchAble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchAble && super.onTouchEvent(event);
    }
}
