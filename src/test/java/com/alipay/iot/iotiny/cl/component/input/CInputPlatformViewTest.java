/*
 * Checks that platform views created by a running mini-app take the styles and content they are
 * given. Each test starts the built-in app, takes its rocket, and drives createPlatformView,
 * addPlatformView and updatePlatformView through CLNative.onMethodInvoke with JSON strings. After
 * the main looper is idled, the tests search the CubeView hierarchy for the resulting widget.
 * Params travel as a JSON string nested inside the outer JSON, not as an object.
 */
package com.alipay.iot.iotiny.cl.component.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLNative;
import com.alipay.iot.iotiny.engine.MiniAppEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CInputPlatformViewTest {

    /**
     * A depth-first, pre-order search that returns the first EditText found, or null if the tree
     * has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A mini-app's input box gets one update that sets its background and its text colour: both take effect. */
    @Test
    public void oneUpdateAppliesEveryStyleItCarries() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        CubeView cubeView = TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        // The rocket is taken from the engine's record of the app behind the view.
        CLBaseRocket rocket = MiniAppEngine.appOf(cubeView.getRocket()).rocket;

        // Creation and addition each return 0 on success. The same view_id, 8, ties all three
        // calls to one view.
        assertEquals(0, CLNative.onMethodInvoke(rocket, "createPlatformView", new JSONObject().put("view_id", 8)
                .put("view_type", "input").toString()));
        assertEquals(0, CLNative.onMethodInvoke(rocket, "addPlatformView", new JSONObject().put("view_id", 8).toString()));
        // Both style keys go in a single update, so the test checks that neither overwrites the
        // other.
        CLNative.onMethodInvoke(rocket, "updatePlatformView", new JSONObject().put("view_id", 8)
                .put("params", new JSONObject().put("backgroundColor", "#FF0000").put("color", "#00FF00").toString()).toString());
        // View changes are posted to the main looper and appear only after it runs.
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = findEditText(cubeView);
        // "#FF0000" is opaque red (Color.RED) and "#00FF00" is opaque green (Color.GREEN).
        assertEquals(Color.RED, ((ColorDrawable) input.getBackground()).getColor());
        assertEquals(Color.GREEN, input.getCurrentTextColor());
    }

    /** A mini-app creates a text view with its content (text and scrolling) given at creation: the text shows and scrolls. */
    @Test
    public void textViewShowsTheContentItIsCreatedWith() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        CubeView cubeView = TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        CLBaseRocket rocket = MiniAppEngine.appOf(cubeView.getRocket()).rocket;

        // Content is JSON too, so it is nested twice: inside params, which is itself a string
        // inside the call.
        String content = new JSONObject().put("text", "Paid 12.00").put("overflow", "scroll").toString();
        assertEquals(0, CLNative.onMethodInvoke(rocket, "createPlatformView", new JSONObject().put("view_id", 9)
                .put("view_type", "text-view").put("params", new JSONObject().put("content", content).toString()).toString()));
        assertEquals(0, CLNative.onMethodInvoke(rocket, "addPlatformView", new JSONObject().put("view_id", 9).toString()));
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = findText(cubeView, "Paid 12.00");
        assertNotNull(text);
        // The test expects scrolling to show as vertical scroll bars on the text view's parent.
        assertTrue(((View) text.getParent()).isVerticalScrollBarEnabled());
    }
}
