/*
 * Checks that CLAutomator's dump and perform work only while the process-wide engine is flagged as
 * debug. The test starts the built-in app and takes its rocket id. It calls dump in the release
 * state and expects -29, then sets mDebug to true by reflection. In that state it dumps the tree
 * and performs a click selector, and the finally block puts the flag back so later tests see a
 * release engine.
 */
package com.alipay.iot.iotiny.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.iotiny.engine.MiniAppEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLAutomatorTest {

    /** On a debug engine the automator dumps a running mini-app's tree and hands it an action; a release engine refuses both. */
    @Test
    public void dumpAndPerformOnlyOnADebugEngine() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        CubeView cubeView = TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        // The rocket id addresses the running app in both automator calls.
        int rocketId = cubeView.getRocket().getRocketId();
        final List<String> answers = new ArrayList<>();
        // Records each success payload or failure code in order, so the size of answers counts the
        // calls that answered.
        ICLCallback<String> callback = new ICLCallback<String>() {
            @Override
            public void onSuccess(String s) {
                answers.add(s);
            }

            @Override
            public void onFailed(int statusCode, int statusSubCode, String statusMessage) {
                answers.add("failed " + statusCode + "/" + statusSubCode);
            }
        };
        // In the release state, dump returns -29.
        assertEquals(-29, CLAutomator.dump(rocketId, null, callback));

        // the engine as a debuggable build starts it; the process-wide engine goes back to release after
        ReflectionHelpers.setField(RocketEngineBase.getInstance(), "mDebug", true);
        try {
            assertEquals(0, CLAutomator.dump(rocketId, null, callback));
            // The first answer is the dump JSON, and its app_id is the built-in app's id.
            assertEquals(TinyServiceImplTest.BUILT_IN_APP, new JSONObject(answers.get(0)).getString("app_id"));

            // The selector picks an element by the text "pay" and gives it a click action with no
            // argument.
            String tap = new CLAutomator.SelectorBuilder().addCondition(CLAutomator.Selector.TEXT, "pay")
                    .addAction(CLAutomator.Action.CLICK, null).build().toString();
            assertEquals(0, CLAutomator.perform(rocketId, tap, callback));
            // Two answers: one from the dump and one from the perform.
            assertEquals(2, answers.size());
            // The app's event list records the performed action as "UIAutomatorPerform:" followed
            // by the selector string.
            assertTrue(MiniAppEngine.appOf(cubeView.getRocket()).events.contains("UIAutomatorPerform:" + tap));
        } finally {
            // Runs even when an assertion fails, so the debug flag never stays set after this
            // test.
            ReflectionHelpers.setField(RocketEngineBase.getInstance(), "mDebug", false);
        }
    }
}
