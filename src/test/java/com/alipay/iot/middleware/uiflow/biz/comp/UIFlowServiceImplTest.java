/*
 * Drives the UI-flow service end to end under Robolectric with a paused main looper. A flow with
 * one test page makes the service start a host activity. The test reads that start's intent and
 * builds the activity from it, then idles the looper so the page is created and shown. Finishing
 * the flow from the page must reach the listener and close the page, the flow and the activity.
 * PageData, Page, startFlow and nextStartedActivity are public because CompActivityTest and
 * PermissionActivityTest reuse them.
 */
package com.alipay.iot.middleware.uiflow.biz.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.Display;

import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.api.flow.IFlow;
import com.alipay.iot.middleware.uiflow.biz.ui.CompActivity;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.FlowListener;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UIFlowServiceImplTest {

    /**
     * Page data with no fields of its own; the Parcel constructor and CREATOR let it be rebuilt
     * from a parcel.
     */
    public static class PageData extends BaseData {
        public PageData() {
        }

        PageData(Parcel in) {
            super(in);
        }

        /**
         * CREATOR is the Parcelable factory that builds instances, and arrays of them, from a
         * parcel.
         */
        public static final Creator<PageData> CREATOR = new Creator<PageData>() {
            @Override
            public PageData createFromParcel(Parcel in) {
                return new PageData(in);
            }

            @Override
            public PageData[] newArray(int size) {
                return new PageData[size];
            }
        };
    }

    /**
     * Passes context, display, data and proxy through unchanged, with 0 as the last argument.
     */
    public static class Page extends CompBasePresentation<PageData> {
        public Page(Context context, Display display, PageData data, PageProxy proxy) {
            super(context, display, data, proxy, 0);
        }
    }

    /** The next activity the app started, as the host's own instrumentation saw it (the container wraps the one the app sees). */
    public static Intent nextStartedActivity() throws Exception {
        // The instrumentation is found by class name and its shadow is called reflectively.
        // getNextStartedActivity removes the intent it returns and gives null when none is
        // recorded.
        Instrumentation host = ReflectionHelpers.callStaticMethod(Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
        return ReflectionHelpers.callInstanceMethod(shadowOf(host), "getNextStartedActivity");
    }

    /** Starts a flow of one page through the registry's UI-flow service; pages made and results got are added to the lists. */
    public static IFlow<PageData> startFlow(Context context, PageData data, final List<Page> pages, final List<String> results) {
        IFlow<PageData> flow = UIFlowHelper.getService().createFlow(context, data, new IFlow.FlowHandler<PageData>() {
            @Override
            public ClassLoader getClassLoader() {
                // getClass() here is the anonymous handler, so the loader returned is the one that
                // loaded this test.
                return getClass().getClassLoader();
            }

            @Override
            public CompBasePresentation createPresentation(Context context, Display display, PageData data, PageProxy proxy) {
                // Each page the service asks for is recorded, which lets the tests count pages and
                // act on them.
                Page page = new Page(context, display, data, proxy);
                pages.add(page);
                return page;
            }

            @Override
            public boolean dispatchObservableData(Observable observable, Object arg) {
                return false;
            }
        });
        flow.start(new FlowListener() {
            @Override
            public void onEvent(String event) {
            }

            @Override
            public void onResult(int code, String result, String detail, Map<String, Object> extInfo) {
                // Code and result are joined as "code:result", so 1000 and "Z0000" give
                // "1000:Z0000"; detail and extInfo are dropped.
                results.add(code + ":" + result);
            }

            @Override
            public void onShow(String pageName, boolean isInApp) {
            }
        });
        return flow;
    }

    /** A flow shows its page in the host activity; the page's result ends the flow and the host. */
    @Test
    public void flowShowsItsPageAndEndsWithThePageResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The four permissions are granted up front, so the host shows the page instead of asking;
        // CompActivityTest covers a refusal.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The registry's UI-flow service must be this implementation.
        assertTrue(UIFlowHelper.getService() instanceof UIFlowServiceImpl);

        List<Page> pages = new ArrayList<>();
        List<String> results = new ArrayList<>();
        IFlow<PageData> flow = startFlow(app, new PageData(), pages, results);

        // Starting the flow recorded an intent for the host activity.
        Intent host = nextStartedActivity();
        assertEquals(CompActivity.class.getName(), host.getComponent().getClassName());
        // setup runs the activity through create, start and resume; the idle that follows runs the
        // work it posted, including making the page.
        ActivityController<CompActivity> activity = Robolectric.buildActivity(CompActivity.class, host).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.size());
        Page page = pages.get(0);
        assertTrue(page.isShowing());
        // The page's id is registered with the presentation manager, checked with null as the
        // first argument.
        assertTrue(UIFlowHelper.getPresentationManager().containPageId(null, page.getPageId()));

        // Ends the flow from the page with code 1000 and result "Z0000".
        page.finishFlow(1000, "Z0000", "done", null);
        // The result is delivered, and the page, flow and host are closed, only once the paused
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1000:Z0000]", results.toString());
        assertFalse(page.isShowing());
        assertTrue(flow.isFinish());
        // The host activity finishes as part of ending the flow.
        assertTrue(activity.get().isFinishing());
    }
}
