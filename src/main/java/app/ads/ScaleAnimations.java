/*
 * Plays a pop-in bounce on an ImageView. The view is first collapsed to zero scale. After a short
 * delay both axes grow from half size to full, driven by an overshooting interpolator and run
 * together in the caller's AnimatorSet.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public abstract class ScaleAnimations {

    /**
     * Tension 4.0 makes the scale pass beyond 1.0 before settling back, which produces the bounce;
     * both animators share it.
     */
    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4.0f);

    public static void playBounceAnimation(ImageView imageView, AnimatorSet animatorSet) {
        imageView.animate().cancel();
        // Zero scale hides the view during the 250 ms start delay; the animators then jump it to
        // 0.5 and grow it to 1.0 over 350 ms.
        imageView.setScaleX(0.0f);
        imageView.setScaleY(0.0f);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.5f, 1.0f);
        yAnimator.setDuration(350L);
        yAnimator.setStartDelay(250L);
        yAnimator.setInterpolator(overshootInterpolator);

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.5f, 1.0f);
        xAnimator.setDuration(350L);
        xAnimator.setStartDelay(250L);
        xAnimator.setInterpolator(overshootInterpolator);

        animatorSet.playTogether(yAnimator, xAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Restores full scale on cancel so an interrupted bounce does not leave the image
                // collapsed or partly scaled.
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
            }
        });

        animatorSet.start();
    }
}
