/*
 * Overlay layout that inflates its own child views from a layout resource and paints itself white.
 * It keeps references to the head images, greeting text, attribute text and camera preview.
 * setCameraVisible2 shows or hides the preview and turns on the avatar elements and attribute text
 * according to its flags. getCameraSurfaceView gives callers the preview surface.
 */
package com.alipay.zoloz.scanfaceui.widget;

import app.text.LogHelper2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RoundImageView;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;

import java.text.DecimalFormat;

/**
 * 瓢虫笑笑浮层视图
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
public class LadybirdView extends RelativeLayout {

    private static final String TAG = "LadybirdView";

    /**
     * Pattern ".0" prints one fractional digit and no forced integer digit: 0.5 formats as ".5"
     * and 12.34 as "12.3".
     */
    public static final DecimalFormat PERCENT_FORMAT=new     java.text.DecimalFormat(".0");

    public RoundImageView        headBgImage;
    public TextView              helloText;
    public float                 progress      = 0;
    public CameraSurfaceView     cameraSurfaceView;
    public RoundImageView        headImage;
    /**
     * Holds the onlyShowAttribute flag from the last call that made the camera visible; hiding the
     * camera leaves it unchanged.
     */
    public boolean               cameraPreviewShown;

    public TextView              faceAttrText;

    public LadybirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LadybirdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BioLog.i(TAG, "initView");
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.float_view_smile, this);
        headImage = (RoundImageView) findViewById(R.id.float_head);
        headBgImage = (RoundImageView) findViewById(R.id.float_head_bg);
        helloText = (TextView) findViewById(R.id.float_hello);
        cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        faceAttrText = (TextView) findViewById(R.id.faceAttr);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white)); // 设置背景色为白色
    }

    /**
     * 设置摄像头预览是否可见
     *
     * @param visible           是否可见
     * @param onlyShowAttribute 是否只展示属性
     * @param showLadybirdAvatar     是否显示瓢虫的其他元素(头像和圆环等)
     */
    public void setCameraVisible2(boolean visible, boolean onlyShowAttribute, boolean showLadybirdAvatar) {
        LogHelper2.appendBoolAndLog(
                new StringBuilder().append("setCameraVisible() visible=").append(visible).append(", showCameraPreview=")
                        .append(onlyShowAttribute).append(", showLadybirdAvatar="),
                showLadybirdAvatar, TAG);
        // Showing only ever turns elements on: the avatar pieces and attribute text become visible
        // when their flags are true, and false flags leave them as they were.
        if (visible) {
            cameraSurfaceView.setVisibility(View.VISIBLE);
            this.cameraPreviewShown = onlyShowAttribute;
            if (showLadybirdAvatar) {
                helloText.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.VISIBLE);
                headBgImage.setVisibility(View.VISIBLE);
                // The ripple and progress views are looked up on each call rather than kept in
                // fields.
                findViewById(R.id.float_ripple_view).setVisibility(View.VISIBLE);
                findViewById(R.id.float_progress_bar).setVisibility(View.VISIBLE);
            }
            if (onlyShowAttribute) {
                faceAttrText.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding sets only the preview to GONE; the greeting, head images and attribute text
            // keep their current visibility.
            cameraSurfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取相机预览控件
     */
    public CameraSurfaceView getCameraSurfaceView() {
        return cameraSurfaceView;
    }
}
