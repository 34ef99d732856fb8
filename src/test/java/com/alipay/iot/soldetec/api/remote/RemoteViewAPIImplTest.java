/*
 * Drives the remote view API end to end inside one Robolectric process. The host's rocket service
 * is bound in process, the API is inited, a view delegate is created, and the mini-app is started;
 * the texture surface is then handed over by calling the view's listener. Every callback appends
 * one word to a shared list, so comparing the list's text checks both which callbacks ran and
 * their order. The steps depend on each other: init must succeed before a delegate is made, and
 * the delegate must report creation before startApp is called.
 */
package com.alipay.iot.soldetec.api.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.TextureView;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.iotiny.cl.CLocalRocketService;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocketView;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.SoldeTecInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RemoteViewAPIImplTest {
    /**
     * Written from callback threads and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Polls up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds at
     * most; on timeout it returns quietly and leaves the failure to the assertion that follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Posts to the main looper run only when it is idled here, so callbacks posted there
            // would otherwise never be heard.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A partner app asks the host for a remote view: the host's rocket service creates the view's
     * rocket, starts the mini-app on it once the view's surface is there, and the app hears that it
     * rendered.
     */
    @Test
    public void hostRendersTheRemoteViewsMiniApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        // Explicit intent for the rocket service; the shadow application answers bindService for
        // it with the binder of a service built right here, so binding stays in this process.
        Intent bind = new Intent().setClassName(app.getPackageName(), CLocalRocketService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, CLocalRocketService.class),
                Robolectric.buildService(CLocalRocketService.class).create().get().onBind(bind.putExtra("process_name", "partner")));

        RemoteViewAPI api = SoldeTecApi.getInstance().getRemoteViewAPI();
        api.init(app, new SoldeTecInitCallback() {
            @Override
            public void onSuccess() {
                heard.add("init");
            }

            @Override
            public void onFail(String error) {
                heard.add("init failed " + error);
            }
        });
        // Either init callback ends the wait; the next line fails if the one heard was onFail.
        await(() -> !heard.isEmpty());
        assertEquals("[init]", heard.toString());

        SoldeTecRemoteViewDelegate delegate = api.createRemoteViewDelegate(new RemoteViewCallback() {
            @Override
            public RenderMode getRenderMode() {
                return RenderMode.texture;
            }

            @Override
            public void onRemoteViewCreated(String rocketId) {
                heard.add("created");
            }

            @Override
            public void onRemoteViewRender(boolean isSuccess) {
                heard.add("rendered " + isSuccess);
            }

            @Override
            public void onRemoveViewRenderError(String bizCode, int errorCode, String msg) {
                heard.add("error " + bizCode + " " + errorCode);
            }

            @Override
            public void onRocketViewDisconnected() {
                heard.add("disconnected");
            }

            @Override
            public void onReceiveMessage(String eventName, Bundle params) {
            }
        });
        // startApp is called only after onRemoteViewCreated has reported the rocket id.
        await(() -> heard.contains("created"));
        SoldeTecRemoteViewStartAppRequest request = new SoldeTecRemoteViewStartAppRequest();
        request.setAppId(TinyServiceImplTest.BUILT_IN_APP);
        // True only says startApp accepted the request; the render result comes later through
        // onRemoteViewRender.
        assertTrue(delegate.startApp(request));
        // the window hands the view its surface
        TextureView texture = (TextureView) ((CLRemoteRocketView) delegate.getView()).getRenderView();
        // The view is cast to a TextureView because getRenderMode asks for texture; giving the
        // listener an 800 by 480 surface is what lets the app render.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 480);
        // Three entries mean init, created and a render result were heard; an error or disconnect
        // entry would also count, and the next assertion then catches it.
        await(() -> heard.size() > 2);
        assertEquals("[init, created, rendered true]", heard.toString());
        delegate.destroy();
    }
}
