/*
 * Drives a "mars" business component through the engine's platform-view calls, as a running
 * mini-app would, and checks that it reports creation and the end of its animation. The test
 * starts the built-in app and writes a scene file under the app's root. It then calls
 * createPlatformView, addPlatformView and updatePlatformViewAttrs through CLNative in that order,
 * all keyed by the same view id. After the looper runs, the scene's TextureView is given a surface
 * by hand, and the app's recorded events are polled until the animation finishes or about three
 * seconds pass.
 */
package com.alipay.iot.framework.tiny.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.cl.CLNative;
import com.alipay.iot.iotiny.engine.MiniAppEngine;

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
public class CLMarsPlatformViewTest {

    /**
     * Depth-first search that returns the first TextureView in the tree, the given view included,
     * or null when there is none.
     */
    private static TextureView findTextureView(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = findTextureView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A running mini-app asks the engine for a business component of type "mars": the scene of its package plays and the component is told each stage. */
    @Test
    public void marsComponentPlaysTheAppsScene() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        CubeView cubeView = TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        MiniAppEngine.App app = MiniAppEngine.appOf(cubeView.getRocket());
        // The file sits under the mars folder of the app root, the folder that marsAssertPath
        // names in the update below; its four bytes are arbitrary, since the test checks only the
        // reported stages.
        File scene = new File(app.rocket.getRocketAppRootPath(), "mars/marsnative.data");
        scene.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(scene)) {
            out.write(new byte[]{1, 2, 3, 4});
        }

        // View id 7 ties the three calls together. The inner params go in as a JSON string nested
        // in the outer JSON, not as an object. A return of 0 means the call was accepted.
        assertEquals(0, CLNative.onMethodInvoke(app.rocket, "createPlatformView", new JSONObject().put("view_id", 7)
                .put("view_type", "business-component").put("params", new JSONObject().put("type", "mars").put("component_id", "scene1").toString()).toString()));
        assertEquals(0, CLNative.onMethodInvoke(app.rocket, "addPlatformView", new JSONObject().put("view_id", 7).toString()));
        // Points the component at the mars folder; the result of this call is not asserted.
        CLNative.onMethodInvoke(app.rocket, "updatePlatformViewAttrs", new JSONObject().put("view_id", 7)
                .put("params", new JSONObject().put("src", new JSONObject().put("marsAssertPath", "mars").toString()).toString()).toString());
        // Drains the main looper so the view is in the tree before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // The display gives the scene's view its surface.
        TextureView sceneView = findTextureView(cubeView);
        // No display runs under Robolectric, so the listener is called directly with a 320x240
        // texture.
        sceneView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        // Up to 300 rounds of draining plus a 10 ms sleep, about three seconds in all.
        for (int i = 0; i < 300 && !app.events.toString().contains("onAnimationFinish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String events = app.events.toString();
        // The full event string is the failure message, so a failed run shows which stages did
        // arrive.
        assertTrue(events, events.contains("onCreateSuccess"));
        assertTrue(events, events.contains("onAnimationFinish"));
    }
}
