package com.alipay.zoloz.zface.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.view.View;

import app.countdown2.ThunderCaptureWorkspace;
import app.countdown2.ThunderErrorWorkspace;
import app.quavorio.animation.CrossFadeResizeListener;
import app.quavorio.animation.NofeelWorkspace;
import app.quavorio.takephoto.CacheActivityManager;
import app.quavorio.takephoto.TakePhotoCaptureWorkspace;
import app.quavorio.takephoto.WorkspaceManager;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.service.shell.IoTServiceHost;

import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.zface.orange.nofeel.ThunderNoFeelPresentation;
import com.alipay.zoloz.zface.orange.speedy.SpeedyPresentation;
import com.alipay.zoloz.zface.orange.thunder.ThunderPresentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThunderActivityTest {

    private static Intent verifyInUiMode(String captureUIMode) throws Exception {
        return verifyInUiMode(captureUIMode, new VerifyCallback() {
            @Override
            public void onResponse(Smile2PayResponse response) {
            }
        });
    }

    /**
     * A merchant app installs its merchant info and verifies in the given capture UI mode through
     * the face-pay service, answered to the callback; returns the screen the verify flow starts
     * (permissions and overlay granted).
     */
    public static Intent verifyInUiMode(String captureUIMode, VerifyCallback callback) throws Exception {
        return verifyInUiMode(captureUIMode, callback, new HashMap<String, Object>());
    }

    /** The same, with the merchant's further verify params. */
    public static Intent verifyInUiMode(String captureUIMode, VerifyCallback callback, Map<String, Object> params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> service = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), service.get().onBind(intent));
        ZolozImpl client = new ZolozImpl(app);
        Map<String, Object> merchant = new HashMap<>();
        merchant.put("merchantId", "2088000000000001");
        client.install(merchant);
        params.put("captureUIMode", captureUIMode);
        client.verify("zim-1", params, callback);
        // the container wraps the instrumentation the app sees: the host's own one records the starts
        Instrumentation host = ReflectionHelpers.callStaticMethod(
                Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = ReflectionHelpers.callInstanceMethod(shadowOf(host), "getNextStartedActivity");
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * A verify in the thunder UI mode opens the thunder screen, which shows the thunder
     * presentation with the thunder capture page as its first page, and is the foremost face screen.
     */
    @Test
    public void thunderVerifyOpensTheThunderScreenWithItsCapturePage() throws Exception {
        Intent started = verifyInUiMode("3");
        assertNotNull(started);
        assertEquals(ThunderActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ThunderActivity> controller = Robolectric.buildActivity(ThunderActivity.class, started).setup();
        ThunderActivity activity = controller.get();
        assertTrue(activity.mPresentation instanceof ThunderPresentation);
        ThunderPresentation presentation = (ThunderPresentation) activity.mPresentation;
        assertTrue(presentation.isShowing());
        assertSame(activity, presentation.getOwnerActivity());
        assertTrue(presentation.getWorkspaceManager().captureWorkspace instanceof ThunderCaptureWorkspace);
        assertSame(activity, CacheActivityManager.getInstance().activityStack.peek());
        controller.destroy();
        assertTrue(CacheActivityManager.getInstance().activityStack.isEmpty());
    }

    /** A verify in the no-feel UI mode opens the confirm screen, whose capture page is the no-feel page. */
    @Test
    public void nofeelVerifyOpensTheConfirmScreenWithTheNofeelPage() throws Exception {
        Intent started = verifyInUiMode("8");
        assertNotNull(started);
        assertEquals(ConfirmPageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ConfirmPageActivity> controller = Robolectric.buildActivity(ConfirmPageActivity.class, started).setup();
        ConfirmPageActivity activity = controller.get();
        assertTrue(activity.mPresentation instanceof ThunderNoFeelPresentation);
        assertTrue(activity.mPresentation.isShowing());
        assertTrue(((ThunderNoFeelPresentation) activity.mPresentation).getWorkspaceManager().captureWorkspace
                instanceof NofeelWorkspace);
        controller.destroy();
    }

    /**
     * On a no-feel page the merchant sized narrower than the screen, the card the time-out error
     * grows shrinks back, when the retry is tapped, to the height it had before.
     */
    @Test
    public void nofeelCardShrinksBackToItsHeightOnRetry() throws Exception {
        Map<String, Object> size = new HashMap<>();
        size.put("displayWidth", "200");
        size.put("displayHeight", "300");
        Intent started = verifyInUiMode("8", new VerifyCallback() {
            @Override
            public void onResponse(Smile2PayResponse response) {
            }
        }, size);
        ActivityController<ConfirmPageActivity> controller = Robolectric.buildActivity(ConfirmPageActivity.class, started).setup();
        NofeelWorkspace page = (NofeelWorkspace) ((ThunderNoFeelPresentation) controller.get().mPresentation)
                .getWorkspaceManager().captureWorkspace;
        shadowOf(Looper.getMainLooper()).idle();
        int height = page.nofeelHalfCardLayout.getHeight();
        ValueAnimator end = ValueAnimator.ofFloat(0f, 1f);
        end.setCurrentFraction(1f);
        new CrossFadeResizeListener(page, true).onAnimationUpdate(end);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.nofeelHalfCardLayout.getHeight() > height);
        page.retryView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(height, page.nofeelHalfCardLayout.getHeight());
        controller.destroy();
    }

    /**
     * A verify in the click UI mode opens the thunder screen with the speedy presentation, whose
     * capture page is the take-photo page; the capture alert the flow raises (here the camera
     * error of a terminal whose camera is not found) shows the thunder alert page, which opens the
     * presentation's half card, and its other-way button ends the verify with the alert's code to
     * the merchant app.
     */
    @Test
    public void clickVerifyShowsTheSpeedyCaptureAlertAndAnswersTheMerchant() throws Exception {
        AtomicReference<Smile2PayResponse> answer = new AtomicReference<>();
        Intent started = verifyInUiMode("5", new VerifyCallback() {
            @Override
            public void onResponse(Smile2PayResponse response) {
                answer.set(response);
            }
        });
        assertNotNull(started);
        assertEquals(ThunderActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ThunderActivity> controller = Robolectric.buildActivity(ThunderActivity.class, started).setup();
        assertTrue(controller.get().mPresentation instanceof SpeedyPresentation);
        SpeedyPresentation presentation = (SpeedyPresentation) controller.get().mPresentation;
        WorkspaceManager manager = presentation.getWorkspaceManager();
        assertTrue(manager.captureWorkspace instanceof TakePhotoCaptureWorkspace);

        IoTServiceHost.await(20000, () -> manager.currentWorkspace instanceof ThunderErrorWorkspace);
        ThunderErrorWorkspace alert = (ThunderErrorWorkspace) manager.currentWorkspace;
        assertEquals("Z1022", alert.getErrorCode());
        assertEquals(View.VISIBLE, presentation.findViewById(R.id.thunder_half_card_layout).getVisibility());
        assertEquals(View.VISIBLE, alert.rootView.getVisibility());

        alert.secondaryButton.performClick();
        IoTServiceHost.await(20000, () -> answer.get() != null);
        assertEquals("Z1022", answer.get().getSubCode());
        controller.destroy();
    }
}
