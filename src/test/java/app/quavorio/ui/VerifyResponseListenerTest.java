package app.quavorio.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Display;

import com.alipay.zoloz.zface.orange.OrangePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyResponseListenerTest {

    /**
     * The 11-digit keyboard's verify request gets no reply (1001): the keyboard asks for the number
     * again, its input cleared, with the typed number kept as the preset one.
     */
    @Test
    public void noReplyAsksForTheNumberAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        OrangePresentation presentation = new OrangePresentation(activity, display, new StartupData(), null);
        presentation.create();
        KeyboardWorkspace3 page = new KeyboardWorkspace3(presentation);
        page.verifyMode = 3;
        page.keyboardView.phoneNumber.append("13800001111");

        new VerifyResponseListener(new VerifyCallback2(page, "F1", "13800001111")).onResponseCode(1001, null);

        assertEquals("", page.keyboardView.phoneNumber.toString());
        assertEquals("13800001111", page.presetNumber);
        assertEquals(3, page.keyboardView.phoneNumType);
    }
}
