/*
 * Builds a SpinKit Circle spinner from twelve dots. Each dot scales from nothing to full size and
 * back over 1500 ms, and the dots start 125 ms apart, so the pulse travels around the ring.
 */
package app.quavorio.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class CircleFadeSpinner extends Circle {

    public Sprite[] onCreateChild() {
        FadeCircleSprite[] sprites = new FadeCircleSprite[12];
        for (int i = 0; i < 12; i++) {
            sprites[i] = new FadeCircleSprite();
            // On Android N and later the delays are 0, 125, …, 1375 ms. Older versions get the
            // same 125 ms spacing shifted back by one 1500 ms cycle; for example dot 2 gets 250 -
            // 1500 = -1250.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sprites[i].setAnimationDelay(125 * i);
            } else {
                sprites[i].setAnimationDelay(125 * i - 1500);
            }
        }
        return sprites;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
    public class FadeCircleSprite extends CircleSprite {

        public FadeCircleSprite() {
            // Starting at scale 0 keeps each dot invisible until its animation grows it.
            setScale(0f);
        }

        public ValueAnimator onCreateAnimation() {
            // The keyframes at 0, half and full time map to scales 0, 1 and 0, so each dot peaks
            // at 750 ms, with eased motion on both halves.
            float[] fractions = new float[]{0f, 0.5f, 1f};
            return new SpriteAnimatorBuilder(this).
                    scale(fractions, 0f, 1f, 0f).
                    duration(1500).
                    easeInOut(fractions).
                    build();
        }
    }
}
