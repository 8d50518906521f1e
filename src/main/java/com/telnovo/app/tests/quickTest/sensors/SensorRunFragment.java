/*
 * Shows the running screen of quick-test step two. It inflates its layout, hides the host
 * activity's top layout, and picks the description text and Lottie animation by earpiece support:
 * earpiece content when supported, otherwise accelerometer text with the gyroscope animation. The
 * animation starts or resumes in onResume and is paused in onStop.
 */
package com.telnovo.app.tests.quickTest.sensors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LottieUtils;

public class SensorRunFragment extends BaseFragment {

    private LottieAnimationView animationView;
    private TextView descriptionView;
    private boolean headsetTest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String testName = getArguments().getString("testName");

        View rootView = inflater.inflate(R.layout.fragment_quick_test_step_two_run, container, false);

        animationView = (LottieAnimationView) rootView.findViewById(R.id.test_layout_anim);

        // Hides a view that belongs to the host activity, not to this fragment's layout.
        activity.findViewById(R.id.topLayout).setVisibility(View.GONE);

        // Decided once, at view creation. Both the description and the animation choice read this
        // flag.
        headsetTest = DeviceComponents.getInstance().isSupported(DeviceComponents.getInstance().earpiece);

        bindViews(rootView);

        updateDescription();

        return rootView;
    }

    private void bindViews(View rootView) {
        descriptionView = (TextView) rootView.findViewById(R.id.quick_test_layout_desc);
    }

    private void updateDescription() {
        if (headsetTest) {
            descriptionView.setText(getResources().getString(R.string.quick_test_start_part_two_desc));
        } else {
            descriptionView.setText(getResources().getString(R.string.accelerometer_run_desc));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playAnimation();
    }

    private void playAnimation() {
        // When the view is null or already animating, playAnimation is called only if a view
        // Animation is attached. A stopped view instead loads the animation named after the
        // earpiece or gyroscope component through LottieUtils.
        if (animationView == null || animationView.isAnimating()) {
            if (animationView != null && animationView.getAnimation() != null) {
                animationView.playAnimation();
            }
        } else {
            String animationName;
            if (headsetTest) {
                animationName = DeviceComponents.getInstance().earpiece;
            } else {
                animationName = DeviceComponents.getInstance().gyroscope;
            }

            if (animationName != null) {
                LottieUtils.playAnimation(animationView, animationName);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animationView != null) {
            // Pauses only a running animation, so an idle view is left untouched.
            if (animationView.isAnimating()) {
                animationView.pauseAnimation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingHelper.d("onDestroy", "onDestroy: " + SensorRunFragment.class.getSimpleName());

        // Drops the view reference so playAnimation and onStop see null afterwards.
        if (animationView != null) {
            animationView = null;
        }
    }
}
