package app.quavorio.capture2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromptControllerTest {

    /** Capture screen: the top tip shows the text of the current face state, checked once a second. */
    @Test
    public void tipFollowsTheFaceStateEachSecond() {
        Context context = RuntimeEnvironment.getApplication();
        TextView tip = new TextView(context);
        PromptController prompt = new PromptController(tip);

        prompt.code = 2;
        prompt.setPromptVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(context.getString(R.string.topText_distance_too_far), tip.getText().toString());

        prompt.code = 3;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(context.getString(R.string.topText_distance_too_close), tip.getText().toString());

        // a state without a tip of its own leaves the last one standing
        prompt.code = 99;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(context.getString(R.string.topText_distance_too_close), tip.getText().toString());
    }
}
