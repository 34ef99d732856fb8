/*
 * A dialog that shows a protocol either as a web page, when protocolUrl is non-empty, or as linked
 * text. It also shows a 30-second countdown label. Tapping that label, or letting the countdown
 * finish, calls ConfirmListener.onConfirm, and the F3 key dismisses the dialog. The
 * CountDownController is created in the constructor and started when the window attaches. On
 * detach it is destroyed and nulled, and it is created again on the next attach.
 */
package com.alipay.zoloz.general.ui;

import app.quavorio.util.ScreenScale;
import app.countdown.CountDownController;
import ui.account.ProtocolWebViewClient;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

//协议展示对话框。
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@TargetApi(17)
public class ProtocolDialog extends AdaptivePresentation implements CountDownController.TickListener {
    /**
     * Checked once in onCreate: null or empty selects the text mode instead of a WebView.
     */
    public String protocolUrl = null;
    /**
     * Shown only in text mode. It can be stored before onCreate through setProtocolText.
     */
    public CharSequence protocolText = null;
    public Context context;
    public WebView webView;
    public TextView protocolTextView;
    public TextView countdownView;
    /**
     * When null, both the countdown tap and the countdown finish do nothing.
     */
    public ConfirmListener listener;

    public ProtocolDialog(Context context, Display display, DisplayData displayData, String protocolUrl) {
        super(context, display, displayData, R.style.custom_dialog_style);
        this.context = context;
        // The 30 * 1000 total matches the "30" label set at the end of onCreate.
        this.countDownHelper = new CountDownController(30 * 1000, 1000, 1000, this, null);
        this.protocolUrl = protocolUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature before content is added, so this must stay ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setCancelable(false);
        hideBottomUIMenu();
        LayoutInflater inflater = LayoutInflater.from(context);
        View protocolDialogLayout = inflater.inflate(R.layout.protocol_dialog, null);

        setContentView(protocolDialogLayout);
        // A transparent background and a match-parent size make the inflated layout fill the
        // display.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // TextUtils.isEmpty is true for both null and "".
        if(TextUtils.isEmpty(protocolUrl)){
            addProtocolTextView(protocolDialogLayout, protocolText);
        }
        else {
            addWebView(protocolDialogLayout, protocolUrl);
        }

        this.countdownView = (TextView) this.findViewById(R.id.tv_countdown);
        // The array holds left, top, right and bottom drawables, and index 0 is the left icon.
        // setCompoundDrawables uses bounds as given, so the bounds are set first: 16 and 2 in
        // landscape, or 24 and 6 in portrait, scaled by ScreenScale.
        Drawable[] drawables = this.countdownView.getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                int width, space;
                if (DeviceUtils.isSceenLandscape(this.getContext())) {
                    width = ScreenScale.scaleToScreen(this.getContext(), 16, true);
                    space = ScreenScale.scaleToScreen(this.getContext(), 2, true);
                } else {
                    width = ScreenScale.scaleToScreen(this.getContext(), 24, false);
                    space = ScreenScale.scaleToScreen(this.getContext(), 6, false);
                }
                leftDrawable.clearColorFilter();
                leftDrawable.setBounds(0, 0, width, width);
                this.countdownView.setCompoundDrawables(leftDrawable, null, null, null);
                this.countdownView.setCompoundDrawablePadding(space);
            }
        }
        this.countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirm();
                }
            }
        });
        // This initial label stands in until the first tick updates it.
        this.countdownView.setText("30"+ context.getString(R.string.time_second));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Adds a flag to the existing flags instead of replacing them.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.setAttributes(layoutParams);

        // The field is null here when the dialog is attached again after a detach. A fresh
        // controller is then built so start() has something to run.
        if (this.countDownHelper == null) {
            this.countDownHelper = new CountDownController(30 * 1000, 1000, 1000, this, null);
        }
        this.countDownHelper.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Destroying and nulling the controller stops ticks and finish callbacks after the window
        // is gone.
        this.countDownHelper.destroy();
        this.countDownHelper = null;
    }

    /**
     * Before onCreate, or in web mode, the text is only stored. In text mode after onCreate, the
     * view is updated and scrolled back to the top.
     */
    public void setProtocolText(CharSequence protocolText){
        this.protocolText = protocolText;
        if(protocolTextView != null){
            protocolTextView.setText(protocolText);
            protocolTextView.scrollTo(0, 0);
        }
    }

    private void addWebView(View parentLayout, String protocolUrl){
        ViewGroup layout = (ViewGroup) parentLayout;
        webView = new WebView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A 2 dp margin; at density 2.0 this becomes 4 px.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics);
        layoutParams.setMargins(margin,margin,margin,margin);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_titlebar);
        webView.setLayoutParams(layoutParams);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled. ProtocolWebViewClient is given this dialog.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(protocolUrl);
        webView.setWebViewClient(new ProtocolWebViewClient(this));

        layout.addView(webView);
    }

    private void addProtocolTextView(View parentLayout, CharSequence protocolText){
        ViewGroup layout = (ViewGroup) parentLayout;
        protocolTextView = new TextView(context);
        protocolTextView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_titlebar);
        protocolTextView.setLayoutParams(layoutParams);
        // LinkMovementMethod makes link spans in the text clickable and lets long text scroll.
        protocolTextView.setMovementMethod(new LinkMovementMethod());

        protocolTextView.setText(protocolText);

        layout.addView(protocolTextView);
    }

    public CountDownController countDownHelper;
    @Override
    public void onCountDownTick(int remainSecond) {
        // Negative remaining values are ignored, so the label keeps its last shown number.
        if (remainSecond >= 0) {
            countdownView.setText(remainSecond + context.getString(R.string.time_second));
        }
    }

    @Override
    public void onCountDownFinish() {
        // The finish path confirms in the same way as tapping the countdown label.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // F3 dismisses the dialog, but the event is still passed on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Despite its name, this sets the ConfirmListener and replaces any earlier one.
     */
    public void setOnClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ConfirmListener {
        void onConfirm();
    }
}
