package com.telnovo.app.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: keeps the activity the fragment is attached to, under the names that
 * the test and quick-test fragments use.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Activity hostActivity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        hostActivity = activity;
        this.context = context;
    }
}
