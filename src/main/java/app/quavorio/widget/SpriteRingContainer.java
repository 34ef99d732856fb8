/*
 * Draws five circles in a horizontal row, each growing and shrinking in turn, 160 ms after the one
 * before it. onBoundsChange sizes and places the children inside the square returned by
 * clipSquare. The motion comes from each child's keyframes combined with the delays set once the
 * children exist.
 */
package app.quavorio.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class SpriteRingContainer extends SpriteContainer {

    public Sprite[] onCreateChild() {
        return new Sprite[]{
                new PulseSprite(), new PulseSprite(), new PulseSprite(),
                new PulseSprite(), new PulseSprite()};
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = clipSquare(bounds);
        // Each circle is 2 × lengthPerSprite wide and tall, which is one twelfth of the square's
        // width, and is centred vertically; for example width 240 gives 20-pixel circles.
        int lengthPerSprite = rect.width() / 24;
        int top = (int) (rect.centerY() - lengthPerSprite);
        int bottom = (int) (rect.centerY() + lengthPerSprite);
        // space centres the row. The slots are width/count apart, so with width 240 and 5 children
        // the last circle starts at 4*240/5 = 192 and ends at 212, leaving (240 - 212)/2 = 14 on
        // each side.
        int space = (rect.width() - ((getChildCount() - 1) * rect.width() / getChildCount() + 2
                * lengthPerSprite)) / 2;

        for (int i = 0; i < getChildCount(); i++) {
            // Circle i starts at i*width/count plus the square's left edge and the margin; for
            // width 240 this gives offsets 0, 48, 96, 144 and 192, each plus left + 14.
            int left = (int) (rect.width() * i / getChildCount() + rect.left + space);
            getChildAt(i).setDrawBounds(left, top, left + 2 * lengthPerSprite, bottom);
        }
    }

    @Override
    public void onChildCreated(Sprite... sprites) {
        super.onChildCreated(sprites);
        // Indexes 1 to 4 rely on onCreateChild returning exactly five sprites. Child 0 gets no
        // delay here.
        sprites[1].setAnimationDelay(160);
        sprites[2].setAnimationDelay(320);
        sprites[3].setAnimationDelay(480);
        sprites[4].setAnimationDelay(640);
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
    public class PulseSprite extends CircleSprite {

        public PulseSprite() {
            setScale(0f);
        }

        public ValueAnimator onCreateAnimation() {
            // Scale rises from 0 to 1 by 40% (600 ms) and returns to 0 by 80% (1200 ms). It then
            // stays at 0 for the last 300 ms, which acts as a rest before the next cycle.
            float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            return new SpriteAnimatorBuilder(this).
                    scale(fractions, 0f, 1f, 0f, 0f).
                    duration(1500).
                    easeInOut(fractions).
                    build();
        }
    }
}
