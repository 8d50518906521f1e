/*
 * Loads a Lottie animation from an asset folder, which must hold data.json and an images subfolder
 * under the given path, and then plays it. Any exception goes to CrashReporter.logException and is
 * not rethrown, so callers never see a failure.
 */
package com.telnovo.app.helpers;

import com.airbnb.lottie.LottieAnimationView;

public class LottieUtils {

    /**
     * Loops by default.
     */
    public static void playAnimation(LottieAnimationView animationView, String path) {
        playAnimation(animationView, path, true);
    }

    public static void playAnimation(LottieAnimationView animationView, String path, boolean isLooping) {
        try {
            animationView.setImageAssetsFolder(path + "/images/");
            animationView.setAnimation(path + "/data.json");
            animationView.loop(isLooping);
            animationView.playAnimation();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public static void playAnimation(LottieAnimationView animationView, String path, boolean isLooping , float speed) {
        try {
            animationView.setImageAssetsFolder(path + "/images/");
            animationView.setAnimation(path + "/data.json");
            animationView.loop(isLooping);
            // The speed is set before playAnimation, so playback starts at that rate.
            animationView.setSpeed(speed);
            animationView.playAnimation();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

}
