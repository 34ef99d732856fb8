/*
 * Refreshes a LadybirdView's head images, progress value and greeting from one face-attribute
 * result. Null attributes reset the view to the default head image, a smile hint and progress 0.
 * Otherwise, showPhoto sets the bitmap immediately; without showPhoto, a non-null bitmap is faded
 * in and a null bitmap leaves the images as they are. The greeting then combines a time-of-day
 * word, two percentages and the face id. Because it changes views, Android requires it to run on
 * the UI thread.
 */
package app.quavorio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.widget.LadybirdView;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.util.Calendar;
import java.util.GregorianCalendar;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class LadybirdFaceUpdater implements Runnable{

    public final LadybirdView view;
    public final PelsafenFaceAttr attr;
    public final boolean showPhoto;
    public final Bitmap bitmap;

    public LadybirdFaceUpdater(LadybirdView view, PelsafenFaceAttr attr, boolean showPhoto, Bitmap bitmap) {
        this.view = view;
        this.attr = attr;
        this.showPhoto = showPhoto;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Resources resources = view.getResources();
        // Everything after this point reads attr, so a null value must stop here after resetting
        // the view.
        if (attr == null)
        {
            view.headImage.setImageResource(R.drawable.default_head);
            view.headBgImage.setImageResource(R.drawable.default_head);
            view.helloText.setText(resources.getString(R.string.ladybird_smile_hint));
            view.progress = 0f;
            return;
        }
        float quality;
        if (showPhoto) {
            view.headImage.setImageBitmap(bitmap);
            view.headBgImage.setImageBitmap(bitmap);
            view.progress = quality = attr.quality;
        } else {
            if (bitmap == null) {
                // Without a new bitmap, the previous progress is reused as the greeting's first
                // percentage and view.progress is left unchanged.
                quality = view.progress;
            } else {
                Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_in);
                // setFillAfter keeps the final alpha once the fade ends, instead of snapping back
                // to the starting alpha.
                anim.setFillAfter(true);
                // The foreground image gets the bitmap when the fade starts, but the background
                // only when it ends, so the old background picture shows behind the fade.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.headBgImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        view.headImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.headImage.startAnimation(anim);
                // Progress is updated at once rather than when the fade finishes.
                view.progress = quality = attr.quality;

            }
        }
        Context context = view.getContext();
        GregorianCalendar gc = new GregorianCalendar();
        Resources contextResources = context.getResources();
        String hour;
        // Hours 0–10 map to morning, 11–12 to noon, 13–17 to afternoon and 18–23 to night; for
        // example 12:30 gives noon. All branches query the same calendar instance, so they see the
        // same hour.
        if (gc.get(Calendar.HOUR_OF_DAY) < 11)
        {
            hour = contextResources.getString(R.string.ladybird_morning);
        }
        else if (gc.get(Calendar.HOUR_OF_DAY) < 13)
        {
            hour = contextResources.getString(R.string.ladybird_noon);
        }
        else if (gc.get(Calendar.HOUR_OF_DAY) < 18)
        {
            hour = contextResources.getString(R.string.ladybird_afternoon);
        }
        else
        {
            hour = contextResources.getString(R.string.ladybird_night);
        }

        // The two percentages differ only when there is no photo and no bitmap; then confidence is
        // the old progress, and in every other case both format attr.quality.
        String confidence = LadybirdView.PERCENT_FORMAT.format(quality);
        String result = LadybirdView.PERCENT_FORMAT.format(attr.quality);
        String text = resources.getString(R.string.ladybird_smile_hello, hour, confidence, attr.faceId, result);
        view.helloText.setText(text);

    }
}
