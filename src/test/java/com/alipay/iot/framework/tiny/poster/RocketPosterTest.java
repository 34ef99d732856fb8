/*
 * Checks that a poster platform view of a running mini-app shows the image the content service
 * holds for the poster's position. The test writes a 64x32 PNG into the content folder for the
 * position "idle_pos" under the mini-app's context. It then creates and adds view 9 and sends
 * posterId and posterShow as two separate updates, draining the main looper after each step.
 * Finally it looks up the ImageView tagged with the position id and checks the bitmap's width.
 */
package com.alipay.iot.framework.tiny.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.cl.CLNative;
import com.alipay.iot.iotiny.engine.MiniAppEngine;
import com.alipay.mapp.content.client.core.ContentAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RocketPosterTest {

    /** The idle screen's poster of a running mini-app shows the content the content service serves for its position. */
    @Test
    public void idlePosterShowsTheServedContent() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        CubeView cubeView = TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        MiniAppEngine.App app = MiniAppEngine.appOf(cubeView.getRocket());
        // the content service reads the folder of the context the poster's view runs in (the mini-app's)
        File ad = new File(ContentAPIFactory.contentDir(app.rocket.getContext(), "idle_pos"), "ad1.png");
        ad.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ad)) {
            // A 64-pixel width sets this image apart from any default drawable, so the width check
            // below shows that this file was loaded.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // View type "poster" selects the poster view. The params go in as a nested JSON string.
        CLNative.onMethodInvoke(app.rocket, "createPlatformView", new JSONObject().put("view_id", 9)
                .put("view_type", "poster").put("params", new JSONObject().put("component_id", "poster1").toString()).toString());
        CLNative.onMethodInvoke(app.rocket, "addPlatformView", new JSONObject().put("view_id", 9).toString());
        // Drains the main looper so the view is added before the updates address it.
        shadowOf(Looper.getMainLooper()).idle();
        // The position is set first and shown second, each in its own updatePlatformView call with
        // a drain after it.
        CLNative.onMethodInvoke(app.rocket, "updatePlatformView", new JSONObject().put("view_id", 9)
                .put("params", new JSONObject().put("posterId", "idle_pos").toString()).toString());
        shadowOf(Looper.getMainLooper()).idle();
        CLNative.onMethodInvoke(app.rocket, "updatePlatformView", new JSONObject().put("view_id", 9)
                .put("params", new JSONObject().put("posterShow", "true").toString()).toString());
        shadowOf(Looper.getMainLooper()).idle();

        System.err.println("DBG app ctx=" + app.rocket.getContext() + " files=" + app.rocket.getContext().getFilesDir() + " cube=" + cubeView.getChildCount());
        // The shown image view is tagged with the poster position id.
        ImageView content = cubeView.findViewWithTag("idle_pos");
        assertNotNull(content);
        // A width of 64 matches the written PNG.
        assertEquals(64, ((BitmapDrawable) content.getDrawable()).getBitmap().getWidth());
    }
}
