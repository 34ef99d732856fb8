package app.quavorio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Display;

import app.quavorio.util.MaskUtils;
import quavorio.reflow.FaceTokenState;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.zface.orange.OrangePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardWorkspace2Test {

    /**
     * The pay keyboard with two accounts: choosing the second one in the account dialog shows its
     * masked name, and the new face token the dialog's reply carries becomes the upload's and the
     * remote one (the page is no longer a local, downgraded one).
     */
    @Test
    public void accountChosenInDialogTakesItsFaceToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        OrangePresentation presentation = new OrangePresentation(activity, display, new StartupData(), null);
        presentation.create();
        presentation.getUploadResult().faceToken = "F1";

        SelectAccount.Account first = account("1", "13800001111");
        SelectAccount.Account second = account("2", "13900002222");
        KeyboardParams params = new KeyboardParams(1);
        params.setParams("OK_SUCCESS", "", new JSONObject(), Arrays.asList(first, second), null);
        params.downgraded = true;
        KeyboardWorkspace2 page = new KeyboardWorkspace2(presentation);
        page.onPayResultChanged(params);

        new KeyboardAccountSelectListener(page).onAccountSelected("{\"ftoken\":\"F2\"}", second);

        assertEquals(MaskUtils.maskAccount("13900002222"), page.accountView.getText().toString());
        assertEquals("F2", presentation.getUploadResult().faceToken);
        assertEquals("F2", FaceTokenState.getInstance().remoteFaceToken);
        assertFalse(page.keyboardParams.downgraded);
    }

    /**
     * The confirm's wait for the elastic face token: a response that arrives after the waiter's
     * check but before it waits ends the wait at once.
     */
    @Test
    public void faceTokenResponseArrivingBeforeTheWaitEndsIt() throws Exception {
        FaceTokenState state = new FaceTokenState();
        ActionResponse response = new ActionResponse();
        Thread waiter = new Thread(state::syncQueryElasticFaceToken);
        synchronized (state.lock) {
            waiter.start();
            while (waiter.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            state.setFaceTokenResponse(response);
        }
        waiter.join(5000);

        assertFalse(waiter.isAlive());
        assertSame(response, state.response);
    }

    private static SelectAccount.Account account(String id, String name) {
        SelectAccount.Account account = new SelectAccount.Account();
        account.id = id;
        account.name = name;
        return account;
    }
}
