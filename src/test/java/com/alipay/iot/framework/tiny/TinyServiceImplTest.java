package com.alipay.iot.framework.tiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.ui.IRenderCallback;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.engine.MiniAppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TinyServiceImplTest {
    public static final String BUILT_IN_APP = "2021003192692087";

    /** Runs the built-in mini-app in a new view, the display giving it a surface (a package not yet unpacked is read off the main thread); renders get "success" or the error. */
    public static CubeView runBuiltInApp(final List<String> renders) throws Exception {
        CubeView view = new CubeView(RuntimeEnvironment.getApplication());
        view.startRenderUseSchema("engine://platformapi/startapp?appId=" + BUILT_IN_APP + "&type=cube", "{}", new IRenderCallback() {
            @Override
            public void onRenderError(String error) {
                renders.add(error);
            }

            @Override
            public void onRenderSuccess() {
                renders.add("success");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        view.getRocket().onSurfaceChanged(new Surface(new SurfaceTexture(false)), PixelFormat.RGBA_8888, 800, 480);
        for (int i = 0; i < 500 && renders.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view;
    }

    /** The registry's mini-app service starts the engine, takes the built-in app from assets tiny/ and runs it in a view. */
    @Test
    public void builtInMiniAppRunsInACubeView() throws Exception {
        TinyService tiny = ServiceManager.getInstance().getService(TinyService.class);
        assertTrue(tiny instanceof TinyServiceImpl);
        tiny.init(false);
        assertTrue(tiny.isCanUse());
        assertNotNull(tiny.query(BUILT_IN_APP));

        List<String> renders = new ArrayList<>();
        runBuiltInApp(renders);
        assertEquals("[success]", renders.toString());
        assertNotNull(MiniAppEngine.findApp(BUILT_IN_APP));
    }
}
