/*
 * Resizes and restyles the face confirmation page when it is shown in landscape. adjustLayout
 * stores the root view only in landscape, and onShow does nothing until a root view has been
 * stored, so adjustLayout must run before onShow for any change to apply. onShow asks
 * QuavoRioProviderService whether local verify is on. It uses the answer to choose between two
 * sets of percent sizes and margins for the retry button, avatar, account hint, account text and
 * confirm layout, and it always hides the protect hint. onHide makes no changes.
 */
package app.quavorio.ui;

import app.quavorio.takephoto.PageLayoutListener;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceLayoutAdapter implements PageLayoutListener {

    public final Context context;
    /**
     * Set only by adjustLayout in landscape; while it is null, onShow leaves the layout untouched.
     */
    public View rootView;

    public FaceLayoutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onHide() {
        // TODO: 还原layout params
    }

    @Override
    public void onShow() {
        if (rootView == null) {
            return;
        }
        // The service is looked up on every onShow, and isLocalVerify is asked again before each
        // view's edits.
        QuavoRioProviderService serviceFactory = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        if(serviceFactory.isLocalVerify()){
            // The retry button is restyled only in local verify mode, with text size and margins
            // measured against screen height, for example text at 0.04 of screen height.
            TextView retryButton = (TextView) rootView.findViewById(R.id.retry_btn);
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) retryButton.getLayoutParams();
            PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
            retryButton.setBackgroundResource(R.drawable.bg_recapture_btn);
            retryButton.setTextColor(context.getResources().getColor(R.color.w0));
            retryButton.setText(R.string.reCapture);
            info.textSizePercent = new PercentLayoutInfo.PercentVal(0.04f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            info.endMarginPercent = new PercentLayoutInfo.PercentVal(0.02f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.02f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            // Reassigning the edited params through setLayoutParams requests a new layout pass, so
            // the changed percents take effect.
            retryButton.setLayoutParams(layoutParams);
        }
        ImageView avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) avatarView.getLayoutParams();
        PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        if(serviceFactory.isLocalVerify()){
            // Width and height share one PercentVal, so the avatar stays square: 0.25 of screen
            // width in local verify mode, otherwise 0.161 in BASE_HEIGHT mode.
            info.heightPercent = info.widthPercent = new PercentLayoutInfo.PercentVal(0.25f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
            info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.12f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        }else{
            info.heightPercent = info.widthPercent = new PercentLayoutInfo.PercentVal(0.161f, PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
            info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.21f, PercentLayoutInfo.BASEMODE.BASE_HEIGHT);

        }
        avatarView.setLayoutParams(layoutParams);
        TextView accountHintView = (TextView) rootView.findViewById(R.id.account_hint);
        // The layoutParams and info locals are reused, so each view's params are fetched again
        // before they are edited.
        layoutParams = (PercentRelativeLayout.LayoutParams) accountHintView.getLayoutParams();
        info = layoutParams.getPercentLayoutInfo();
        if(serviceFactory.isLocalVerify()){
            info.textSizePercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.015f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        }else{
            info.textSizePercent = new PercentLayoutInfo.PercentVal(0.03f, PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
            info.topMarginPercent = new PercentLayoutInfo.PercentVal(0.025f, PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
        }
        accountHintView.setLayoutParams(layoutParams);
        TextView accountView = (TextView) rootView.findViewById(R.id.account);
        layoutParams = (PercentRelativeLayout.LayoutParams) accountView.getLayoutParams();
        info = layoutParams.getPercentLayoutInfo();
        if(serviceFactory.isLocalVerify()){
            info.textSizePercent = new PercentLayoutInfo.PercentVal(0.06f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
        }else{
            info.textSizePercent = new PercentLayoutInfo.PercentVal(0.053f, PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
        }
        accountView.setLayoutParams(layoutParams);

        // The confirm layout is resized only in local verify mode; in the other mode it keeps its
        // existing params.
        if(serviceFactory.isLocalVerify()){
            View confirm = rootView.findViewById(R.id.btn_confirm_layout);
            layoutParams = (PercentRelativeLayout.LayoutParams) confirm.getLayoutParams();
            info = layoutParams.getPercentLayoutInfo();
            info.widthPercent = new PercentLayoutInfo.PercentVal(0.43f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
            info.heightPercent =new PercentLayoutInfo.PercentVal(0.17f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            info.bottomMarginPercent = new PercentLayoutInfo.PercentVal(0.08f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            confirm.setLayoutParams(layoutParams);
        }
        View tv_protect_hint_layout = rootView.findViewById(R.id.tv_protect_hint_layout);
        // The protect hint may be absent from the layout; when it is present, it is hidden in both
        // modes.
        if(tv_protect_hint_layout != null) {
            tv_protect_hint_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void adjustLayout(View rootView) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Portrait returns before the root view is stored, which turns the later onShow into a
        // no-op.
        if (!landscape) {
            return;// TODO: 是否有横屏适配？
        }

        this.rootView = rootView;
    }
}
