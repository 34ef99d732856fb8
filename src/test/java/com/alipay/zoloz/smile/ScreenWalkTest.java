package com.alipay.zoloz.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.quavorio.takephoto.ErrorWorkspace;
import app.quavorio.takephoto.WorkspaceManager;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.quinox.LauncherActivity;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.ConfirmPageActivity;
import com.alipay.zoloz.zface.orange.OrangeActivity;
import com.alipay.zoloz.zface.orange.ThunderActivity;
import com.alipay.zoloz.zface.orange.ThunderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Walks the screens of a 360x740 dp phone by touch from the program's start: the launcher's first
 * screen, then each payment screen a merchant app opens by a verify in a capture UI mode, touching
 * within three touches the controls that lead on. A touch fails when its control is not shown, is
 * 0 px, lies outside its window, is covered there or is not the view that a tap at its centre
 * reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenWalkTest {

    @Test
    public void walkTheScreensByTouchFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        View first = launcher.getWindow().getDecorView();
        assertShownInside(first, first.findViewById(R.id.start_logo));
        TextView title = first.findViewById(R.id.start_logo_title);
        assertShownInside(first, title);
        assertEquals(app.getString(R.string.app_name), title.getText().toString());

        // A merchant app's verify in a capture UI mode opens its payment screen (as the verifier
        // maps the mode: 3 thunder, 5 click, 8 no-feel, 0 orange; 6 and 7 open the screens of 3 and
        // 5, 1 the orange one, and 2 the float service, which on a terminal without a camera
        // answers at once with no alert). Without a camera each capture ends in the camera-error
        // alert (Z1022) on that screen: its other way answers the merchant with the alert's code,
        // and the countdown at the top closes the screen as the user's exit.
        // thunder: the alert's second button is the other way
        Way thunder = new Way("3", ThunderActivity.class);
        ErrorWorkspace alert = thunder.awaitAlert();
        touch(thunder.window, alert.secondaryButton);
        assertEquals(alert.getErrorCode(), thunder.awaitAnswer().getSubCode());

        // click: the alert's first button takes the face again, on the take-photo capture page,
        // whose countdown closes the screen
        Way click = new Way("5", ThunderActivity.class);
        touch(click.window, click.awaitAlert().primaryButton);
        IoTServiceHost.await(20000, () -> click.manager.currentWorkspace == click.manager.captureWorkspace);
        click.touchCountdown();
        assertEquals(ZcodeConstants.ZCODE_USER_EXIT, click.awaitAnswer().getSubCode());

        // no-feel: the camera error shows the alert, or the no-feel card's own failure with its
        // retry; the countdown closes the one, the card's close button the other
        Way nofeel = new Way("8", ConfirmPageActivity.class);
        View cardRetry = nofeel.presentation.findViewById(R.id.retryTv);
        IoTServiceHost.await(20000, () -> nofeel.alertShown() || cardRetry.isShown());
        if (nofeel.alertShown()) {
            nofeel.awaitAlert();
            nofeel.touchCountdown();
        } else {
            nofeel.touchClose(nofeel.presentation.findViewById(R.id.nofeel_close));
        }
        assertEquals(ZcodeConstants.ZCODE_USER_EXIT, nofeel.awaitAnswer().getSubCode());

        // orange: the alert's first button is the other way
        Way orange = new Way("0", OrangeActivity.class);
        alert = orange.awaitAlert();
        touch(orange.window, alert.primaryButton);
        assertEquals(alert.getErrorCode(), orange.awaitAnswer().getSubCode());
    }

    /** The payment screen a merchant app's verify in a capture UI mode opens, and its answer. */
    private class Way {
        final String mode;
        final AtomicReference<Smile2PayResponse> answer = new AtomicReference<>();
        final ActivityController<? extends OrangeActivity> controller;
        final BasePresentation presentation;
        final WorkspaceManager manager;
        final View window;

        Way(String captureUIMode, Class<? extends OrangeActivity> screen) throws Exception {
            mode = captureUIMode;
            Intent started = ThunderActivityTest.verifyInUiMode(captureUIMode, new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                    answer.set(response);
                }
            });
            assertNotNull("a verify in UI mode " + mode + " opens no screen", started);
            assertEquals(screen.getName(), started.getComponent().getClassName());
            controller = Robolectric.buildActivity(screen, started).setup();
            presentation = (BasePresentation) controller.get().mPresentation;
            assertTrue(presentation.isShowing());
            manager = presentation.getWorkspaceManager();
            window = presentation.getWindow().getDecorView();
        }

        boolean alertShown() {
            return manager.currentWorkspace instanceof ErrorWorkspace
                    && ((ErrorWorkspace) manager.currentWorkspace).rootView.getVisibility() == View.VISIBLE;
        }

        /** Waits for the alert page, and for the error pages' shared click debounce to pass. */
        ErrorWorkspace awaitAlert() throws Exception {
            IoTServiceHost.await(20000, this::alertShown);
            IoTServiceHost.await(5000, () -> System.currentTimeMillis() - ErrorWorkspace.lastClickTime >= 1500);
            return (ErrorWorkspace) manager.currentWorkspace;
        }

        /** Touches the countdown, a close control of the screen. */
        void touchCountdown() throws Exception {
            touchClose(presentation.findViewById(R.id.tv_countdown));
        }

        /** Touches a control that closes the screen (back), once the back's click debounce has passed. */
        void touchClose(View control) throws Exception {
            IoTServiceHost.await(5000, () -> System.currentTimeMillis() - WorkspaceManager.lastCaptureTime >= 1500);
            touch(window, control);
        }

        /** Waits for the verify's answer to the merchant app, then closes the screen. */
        Smile2PayResponse awaitAnswer() throws Exception {
            IoTServiceHost.await(20000, () -> answer.get() != null);
            controller.destroy();
            return answer.get();
        }
    }

    /**
     * Taps the control at its centre through its window, as a finger does; fails unless the control
     * is shown, has a size, lies inside the window, is the top-most view painted there and is the
     * clickable view the tap reaches.
     */
    protected void touch(View windowRoot, View control) {
        int[] box = assertShownInside(windowRoot, control);
        float x = box[0] + box[2] / 2f;
        float y = box[1] + box[3] / 2f;
        View top = find(windowRoot, windowRoot, x, y, false);
        assertTrue(name(control) + " is covered at its centre by " + name(top), isWithin(top, control));
        View hit = find(windowRoot, windowRoot, x, y, true);
        assertSame(name(control) + " is not reached by a tap at its centre: " + name(hit) + " takes it", control, hit);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        windowRoot.dispatchTouchEvent(down);
        windowRoot.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** Fails unless the view is shown, not 0 px, and wholly inside the window; returns x, y, w, h in it. */
    static int[] assertShownInside(View windowRoot, View view) {
        assertNotNull(view);
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " is 0 px: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        int[] box = box(windowRoot, view);
        assertTrue(name(view) + " at " + box[0] + "," + box[1] + " " + box[2] + "x" + box[3] + " lies outside its window "
                        + windowRoot.getWidth() + "x" + windowRoot.getHeight(),
                box[0] >= 0 && box[1] >= 0 && box[0] + box[2] <= windowRoot.getWidth() && box[1] + box[3] <= windowRoot.getHeight());
        return box;
    }

    private static int[] box(View windowRoot, View view) {
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        windowRoot.getLocationInWindow(root);
        return new int[] {at[0] - root[0], at[1] - root[1], view.getWidth(), view.getHeight()};
    }

    /**
     * The top-most view at (x, y) of the window, children before their parent and the last drawn
     * child first: the deepest clickable one (where a tap goes), or else the top-most one that
     * paints there (a background, a text or an image).
     */
    private static View find(View root, View view, float x, float y, boolean clickable) {
        int[] box = box(root, view);
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f
                || x < box[0] || y < box[1] || x >= box[0] + box[2] || y >= box[1] + box[3]) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            children.sort(Comparator.comparing(View::getZ)); // stable: drawing order
            for (int i = children.size() - 1; i >= 0; i--) {
                View found = find(root, children.get(i), x, y, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return (clickable ? view.isClickable() || view.isLongClickable() : paints(view)) ? view : null;
    }

    private static boolean paints(View view) {
        Drawable background = view.getBackground();
        if (background != null && !(background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 0)) {
            return true;
        }
        return view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static boolean isWithin(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id;
    }
}
