/*
 * Supplies an oval mask by overriding createMask1 of CircleForegroud. The mask is an ARGB_8888
 * bitmap the size of the view: transparent outside, opaque white inside an oval filling the full
 * bounds. A new bitmap is allocated on every call.
 */
package com.alipay.zoloz.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 承担椭圆使命的Foreground
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public class OvalForeground extends CircleForegroud {
    public OvalForeground(Context context) {
        super(context);
    }

    public OvalForeground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalForeground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap createMask1(){
         // Needs a laid-out view; with a width or height of 0, Bitmap.createBitmap throws
         // IllegalArgumentException.
         Bitmap alphaBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(alphaBitmap);
         Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setAntiAlias(true); //设置抗锯齿，否则边框圈锯齿，有不平整感
         paint.setColor(0xffffffff); //颜色随便设置一种即可
         RectF rect = new RectF(0, 0, getWidth(), getHeight());
         // The oval touches all four edges; for a square view it is a circle.
         canvas.drawOval(rect, paint);
         return alphaBitmap;
    }
}
