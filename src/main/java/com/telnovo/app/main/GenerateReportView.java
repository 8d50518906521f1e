/*
 * Builds the report screen for one test run. The constructor inflates the report layout and keeps
 * either the live device-info block or the history block, depending on ReportType. It fills in the
 * device details, then turns six component sections into expandable lists of pass/fail rows. Rows
 * for components that the current test lists as missing are removed, and a section left with no
 * rows is hidden. The order of calls matters: section binding must run before setupClickListeners,
 * because each expand listener captures its section's row count when it is created. Handlers share
 * the sectionsExpanded and detailsExpanded flags and the six containers held in expandableLayouts.
 */
package com.telnovo.app.main;

import abbi.io.abbisdk.ABBI;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.classes.TestsObjectManager;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.deviceinfo.DeviceInfo;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DeviceCapabilities;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.PopupManager;
import com.telnovo.app.helpers.ResponsiveScrollView;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ThemeColors;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance per report, holding every view of the inflated layout and all of its listeners. The
 * Activity passed in is cast to MainScreenActivity while the constructor runs, so any other
 * Activity type makes construction fail with a ClassCastException. Callers attach the finished
 * screen through getRootView.
 */
public class GenerateReportView {
    /**
     * The *SectionRl layouts wrap a whole section, header included, and are set to GONE by
     * hideSectionIfEmpty when their container is left with no component rows.
     */
    private RelativeLayout msTopLayout, saveAsPhotoButton, shareButton, screenSectionLayout, soundSectionLayout, motionSectionLayout;
    private RelativeLayout connectivitySectionLayout, hardwareSectionLayout, cameraSectionLayout;
    /**
     * Tappable header rows of the six sections. Each one toggles its own container and may flip
     * the global expand/collapse arrow, depending on the state of the other five sections.
     */
    private RelativeLayout connectivityTopLayout, hardwareTopLayout, soundTopLayout, cameraTopLayout, motionTopLayout, screenTopLayout;
    private TextView dateText, testNumberText, phoneNameText, deviceIdText, processorText, ramText;
    private TextView phoneInfoTitleText;
    /**
     * Expandable containers with one child row per component. Each container's animation length is
     * set to its row count times 100 ms in the matching bind*Checks method.
     */
    private ExpandableLinearLayout hardwareContainer, cameraContainer, motionContainer, screenContainer, soundContainer, connectivityContainer;
    private RelativeLayout deviceInfoLayout, deviceInfoHistoryLayout;
    private ResponsiveScrollView scrollView;
    private TextView osText, cameraText, screenSizeText, resolutionText, densityText, frontCameraText;
    /**
     * The plus and minus layouts swap the extra phone details in and out. externalStorageLayout is
     * bound only for CURRENT reports.
     */
    private LinearLayout minusMoreInfoLayout, screenSizeLayout, externalStorageLayout, plusMoreInfoLayout;
    private ExpandableLinearLayout morePhoneInfoLayout;
    /**
     * Bound only for CURRENT reports and stays null for HISTORY ones. A touch listener that
     * consumes every event makes these bars display-only; their values come from
     * applyStorageProgress.
     */
    private SeekBar internalStorageBar,externalStorageBar;
    private TextView storageUsedText, storageFreeText, storageTotalText;
    private TextView externalStorageUsedText, externalStorageFreeText, externalStorageTotalText;
    /**
     * One row per tested component. In CURRENT reports a tap on a row starts that component's
     * pending test group. A row whose test passed is made unclickable shortly after binding.
     */
    private RelativeLayout expandCollapseLayout, gpsChildLayout, wifiChildLayout, bluetoothChildLayout, cellularChildLayout, lightChildLayout;
    private RelativeLayout chargerChildLayout, hardwareButtonsChildLayout, vibrateChildLayout, proximityChildLayout,fingerprintChildLayout, accelerometerChildLayout;
    private RelativeLayout gyroscopeChildLayout, compassChildLayout, earpieceChildLayout, microphoneChildLayout, speakersChildLayout;
    private RelativeLayout headphonesChildLayout, frontCameraChildLayout, backCameraChildLayout, flashChildLayout, touchScreenChildLayout;
    private TextView findRepairShopButton;
    /**
     * Per-section arrows rotate when their container opens or closes. expandCollapseIcon is the
     * global arrow that reflects sectionsExpanded.
     */
    private ImageView expandCollapseIcon, connectivityArrow, hardwareArrow, soundArrow, cameraArrow, motionArrow, screenArrow ,medalImage;
    /**
     * Kept in fields because the close-button listeners read them at click time, after create()
     * has assigned them.
     */
    private AlertDialog usingReportDialog, tellMeWhyDialog;
    /**
     * sectionsExpanded is what the global toggle currently shows: true means its next tap
     * collapses every section. detailsExpanded turns true once the extra phone details are opened,
     * and it keeps the plus and minus handlers from running twice while their fades play.
     */
    private boolean sectionsExpanded = true, detailsExpanded = false;
    /**
     * Row counts written by the bind*Checks methods. A hidden section keeps 0 here, because its
     * method returns before counting. createExpandListener copies these values once, so they must
     * be final before setupClickListeners runs.
     */
    private int scrollY,hardwareChildCount, soundChildCount, cameraChildCount, motionChildCount, screenChildCount, connectivityChildCount;
    private final Activity activity;
    private boolean hasExternalStorage;
    private TestObject testObject;
    private ReportType reportType;
    private DeviceComponents testCatalog;
    private TestsObjectManager testsManager;
    private View rootView;
    /**
     * The same six containers collected in one list, so canExpandSection and areOthersExpanded can
     * inspect the sections other than the one tapped.
     */
    private List<ExpandableLinearLayout> expandableLayouts = new ArrayList<>();
    /**
     * Set by the constructor and used by the row click listeners to start a test group.
     */
    private MainScreenActivity mainActivity = null;
    private ImageView topBgImage;

    /**
     * The steps run in a fixed order. Layout pruning comes before view lookup, the fingerprint
     * flag and section binding come before the listeners, and the listeners come before the medal
     * animation.
     */
    public GenerateReportView(Activity act, TestObject testObject, ReportType reportType) {
        activity = act;
        this.testObject = testObject;
        this.reportType = reportType;
        // testCatalog supplies the component keys that are matched against the current test's
        // missing-component list. testsManager supplies that current test.
        testCatalog = DeviceComponents.getInstance();
        testsManager = AppRegistry.getInstance().getTestsObjectManager();
        // Inflated with no parent. The view is attached elsewhere by whoever calls getRootView.
        rootView = activity.getLayoutInflater().inflate(R.layout.ganerate_report_new_layout, null);
        // Must run before bindViews. Removing the block that does not match the report type means
        // the later findViewById lookups can only resolve to views inside the block that is kept.
        bindDeviceInfoLayouts();
        hasExternalStorage = DeviceInfo.isExternalStorageAvailable();
        // Recomputes the current test's health before any section header text is built from the
        // test results.
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().calculateTestHealth();
        // Must come before bindCheckSections, since bindHardwareChecks reads hasFingerprint to
        // decide whether the fingerprint row stays.
        initFingerprintFlag();
        this.mainActivity = (MainScreenActivity) activity;
        bindViews();
        bindReportTypeViews();

        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise. Off the UI thread, the header text and branding images can therefore appear
        // after the constructor returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateHeader();
                loadBrandingImages();
            }
        });
        // Must follow bindViews, or the list would hold six nulls and the section-state checks
        // would fail on the first header tap.
        registerExpandableLayouts();
        initArrowIcons();
        hideDevModeView();
        // Runs before setupClickListeners so createExpandListener sees the final row counts.
        // Swapping these two calls would give every section arrow a zero-length rotation.
        bindCheckSections();
        setupClickListeners();
        startMedalAnimation();
    }

    /**
     * Swaps in branded pictures only when the settings, their branding settings and the branding
     * name are all non-null. Otherwise the images from the layout stay. Picasso loads
     * asynchronously, and if a load fails the target gets the bundled report background or medal
     * instead.
     */
    private void loadBrandingImages() {
        if (AppRegistry.getInstance().getSettings() != null && AppRegistry.getInstance().getSettings().getBrandingSettings() != null
                && AppRegistry.getInstance().getSettings().getBrandingSettings().getName() != null) {
            // The branding's third picture becomes the top background and the second picture
            // becomes the medal.
            Picasso.with(activity).load(AppRegistry.getInstance().getSettings().getBrandingSettings().getThirdPic()).error(R.mipmap.top_bg_report).into(topBgImage);
            Picasso.with(activity).load(AppRegistry.getInstance().getSettings().getBrandingSettings().getSecondPic()).error(R.mipmap.medal).into(medalImage);
        }
    }

    /**
     * Keeps exactly one of the two device-info blocks inside the generateReportView container.
     * CURRENT drops the history block and HISTORY drops the live one.
     */
    private void bindDeviceInfoLayouts() {
        LinearLayout container = rootView.findViewById(R.id.generateReportView);
        deviceInfoLayout = rootView.findViewById(R.id.contentDeviceInfoLayout);
        deviceInfoHistoryLayout = rootView.findViewById(R.id.contentDeviceInfoFromHistoryLayout);

        if (reportType == ReportType.CURRENT) {
            container.removeView(deviceInfoHistoryLayout);
        } else if (reportType == ReportType.HISTORY) {
            container.removeView(deviceInfoLayout);
        }
    }

    /**
     * Looks up the views that both report types share and applies the themed header colour and
     * button backgrounds. Fields used only by CURRENT reports are bound in bindReportTypeViews.
     */
    private void bindViews() {
        scrollView = rootView.findViewById(R.id.generateReportScrollView);
        connectivityContainer = rootView.findViewById(R.id.connectivityChildrenContainer);
        hardwareContainer = rootView.findViewById(R.id.hardwareChildrenContainer);
        soundContainer = rootView.findViewById(R.id.soundChildrenContainer);
        cameraContainer = rootView.findViewById(R.id.cameraChildrenContainer);
        motionContainer = rootView.findViewById(R.id.motionSensorsChildrenContainer);
        screenContainer = rootView.findViewById(R.id.screenChildrenContainer);
        connectivityTopLayout = rootView.findViewById(R.id.connectivityTopItemRl);
        hardwareTopLayout = rootView.findViewById(R.id.hardwareTopItemRl);
        soundTopLayout = rootView.findViewById(R.id.soundTopItemRl);
        cameraTopLayout = rootView.findViewById(R.id.cameraTopItemRl);
        motionTopLayout = rootView.findViewById(R.id.motionSensorsTopItemRl);
        screenTopLayout = rootView.findViewById(R.id.screenTopItemRl);
        msTopLayout = rootView.findViewById(R.id.msTopLayoutRl);
        // The header strip takes its colour from ThemeColors at bind time, not from the layout.
        msTopLayout.setBackgroundColor(ThemeColors.getMenuBlueColor());
        topBgImage = rootView.findViewById(R.id.topBgReportIv);
        dateText = rootView.findViewById(R.id.dateTv);
        testNumberText = rootView.findViewById(R.id.testNumberTv);
        phoneInfoTitleText = rootView.findViewById(R.id.phoneInfoTitleTv);
        phoneNameText = rootView.findViewById(R.id.phoneNameTv);
        deviceIdText = rootView.findViewById(R.id.deviceIdTv);
        processorText = rootView.findViewById(R.id.processorDetailsTv);
        ramText = rootView.findViewById(R.id.ramDetailsTv);
        cameraText = rootView.findViewById(R.id.cameraDetailsTv);
        frontCameraText = rootView.findViewById(R.id.frontCameraDetailsTv);
        screenSizeText = rootView.findViewById(R.id.screenSizeDetailsTv);
        resolutionText = rootView.findViewById(R.id.resolutionDetailsTv);
        densityText = rootView.findViewById(R.id.densityDetailsTv);
        expandCollapseIcon = rootView.findViewById(R.id.expandCollapseIv);
        expandCollapseLayout = rootView.findViewById(R.id.expandCollapseRl);
        saveAsPhotoButton = rootView.findViewById(R.id.saveAsPhotoBtn);
        saveAsPhotoButton.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        shareButton = rootView.findViewById(R.id.shareTestBtn);
        shareButton.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        findRepairShopButton = rootView.findViewById(R.id.findRepairShopBtn);
        connectivityArrow = rootView.findViewById(R.id.connectivityArrowIv);
        hardwareArrow = rootView.findViewById(R.id.hardwareArrowIv);
        soundArrow = rootView.findViewById(R.id.soundArrowIv);
        cameraArrow = rootView.findViewById(R.id.cameraArrowIv);
        motionArrow = rootView.findViewById(R.id.motionSensorsArrowIv);
        screenArrow = rootView.findViewById(R.id.screenArrowIv);
        medalImage = rootView.findViewById(R.id.medalIv);
        gpsChildLayout = rootView.findViewById(R.id.gpsChildRl);
        wifiChildLayout = rootView.findViewById(R.id.wifiChildRl);
        bluetoothChildLayout = rootView.findViewById(R.id.bluetoothChildRl);
        cellularChildLayout = rootView.findViewById(R.id.cellularChildRl);
        lightChildLayout = rootView.findViewById(R.id.lightChildRl);
        chargerChildLayout = rootView.findViewById(R.id.chargerChildRl);
        hardwareButtonsChildLayout = rootView.findViewById(R.id.hardwareButtonsChildRl);
        vibrateChildLayout = rootView.findViewById(R.id.vibrateChildRl);
        proximityChildLayout = rootView.findViewById(R.id.proximityChildRl);
        fingerprintChildLayout = rootView.findViewById(R.id.fingerPrintChildRl);
        speakersChildLayout = rootView.findViewById(R.id.speakersChildRl);
        earpieceChildLayout = rootView.findViewById(R.id.earpieceChildRl);
        microphoneChildLayout = rootView.findViewById(R.id.microphoneChildRl);
        headphonesChildLayout = rootView.findViewById(R.id.headphonesChildRl);
        frontCameraChildLayout = rootView.findViewById(R.id.frontCameraChildRl);
        backCameraChildLayout = rootView.findViewById(R.id.backCameraChildRl);
        flashChildLayout = rootView.findViewById(R.id.flashChildRl);
        gyroscopeChildLayout = rootView.findViewById(R.id.gyroscopeChildRl);
        accelerometerChildLayout = rootView.findViewById(R.id.accelerometerChildRl);
        compassChildLayout = rootView.findViewById(R.id.compassChildRl);
        touchScreenChildLayout = rootView.findViewById(R.id.touchScreenChildRl);
        plusMoreInfoLayout = rootView.findViewById(R.id.plusMoreInfoLayout);
        screenSizeLayout = rootView.findViewById(R.id.screenSizeLayout);
        morePhoneInfoLayout = rootView.findViewById(R.id.morePhoneInfoLayout);
        screenSectionLayout = rootView.findViewById(R.id.screenSectionRl);
        soundSectionLayout = rootView.findViewById(R.id.soundSectionRl);
        motionSectionLayout = rootView.findViewById(R.id.motionSensorsSectionRl);
        connectivitySectionLayout = rootView.findViewById(R.id.connectivitySectionRl);
        hardwareSectionLayout = rootView.findViewById(R.id.hardwareSectionRl);
        cameraSectionLayout = rootView.findViewById(R.id.cameraSectionRl);
        minusMoreInfoLayout = rootView.findViewById(R.id.minusMoreInfoLayout);
    }

    /**
     * CURRENT reports get live storage figures, row tap listeners and a visible toolbar logo.
     * HISTORY reports only lose the footer, so their rows get no listeners and the storage fields
     * stay null.
     */
    private void bindReportTypeViews() {
        switch (reportType) {
            case CURRENT:            // device info
                osText = rootView.findViewById(R.id.osDetailsTv);
                storageTotalText = rootView.findViewById(R.id.storageTotalInfoTv);
                storageFreeText = rootView.findViewById(R.id.storageFreeInfoTv);
                storageUsedText = rootView.findViewById(R.id.storageUsedInfoTv);
                internalStorageBar = rootView.findViewById(R.id.internalStorageSb);
                externalStorageLayout = rootView.findViewById(R.id.externalStorageLayout);
                externalStorageBar = rootView.findViewById(R.id.externalStorageSb);
                externalStorageUsedText = rootView.findViewById(R.id.externalStorageUsedInfoTv);
                externalStorageFreeText = rootView.findViewById(R.id.externalStorageFreeInfoTv);
                externalStorageTotalText = rootView.findViewById(R.id.externalStorageTotalInfoTv);
                // Returning true consumes every touch event, so the user can neither drag the
                // SeekBars nor change their progress.
                View.OnTouchListener touchBlocker = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                };
                internalStorageBar.setOnTouchListener(touchBlocker);
                externalStorageBar.setOnTouchListener(touchBlocker);
                // The external block is shown and filled only when external storage was reported
                // available during construction; otherwise it is set to GONE so it takes no space.
                // The internal figures and the OS version are always set.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasExternalStorage) {
                            externalStorageLayout.setVisibility(View.VISIBLE);
                            externalStorageUsedText.setText(DeviceInfo.getUsedExternalStorage(true));
                            externalStorageFreeText.setText(DeviceInfo.getFreeExternalStorage(true));
                            externalStorageTotalText.setText(DeviceInfo.getTotalExternalStorage(true));
                        } else {
                            externalStorageLayout.setVisibility(View.GONE);
                        }
                        osText.setText(DeviceInfo.getAndroidVersion(activity));
                        storageUsedText.setText(DeviceInfo.getUsedInternalStorage(true));
                        storageFreeText.setText(DeviceInfo.getFreeInternalStorage(true));
                        storageTotalText.setText(DeviceInfo.getTotalInternalStorage(true));
                    }
                });
                // Each listener carries the component key from DeviceComponents. A tap looks up
                // that component's pending test group and starts it. Rows whose test passed are
                // made unclickable later by setClickableDelayed, which overrides the clickable
                // state that setOnClickListener turns on here.
                gpsChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().gps));
                wifiChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().wifi));
                bluetoothChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().bluetooth));
                cellularChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().cellular));
                lightChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().light));
                chargerChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().charger));
                hardwareButtonsChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().hardwareButtons));
                vibrateChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().vibrator));
                proximityChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().proximity));
                fingerprintChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().fingerPrintScanner));
                speakersChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().speakers));
                earpieceChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().earpiece));
                microphoneChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().microphone));
                headphonesChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().headphones));
                frontCameraChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().frontCamera));
                backCameraChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().mainCamera));
                flashChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().ledFlash));
                gyroscopeChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().gyroscope));
                accelerometerChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().accelerometer));
                compassChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().compass));
                touchScreenChildLayout.setOnClickListener(createDetailsClickListener(DeviceComponents.getInstance().touchScreen));
                // Runs on the calling thread, right after the bars are bound. The external bar is
                // touched only when external storage exists.
                applyStorageProgress();
                // The logo is looked up in the Activity's own window, not in rootView, because the
                // toolbar is not part of the report layout.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageView logo = activity.findViewById(R.id.toolbar_logo);
                        logo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // History reports hide the footer and bind nothing else here.
            case HISTORY:            // history
                rootView.findViewById(R.id.footer).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The list order does not matter: both section-state checks scan the whole list.
     */
    private void registerExpandableLayouts() {
        expandableLayouts.add(connectivityContainer);
        expandableLayouts.add(hardwareContainer);
        expandableLayouts.add(soundContainer);
        expandableLayouts.add(cameraContainer);
        expandableLayouts.add(motionContainer);
        expandableLayouts.add(screenContainer);
    }

    /**
     * Reads the device capability through the application-level instance rather than the Activity.
     */
    private void initFingerprintFlag() {
        hasFingerprint = DeviceCapabilities.isFingerprintScannerSupported(ApplicationStarter.instance);
    }

    /**
     * Attaches every interactive behaviour. The scroll and logo setup runs on the UI thread only
     * while the Activity is alive. The header, toggle, button and details listeners are attached
     * unconditionally.
     */
    private void setupClickListeners() {
        // If the Activity is finishing or destroyed, only the logo tint and the scroll callback
        // are skipped; the listeners below are still set.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageView logo = activity.findViewById(R.id.toolbar_logo);
                    // The toolbar logo is tinted white only for CURRENT reports. SRC_ATOP keeps
                    // the logo's shape and replaces its colour.
                    if (reportType == ReportType.CURRENT) {
                        logo.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }
                    scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                        @Override
                        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                            // The callback's offset is kept in the field. The bottom check below
                            // reads the scroll view's own getScrollY.
                            GenerateReportView.this.scrollY = scrollY;
                            if (reportType == ReportType.CURRENT) {
                                // At the bottom when the content's bottom edge is no lower than
                                // the visible height plus the scroll offset. Example: content
                                // bottom 2000, view height 800, scroll 1200 gives 2000 <= 2000, so
                                // the popup request is sent. At scroll 1100 it is not.
                                if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                                    scrolledToBottom = true;
                                } else {
                                    scrolledToBottom = false;
                                }
                                if (scrolledToBottom) {
                                    PopupManager.showPopupOnReport(activity);
                                }
                            }
                        }
                        @Override
                        public void onDownMotionEvent() {
                        }
                        @Override
                        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                        }
                    });
                }
            });
        }

        // The state checks run before toggle(), so isExpanded() still reports the state before the
        // tap. If this section is closing and no other section is open, the global toggle becomes
        // "collapsed"; if it is opening and every other section is already open, it becomes
        // "expanded". Example: only connectivity open, tap it, canExpandSection returns true,
        // sectionsExpanded becomes false and the global arrow turns in 300 ms.
        connectivityTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectivityContainer.isExpanded()) {
                    if (canExpandSection(connectivityContainer)) {
                        sectionsExpanded = false;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                } else {
                    if (areOthersExpanded(connectivityContainer)) {
                        sectionsExpanded = true;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                }
                // Toggling last lets the container's own listener rotate this section's arrow over
                // the row-count duration.
                connectivityContainer.toggle();
            }
        });
        // Same rule as the connectivity header, applied to the hardware section.
        hardwareTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hardwareContainer.isExpanded()) {
                    if (canExpandSection(hardwareContainer)) {
                        sectionsExpanded = false;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                } else {
                    if (areOthersExpanded(hardwareContainer)) {
                        sectionsExpanded = true;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                }
                hardwareContainer.toggle();
            }
        });
        // Same rule as the connectivity header, applied to the sound section.
        soundTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundContainer.isExpanded()) {
                    if (canExpandSection(soundContainer)) {
                        sectionsExpanded = false;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                } else {
                    if (areOthersExpanded(soundContainer)) {
                        sectionsExpanded = true;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                }
                soundContainer.toggle();
            }
        });
        // Same rule as the connectivity header, applied to the camera section.
        cameraTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraContainer.isExpanded()) {
                    if (canExpandSection(cameraContainer)) {
                        sectionsExpanded = false;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                } else {
                    if (areOthersExpanded(cameraContainer)) {
                        sectionsExpanded = true;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                }
                cameraContainer.toggle();
            }
        });
        // Same rule as the connectivity header, applied to the motion section.
        motionTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (motionContainer.isExpanded()) {
                    if (canExpandSection(motionContainer)) {
                        sectionsExpanded = false;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                } else {
                    if (areOthersExpanded(motionContainer)) {
                        sectionsExpanded = true;
                        rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                    }
                }
                motionContainer.toggle();
            }
        });
        // Unlike the other five headers, this one also checks the current flag. The global arrow
        // is rotated only when sectionsExpanded actually changes value, so an arrow already
        // showing the target state is not animated again.
        screenTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenContainer.isExpanded()) {
                    if (canExpandSection(screenContainer)) {
                        if (sectionsExpanded) {
                            sectionsExpanded = false;
                            rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                        }
                    }
                } else {
                    if (areOthersExpanded(screenContainer)) {
                        if (!sectionsExpanded) {
                            sectionsExpanded = true;
                            rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                        }
                    }
                }
                screenContainer.toggle();
            }
        });

        // Each container's listener is matched to its arrow and row count by the localized
        // category name. The same resource strings are used in createExpandListener, so each name
        // resolves to one branch there.
        connectivityContainer.setListener(createExpandListener(activity.getResources().getString(R.string.TC_connectivity)));
        hardwareContainer.setListener(createExpandListener(activity.getResources().getString(R.string.TC_hardware)));
        soundContainer.setListener(createExpandListener(activity.getResources().getString(R.string.TC_sound)));
        cameraContainer.setListener(createExpandListener(activity.getResources().getString(R.string.TC_camera)));
        motionContainer.setListener(createExpandListener(activity.getResources().getString(R.string.TC_motion)));
        screenContainer.setListener(createExpandListener(activity.getResources().getString(R.string.TC_screen)));
        // Opens every closed section or closes every open one, based on the flag, then flips the
        // flag and turns the global arrow in 300 ms. Each section's own arrow turns through its
        // container listener as that container changes state.
        expandCollapseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sectionsExpanded) {
                    expandAllSections();
                    sectionsExpanded = true;
                    rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                } else {
                    collapseAllSections();
                    sectionsExpanded = false;
                    rotateArrow(expandCollapseIcon, sectionsExpanded, 300);
                }
            }
        });
        // Every tap is first reported to analytics and recorded as an ABBI user attribute. The
        // popup opens only if enough tests have been run; otherwise a dialog names how many are
        // needed.
        saveAsPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_report_view), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.af_save_as_photo_clicked), null);
                ABBI.setUserAttribute("user saved as photo", true);
                // The tested percentage is cast to int, which drops the fraction before the
                // comparison. Example: 79.6 tested against a hint of 80 becomes 79, which is below
                // 80, so the dialog path is taken. At 80.0 or more, SaveReportPopup is shown over
                // rootView.
                if ((int) AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestedPercentage() >= AppRegistry.getInstance().getSettings().getCreateReportHintPercent().intValue()) {
                    ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_save_as_photo_clicked));
                    ApplicationStarter.logFacebookEvent("Save as photo");
                    SaveReportPopup saveReportPopup = new SaveReportPopup((ViewGroup) rootView, activity, testObject);
                    saveReportPopup.show();
                } else {
                    // Integer arithmetic, with the division done last. Example: 21 total tests and
                    // a hint of 80 gives 21 * 80 = 1680, and 1680 / 100 = 16 required tests.
                    int requiredTests = (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsCount() * AppRegistry.getInstance().getSettings().getCreateReportHintPercent().intValue() / 100);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity, R.style.AppAlertDialogTheme);
                    // The message resource carries a "###" placeholder that is replaced by the
                    // required count.
                    String message = activity.getResources().getString(R.string.save_photo_missing_tests).replace("###", requiredTests + "");
                    builder.setMessage(message)
                            .setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                // The single positive button only dismisses the dialog through
                                // DialogUtils; it starts nothing.
                                public void onClick(DialogInterface dialog, int id) {
                                    DialogUtils.dismissDialogInterface(activity,dialog, " save_photo_missing_tests", null);
                                }
                            });
                    DialogUtils.showDialog(activity, builder.create(), "save_photo_missing_tests", null);
                }
            }
        });
        // Reports the tap to analytics and records an ABBI user attribute, then hands the actual
        // sharing to the hosting activity.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_report_view), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_share_test_report), null);
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_share_report_clicked));
                ABBI.setUserAttribute("user shared report", true);
                ((MainScreenActivity) activity).shareReport();
            }
        });
        // Opening the repair shop is left entirely to the hosting activity.
        findRepairShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainScreenActivity) activity).openRepairShop();
            }
        });
        // detailsExpanded is set before the fades start, so a second tap while they play does
        // nothing. The plus layout is set to GONE only when its fade-out ends. The screen-size row
        // is made visible, and the extra details expanded, only when its fade-in ends.
        plusMoreInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!detailsExpanded) {
                    detailsExpanded = true;
                    AnimationHelper.fadeOutWithListener(plusMoreInfoLayout, 300, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            plusMoreInfoLayout.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    AnimationHelper.fadeInWithListener(screenSizeLayout, 300, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            screenSizeLayout.setVisibility(View.VISIBLE);
                            morePhoneInfoLayout.expand();
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }
        });
        // Reverses the plus handler, except that the details collapse at once instead of waiting
        // for the fades. The flag is cleared right away so a repeat tap is ignored.
        minusMoreInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsExpanded) {
                    morePhoneInfoLayout.collapse();
                    detailsExpanded = false;
                    AnimationHelper.fadeOutWithListener(screenSizeLayout, 300, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            screenSizeLayout.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    AnimationHelper.fadeInWithListener(plusMoreInfoLayout, 300, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            plusMoreInfoLayout.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true when no section other than the given one is open, that is, the given section is
     * the only open one or none is. Sections are told apart by view id, so this depends on the six
     * containers having distinct ids. Example: only hardware open, called with hardware, every
     * other isExpanded() is false, result true.
     */
    private boolean canExpandSection(ExpandableLinearLayout section) {
        for (ExpandableLinearLayout childContainer : expandableLayouts) {
            if (childContainer.getId() != section.getId()) {
                if (childContainer.isExpanded()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mirror of canExpandSection: returns true when every section other than the given one is
     * open, and false at the first one found closed.
     */
    private boolean areOthersExpanded(ExpandableLinearLayout section) {
        for (ExpandableLinearLayout childContainer : expandableLayouts) {
            if (childContainer.getId() != section.getId()) {
                if (!childContainer.isExpanded()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The bars show the used share of each storage as progress. External progress is set only when
     * external storage exists, so a missing external volume leaves that bar untouched.
     */
    private void applyStorageProgress() {
        int progressTotal = DeviceInfo.getInternalStoragePercentUsed();
        internalStorageBar.setProgress(progressTotal);
        if (hasExternalStorage) {
            int progressTotalExternal = DeviceInfo.getExternalStoragePercentUsed();
            externalStorageBar.setProgress(progressTotalExternal);
        }
    }

    /**
     * The group name is captured in the listener and read again only on tap, so the lookup
     * reflects which components are pending at tap time, not at bind time.
     */
    private View.OnClickListener createDetailsClickListener(final String groupName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null or empty pending list means nothing is left to test for this group,
                    // and the tap does nothing.
                    ArrayList<String> components = DeviceComponents.getInstance().getPendingGrouped(groupName);
                    if (components != null && !components.isEmpty()) {
                        // The category passed along is taken from the first pending component, so
                        // the list is assumed to share one category.
                        mainActivity.startTestGroup(components, DeviceComponents.getInstance().categoryOf(components.get(0)));
                    }
                } catch (Exception ex) {
                    CrashReporter.logError(ex, groupName);
                }
            }
        };
    }

    /**
     * Builds the pulse animation through AnimationHelper and attaches it to the medal on the UI
     * thread, after the section binding has finished.
     */
    private void startMedalAnimation() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationHelper.createPulseAnimation(500, 3, null);
                medalImage.setAnimation(animation);
            }
        });
    }

    /**
     * Resolves a category name to its section arrow and row count by comparing it with the
     * localized category strings. The first matching branch wins. An unknown name yields no arrow,
     * and the listener's callbacks then do nothing.
     */
    private com.github.aakira.expandablelayout.ExpandableLayoutListener createExpandListener(String name) {
        final ImageView arrow;
        final int duration;
        // The row counts are copied into final locals here, so later changes to the count fields
        // do not affect this listener.
        if (name.equals(activity.getResources().getString(R.string.TC_connectivity))) {
            duration = connectivityChildCount;
            arrow = connectivityArrow;
        } else if (name.equals(activity.getResources().getString(R.string.TC_hardware))) {
            duration = hardwareChildCount;
            arrow = hardwareArrow;
        } else if (name.equals(activity.getResources().getString(R.string.TC_sound))) {
            duration = soundChildCount;
            arrow = soundArrow;
        } else if (name.equals(activity.getResources().getString(R.string.TC_camera))) {
            duration = cameraChildCount;
            arrow = cameraArrow;
        } else if (name.equals(activity.getResources().getString(R.string.TC_motion))) {
            duration = motionChildCount;
            arrow = motionArrow;
        } else if (name.equals(activity.getResources().getString(R.string.TC_screen))) {
            duration = screenChildCount;
            arrow = screenArrow;
        } else {
            arrow = null;
            duration = 0;
        }
        // Only onPreOpen and onPreClose act. They rotate the arrow as the container starts moving,
        // so the arrow and the rows animate together.
        return new com.github.aakira.expandablelayout.ExpandableLayoutListener() {
            @Override
            public void onAnimationEnd() {
            }
            @Override
            public void onPreOpen() {
                // Arrow time equals the container duration set in bind*Checks. Example: 3 camera
                // rows give 3 * 100 = 300 ms for both the rows and the arrow.
                if (arrow != null) {
                    rotateArrow(arrow, true, duration * 100);
                }
            }
            @Override
            public void onPreClose() {
                if (arrow != null) {
                    rotateArrow(arrow, false, duration * 100);
                }
            }
            @Override
            public void onOpened() {
            }
            @Override
            public void onClosed() {
            }
            @Override
            public void onAnimationStart() {
            }
        };
    }

    /**
     * Skips sections that are already open, and runs in a fixed section order. Hidden sections,
     * which hold only the empty placeholder, are expanded too.
     */
    private void expandAllSections() {
        if (!connectivityContainer.isExpanded()) {
            connectivityContainer.expand();
        }
        if (!hardwareContainer.isExpanded()) {
            hardwareContainer.expand();
        }
        if (!soundContainer.isExpanded()) {
            soundContainer.expand();
        }
        if (!cameraContainer.isExpanded()) {
            cameraContainer.expand();
        }
        if (!motionContainer.isExpanded()) {
            motionContainer.expand();
        }
        if (!screenContainer.isExpanded()) {
            screenContainer.expand();
        }

    }

    /**
     * Closes only the sections that are currently open, in the same order as expandAllSections.
     */
    private void collapseAllSections() {
        if (connectivityContainer.isExpanded()) {
            connectivityContainer.collapse();
        }
        if (hardwareContainer.isExpanded()) {
            hardwareContainer.collapse();
        }
        if (soundContainer.isExpanded()) {
            soundContainer.collapse();
        }
        if (cameraContainer.isExpanded()) {
            cameraContainer.collapse();
        }
        if (motionContainer.isExpanded()) {
            motionContainer.collapse();
        }
        if (screenContainer.isExpanded()) {
            screenContainer.collapse();
        }
    }

    /**
     * Recomputed on every scroll event of a CURRENT report and read right after in the same
     * callback.
     */
    private boolean scrolledToBottom;

    /**
     * CURRENT shows the live device block with storage figures, row tap listeners and the footer.
     * HISTORY removes the live block and hides the footer.
     */
    public enum ReportType {CURRENT, HISTORY}

    private void hideDevModeView() {
        if (ApplicationStarter.disabled) {
        }
        // the dev mode view is hidden regardless of the flag
        rootView.findViewById(R.id.dev_mode).setVisibility(View.GONE);
    }


    /**
     * Runs on the UI thread from the constructor. It reads the test id and date from testObject
     * and the hardware figures from DeviceInfo, then underlines the repair-shop label.
     */
    private void populateHeader() {
        dateText.setText(getTestDateText());
        testNumberText.setText(getTestIdText());
        // toUpperCase() without an argument uses the device's default locale.
        phoneInfoTitleText.setText(activity.getString(R.string.phone_info_title).toUpperCase());
        phoneNameText.setText(getPhoneNameText());
        deviceIdText.setText(getDeviceIdText());
        processorText.setText(DeviceInfo.getCpuMaxFreqText(true));
        ramText.setText(DeviceInfo.getTotalRamText(true));
        cameraText.setText(DeviceInfo.getMainCameraMegapixelsText(true));
        frontCameraText.setText(DeviceInfo.getFrontCameraMegapixelsText(true));
        screenSizeText.setText(DeviceInfo.getScreenSizeText(true,activity));
        resolutionText.setText(DeviceInfo.getScreenResolution());
        densityText.setText(DeviceInfo.getScreenDensityText(true));
        TextSpanHelper.setUnderlinedText(findRepairShopButton, activity.getString(R.string.sm_fix_button));
    }

    /**
     * The device id shown is whatever DeviceInfo.getImei returns for this Activity.
     */
    private String getDeviceIdText() {
        return DeviceInfo.getImei(activity);
    }

    private String getPhoneNameText() {
        return DeviceInfo.getDeviceFullName();
    }

    /**
     * Joins the label resource, the space resource and the test id, in that order.
     */
    private String getTestIdText() {
        return activity.getResources().getString(R.string.create_report_test_id) + activity.getResources().getString(R.string.space_bar) + testObject.getTestId();
    }

    /**
     * Picks the pattern first and then checks the date. A null date returns an empty string, so
     * the date row shows nothing.
     */
    private String getTestDateText() {
        Date testDate = testObject.getOriginalTestDate();
        SimpleDateFormat dateFormat = null;
        // Verified users get day-first order and everyone else month-first. SimpleDateFormat
        // without a locale argument uses the device's default locale for month names.
        if (UserSession.getInstance().isVerified()) {
            dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        } else {
            dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        }
        if (testDate == null) {
            return "";
        } else {
            // The whole formatted string is lower-cased, so the month abbreviation appears in
            // lower case.
            return dateFormat.format(testDate).toLowerCase();
        }
    }


    /**
     * Binds each section independently. The order only affects when each section's row count field
     * is filled, and all six are filled before setupClickListeners reads them.
     */
    public void bindCheckSections() {
        bindCameraChecks();
        bindConnectivityChecks();
        bindHardwareChecks();
        bindScreenChecks();
        bindMotionChecks();
        bindSoundChecks();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Missing components are read from the test manager's current test, while pass/fail results
     * come from the testObject passed in. A missing component's row is removed before the empty
     * check, and a fully empty section is hidden before any result is read.
     */
    private void bindCameraChecks() {
        boolean hasBackCamera = true;
        boolean hasFrontCamera = true;
        boolean hasFlash = true;
        // Each removal takes the row out of the container, so getChildCount below counts only the
        // components still shown.
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.mainCamera)) {
            cameraContainer.removeView(rootView.findViewById(R.id.backCameraChildRl));
            hasBackCamera = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.frontCamera)) {
            cameraContainer.removeView(rootView.findViewById(R.id.frontCameraChildRl));
            hasFrontCamera = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.ledFlash)) {
            cameraContainer.removeView(rootView.findViewById(R.id.flashChildRl));
            hasFlash = false;
        }
        // If all three camera rows were removed, the section is hidden and the method returns.
        // cameraChildCount then stays 0 and the header texts are not set.
        if (hideSectionIfEmpty(cameraContainer, cameraSectionLayout)) {
            return;
        }
        ImageView backCameraCheckIv = rootView.findViewById(R.id.backCameraCheckIv);
        TextView backCameraCheckTv = rootView.findViewById(R.id.backCameraCheckTv);
        // getTestResult yields a Boolean. Null leaves the row as laid out. True shows the good
        // icon and text and disables the row. False shows the problem icon and text and keeps the
        // row clickable, so in a CURRENT report a tap can restart that test.
        if ((hasBackCamera != false) && (testObject.getTestResult(DeviceComponents.getInstance().mainCamera) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().mainCamera)) {
                backCameraCheckIv.setImageResource(R.mipmap.vi_report);
                backCameraCheckTv.setText(activity.getString(R.string.create_report_good));
                // A passed row is made unclickable after a short delay so it wins over the
                // listener set earlier in bindReportTypeViews.
                setClickableDelayed(backCameraChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().mainCamera)) {
                backCameraCheckIv.setImageResource(R.mipmap.error_report);
                backCameraCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView frontCameraCheckIv = rootView.findViewById(R.id.frontCameraCheckIv);
        TextView frontCameraCheckTv = rootView.findViewById(R.id.frontCameraCheckTv);
        if ((hasFrontCamera != false) && (testObject.getTestResult(DeviceComponents.getInstance().frontCamera) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().frontCamera)) {

                frontCameraCheckIv.setImageResource(R.mipmap.vi_report);
                frontCameraCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(frontCameraChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().frontCamera)) {

                frontCameraCheckIv.setImageResource(R.mipmap.error_report);
                frontCameraCheckTv.setText(activity.getString(R.string.create_report_problem_found));

            }
        }
        ImageView flashCheckIv = rootView.findViewById(R.id.flashCheckIv);
        TextView flashCheckTv = rootView.findViewById(R.id.flashCheckTv);
        if ((hasFlash != false) && (testObject.getTestResult(DeviceComponents.getInstance().ledFlash) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().ledFlash)) {

                flashCheckIv.setImageResource(R.mipmap.vi_report);
                flashCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(flashChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().ledFlash)) {

                flashCheckIv.setImageResource(R.mipmap.error_report);
                flashCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        // Duration is 100 ms per remaining row. Example: the flash is missing, 2 rows remain, the
        // section animates in 200 ms and the label reads "2" plus the tests label.
        cameraChildCount = cameraContainer.getChildCount();
        cameraContainer.setDuration(cameraChildCount * 100);
        TextView totalTestsCamera = rootView.findViewById(R.id.cameraTotalTestsTv);
        totalTestsCamera.setText(cameraChildCount + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_tests));
        TextView topItemHealthCamera = rootView.findViewById(R.id.cameraTopItemHealth);
        // Header text is the category's success percentage for the "camera" key, followed by a
        // space and the health label.
        topItemHealthCamera.setText(testObject.getCategorySuccessPercentageResult("camera", testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));
    }

    /**
     * Same flow as the camera section for the Wi-Fi, Bluetooth, cellular and GPS rows.
     */
    private void bindConnectivityChecks() {
        boolean hasWiFi = true;
        boolean hasBluetooth = true;
        boolean hasMobileNetwork = true;
        boolean hasGPS = true;

        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.wifi)) {
            connectivityContainer.removeView(rootView.findViewById(R.id.wifiChildRl));
            hasWiFi = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.bluetooth)) {
            connectivityContainer.removeView(rootView.findViewById(R.id.bluetoothChildRl));
            hasBluetooth = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.cellular)) {
            connectivityContainer.removeView(rootView.findViewById(R.id.cellularChildRl));
            hasMobileNetwork = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.gps)) {
            connectivityContainer.removeView(rootView.findViewById(R.id.gpsChildRl));
            hasGPS = false;
        }
        if (hideSectionIfEmpty(connectivityContainer, connectivitySectionLayout)) {
            return;
        }

        ImageView wifiCheckIv = rootView.findViewById(R.id.wifiCheckIv);
        TextView wifiCheckTv = rootView.findViewById(R.id.wifiCheckTv);
        if ((hasWiFi != false) && (testObject.getTestResult(DeviceComponents.getInstance().wifi) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().wifi)) {

                wifiCheckIv.setImageResource(R.mipmap.vi_report);
                wifiCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(wifiChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().wifi)) {

                wifiCheckIv.setImageResource(R.mipmap.error_report);
                wifiCheckTv.setText(activity.getString(R.string.create_report_problem_found));

            }
        }
        ImageView bluetoothCheckIv = rootView.findViewById(R.id.bluetoothCheckIv);
        TextView bluetoothCheckTv = rootView.findViewById(R.id.bluetoothCheckTv);
        if ((hasBluetooth != false) && (testObject.getTestResult(DeviceComponents.getInstance().bluetooth) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().bluetooth)) {

                bluetoothCheckIv.setImageResource(R.mipmap.vi_report);
                bluetoothCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(bluetoothChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().bluetooth)) {

                bluetoothCheckIv.setImageResource(R.mipmap.error_report);
                bluetoothCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView cellularCheckIv = rootView.findViewById(R.id.cellularCheckIv);
        TextView cellularCheckTv = rootView.findViewById(R.id.cellularCheckTv);
        if ((hasMobileNetwork != false) && (testObject.getTestResult(DeviceComponents.getInstance().cellular) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().cellular)) {

                cellularCheckIv.setImageResource(R.mipmap.vi_report);
                cellularCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(cellularChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().cellular)) {

                cellularCheckIv.setImageResource(R.mipmap.error_report);
                cellularCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView gpsCheckIv = rootView.findViewById(R.id.gpsCheckIv);
        TextView gpsCheckTv = rootView.findViewById(R.id.gpsCheckTv);
        if ((hasGPS != false) && (testObject.getTestResult(DeviceComponents.getInstance().gps) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().gps)) {

                gpsCheckIv.setImageResource(R.mipmap.vi_report);
                gpsCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(gpsChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().gps)) {

                gpsCheckIv.setImageResource(R.mipmap.error_report);
                gpsCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        // Row count after removals. It sets both the container's 100 ms per row animation and the
        // "N tests" label.
        connectivityChildCount = connectivityContainer.getChildCount();
        connectivityContainer.setDuration(connectivityChildCount * 100);
        TextView totalTestsConnectivity = rootView.findViewById(R.id.connectivityTotalTestsTv);
        totalTestsConnectivity.setText(connectivityChildCount + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_tests));
        TextView topItemHealthConnectivity = rootView.findViewById(R.id.connectivityTopItemHealth);
        topItemHealthConnectivity.setText(testObject.getCategorySuccessPercentageResult("connectivity", testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));
    }

    /**
     * Set by initFingerprintFlag from the device capability before the sections are bound.
     */
    private boolean hasFingerprint;

    /**
     * Same flow as the camera section, except that the fingerprint row is removed when the device
     * lacks a fingerprint scanner, not when the test's missing list names it.
     */
    private void bindHardwareChecks() {
        boolean hasProximity = true;
        boolean hasLight = true;
        boolean hasCharger = true;
        boolean hasHardwareButtons = true;
        boolean hasVibrate = true;
        // Local copy of the capability flag, used both for the row removal and as the guard for
        // the fingerprint result.
        boolean hasFingerPrint = this.hasFingerprint ? true : false;

        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.proximity)) {
            hardwareContainer.removeView(rootView.findViewById(R.id.proximityChildRl));
            hasProximity = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.light)) {
            hardwareContainer.removeView(rootView.findViewById(R.id.lightChildRl));
            hasLight = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.charger)) {
            hardwareContainer.removeView(rootView.findViewById(R.id.chargerChildRl));
            hasCharger = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.hardwareButtons)) {
            hardwareContainer.removeView(rootView.findViewById(R.id.hardwareButtonsChildRl));
            hasHardwareButtons = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.vibrator)) {
            hardwareContainer.removeView(rootView.findViewById(R.id.vibrateChildRl));
            hasVibrate = false;
        }
        // Removal depends only on device capability, so a device with a scanner keeps this row
        // even if the result is null.
        if (!hasFingerPrint) {
            hardwareContainer.removeView(rootView.findViewById(R.id.fingerPrintChildRl));
        }
        // If every hardware row was removed, the section is hidden and the results below are never
        // read.
        if (hideSectionIfEmpty(hardwareContainer, hardwareSectionLayout)) {
            return;
        }

        ImageView proximityCheckIv = rootView.findViewById(R.id.proximityCheckIv);
        TextView proximityCheckTv = rootView.findViewById(R.id.proximityCheckTv);
        if ((hasProximity != false) && (testObject.getTestResult(DeviceComponents.getInstance().proximity) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().proximity)) {
                proximityCheckIv.setImageResource(R.mipmap.vi_report);
                proximityCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(proximityChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().proximity)) {
                proximityCheckIv.setImageResource(R.mipmap.error_report);
                proximityCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView lightCheckIv = rootView.findViewById(R.id.lightCheckIv);
        TextView lightCheckTv = rootView.findViewById(R.id.lightCheckTv);
        if ((hasLight != false) && (testObject.getTestResult(DeviceComponents.getInstance().light) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().light)) {
                lightCheckIv.setImageResource(R.mipmap.vi_report);
                lightCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(lightChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().light)) {
                lightCheckIv.setImageResource(R.mipmap.error_report);
                lightCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView chargerCheckIv = rootView.findViewById(R.id.chargerCheckIv);
        TextView chargerCheckTv = rootView.findViewById(R.id.chargerCheckTv);
        if ((hasCharger != false) && (testObject.getTestResult(DeviceComponents.getInstance().charger) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().charger)) {
                chargerCheckIv.setImageResource(R.mipmap.vi_report);
                chargerCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(chargerChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().charger)) {
                chargerCheckIv.setImageResource(R.mipmap.error_report);
                chargerCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView hardwareButtonsCheckIv = rootView.findViewById(R.id.hardwareButtonsCheckIv);
        TextView hardwareButtonsCheckTv = rootView.findViewById(R.id.hardwareButtonsTv);
        if ((hasHardwareButtons != false) && (testObject.getTestResult(DeviceComponents.getInstance().hardwareButtons) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().hardwareButtons)) {
                hardwareButtonsCheckIv.setImageResource(R.mipmap.vi_report);
                hardwareButtonsCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(hardwareButtonsChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().hardwareButtons)) {
                hardwareButtonsCheckIv.setImageResource(R.mipmap.error_report);
                hardwareButtonsCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView vibrateCheckIv = rootView.findViewById(R.id.vibrateCheckIv);
        TextView vibrateCheckTv = rootView.findViewById(R.id.vibrateCheckTv);
        if ((hasVibrate != false) && (testObject.getTestResult(DeviceComponents.getInstance().vibrator) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().vibrator)) {
                vibrateCheckIv.setImageResource(R.mipmap.vi_report);
                vibrateCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(vibrateChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().vibrator)) {
                vibrateCheckIv.setImageResource(R.mipmap.error_report);
                vibrateCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView fingerPrintCheckIv = rootView.findViewById(R.id.fingerPrintCheckIv);
        TextView fingerPrintCheckTv = rootView.findViewById(R.id.fingerPrintCheckTv);
        if ((hasFingerPrint != false) && (testObject.getTestResult(DeviceComponents.getInstance().fingerPrintScanner) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().fingerPrintScanner)) {
                fingerPrintCheckIv.setImageResource(R.mipmap.vi_report);
                fingerPrintCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(fingerprintChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().fingerPrintScanner)) {
                fingerPrintCheckIv.setImageResource(R.mipmap.error_report);
                fingerPrintCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        // Counted after all removals, including the fingerprint row, so the label and the duration
        // match the visible rows.
        hardwareChildCount = hardwareContainer.getChildCount();
        hardwareContainer.setDuration(hardwareChildCount * 100);
        TextView totalTestsHardware = rootView.findViewById(R.id.hardwareTotalTestsTv);
        totalTestsHardware.setText(hardwareChildCount + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_tests));
        TextView topItemHealthHardware = rootView.findViewById(R.id.hardwareTopItemHealth);
        topItemHealthHardware.setText(testObject.getCategorySuccessPercentageResult("hardware", testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));
    }

    /**
     * A single-row section: if the touch screen is listed as missing, the whole screen section is
     * hidden.
     */
    private void bindScreenChecks() {
        boolean hasTouchScreen = true;
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.touchScreen)) {
            screenContainer.removeView(rootView.findViewById(R.id.touchScreenChildRl));
            hasTouchScreen = false;
        }
        if (hideSectionIfEmpty(screenContainer, screenSectionLayout)) {
            return;
        }
        ImageView touchScreenCheckIv = rootView.findViewById(R.id.touchScreenCheckIv);
        TextView touchScreenCheckTv = rootView.findViewById(R.id.touchScreenCheckTv);
        if ((hasTouchScreen != false) && (testObject.getTestResult(DeviceComponents.getInstance().touchScreen) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().touchScreen)) {

                touchScreenCheckIv.setImageResource(R.mipmap.vi_report);
                touchScreenCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(touchScreenChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().touchScreen)) {

                touchScreenCheckIv.setImageResource(R.mipmap.error_report);
                touchScreenCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        // With the touch-screen row present this is 1, giving a 100 ms animation and a "1" tests
        // label.
        screenChildCount = screenContainer.getChildCount();
        screenContainer.setDuration(screenChildCount * 100);
        TextView totalTestsScreen = rootView.findViewById(R.id.screenTotalTestsTv);
        totalTestsScreen.setText(screenChildCount + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_tests));
        TextView topItemHealthScreen = rootView.findViewById(R.id.screenTopItemHealth);
        topItemHealthScreen.setText(testObject.getCategorySuccessPercentageResult("screen", testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));
    }

    /**
     * Returns true and hides the section when the container has no rows left. An empty full-width
     * placeholder is added first, so the container is no longer childless. Example: all four sound
     * rows missing, count 0, placeholder added, soundSectionLayout set to GONE, true returned, and
     * the caller skips its result binding.
     */
    private boolean hideSectionIfEmpty(ExpandableLinearLayout expandableLinearLayout, RelativeLayout relativeLayout) {
        if (expandableLinearLayout.getChildCount() == 0) {
            RelativeLayout emptyPlaceholder = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            emptyPlaceholder.setLayoutParams(layoutParams);
            expandableLinearLayout.addView(emptyPlaceholder);
            relativeLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Same flow as the camera section for the accelerometer, compass and gyroscope rows.
     */
    private void bindMotionChecks() {
        boolean hasAccelerometer = true;
        boolean hasCompass = true;
        boolean hasGyroscope = true;
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.accelerometer)) {
            motionContainer.removeView(rootView.findViewById(R.id.accelerometerChildRl));
            hasAccelerometer = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.compass)) {
            motionContainer.removeView(rootView.findViewById(R.id.compassChildRl));
            hasCompass = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.gyroscope)) {
            motionContainer.removeView(rootView.findViewById(R.id.gyroscopeChildRl));
            hasGyroscope = false;
        }
        if (hideSectionIfEmpty(motionContainer, motionSectionLayout)) {
            return;
        }

        ImageView accelerometerCheckIv = rootView.findViewById(R.id.accelerometerCheckIv);
        TextView accelerometerCheckTv = rootView.findViewById(R.id.accelerometerCheckTv);
        if ((hasAccelerometer != false) && (testObject.getTestResult(DeviceComponents.getInstance().accelerometer) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().accelerometer)) {
                accelerometerCheckIv.setImageResource(R.mipmap.vi_report);
                accelerometerCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(accelerometerChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().accelerometer)) {
                accelerometerCheckIv.setImageResource(R.mipmap.error_report);
                accelerometerCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView compassCheckIv = rootView.findViewById(R.id.compassCheckIv);
        TextView compassCheckTv = rootView.findViewById(R.id.compassCheckTv);
        if ((hasCompass != false) && (testObject.getTestResult(DeviceComponents.getInstance().compass) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().compass)) {
                compassCheckIv.setImageResource(R.mipmap.vi_report);
                compassCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(compassChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().compass)) {
                compassCheckIv.setImageResource(R.mipmap.error_report);
                compassCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView gyroscopeCheckIv = rootView.findViewById(R.id.gyroscopeCheckIv);
        TextView gyroscopeCheckTv = rootView.findViewById(R.id.gyroscopeCheckTv);
        if ((hasGyroscope != false) && (testObject.getTestResult(DeviceComponents.getInstance().gyroscope) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().gyroscope)) {
                gyroscopeCheckIv.setImageResource(R.mipmap.vi_report);
                gyroscopeCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(gyroscopeChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().gyroscope)) {
                gyroscopeCheckIv.setImageResource(R.mipmap.error_report);
                gyroscopeCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        // Motion duration and label follow from the rows left after removals, at 100 ms per row.
        motionChildCount = motionContainer.getChildCount();
        motionContainer.setDuration(motionChildCount * 100);
        TextView totalTestsMotion = rootView.findViewById(R.id.motionSensorsTotalTestsTv);
        totalTestsMotion.setText(motionChildCount + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_tests));
        TextView topItemHealthMotion = rootView.findViewById(R.id.motionSensorsTopItemHealth);
        topItemHealthMotion.setText(testObject.getCategorySuccessPercentageResult("motion", testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

    }

    /**
     * Same flow as the camera section for the microphone, speakers, earpiece and headphones rows.
     */
    private void bindSoundChecks() {
        boolean hasMicrophone = true;
        boolean hasSpeakers = true;
        boolean hasEarpiece = true;
        boolean hasHeadphones = true;
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.microphone)) {
            soundContainer.removeView(rootView.findViewById(R.id.microphoneChildRl));
            hasMicrophone = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.speakers)) {
            soundContainer.removeView(rootView.findViewById(R.id.speakersChildRl));
            hasSpeakers = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.earpiece)) {
            soundContainer.removeView(rootView.findViewById(R.id.earpieceChildRl));
            hasEarpiece = false;
        }
        if (testsManager.getCurrentTest().getMissingComp().contains(testCatalog.headphones)) {
            soundContainer.removeView(rootView.findViewById(R.id.headphonesChildRl));
            hasHeadphones = false;
        }
        if (hideSectionIfEmpty(soundContainer, soundSectionLayout)) {
            return;
        }

        ImageView microphoneCheckIv = rootView.findViewById(R.id.microphoneCheckIv);
        TextView microphoneCheckTv = rootView.findViewById(R.id.microphoneCheckTv);
        if ((hasMicrophone != false) && (testObject.getTestResult(DeviceComponents.getInstance().microphone) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().microphone)) {

                microphoneCheckIv.setImageResource(R.mipmap.vi_report);
                microphoneCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(microphoneChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().microphone)) {

                microphoneCheckIv.setImageResource(R.mipmap.error_report);
                microphoneCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView speakersCheckIv = rootView.findViewById(R.id.speakersCheckIv);
        TextView speakersCheckTv = rootView.findViewById(R.id.speakersCheckTv);
        if ((hasSpeakers != false) && (testObject.getTestResult(DeviceComponents.getInstance().speakers) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().speakers)) {
                speakersCheckIv.setImageResource(R.mipmap.vi_report);
                speakersCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(speakersChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().speakers)) {

                speakersCheckIv.setImageResource(R.mipmap.error_report);
                speakersCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView earpieceCheckIv = rootView.findViewById(R.id.earpieceCheckIv);
        TextView earpieceCheckTv = rootView.findViewById(R.id.earpieceCheckTv);
        if ((hasEarpiece != false) && (testObject.getTestResult(DeviceComponents.getInstance().earpiece) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().earpiece)) {

                earpieceCheckIv.setImageResource(R.mipmap.vi_report);
                earpieceCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(earpieceChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().earpiece)) {

                earpieceCheckIv.setImageResource(R.mipmap.error_report);
                earpieceCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        ImageView headphonesCheckIv = rootView.findViewById(R.id.headphonesCheckIv);
        TextView headphonesCheckTv = rootView.findViewById(R.id.headphonesCheckTv);
        if ((hasHeadphones != false) && (testObject.getTestResult(DeviceComponents.getInstance().headphones) != null)) {
            if (testObject.getTestResult(DeviceComponents.getInstance().headphones)) {
                headphonesCheckIv.setImageResource(R.mipmap.vi_report);
                headphonesCheckTv.setText(activity.getString(R.string.create_report_good));
                setClickableDelayed(headphonesChildLayout, false);
            } else if (!testObject.getTestResult(DeviceComponents.getInstance().headphones)) {

                headphonesCheckIv.setImageResource(R.mipmap.error_report);
                headphonesCheckTv.setText(activity.getString(R.string.create_report_problem_found));
            }
        }
        // Sound duration and label follow from the rows left after removals, at 100 ms per row.
        soundChildCount = soundContainer.getChildCount();
        soundContainer.setDuration(soundChildCount * 100);
        TextView totalTestsSound = rootView.findViewById(R.id.soundTotalTestsTv);
        totalTestsSound.setText(soundChildCount + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_tests));
        TextView topItemHealthSound = rootView.findViewById(R.id.soundTopItemHealth);
        topItemHealthSound.setText(testObject.getCategorySuccessPercentageResult("sound", testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));
    }

    /**
     * Posts to the main looper 100 ms later, so the change lands after the constructor has
     * returned. setOnClickListener turns clickable back on, so a listener set before this runs
     * would otherwise undo it.
     */
    private void setClickableDelayed(final RelativeLayout layout, final boolean clickable) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setClickable(clickable);
            }
        }, 100);
    }

    /**
     * down selects the expand rotation and false the collapse one. setFillAfter keeps the arrow at
     * its end angle after the animation finishes. The duration is 300 ms for the global arrow and
     * row count times 100 ms for section arrows.
     */
    public void rotateArrow(View view, boolean down, int duration) {
        if (down) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.android_rotate_animation_expand);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.android_rotate_animation_collapse);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    /**
     * In right-to-left locales the arrow images are swapped first. A zero-length rotation with
     * fill-after then sets the starting angle of all seven arrows at once. One Animation instance
     * is shared by all of them.
     */
    private void initArrowIcons() {
        if (LocaleUtils.isRightToLeft()) {
            connectivityArrow.setImageResource(R.mipmap.labs_arrow_rtl);
            hardwareArrow.setImageResource(R.mipmap.labs_arrow_rtl);
            soundArrow.setImageResource(R.mipmap.labs_arrow_rtl);
            cameraArrow.setImageResource(R.mipmap.labs_arrow_rtl);
            motionArrow.setImageResource(R.mipmap.labs_arrow_rtl);
            screenArrow.setImageResource(R.mipmap.labs_arrow_rtl);
            expandCollapseIcon.setImageResource(R.mipmap.labs_arrow_rtl);
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.android_rotate_report_view);
        animation.setDuration(0);
        animation.setFillAfter(true);
        connectivityArrow.startAnimation(animation);
        hardwareArrow.startAnimation(animation);
        soundArrow.startAnimation(animation);
        cameraArrow.startAnimation(animation);
        motionArrow.startAnimation(animation);
        screenArrow.startAnimation(animation);
        expandCollapseIcon.startAnimation(animation);
    }

    /**
     * Builds and shows the dialog about using the report. Its "tell me why" button closes this
     * dialog and opens the explanation dialog.
     */
    public void showUsingReportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, R.style.AppAlertDialogTheme);

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.using_testm_report_dialog_layout, null);
        builder.setView(dialogView);
        TextView tellMeWhyBtn = dialogView.findViewById(R.id.tellMeWhyBtn);

        // Dismisses first and then opens the second dialog, so the two are never shown on top of
        // each other.
        tellMeWhyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity,usingReportDialog, " usingSampleReportDialog", null);
                showTellMeWhyDialog();
            }
        });

        ImageView closeDialogIv = dialogView.findViewById(R.id.closeDialogIv);
        closeDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity,usingReportDialog, " usingSampleReportDialog", null);
            }
        });

        // Assigned before the dialog is shown, so the close and "tell me why" listeners above,
        // which read the field on click, always find it set.
        usingReportDialog = builder.create();
        usingReportDialog.setCanceledOnTouchOutside(true);
        // Cancelling by back press or by a touch outside also goes through DialogUtils, just like
        // the close button.
        usingReportDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogUtils.dismissDialogInterface(activity,dialogInterface, " showUsingSampleReportDialog", null);
            }
        });

        // The show callback is empty; nothing runs once the dialog appears.
        DialogUtils.showDialog(activity, usingReportDialog, "showUsingSampleReportDialog", new DialogUtils.ShowCallback() {
            @Override
            public void onShown() {
            }
        });
    }

    /**
     * Title and body come from the remote settings text, not from resources, so they change with
     * the settings.
     */
    private void showTellMeWhyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, R.style.AppAlertDialogTheme);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.tell_me_why_dialog_layout, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tellMeWhyTitleTv);
        TextView dialogSubTitle = dialogView.findViewById(R.id.subTitleTv);
        dialogTitle.setText(AppRegistry.getInstance().getSettings().getAboutReportTitleText());
        dialogSubTitle.setText(AppRegistry.getInstance().getSettings().getAboutReportTitleBody());

        ImageView closeDialogIv = dialogView.findViewById(R.id.closeDialogIv);
        closeDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity,tellMeWhyDialog, " showMeWhyDialog", null);
            }
        });
        // Cancelable on both the builder and the dialog, and also closes on a touch outside. The
        // field is set before showing so the close listener can dismiss it.
        builder.setCancelable(true);
        builder.setView(dialogView);
        tellMeWhyDialog = builder.create();
        tellMeWhyDialog.setCanceledOnTouchOutside(true);
        tellMeWhyDialog.setCancelable(true);
        DialogUtils.showDialog(activity, tellMeWhyDialog, "showMeWhyDialog", null);
    }
}
