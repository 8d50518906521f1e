/*
 * Shows a full-screen loading overlay: a screen-sized layout in the overlay color with a large
 * indeterminate spinner centered in it. The view is built once in onCreate, and onCreateView
 * returns that same instance.
 */
package abbi.io.abbisdk;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingFragment extends Fragment {

    private Context context;
    private RelativeLayout rootView;

    private void setupView() {
        // The overlay takes the screen size measured when the fragment is created.
        final Point size = ViewUtils.getScreenSize(context);

        rootView = new ScreenSizedLayout(getActivity(), size, null);
        rootView.setBackgroundColor(Theme.colorOverlay);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(frameParams);

        ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(spinner, params);

        // A clickable overlay consumes the touches that land on it, so views underneath do not
        // receive them while loading is shown.
        rootView.setClickable(true);
    }

    @Override
    public void onAttach(Context cxt) {
        super.onAttach(cxt);
        context = cxt;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }
}
