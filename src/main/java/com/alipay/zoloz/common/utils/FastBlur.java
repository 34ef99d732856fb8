/*
 * Blurs a bitmap either in Java with a stack blur or through RenderScript's ScriptIntrinsicBlur.
 * doBlurRenderScript handles radii 1 to 25 itself and passes any other radius to doBlur, so a
 * radius below 1 yields null on both paths. In both methods, canReuseInBitmap decides whether the
 * caller's bitmap is changed in place or a copy is blurred. The software blur keeps each pixel's
 * alpha and replaces only its red, green and blue channels.
 */
package com.alipay.zoloz.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.lang.reflect.Array;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "")
public class FastBlur {
    public static final String TAG = "FastBlur";
    public static ChangeQuickRedirect changeQuickRedirect;

    // Stack blur: a horizontal pass into r/g/b, then a vertical pass back into the pixels.
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sentBitmap, new Integer(radius), new Byte(canReuseInBitmap ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "doBlur(android.graphics.Bitmap,int,boolean)", new Class[]{Bitmap.class, Integer.TYPE, Boolean.TYPE}, Bitmap.class);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        ComLog.d("radius:" + radius);
        // The copy is made before the radius check, so with a radius below 1 the method returns
        // null rather than any bitmap, and the copy is dropped.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width; radius 2 gives div 5, which covers the pixel and two neighbours
        // on each side.
        int div = (radius + radius) + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int yw = 0;
        int yi = 0;
        // vmin is shared by both passes. The horizontal pass stores clamped column indices and the
        // vertical pass stores row offsets (row·w). Each is filled only while handling the first
        // row or column and reused afterwards.
        int[] vmin = new int[Math.max(w, h)];
        // divsum is radius + 1, and divsum2 is the sum of the triangle weights radius + 1 -
        // |offset|; for radius 2 the weights 1,2,3,2,1 add to 9 = 3².
        int divsum = (div + 1) >> 1;
        ComLog.d("radius:" + radius + " div:" + div + " divsum:" + divsum);
        int divsum2 = divsum * divsum;
        // dv turns a weighted channel sum straight into its average, e.g. dv[900] = 100 for radius
        // 2. The largest possible sum, 255·divsum2, stays inside its 256·divsum2 entries, so the
        // table grows with the square of the radius.
        int[] dv = new int[256 * divsum2];
        for (int i = 0; i < 256 * divsum2; i++) {
            dv[i] = i / divsum2;
        }
        // Ring buffer of the div pixels in the current window, one {r,g,b} row per slot;
        // stackpointer marks the centre slot.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, div, 3);
        int r1 = radius + 1;
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            // Primes the window for a row: offsets left of 0 repeat the row's first pixel and
            // offsets past wm repeat its last. insum gathers the right half (offset > 0) and
            // outsum the left half plus the centre, which the slide step needs.
            for (int i2 = -radius; i2 <= radius; i2++) {
                int p = pix[yi + Math.min(wm, Math.max(i2, 0))];
                int[] sir = stack[radius + i2];
                sir[0] = (0xff0000 & p) >> 16;
                sir[1] = (0xff00 & p) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i2);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i2 > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Sliding one pixel right lowers every left-half weight by one (sum - outsum). The
                // oldest slot then leaves outsum and is refilled with the incoming pixel. Adding
                // the grown insum raises every right-half weight, and finally the new centre moves
                // from insum to outsum.
                int rsum2 = rsum - routsum;
                int gsum2 = gsum - goutsum;
                int bsum2 = bsum - boutsum;
                // Adding div keeps the modulo operand non-negative. The slot at centre - radius
                // holds the leftmost pixel, and because div = 2·radius + 1 it is also the slot
                // where the incoming pixel at centre + radius + 1 belongs.
                int stackstart = (stackpointer - radius) + div;
                int[] sir2 = stack[stackstart % div];
                int routsum2 = routsum - sir2[0];
                int goutsum2 = goutsum - sir2[1];
                int boutsum2 = boutsum - sir2[2];
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                // This pass reads only the untouched pix and writes r, g and b, which lets the
                // vertical pass overwrite pix in place.
                int p2 = pix[yw + vmin[x]];
                sir2[0] = (p2 & 0xff0000) >> 16;
                sir2[1] = (p2 & 0xff00) >> 8;
                sir2[2] = p2 & 0xff;
                int rinsum2 = rinsum + sir2[0];
                int ginsum2 = ginsum + sir2[1];
                int binsum2 = binsum + sir2[2];
                rsum = rsum2 + rinsum2;
                gsum = gsum2 + ginsum2;
                bsum = bsum2 + binsum2;
                stackpointer = (stackpointer + 1) % div;
                int[] sir3 = stack[stackpointer % div];
                routsum = routsum2 + sir3[0];
                goutsum = goutsum2 + sir3[1];
                boutsum = boutsum2 + sir3[2];
                rinsum = rinsum2 - sir3[0];
                ginsum = ginsum2 - sir3[1];
                binsum = binsum2 - sir3[2];
                yi++;
            }
            yw += w;
        }
        int x2 = 0;
        while (x2 < w) {
            int rsum3 = 0;
            int gsum3 = 0;
            int bsum3 = 0;
            int rinsum3 = 0;
            int ginsum3 = 0;
            int binsum3 = 0;
            int routsum4 = 0;
            int goutsum4 = 0;
            int boutsum4 = 0;
            // yp starts radius rows above the top. Math.max clamps those rows to row 0, and yp
            // stops growing at row hm. With h = 3 and radius 4 the window rows are
            // 0,0,0,0,0,1,2,2,2.
            int yp = (-radius) * w;
            int i3 = -radius;
            while (i3 <= radius) {
                int yi2 = Math.max(0, yp) + x2;
                int[] sir4 = stack[radius + i3];
                sir4[0] = r[yi2];
                sir4[1] = g[yi2];
                sir4[2] = b[yi2];
                int rbs2 = r1 - Math.abs(i3);
                rsum3 += r[yi2] * rbs2;
                gsum3 += g[yi2] * rbs2;
                bsum3 += b[yi2] * rbs2;
                if (i3 > 0) {
                    rinsum3 += sir4[0];
                    ginsum3 += sir4[1];
                    binsum3 += sir4[2];
                } else {
                    routsum4 += sir4[0];
                    goutsum4 += sir4[1];
                    boutsum4 += sir4[2];
                }
                if (i3 < hm) {
                    yp += w;
                }
                i3++;
            }
            int yi3 = x2;
            int stackpointer2 = radius;
            int y3 = 0;
            while (y3 < h) {
                // The mask keeps the original alpha byte, and the averaged channels fill the lower
                // 24 bits.
                pix[yi3] = (pix[yi3] & (-16777216)) | (dv[rsum3] << 16) | (dv[gsum3] << 8) | dv[bsum3];
                int rsum4 = rsum3 - routsum4;
                int gsum4 = gsum3 - goutsum4;
                int bsum4 = bsum3 - boutsum4;
                int stackstart2 = (stackpointer2 - radius) + div;
                int[] sir5 = stack[stackstart2 % div];
                int routsum5 = routsum4 - sir5[0];
                int goutsum5 = goutsum4 - sir5[1];
                int boutsum5 = boutsum4 - sir5[2];
                if (x2 == 0) {
                    // Row offset of the pixel entering the column window, clamped to the last row.
                    vmin[y3] = Math.min(y3 + r1, hm) * w;
                }
                int p3 = x2 + vmin[y3];
                sir5[0] = r[p3];
                sir5[1] = g[p3];
                sir5[2] = b[p3];
                int rinsum4 = rinsum3 + sir5[0];
                int ginsum4 = ginsum3 + sir5[1];
                int binsum4 = binsum3 + sir5[2];
                rsum3 = rsum4 + rinsum4;
                gsum3 = gsum4 + ginsum4;
                bsum3 = bsum4 + binsum4;
                stackpointer2 = (stackpointer2 + 1) % div;
                int[] sir6 = stack[stackpointer2];
                routsum4 = routsum5 + sir6[0];
                goutsum4 = goutsum5 + sir6[1];
                boutsum4 = boutsum5 + sir6[2];
                rinsum3 = rinsum4 - sir6[0];
                ginsum3 = ginsum4 - sir6[1];
                binsum3 = binsum4 - sir6[2];
                yi3 += w;
                y3++;
            }
            x2++;
        }
        // Writes the result into bitmap, which is sentBitmap itself when canReuseInBitmap is true.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap doBlurRenderScript(Context context, Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bitmap, new Integer(radius), new Byte(canReuseInBitmap ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "doBlurRenderScript(android.content.Context,android.graphics.Bitmap,int,boolean)", new Class[]{Context.class, Bitmap.class, Integer.TYPE, Boolean.TYPE}, Bitmap.class);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        RenderScript rs = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        Allocation input = null;
        Allocation output = null;
        if (bitmap == null) {
            return null;
        }
        // ScriptIntrinsicBlur only accepts radii from 1 to 25; others use the software blur.
        if (radius < 1 || radius > 25) {
            return doBlur(bitmap, radius, canReuseInBitmap);
        }
        // Only this copy is converted to ARGB_8888, matching the four-byte U8_4 element used
        // below; a reused bitmap keeps its own config.
        if (!canReuseInBitmap) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Bitmap.copy can return null when the copy cannot be made.
        if (bitmap == null) {
            ComLog.e("FastBlur", "failed to create new Bitmap");
            return null;
        }
        try {
            rs = RenderScript.create(context);
            // output takes input's type, the intrinsic blurs input into it, and copyTo writes the
            // result back over the bitmap that is returned.
            input = Allocation.createFromBitmap(rs, bitmap);
            output = Allocation.createTyped(rs, input.getType());
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(input);
            theIntrinsic.forEach(output);
            output.copyTo(bitmap);
            if (theIntrinsic != null) {
                theIntrinsic.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
            return bitmap;
        } catch (Throwable th) {
            if (theIntrinsic != null) {
                theIntrinsic.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
            throw th;
        }
    }
}
