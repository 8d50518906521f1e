/*
 * Shows a device-storage screen built from an inflated layout. Tapping the start view runs a
 * background task that loads storage statistics while a gear animation plays. When it finishes,
 * the screen swaps containers and turns each category's byte size into a percentage. It builds a
 * vertical bar of colored weighted segments, fades them in one by one, slides the bar sideways,
 * pins a label beside each segment, and animates a seek bar. The `storageStats` field is written
 * by the task and read by every later display step, so `startLoading` must run before any of them.
 */
package com.telnovo.app.deviceinfo;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovo.app.R;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LottieUtils;
import com.telnovo.app.helpers.ProgressAnimation;
import com.telnovo.app.helpers.StorageHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;

import java.text.DecimalFormat;

/**
 * Owns the inflated view tree and the state of one storage test; callers attach the view from
 * `getRootView` and start it by tapping the start view.
 */
public class StorageInfoView {

    private RelativeLayout topLayout;
    private RelativeLayout storageContainer;
    private RelativeLayout startContainer;
    private LinearLayout barLayout;
    private RelativeLayout startTestLayout;
    private TextView startTestText;
    private AppCompatSeekBar storageSeekBar;
    private TextView freeTitleText, usedTitleText;
    private RelativeLayout storageSbLayout;

    private LottieAnimationView gearAnimation;

    /**
     * Guards the gear animation so repeated start calls do not restart it and stop only cancels it
     * when it is playing.
     */
    private boolean gearPlaying;
    private DecimalFormat decimalFormat;

    private boolean firstRun = true;
    /**
     * Starts at 100, the percentage scale of the segments, and grows by 0.5 for each spacer added.
     * With all six categories and free present it reaches 103.
     */
    private float weightSum = 100;
    private boolean testDone = false;
    /**
     * Null until the background step of `LoadStorageTask` has run; every display method below
     * dereferences it.
     */
    private MediaScanner storageStats;

    private LoadStorageTask loadTask;
    /**
     * Called from `onLoadFinished` on the main thread, only when non-null.
     */
    private StorageLoadListener loadListener;

    private View rootView;
    /**
     * Set true on the worker thread and cleared on the main thread when loading ends.
     */
    private boolean testRunning = false;

    private final Activity activity;

    /**
     * The view is inflated without a parent, so the caller must add `getRootView()` to a container
     * for it to appear.
     */
    public StorageInfoView(Activity activity, RelativeLayout layout) {
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        rootView = inflater.inflate(R.layout.content_storage_info2, null);

        // `findViews` has to run before `setupListeners`, because the listeners are attached to
        // the views it looks up.
        initDecimalFormat();
        findViews();
        setupListeners();
    }

    private void setupListeners() {
        // Returning true consumes every touch, so the user cannot drag the seek bar; only the
        // progress animation moves it.
        View.OnTouchListener disabledTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        };

        storageSeekBar.setOnTouchListener(disabledTouchListener);
        // Setting a click listener makes the layout clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        startTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot start another load; `animateBreakdownIn`
                // enables it again with a different listener.
                startTestLayout.setEnabled(false);
                startLoading();
            }
        });
    }

    private void showUsedAndFreeText() {
        float totalStorige = storageStats.getUsedRatio();
        float freeStorige = storageStats.getFreeRatio();
        float systemUsed = storageStats.getSystemRatio();

        // Percentage shown after the free text, from the two ratios. Example: free ratio 24 and
        // used ratio 64 give 24/64 = 0.375, which rounds to 38, so proc is 62.
        int proc = 100-Math.round((freeStorige / totalStorige) * 100);

        usedTitleText.setText(DeviceInfo.getUsedInternalStorage(true));
        freeTitleText.setText(DeviceInfo.getFreeInternalStorage(true) + " ( " + proc + "%)");

        // The seek bar only starts filling after the 1200 ms fade ends, so the user sees it rise
        // from 0.
        AnimationHelper.fadeInWithListener(storageSbLayout, 1200, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation runs linearly from 0 to the used percent over 2000 ms;
                // `setFillAfter` keeps the bar at the final value afterwards.
                int percent = DeviceInfo.getInternalStoragePercentUsed();
                ProgressAnimation anim = new ProgressAnimation(storageSeekBar, 0, percent);
                anim.setDuration(2000);
                anim.setFillAfter(true);
                anim.setInterpolator(new LinearInterpolator());
                storageSeekBar.startAnimation(anim);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Replaces the loading listener once results are shown. A tap does nothing unless the activity
     * is still alive and is a `MainScreenActivity`.
     */
    private View.OnClickListener createStartTestListener() {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (DialogUtils.isActivityAlive(activity)) {
                    if (activity instanceof MainScreenActivity) {
                        ((MainScreenActivity) activity).startFullTest();
                    }
                }
            }
        };
    }

    /**
     * Pins a colored line, circle and text row beside the segment tagged `viewTag`. A category
     * whose segment was never added has no tagged view, so no label appears for it. It reads
     * on-screen positions, so it only works after the segments are laid out and the slide has
     * finished.
     */
    private void addStorageLabel(String viewTag, String title, int color, String percent) {
        Rect rectf = new Rect();
        View view = rootView.findViewWithTag(viewTag);

        if (view != null) {
            Resources appResources = ApplicationStarter.instance.getResources();
            int h = appResources.getInteger(R.integer.si_viewHeightInDp_int);
            int height = DisplayUtils.dpToPx(ApplicationStarter.instance, h);

            // Thin segments are skipped. A label is drawn only when the segment is at least half
            // as tall as the label row, which keeps rows from crowding each other.
            if (view.getHeight() >= height / 2) {
                view.getGlobalVisibleRect(rectf);

                // center of the view minus toolbar height, status bar height and a third of the line height = Y
                int toolbarHeight = activity.findViewById(R.id.toolbar).getHeight();
                // Example: rect top 400 and bottom 600 give a center of 500. With toolbar 112,
                // status bar 48 and row height 90, y = 500 - 112 - 48 - 30 = 310.
                int y = (rectf.top + rectf.bottom) / 2 - toolbarHeight - DisplayUtils.getStatusBarHeight() - (height / 3);
                int marginDp = appResources.getInteger(R.integer.si_viewMarginInDp_int);

                int startx;
                // In right-to-left layouts the start margin is measured from the right edge, so
                // the left edge minus the margin is mirrored against the screen width. For
                // example, 1080 - (300 - 24) = 804 px.
                if (LocaleUtils.isRightToLeft()) {
                    startx = rectf.left - DisplayUtils.dpToPx(ApplicationStarter.instance, marginDp);
                    DisplayMetrics md = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(md);
                    startx = md.widthPixels - startx;
                } else {
                    // In left-to-right layouts the label starts just past the segment's right
                    // edge, plus the margin converted from dp.
                    startx = rectf.right + DisplayUtils.dpToPx(ApplicationStarter.instance, marginDp);
                }

                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                final View vai = inflater.inflate(R.layout.storage_info_sides, null);
                RelativeLayout rl = vai.findViewById(R.id.rootRl);

                View lineView = vai.findViewById(R.id.lineStrokeView);
                ImageView circleView = vai.findViewById(R.id.circleStrokeView);
                TextView titleText = vai.findViewById(R.id.storageInfoTv);

                lineView.setBackgroundColor(ContextCompat.getColor(ApplicationStarter.instance, color));
                circleView.setColorFilter(ContextCompat.getColor(ApplicationStarter.instance, color), PorterDuff.Mode.SRC_ATOP);
                titleText.setText(title + ApplicationStarter.instance.getString(R.string.space_bar) + percent);

                // The row spans the full width of `topLayout` at label height. The top margin and
                // start margin computed above place it beside the segment.
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                lineParams.setMargins(0, y, 0, 0);
                lineParams.setMarginStart(startx);
                rl.setLayoutParams(lineParams);
                topLayout.addView(vai);
            }
        }
    }

    /**
     * Runs on the `AsyncTask` worker thread from `doInBackground`, so it must not touch views.
     */
    private void loadStorageStats() {
        storageStats = StorageHelper.createStorageOptions();
    }

    private void initDecimalFormat() {
        // Prints at most two fraction digits and drops trailing zeros. For example, 3.14159
        // becomes "3.14" and 12.50 becomes "12.5".
        decimalFormat = new DecimalFormat("####.##");
    }

    private void findViews() {
        topLayout = rootView.findViewById(R.id.topRootLayout);
        storageContainer = rootView.findViewById(R.id.storageContainerRl);
        startContainer = rootView.findViewById(R.id.storageContainerStartRl);
        barLayout = rootView.findViewById(R.id.storageContainerLl);
        startTestLayout = rootView.findViewById(R.id.test_layout_start);
        startTestText = rootView.findViewById(R.id.startTestTv);
        storageSeekBar = rootView.findViewById(R.id.internalStorageSb);
        usedTitleText = rootView.findViewById(R.id.usedStorageTitleTv);
        freeTitleText = rootView.findViewById(R.id.freeStorageTitleTv);
        storageSbLayout = rootView.findViewById(R.id.storageSbRl);
        gearAnimation = rootView.findViewById(R.id.lottiAnimation);
    }

    private void startGearAnimation() {
        if (!gearPlaying) {
            LottieUtils.playAnimation(gearAnimation, "storageGear");
            gearPlaying =true;
        }
    }

    private void stopGearAnimation() {
        if (gearPlaying && gearAnimation != null) {
            gearAnimation.cancelAnimation();
            gearPlaying = false;
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Turns the loaded statistics into seven segment weights on a 0–100 scale. Each media and app
     * category is a share of `getSystemBytes()`, and the free weight comes from the two ratios.
     * "Other" is whatever remains of 100.
     */
    private void showStorageBreakdown() {
        long systemSize;

        float photoAllSize;
        float videoAllSize;
        float docAllSize;
        float audioAllSize;
        float appsAllSize;

        float totalStorage = storageStats.getUsedRatio();
        float freeStorage = storageStats.getFreeRatio();
        float systemStorage = storageStats.getSystemRatio();

        // `testUsed` is the free ratio as a percent of the used ratio, and `testFree` is its
        // complement. `testFree` becomes the weight of the free segment.
        float testUsed = (freeStorage/totalStorage)*100;
        float testFree = 100 - testUsed;

        float exactSystemPers;

        systemSize = storageStats.getSystemBytes();

        photoAllSize = (float) toPercent(storageStats.getPhotoSize(), systemSize);
        audioAllSize = (float) toPercent(storageStats.getAudioSize(), systemSize);
        videoAllSize = (float) toPercent(storageStats.getVideoSize(), systemSize);
        appsAllSize = (float) toPercent(storageStats.getTotalSize(), systemSize);
        docAllSize = (float) toPercent(storageStats.getDocumentSize(), systemSize);

        // Example without overshoot: `testFree` 60 and categories 5 + 2 + 3 + 10 + 1 = 21 leave 19
        // for other.
        exactSystemPers = 100 - testFree - photoAllSize - audioAllSize - videoAllSize - appsAllSize - docAllSize;

        // When the categories and the free share add up to more than 100, "other" becomes the
        // overshoot and twice that amount comes off apps or free. Example: 75 + 5 + 2 + 3 + 10 + 1
        // = 106 gives other 6. Apps 10 is not above 12, so free drops to 63 instead.
        if (exactSystemPers < 0) {
            exactSystemPers = Math.abs(100-(testFree+photoAllSize+audioAllSize+videoAllSize+appsAllSize+docAllSize));

            // "Fix" the values
            if (appsAllSize > exactSystemPers*2) {
                // If neither apps nor free is more than twice the overshoot, no weight is reduced
                // and the segments simply total more than 100.
                appsAllSize = appsAllSize - (exactSystemPers*2);
            } else if (testFree > exactSystemPers*2) {
                testFree = testFree - (exactSystemPers*2);
            }
        }

        addSegments(testFree, photoAllSize, audioAllSize, videoAllSize, appsAllSize, docAllSize, exactSystemPers);
    }

    /**
     * Adds segments to `barLayout` in the order free, photos, video, apps, music, docs, other.
     * This is not the parameter order. Zero or negative values add nothing, so those categories
     * get no tagged view and no label. Each view has height 0 with a weight, so the layout splits
     * its height by weight against `weightSum`. All views start transparent and are revealed by
     * the posted runnables at the end.
     */
    private void addSegments(float free, float photos, float music, float video, float apps, float docs, float others) {
        Resources appResources = ApplicationStarter.instance.getResources();

        int counter = 1;
        int delay = 80;

        if (free > 0) {
            final View freeView = new View(activity);
            freeView.setAlpha(0);
            LinearLayout.LayoutParams freeViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

            freeViewParams.weight = free;
            int viewColor = appResources.getColor(R.color.storage_free);
            freeView.setBackgroundColor(viewColor);
            freeView.setTag("freeStorageView");
            freeView.setLayoutParams(freeViewParams);
            barLayout.addView(freeView);

            // add some space between first view and all others
            if (!firstRun) {
                final View freeSpaceView = new View(activity);
                freeSpaceView.setAlpha(0);
                LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                freeSpaceViewParams.weight = Float.valueOf("0.5");
                weightSum = weightSum + 0.5f;
                freeSpaceView.setLayoutParams(freeSpaceViewParams);
                barLayout.addView(freeSpaceView);
            }
        }

        // The spacer is added before the colored view, so gaps sit between neighbouring segments
        // and not at the top of the bar.
        if (photos > 0) {
            final View freeSpaceView = new View(activity);
            freeSpaceView.setAlpha(0);
            LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            freeSpaceViewParams.weight = Float.valueOf("0.5");
            weightSum = weightSum + 0.5f;
            freeSpaceView.setLayoutParams(freeSpaceViewParams);
            barLayout.addView(freeSpaceView);

            final View photosView = new View(activity);
            photosView.setAlpha(0);
            LinearLayout.LayoutParams photosLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            photosLayoutParams.weight = photos;
            int viewColor = appResources.getColor(R.color.storage_photos);
            photosView.setBackgroundColor(viewColor);
            photosView.setTag("photoStorageView");
            photosView.setLayoutParams(photosLayoutParams);
            barLayout.addView(photosView);
        }

        if (video > 0) {
            final View freeSpaceView = new View(activity);
            freeSpaceView.setAlpha(0);
            LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            freeSpaceViewParams.weight = Float.valueOf("0.5");
            weightSum = weightSum + 0.5f;
            freeSpaceView.setLayoutParams(freeSpaceViewParams);
            barLayout.addView(freeSpaceView);

            final View videoView = new View(activity);
            videoView.setAlpha(0);
            LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            videoLayoutParams.weight = video;
            int viewColor = appResources.getColor(R.color.storage_videos);
            videoView.setBackgroundColor(viewColor);
            videoView.setTag("videoStorageView");
            videoView.setLayoutParams(videoLayoutParams);
            barLayout.addView(videoView);
        }

        if (apps > 0) {
            final View freeSpaceView = new View(activity);
            freeSpaceView.setAlpha(0);

            LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            freeSpaceViewParams.weight = Float.valueOf("0.5");
            weightSum = weightSum + 0.5f;
            freeSpaceView.setLayoutParams(freeSpaceViewParams);
            barLayout.addView(freeSpaceView);

            final View appsView = new View(activity);
            appsView.setAlpha(0);

            LinearLayout.LayoutParams appsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            appsLayoutParams.weight = apps;
            int viewColor = appResources.getColor(R.color.storage_apps);
            appsView.setBackgroundColor(viewColor);
            appsView.setTag("appsStorageView");
            appsView.setLayoutParams(appsLayoutParams);
            barLayout.addView(appsView);
        }

        if (music > 0) {
            final View freeSpaceView = new View(activity);
            freeSpaceView.setAlpha(0);
            LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            freeSpaceViewParams.weight = Float.valueOf("0.5");
            weightSum = weightSum + 0.5f;
            freeSpaceView.setLayoutParams(freeSpaceViewParams);
            barLayout.addView(freeSpaceView);

            final View musicView = new View(activity);
            musicView.setAlpha(0);
            LinearLayout.LayoutParams musicLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            musicLayoutParams.weight = music;
            int viewColor = appResources.getColor(R.color.storage_music);
            musicView.setBackgroundColor(viewColor);
            musicView.setTag("musicStorageView");
            musicView.setLayoutParams(musicLayoutParams);
            barLayout.addView(musicView);
        }

        if (docs > 0) {
            final View freeSpaceView = new View(activity);
            freeSpaceView.setAlpha(0);
            LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            freeSpaceViewParams.weight = Float.valueOf("0.5");
            weightSum = weightSum + 0.5f;
            freeSpaceView.setLayoutParams(freeSpaceViewParams);
            barLayout.addView(freeSpaceView);

            final View docsView = new View(activity);
            docsView.setAlpha(0);
            LinearLayout.LayoutParams docsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            docsLayoutParams.weight = docs;
            int viewColor = appResources.getColor(R.color.storage_docs);
            docsView.setBackgroundColor(viewColor);
            docsView.setTag("docsStorageView");
            docsView.setLayoutParams(docsLayoutParams);
            barLayout.addView(docsView);
        }

        if (others > 0) {
            final View freeSpaceView = new View(activity);
            freeSpaceView.setAlpha(0);
            LinearLayout.LayoutParams freeSpaceViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            freeSpaceViewParams.weight = Float.valueOf("0.5");
            weightSum = weightSum + 0.5f;
            freeSpaceView.setLayoutParams(freeSpaceViewParams);
            barLayout.addView(freeSpaceView);

            final View othersView = new View(activity);
            othersView.setAlpha(0);
            LinearLayout.LayoutParams othersLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            othersLayoutParams.weight = others;
            int viewColor = appResources.getColor(R.color.storage_others);
            othersView.setBackgroundColor(viewColor);
            othersView.setTag("otherStorageView");
            othersView.setLayoutParams(othersLayoutParams);
            barLayout.addView(othersView);
        }

        // Must be set after all spacers have been counted; otherwise the segments would not fill
        // the bar in proportion.
        barLayout.setWeightSum(weightSum);

        // Walks the children from last to first, so the bottom child appears first at 80 ms and
        // each one above follows 80 ms later. With 7 children, child 0 shows at 560 ms. Spacers
        // count as children too.
        for (int i = barLayout.getChildCount()-1; i >= 0; i--) {
            final View container = barLayout.getChildAt(i);
            final int childNumber = i;

            if (container != null) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.setAlpha(1);
                        container.setVisibility(View.VISIBLE);

                        // Child 0 is scheduled last, so the slide and labels start only after
                        // every segment is visible.
                        if (childNumber == 0) {
                            animateBreakdownIn();
                        }
                    }
                }, counter * delay);
                ++counter;
            }
        }
    }

    /**
     * Runs 500 ms after the last segment appears. It slides the bar container toward the start
     * edge over 500 ms. One second after the slide begins, it adds the labels, re-enables the
     * start view and shows the used and free texts.
     */
    private void animateBreakdownIn() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // drop the horizontal centering so the container can slide by its start margin
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) storageContainer.getLayoutParams();
                // A centered layout ignores the start margin, so the rule has to be removed before
                // the margin animation can move the container.
                containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                storageContainer.setLayoutParams(containerParams);

                // Example: a container 600 px wide gives 600 / 1.7 = 352.9, truncated to 352, so
                // the margin animates from 0 to -352.
                final int startMargin = (int)(storageContainer.getWidth() / 1.7) * -1;

                Animation storageContainerAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) storageContainer.getLayoutParams();
                        // Each frame sets the margin to its share of the final offset. At
                        // interpolated time 0.5 that is -176 for the example above.
                        relParams.setMarginStart((int) (startMargin * interpolatedTime));
                        storageContainer.setLayoutParams(relParams);
                    }
                };
                storageContainerAnimation.setDuration(500);
                storageContainer.startAnimation(storageContainerAnimation);

                // This 1000 ms delay is counted from when the slide starts. The slide is done by
                // then, so `addStorageLabel` reads the segments' final on-screen positions.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Labels are requested for all seven tags; tags without a segment are
                        // skipped inside `addStorageLabel`.
                        addStorageLabel("freeStorageView", "FREE", R.color.storage_free, decimalFormat.format(storageStats.getSystemRatio()) + "GB");
                        addStorageLabel("photoStorageView", "IMAGES", R.color.storage_photos, storageStats.getPhotoSizeText());
                        addStorageLabel("videoStorageView", "VIDEO", R.color.storage_videos, storageStats.getVideoSizeText());
                        addStorageLabel("appsStorageView", "APPS", R.color.storage_apps, storageStats.getTotalSizeTextOf());
                        addStorageLabel("musicStorageView", "MUSIC", R.color.storage_music, storageStats.getAudioSizeText());
                        addStorageLabel("docsStorageView", "DOCS", R.color.storage_docs, storageStats.getDocumentSizeText());
                        addStorageLabel("otherStorageView", "OTHER", R.color.storage_others, storageStats.getAvailableSpaceTextValue());

                        // Re-enabled only here, after the view was disabled on tap and again in
                        // `onLoadFinished`, so it cannot be tapped during the animations.
                        startTestLayout.setClickable(true);
                        startTestLayout.setEnabled(true);
                        // replace the start-test listener
                        startTestLayout.setOnClickListener(createStartTestListener());

                        showUsedAndFreeText();
                    }
                }, 1000);

            }
        }, 500);
    }

    /**
     * Both values are converted to double before multiplying, which avoids long overflow and
     * integer truncation. For example, part 2,000,000 of 8,000,000 gives 25.0. A zero whole gives
     * Infinity or NaN rather than an exception.
     */
    private double toPercent(long part, long whole) {
        return (double) part * (double) 100 / (double) whole;
    }

    /**
     * Callback for when the statistics have loaded; it runs on the main thread before the results
     * are shown.
     */
    public interface StorageLoadListener {
        void onLoaded();
    }

    /**
     * A new task is created for each call, because an `AsyncTask` instance can be executed only
     * once.
     */
    public void startLoading() {
        loadTask = new LoadStorageTask();
        loadTask.execute();
    }

    /**
     * The three steps of the task run on different threads. `onPreExecute` runs on the main thread
     * and starts the gear, `doInBackground` loads the stats on a worker, and `onPostExecute`
     * returns to the main thread.
     */
    private class LoadStorageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startGearAnimation();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Written on the worker thread before the statistics are loaded.
            testRunning = true;

            // load storage stats
            loadStorageStats();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        /**
         * Notifies the listener, clears the running flag, stops the gear, and waits one second
         * before swapping the start container for the results container.
         */
        protected void onLoadFinished(Void result) {
            if (loadListener != null) {
                loadListener.onLoaded();
            }

            testDone = true;
            testRunning = false;
            if (gearPlaying) {
                stopGearAnimation();
            }

            // show the results after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    storageContainer.setVisibility(View.VISIBLE);
                    startContainer.setVisibility(View.GONE);

                    // Disabled while the breakdown animates; `animateBreakdownIn` enables it later
                    // with the start-test listener.
                    startTestLayout.setEnabled(false);
                    startTestLayout.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.action_center_button_selector));
                    startTestText.setText(ApplicationStarter.instance.getResources().getString(R.string.finish_test));

                    // Runs after the results container is visible, so the bar can lay out before
                    // its segment positions are measured.
                    showStorageBreakdown();
                }
            }, 1000);
        }
    }
}
