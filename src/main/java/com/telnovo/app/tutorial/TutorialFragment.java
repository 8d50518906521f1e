/*
 * Base type through which the activity re-brands any of the three tutorial pages; subclasses
 * assign the shared views.
 */
package com.telnovo.app.tutorial;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovo.app.base.BaseFragment;

public abstract class TutorialFragment extends BaseFragment {

    protected ImageView imageView;
    protected LinearLayout brandingLayout;

    abstract String getDescription();

    abstract void applyBranding();
}
