/*
 * Builds an OrangePresentation on a Robolectric activity's display and puts a KeyboardWorkspace2
 * on it. It then hands QueryDataResponseHandler an "errorPage" response. The test checks that the
 * workspace manager switches to its ads workspace and that this workspace holds the title from the
 * reply's render.onError section.
 */
package app.quavorio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Display;

import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.zoloz.zface.orange.OrangePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryDataResponseHandlerTest {

    /**
     * The confirm's data query is answered with the server's error page: the ads error page shows
     * the title the reply renders.
     */
    @Test
    public void errorPageReplyShowsTheServersErrorPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        OrangePresentation presentation = new OrangePresentation(activity, display, new StartupData(), null);
        presentation.create();
        KeyboardWorkspace2 page = new KeyboardWorkspace2(presentation);
        // Gives the page its keyboard params before the handler acts on it.
        page.onPayResultChanged(new KeyboardParams(1));
        ActionResponse response = new ActionResponse();
        // The result is a JSON string, and render.onError.title is the value the ads page is
        // expected to show.
        response.result = "{\"render\":{\"onError\":{\"title\":\"Try later\"}}}";

        // The response type "errorPage" selects the error-page branch of the handler.
        new QueryDataResponseHandler(new QueryDataCallback(page, false, "F1", "")).onResponse("errorPage", response);

        // assertSame checks identity, so the current workspace must be the ads workspace object
        // itself.
        assertSame(presentation.getWorkspaceManager().adsWorkspace, presentation.getWorkspaceManager().currentWorkspace);
        assertEquals("Try later", presentation.getWorkspaceManager().adsWorkspace.pageData.title);
    }
}
