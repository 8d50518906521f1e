/*
 * Static factories and starters for view animations used across the app. Three mechanisms are
 * mixed here. Tween animations (Translate, Scale, Alpha and XML-loaded ones) move only the drawn
 * image and keep the end frame through fill-after. Property animators change the view's real
 * translation. YoYo fades are played directly on a view. The create* methods return an unstarted
 * Animation that the caller must start on a view or combine through createAnimationSet, while the
 * other methods start the animation immediately.
 */
package com.telnovo.app.helpers;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnovo.app.R;
import com.telnovo.app.main.ApplicationStarter;

import java.util.List;

public class AnimationHelper {


    /**
     * Moves the view's drawn image by deltaX/deltaY pixels from where it is now. Because this is a
     * tween animation, the view's layout position and touch area stay where they were.
     */
    public static void slideTranslate(View view, int deltaX, int deltaY, int duration, Animation.AnimationListener animationListener) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                 deltaX,
                0,
                deltaY);
        animate.setDuration(duration);
        animate.setAnimationListener(animationListener);
        // Without fill-after, the image would jump back to its starting place as soon as the
        // animation ended.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Repetition applies only when reverse is true and repeat is above zero. In every other case
     * the slide plays once. For example, repeat=1 with reverse slides out and then back, so it
     * ends where it began.
     */
    public static void slideTranslateRepeat(View view, int deltaX, int deltaY, int duration, int repeat, boolean reverse, Animation.AnimationListener animationListener) {
        TranslateAnimation an = new TranslateAnimation(
                0,
                deltaX,
                0,
                deltaY);
        an.setDuration(duration);
        an.setAnimationListener(animationListener);
        if (reverse) {
            an.setRepeatMode(Animation.REVERSE);
            if (repeat > 0) {
                an.setRepeatCount(repeat);
            }
        }
        an.setFillAfter(true);
        view.startAnimation(an);
    }


    /**
     * Unlike slideTranslate, this changes the view's real translationX/Y, relative to its current
     * translation, so hit testing follows the move. The listener receives Animator callbacks, not
     * Animation callbacks.
     */
    public static void translateView(View view, Integer deltaX, Integer deltaY, int duration, Animator.AnimatorListener animatorListener) {
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.setDuration(duration);
        // A null delta leaves that axis alone, so passing only deltaY gives a purely vertical
        // move.
        if (deltaY != null) {
            viewPropertyAnimator.translationYBy(deltaY);
        }

        if (deltaX != null) {
            viewPropertyAnimator.translationXBy(deltaX);
        }
        viewPropertyAnimator.setListener(animatorListener);
        viewPropertyAnimator.start();
    }

    /**
     * Scales from normal size to scaleSize around the view's centre (pivot 0.5 of its own width
     * and height); 0.5f halves the view and 2f doubles it, and fill-after keeps the final size.
     */
    public static void scaleView(View view, float scaleSize, int duration) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, scaleSize,
                1f, scaleSize,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Same centred scale as scaleView but returned unstarted, so it can be combined in an
     * AnimationSet or started later.
     */
    public static Animation createScaleAnimation(float scaleSize, int duration){
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, scaleSize,
                1f, scaleSize,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * Fades through the YoYo library, which animates the view's real alpha property.
     */
    public static void fadeOut(View view, int duration){
        YoYo.with(Techniques.FadeOut).duration(duration).playOn(view);
    }

    public static void fadeOutWithListener(View view, int duration, Animator.AnimatorListener listener){
        YoYo.with(Techniques.FadeOut).duration(duration).withListener(listener).playOn(view);
    }

    public static void fadeIn(View view, int duration){
        YoYo.with(Techniques.FadeIn).duration(duration).playOn(view);
    }

    public static void fadeInWithListener(View view, int duration, Animator.AnimatorListener listener){
        YoYo.with(Techniques.FadeIn).withListener(listener).duration(duration).playOn(view);
    }

    /**
     * Alpha from fully transparent to fully opaque, slowing toward the end because of the
     * decelerate interpolator. A null listener is allowed and is simply not attached.
     */
    public static Animation createFadeIn(int duration, Animation.AnimationListener listener){
        Animation animation = new AlphaAnimation(0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static Animation createFadeOut(int duration, Animation.AnimationListener listener){
        Animation animation = new AlphaAnimation(1f, 0.f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }


    /**
     * Loads the slide from its XML resource using the application instance as context, then
     * replaces the XML timing with the given duration and start delay in milliseconds.
     */
    public static Animation createSlideInFromBottom(int duration, int delay, Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(ApplicationStarter.instance, R.anim.slide_in_from_bottom);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setFillAfter(true);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static Animation createSlideOutToBottom(int duration, int delay, Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(ApplicationStarter.instance, R.anim.slide_out_to_bottom);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setFillAfter(true);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    /**
     * The left/right slide factories keep the duration and timing defined in their XML resources;
     * only the listener is attached.
     */
    public static Animation createSlideInLeft(Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(ApplicationStarter.instance, R.anim.slide_in_left);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }
    public static Animation createSlideInRight(Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(ApplicationStarter.instance, R.anim.slide_in_right);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static Animation createSlideOutLeft(Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(ApplicationStarter.instance, R.anim.slide_out_left);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static Animation createSlideOutRight(Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(ApplicationStarter.instance, R.anim.slide_out_right);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }


    /**
     * Merges the given animations so they run together on one view. An empty list gives a set with
     * no children.
     */
    public static AnimationSet createAnimationSet(List<Animation> animationList, Animation.AnimationListener listener){
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animation = new AnimationSet(false);
        for (Animation a: animationList){
            animation.addAnimation(a);
        }
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Grows the view to 116% around its centre and back. With REVERSE, each repeat alternates
     * direction, so repeatCount=3 runs grow, shrink, grow, shrink, for four durations in total.
     */
    public static Animation createPulseAnimation(int duration, int repeatCount, Animation.AnimationListener listener){
        ScaleAnimation animation = new ScaleAnimation(
                1f, 1.16f,
                1f, 1.16f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.REVERSE);
        if (listener != null){
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
