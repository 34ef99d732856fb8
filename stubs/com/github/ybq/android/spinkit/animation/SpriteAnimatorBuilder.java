// Stand-in for the spinner library's SpriteAnimatorBuilder: a repeating keyframe animation of a sprite's scale.
package com.github.ybq.android.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteAnimatorBuilder {
    private final Sprite sprite;
    private PropertyValuesHolder scale;
    private long duration = 2000;
    private boolean easeInOut;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder scale(float[] fractions, float... values) {
        Keyframe[] keyframes = new Keyframe[Math.min(fractions.length, values.length)];
        for (int i = 0; i < keyframes.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        scale = PropertyValuesHolder.ofKeyframe("scale", keyframes);
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The fractions are ignored and one AccelerateDecelerateInterpolator covers the whole cycle;
     * the library builds a per-keyframe ease-in-out interpolator from them.
     */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        easeInOut = true;
        return this;
    }

    public ValueAnimator build() {
        ObjectAnimator animator = scale == null ? ObjectAnimator.ofFloat(sprite, "scale", 1f, 1f)
                : ObjectAnimator.ofPropertyValuesHolder(sprite, scale);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (easeInOut) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return animator;
    }
}
