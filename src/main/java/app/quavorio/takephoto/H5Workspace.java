/*
 * Shows a web page as a timed screen over the face flow, then hands control back to the workspace
 * it was opened from. The constructor gets a web-view factory from the service manager and
 * inflates the container stub once. onCaptured builds the view from h5Url, hides the retry button
 * after saving its visibility, starts the countdown, dispatches the shared smile event and logs.
 * onDisplayChanged reverses this and destroys the factory. When the countdown finishes, toBackPage
 * detaches this workspace and makes preWorkspace current. countDownSeconds comes from
 * loadStartupDataAndReset and is cleared to 0 on teardown.
 */
package app.quavorio.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.calling.SmileEventDispatcher;
import quavorio.reflow.FaceTokenState;
import app.text.LogHelper2;

@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public class H5Workspace extends BaseWorkspace
{
    /**
     * Read only in onCaptured and nulled in onDisplayChanged. If it is null or empty, no web view
     * is added, but the countdown, event dispatch and logs still run.
     */
    public String h5Url;
    public int countDownSeconds;
    /**
     * Workspace restored by toBackPage. It may be null, in which case it is not prepared and null
     * becomes the current workspace.
     */
    public BaseWorkspace preWorkspace;
    public View h5Container;
    public ViewGroup h5Layout;
    /**
     * Retry button visibility captured just before it is hidden, and restored in onDisplayChanged.
     * If no view was ever rendered, it keeps its default 0, which equals View.VISIBLE.
     */
    public int savedVisibility;
    /**
     * Stays null when no H5Service is registered.
     */
    public H5Factory h5Factory;

    public H5Workspace(BasePresentation presentation, BaseWorkspace preWorkspace) {
        super(presentation);
        this.TAG = "H5Workspace";

        Object h5ServiceObj = ServiceManager.getInstance().getService(H5Service.class);
        H5Service h5Service = (H5Service) h5ServiceObj;
        if (h5Service != null) {
            Context context = ((AdaptivePresentation) presentation).getContext();
            h5Factory = h5Service.newH5Factory(context);
        }

        this.preWorkspace = preWorkspace;
        // Sets the status on the inherited event before onCaptured dispatches it.
        smileEvent.status = "Ads";

        BioLog.i(TAG, "initViews");

        // Inflating a ViewStub replaces it in the hierarchy, so this lookup and inflate succeed
        // once per presentation.
        ViewStub stub = (ViewStub) ((AdaptivePresentation) presentation).findViewById(R.id.stub_h5);

        this.h5Container = stub.inflate();

        this.h5Layout = (ViewGroup) h5Container.findViewById(R.id.layout_h5);
    }

    @Override
    public void showAlert(AlertData alertData) {
    }

    @Override
    public void onCaptured(boolean flag, Bitmap bitmap) {
        LogHelper2.logBool("onAttach anim=", flag, TAG);

        this.h5Container.setVisibility(View.VISIBLE);
        LogHelper2.appendAndLog(LogHelper2.newStringBuilder("render url="), h5Url, TAG);

        View h5View = null;

        String url = h5Url;
        BioLog.i(TAG, "createH5View h5Url=" + url);

        boolean isEmpty = TextUtils.isEmpty(url);
        if (isEmpty) {
            BioLog.e(TAG, "createH5View h5Url is null!");
        } else {
            // The URL is the only real argument here. It passes an empty string and two nulls for
            // the rest.
            h5View = h5Factory.createH5View(url, "", null, null);

            BioLog.i(TAG, "createH5View h5View=" + h5View);

            if (h5View != null) {
                ConsumingLongClickListener listener = new ConsumingLongClickListener(H5Workspace.this);
                h5View.setOnLongClickListener(listener);
            }
        }

        BioLog.i(TAG, "render h5View=" + h5View);

        if (h5View == null) {
            BioLog.i(TAG, "render h5View is null!!!!");
        } else {
            // Saved before hiding the button so onDisplayChanged can put back whatever state it
            // had, visible or not.
            int visibility = retryButton.getVisibility();
            this.savedVisibility = visibility;

            retryButton.setVisibility(View.INVISIBLE);

            // A failure in addView is logged and swallowed, so the countdown, dispatch and logging
            // below still happen.
            try {
                // -1 is MATCH_PARENT, so the web view fills the layout in both dimensions.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                h5Layout.addView(h5View, params);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }

        // The fade-in runs only when the caller asks for animation; otherwise the container just
        // becomes visible as set above.
        if (flag) {
            playAnimation(true);
        }

        // When this countdown ends, onCountDownFinish runs and leaves the page through toBackPage.
        startCountDown2(this.countDownSeconds);

        SmileEventDispatcher dispatcher = SmileEventDispatcher.instance;

        dispatcher.dispatchSerially(this.smileEvent);

        AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_h5_show");

        // The channel value is "local" when a remote face token exists and "remote" otherwise.
        AlipayLoggerFactory.getSequenceLogger()
                .add("identifyResult")
                .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "local" : "remote")
                .param("action", "h5")
                .submit();
    }

    /**
     * A true argument fades the container in from 0 to 1 over 250 ms. A false argument fades it
     * out from 1 to 0 and sets the container INVISIBLE when the fade ends.
     */
    public final void playAnimation(boolean anim) {
        LogHelper2.logBool("payAnimation in=", anim, TAG);

        AlphaAnimation alphaAnimation = null;

        if (anim) {
            alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(250);
        } else {
            alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            Animation.AnimationListener animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    LogHelper2.appendBoolAndLog(LogHelper2.newStringBuilder("payAnimation onAnimationEnd in="), anim, H5Workspace.this.TAG);
                    H5Workspace.this.h5Container.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };
            alphaAnimation.setAnimationListener(animListener);
        }

        h5Container.startAnimation(alphaAnimation);
    }

    @Override
    public void onDisplayChanged(boolean anim) {
        BioLog.i(TAG, "onAttach anim=" + anim);

        // Stops the countdown first so onCountDownFinish cannot later call toBackPage for a page
        // that is being torn down.
        stopCountDown2();
        this.countDownSeconds = 0;

        if (anim) {
            playAnimation(false);
        }

        retryButton.setVisibility(this.savedVisibility);

        // Removes the web view before the factory that created it is destroyed.
        h5Layout.removeAllViews();
        h5Factory.destroy();

        this.h5Url = null;
        h5Container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();

        // The parent's handling runs first, then control returns to the previous workspace.
        toBackPage();
    }

    public void toBackPage() {
        StringBuilder sb = LogHelper2.newStringBuilder("toBack mPreWorkspace=");
        sb.append(this.preWorkspace);
        BioLog.i(TAG, sb.toString());

        WorkspaceManager workspaceManager = this.workspaceManager;
        BaseWorkspace ws = this.preWorkspace;
        BioLog.i("WorkspaceManager", "toBackPage workspace=" + this + ",preWorkspace=" + ws);

        boolean makeCurrent = true;
        // This workspace is detached before the previous one is prepared and made current, so the
        // two are never current together.
        detach(makeCurrent);

        if (ws != null) {
            ws.onPrepare();
        }

        workspaceManager.setCurrentWorkspace(ws);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();

        // Defaults to 60 seconds. When auto-test data is present, its keyboard countdown value is
        // used instead.
        int countDown = 60;

        AutoTestData autoTestData = this.autoTestData;
        if (autoTestData == null) {
            this.countDownSeconds = countDown;
        } else {
            countDown = autoTestData.getCountDownKeyboard_0();
            this.countDownSeconds = countDown;
        }
    }
}
