/*
 * Hosts content from the content SDK (ContentAPI) inside a white RelativeLayout, showing a
 * placeholder image until content arrives and a sound toggle once it does. The host must call
 * getView first, since it creates the container and stores the context that later steps use. An
 * onUpdate carrying posterId picks the ad position and starts SDK init; the init callback sets
 * isInit and starts display if a posterShow=true update already arrived; later posterShow updates
 * show, pause or resume. The three AtomicBoolean flags coordinate the asynchronous init callback
 * with updates, and posterDisplayParam is the display that pause, resume, sound and destroy act
 * on.
 */
package com.alipay.iot.framework.tiny.poster;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.iot.framework.tiny.R;
import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.poster.CLPosterPlatformView;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mapp.content.client.api.ConfigParam;
import com.alipay.mapp.content.client.api.ContentAPI;
import com.alipay.mapp.content.client.api.ContentInvokeCallback;
import com.alipay.mapp.content.client.api.DeviceAttributes;
import com.alipay.mapp.content.client.api.DisplayParam;
import com.alipay.mapp.content.client.api.InitParam;
import com.alipay.mapp.content.client.api.OnContentChangeListener;
import com.alipay.mapp.content.client.core.ContentAPIFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RocketPoster extends CLPosterPlatformView {

    private static String TAG = RocketPoster.class.getSimpleName();
    private static final String KEY_IDLE_POS = "idle_pos";
    private static final String KEY_DUAL_POS = "dual_pos";
    private static final String KEY_POSTER_SHOW = "posterShow";
    private static final String KEY_AUDIBLE = "audible";
    private static final String VALUE_POSTER_SHOW_TRUE = "true";
    private static final String VALUE_POSTER_SHOW_FALSE = "false";
    private static final String VALUE_DISPLAY_FLEX = "flex";
    private static final String VALUE_DISPLAY_NONE = "none";
    private static final String KEY_DISPLAY = "display";
    private static final String KEY_CURRENT_BACKGROUNDVIEW = "currentBackgroundView";
    private ContentAPI          contentAPI;
    /**
     * Set only by the SDK init callback and cleared in onDestroy; gates both display start and
     * repeated init requests.
     */
    private AtomicBoolean       isInit                      = new AtomicBoolean(false);
    /**
     * Last posterShow value, read by the init callback to decide whether to start display.
     */
    private AtomicBoolean       isVisible                   = new AtomicBoolean(false);
    /**
     * Lets a posterShow=true update resume a paused display instead of starting a new one.
     */
    private AtomicBoolean       isPause                     = new AtomicBoolean(false);
    /**
     * Current posterId, used as the display position type; while empty, show falls back to
     * idle_pos.
     */
    private String              mAdPos                      = "";
    /**
     * The DisplayParam passed to the most recent startDisplayContent; null until the first show.
     */
    private DisplayParam        posterDisplayParam;
    private ViewGroup           posContentStub;
    private Context             mContext;
    /**
     * Placeholder image currently in the container, or null after content has arrived and hidden
     * it.
     */
    private ImageView           bgImageview                 = null;
    private ImageView           audioButton;
    private ContentVolumeManager volumeManager;
    /**
     * Sound state shown on the button; reloaded from preferences in show and initAudioButton,
     * flipped by the button.
     */
    private boolean             mAudible                    = false;

    public RocketPoster(@NonNull CLBaseRocket clBaseRocket, int posterId, @NonNull String tinyAppId, @Nullable JSONObject params) {
        super(clBaseRocket, posterId, tinyAppId, params);
    }

    /**
     * Only the first key found is handled, checked in the order posterId, posterShow, audible, so
     * an update carrying both posterId and posterShow ignores the show request.
     */
    @Override
    public void onUpdate(JSONObject params) {
        super.onUpdate(params);
        BioLog.d(TAG, "onUpdate params:" + params.toString() + ", onPoster: " + this.hashCode());
        if (params.has("posterId")) {
            String poster_id = params.optString("posterId", "");
            // A changed posterId swaps in a fresh placeholder matching the new position; repeating
            // the same id changes nothing.
            if(!TextUtils.equals(mAdPos, poster_id)) {
                BioLog.d(TAG, " mAdPos is: " + mAdPos + " ,and poster_id is: " + poster_id);
                mAdPos = poster_id;
                bgImageview = new ImageView(mContext);
                initBackgroudView(bgImageview, posContentStub);
            }
            // Init is requested only while isInit is false, and isInit turns true only when the
            // SDK callback fires.
            if (mContext != null && !isInit.get()) {
                this.initParam(mContext);
            }
        } else if (params.has(KEY_POSTER_SHOW)) {
            BioLog.d(TAG, "onUpdate params, key = " + KEY_POSTER_SHOW);
            String posterShow = params.optString(KEY_POSTER_SHOW, "");
            // Before init completes only the flag is recorded, and the init callback starts
            // display later.
            if(TextUtils.equals(posterShow, VALUE_POSTER_SHOW_TRUE)) {
                isVisible.set(true);
                if(isInit.get()) {
                    if(isPause.get()){
                        resume(posterDisplayParam);
                    } else {
                        show(posContentStub, mContext);
                    }
                }
            } else if(TextUtils.equals(posterShow, VALUE_POSTER_SHOW_FALSE)) {
                isVisible.set(false);
                this.pause(posterDisplayParam);
            }
        } else if (params.has(KEY_AUDIBLE)) {
            BioLog.d(TAG, "onUpdate params, key = " + KEY_AUDIBLE);
        }
    }

    @NonNull
    @Override
    public View getView(Context context) {
        ContentLogger.d(TAG, "Poster: [" + hashCode() + "] getView");
        this.mContext = context;
        initView(context);
        ContentLogger.d(TAG, "posContentStub : [" + posContentStub.hashCode() + "] return");
        return posContentStub;
    }

    /**
     * contentAPI is non-null whenever posterDisplayParam is set, because show returns before
     * assigning it when contentAPI is null. Resetting isInit lets a later posterId update start
     * init again.
     */
    @Override
    public void onDestroy() {
        ContentLogger.d(TAG, "onDestroy");
        if (posterDisplayParam != null) {
            contentAPI.destroyDisplayContent(posterDisplayParam);
        }
        isInit.set(false);
        this.isPause.set(false);
        super.onDestroy();
    }

    /**
     * The placeholder created here is not attached; initBackgroudView attaches it. If the volume
     * manager cannot be created it stays null, and sound state then lives only in mAudible.
     */
    private void initView(Context context) {
        if(context == null) {
            ContentLogger.e(TAG, "initView failed, due to context is null ");
            return;
        }
        posContentStub = new RelativeLayout(context);
        posContentStub.setBackgroundColor(Color.WHITE);

        bgImageview = new ImageView(mContext);
        try{
            volumeManager = ContentVolumeManager.ins(context);
        }catch (Exception e){
            ContentLogger.e(TAG, "init ContentVolumeManager failed, exception: " + e);
        }
    }

    /**
     * Runs on each content-arrived change while a placeholder exists, adding a new button at the
     * container's top-left with margins of 10 pixels. The stored choice is read after the button
     * is added, and each click flips mAudible and pushes it to the icon, the SDK and preferences.
     */
    private void initAudioButton(ViewGroup parentVG, Context context) {
        ContentLogger.d(TAG, "initAudioButton start");
        audioButton = new ImageView(context);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnParams.topMargin = 10;
        btnParams.leftMargin = 10;

        if(parentVG == null) {
            ContentLogger.e(TAG, "initAudioButton failed, parentVG is null ");
            return;
        }
        parentVG.addView(audioButton, btnParams);
        if(volumeManager !=null){
            try{
                mAudible = volumeManager.getWhetherAudible();
            } catch (Exception e){
                ContentLogger.e(TAG, "getWhetherAudible failed, exception: " + e);
            }
        }
        audioButton.setVisibility(View.VISIBLE);
        audioButton.setImageResource(mAudible ? R.drawable.poster_play : R.drawable.poster_mute);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAudible = !mAudible;
                updateContentAudibility(mAudible);
            }
        });
    }

    /**
     * The icon, SDK and preference updates are independent, so the icon and stored choice still
     * change before any display exists.
     */
    private void updateContentAudibility(boolean audibility){
        ComLog.d(TAG, "updateContentAudibility audibility" + audibility);
        if(audioButton != null) {
            audioButton.setImageResource(audibility ? R.drawable.poster_play : R.drawable.poster_mute);
        }
        if(!TextUtils.isEmpty(mAdPos) && posterDisplayParam != null && contentAPI != null) {
            ComLog.d(TAG, "setContentAudibility for pos" + mAdPos);
            // The shared DisplayParam is changed in place, so later pause and resume calls carry
            // the new value.
            posterDisplayParam.audible = audibility;
            contentAPI.setContentAudibility(posterDisplayParam);
        }
        if(volumeManager != null) {
            try{
                volumeManager.setAudible(audibility);
            } catch (Exception e) {
                ContentLogger.e(TAG, "setAudible failed, exception: " + e);
            }
        }
    }

    /**
     * A null ContentAPI leaves contentAPI null, which makes show return early. Device attributes
     * register both idle_pos and dual_pos position types, and the SDK receives the application
     * context, while the callback uses the context captured here to build the display.
     */
    private void initParam(final Context context) {
        contentAPI = ContentAPIFactory.get(context);
        if(contentAPI == null) {
            ContentLogger.e(TAG, "initParam failed, contentAPI is null");
            return;
        }
        ContentLogger.d(TAG, "start to init pos");
        ConfigParam.Builder configBuilder = new ConfigParam.Builder();
        configBuilder.setEnableAR(true);
        contentAPI.setConfig(configBuilder.build());

        String deviceId = DeviceInfo.getInstance().getBizTid();
        String typeId = DeviceInfo.getInstance().getItemId();
        String productKey = DeviceInfo.getInstance().getProductKey();
        ArrayList<String> posTypeList = new ArrayList<String>(){{add(KEY_IDLE_POS); add(KEY_DUAL_POS);}};
        DeviceAttributes deviceAttributes = new DeviceAttributes();
        deviceAttributes.deviceId = deviceId;
        deviceAttributes.deviceTypeId = typeId;
        deviceAttributes.deviceProductKey = productKey;
        deviceAttributes.setAdPosTypes(posTypeList);
        InitParam initParam = new InitParam();
        initParam.invokerId = context.getApplicationContext().getPackageName();
        initParam.attributes = deviceAttributes;
        initParam.context = context.getApplicationContext();
        initParam.callback = new ContentInvokeCallback() {
            @Override
            public void onFinish(boolean success, String message) {
                // isInit is set whether or not init succeeded, so a failed init still lets display
                // start.
                isInit.set(true);
                if(isVisible.get()){
                    show(posContentStub, context);
                } else {
                    ContentLogger.e(TAG, "init: onFinish failed, mAdPos = " + mAdPos + ", posContentStub= " + posContentStub);
                }
                ContentLogger.d(TAG, "init: success = " + success + ", error= " + message + ", isVisible= " + isVisible);
            }
        };
        contentAPI.init(initParam);
    }

    /**
     * A fresh DisplayParam is built on every call and replaces posterDisplayParam, so pause,
     * resume and destroy act only on the newest display.
     */
    private void show (final ViewGroup parentView, final Context context){
        ComLog.d(TAG, "entry show");
        if(contentAPI == null) {
            return;
        }
        DisplayParam displayParam = new DisplayParam(context);
        displayParam.targetView = parentView;

        // With no posterId received, posType is idle_pos; after posterId "dual_pos" it is
        // "dual_pos".
        displayParam.posType = TextUtils.isEmpty(mAdPos) ? KEY_IDLE_POS : mAdPos;
        displayParam.callback = new ContentInvokeCallback() {
            @Override
            public void onFinish(boolean success, String error) {
                // display result is not handled
            }
        };
        // Content arriving adds the audio button and hides the placeholder without removing it
        // from the container, then drops the reference. Content leaving restores a placeholder: a
        // still-attached one is replaced by a new ImageView, and a detached one is reused.
        displayParam.onContentChangeListener = new OnContentChangeListener() {
            @Override
            public void onChange(boolean hasContent) {
                ComLog.d(TAG, "[" + mAdPos +"]idle onContentChange " + hasContent);
                if (bgImageview != null) {
                    if (hasContent) {
                        initAudioButton(posContentStub, context);
                        bgImageview.setVisibility(View.GONE);
                        bgImageview = null;
                    } else {
                        if (bgImageview.getParent() != null){
                            bgImageview = new ImageView(mContext);
                            BioLog.d(TAG, "onChange create new bgImageView, posContentStub:" + posContentStub.hashCode());
                        }
                        initBackgroudView(bgImageview, posContentStub);
                    }
                } else {
                    if (!hasContent) {
                        bgImageview = new ImageView(mContext);
                        BioLog.d(TAG, "bgImageview is null");
                        initBackgroudView(bgImageview, posContentStub);
                    }
                }
            }
        };

        // Each new display starts with the stored sound choice rather than the in-memory value.
        if(volumeManager !=null){
            try{
                mAudible = volumeManager.getWhetherAudible();
            } catch (Exception e){
                ContentLogger.e(TAG, "getWhetherAudible failed, exception: " + e);
            }
        }
        displayParam.audible = mAudible;

        posterDisplayParam = displayParam;
        contentAPI.startDisplayContent(displayParam);
        // A newly started display is never paused, so the pause flag is cleared.
        this.isPause.set(false);
    }

    /**
     * Only idle_pos and dual_pos get an image; any other position adds an empty full-size
     * ImageView.
     */
    private void initBackgroudView(ImageView childView, ViewGroup parentVG){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(TextUtils.equals(mAdPos, KEY_IDLE_POS)){
            // mViewportWidth and mViewportHeight come from the parent class; equal sizes choose
            // the vertical image.
            if(mViewportWidth > mViewportHeight) {
                childView.setImageResource(R.mipmap.idle_pos);
            } else {
                childView.setImageResource(R.mipmap.idle_vertical_pos);
            }
            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            BioLog.d(TAG, "initBackgroudView set idle_pos backImg imageview dual_pos  width =  " + mViewportWidth + "height = " + mViewportHeight);
        } else if (TextUtils.equals(mAdPos, KEY_DUAL_POS)) {
            childView.setImageResource(R.mipmap.dual_pos);
            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            BioLog.d(TAG, "initBackgroudView set dual_pos backImg imageview dual_pos");
        }
        // Children tagged as the current background, including a hidden earlier placeholder, are
        // removed before the new one is tagged and added.
        for (int i = 0; i < parentVG.getChildCount(); i++){
            View child = parentVG.getChildAt(i);
            if(child == null){
                BioLog.d(TAG, "no childview");
                break;
            }
            if(child.getTag() != null && child.getTag().equals(KEY_CURRENT_BACKGROUNDVIEW)){
                parentVG.removeViewAt(i);
            }
        }
        childView.setTag(KEY_CURRENT_BACKGROUNDVIEW);
        // Added last, so it draws above the container's existing children.
        parentVG.addView(childView, params);
        childView.setVisibility(View.VISIBLE);
    }

    /**
     * A null param means no display has started, so there is nothing to pause; otherwise
     * contentAPI was set by initParam.
     */
    private void pause(DisplayParam param){
        if(param == null) {
            return;
        }
        this.contentAPI.pauseDisplayContent(param);
        this.isPause.set(true);
    }

    /**
     * A null param means no display has started; resuming clears the pause flag so the next
     * posterShow=true update starts a new display.
     */
    private void resume(DisplayParam param){
        if (param == null) {
            return;
        }
        this.contentAPI.resumeDisplayContent(param);
        this.isPause.set(false);
    }
}
