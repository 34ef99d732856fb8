/*
 * Builds the face-pay service under Robolectric and makes the application's bindService for its
 * intent return that service's binder. A client then asks for a booth view whose content has an
 * empty content list, and the test checks the error the booth callback hears. The callback's
 * onError writes into a queue. The test polls that queue while idling the main looper, and sends
 * the request again while the client is still connecting. The service controller is destroyed
 * whether the assertion passes or not.
 */
package com.alipay.zoloz.smile2pay.booth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BoothViewTest {

    /**
     * A merchant app asks the bound face-pay service for a booth view; the app's booth service
     * checks the booth content and answers the client's booth callback (content without modules
     * is refused).
     */
    @Test
    public void boothCreateReachesTheBoothServiceWhichAnswersTheClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        // create() runs the service's onCreate; its onBind result becomes the binder that the
        // shadow hands to any bind for an intent matching this one.
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        // The client is built only after the binding is registered, so its bind can already find
        // the binder.
        ZolozImpl client = new ZolozImpl(app);
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(10);
        BoothCallback callback = new BoothCallback() {
            @Override
            protected void onError(int code, String message) {
                // Each error is queued as "code message", the exact form the final assertion
                // compares against.
                answers.offer(code + " " + message);
            }

            @Override
            protected void onEvent(int code, Map<String, Object> params) {
            }
        };
        FrameLayout container = new FrameLayout(app);
        try {
            // the client binds on its own thread: until it is connected a call answers -1
            String answer = "-1";
            // A reply starting with "-1" means the client is not connected yet. For example, if
            // the bind completes during attempt 3, attempts 0 to 2 give "-1" and attempt 3 gives
            // the real refusal. There are at most 20 attempts.
            for (int attempt = 0; attempt < 20 && answer.startsWith("-1"); attempt++) {
                Map<String, Object> params = new HashMap<>();
                params.put("contentData", "{\"engine_type\":\"h5\",\"content_list\":[]}");
                client.boothCreate(container, new ViewGroup.LayoutParams(100, 100), params, callback);
                // This is cleared so the inner loop waits for a reply to this attempt, not an old
                // one.
                answer = null;
                // Each attempt waits at most 40 rounds × 50 ms, about 2 s of real time.
                for (int i = 0; i < 40 && answer == null; i++) {
                    // Idling runs tasks posted to the main thread, so callbacks delivered there
                    // can reach the queue.
                    shadowOf(Looper.getMainLooper()).idle();
                    answer = answers.poll(50, TimeUnit.MILLISECONDS);
                }
                // If nothing was heard, the result counts as not connected, and the outer loop
                // tries again.
                answer = answer == null ? "-1" : answer;
            }

            assertEquals("3 ContentData.contentModuleList is empty.", answer);
        } finally {
            controller.destroy();
        }
    }
}
