/*
 * A title bar view with back and close buttons and a title, which reports button taps as named
 * events and restyles itself from script bridge calls. The constructor inflates the layout into
 * the bar and wires the buttons; setFireEventInterface must be called before taps reach anyone, as
 * taps are otherwise only logged. dispatchEvent routes the two style actions to private handlers
 * that parse the JSON parameters on the calling thread, post each UI change to the main looper and
 * then answer the bridge context.
 */
package com.alipay.iot.framework.tiny.api.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.R;
import com.alipay.iot.framework.tiny.api.jsapi.IFireEventInterface;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.layout.PercentFrameLayout;

/**
 * Description:标题栏
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyTitleBar extends PercentFrameLayout implements View.OnClickListener, JsApiEventDispatcher,
        TinyTitleView {
    public static final String TAG = "tiny_TinyTitleBar";
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivClose;
    private ViewGroup mContent;
    private IFireEventInterface mFireEventInterface;
    /**
     * Kept only so subclasses or owners can read the inflation attributes back through getAttrs.
     */
    private AttributeSet mAttrs;

    public TinyTitleBar(Context context) {
        this(context, null);
    }

    public TinyTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mAttrs = attributeSet;
        // Inflating with this as root attaches the layout to the bar and returns the bar itself,
        // so initViews searches this view's tree; a layout from an overriding getLayoutResId must
        // contain the back and close ids or initViews throws NullPointerException.
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        initViews((ViewGroup) view);
    }

    /**
     * Runs from the constructor, so an override executes before any subclass field initializers
     * have run.
     */
    protected void initViews(View view) {
        mContent = (ViewGroup) view.findViewById(R.id.titlebar_content);
        ivBack = (ImageView) view.findViewById(R.id.ivToolBarBack);
        tvTitle = (TextView) view.findViewById(R.id.tvToolBarTitle);
        ivClose = (ImageView) view.findViewById(R.id.ivToolBarClose);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public ViewGroup getContent() {
        return mContent;
    }

    protected int getLayoutResId() {
        return R.layout.tiny_widget_title_bar;
    }

    public void onClick(View v) {
        // Back and close taps map to the event names "TitleBackClick" and "TitleCloseClick"; any
        // other view id is ignored.
        if (v.getId() == R.id.ivToolBarBack) {
            BioLog.i("tiny_TinyTitleBar", "toolBar back click");
            if (mFireEventInterface != null) {
                mFireEventInterface.fireEvent("TitleBackClick");
            }
        } else if (v.getId() == R.id.ivToolBarClose) {
            BioLog.i("tiny_TinyTitleBar", "toolBar close click");
            if (mFireEventInterface != null) {
                mFireEventInterface.fireEvent("TitleCloseClick");
            }
        }
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setToolBarBackground(int color) {
        setBackgroundColor(color);
    }

    public void setToolBarVisible(boolean isVisible) {
        if (isVisible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setFireEventInterface(IFireEventInterface fireEventInterface) {
        mFireEventInterface = fireEventInterface;
    }

    @Override
    public boolean interceptEvent(TinyEvent event, TinyBridgeContext context) {
        // Always returns false, declining every event regardless of its action.
        return false;
    }

    @Override
    public void dispatchEvent(TinyEvent event, TinyBridgeContext context) {
        // Only the two style actions are handled; any other action is dropped without replying to
        // the context.
        switch (event.action) {
            case "setTitleBarStyle":
                this.setTitleBarStyle(event, context);
                break;
            case "setTitleBarTitleStyle":
                this.setTitleBarTitleStyle(event, context);
                break;
            default:
                break;
        }
    }

    private void setTitleBarTitleStyle(TinyEvent event, TinyBridgeContext context) {
        try {
            JSONObject data = event.jsonParams;
            if (data.containsKey("title")) {
                final String title = data.getString("title");
                // Values are read here but applied on the main looper, since Android view setters
                // must run on the UI thread.
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        TinyTitleBar.this.setTitle(title);
                    }
                });
            }
            if (data.containsKey("color")) {
                // Color.parseColor throws IllegalArgumentException for an unparsable string; the
                // catch then reports error code 1, though a title change already posted above
                // still takes effect.
                final int color = Color.parseColor(data.getString("color"));
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        TinyTitleBar.this.setTitleColor(color);
                    }
                });
            }
            if (data.containsKey("visible")) {
                final int visible = data.getIntValue("visible");
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        // A visible value of 0 shows the title and any other number hides it.
                        TinyTitleBar.this.setTitleVisible(visible == 0);
                    }
                });
            }
            // Success is sent as soon as the changes are posted, before the main looper has
            // necessarily applied them.
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.w("tiny_TinyTitleBar", e);
            context.sendError(1, e.getMessage());
        }
    }

    private void setTitleBarStyle(TinyEvent event, TinyBridgeContext context) {
        try {
            JSONObject data = event.jsonParams;
            if (data.containsKey("background")) {
                // Same parse-then-post pattern as the title handler; a bad background string
                // aborts before the visibility change is posted.
                final int background = Color.parseColor(data.getString("background"));
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        TinyTitleBar.this.setBackgroundColor(background);
                    }
                });
            }
            if (data.containsKey("visible")) {
                final int visible = data.getIntValue("visible");
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        // As with the title, 0 shows the whole bar and any other number sets it
                        // GONE.
                        TinyTitleBar.this.setVisibility(visible == 0 ? VISIBLE : GONE);
                    }
                });
            }
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.w("tiny_TinyTitleBar", e);
            context.sendError(1, e.getMessage());
        }
    }

    public AttributeSet getAttrs() {
        return mAttrs;
    }
}
