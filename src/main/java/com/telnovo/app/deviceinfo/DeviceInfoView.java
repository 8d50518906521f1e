/*
 * Builds the device information screen. It inflates a layout and fills it with values from
 * DeviceInfo: identity, OS version, internal and external storage, screen, RAM, CPU and cameras.
 * It sets the two storage bars to the percent used. As the user scrolls past the top section, it
 * swaps the activity's toolbar title between the screen title and the device name. The constructor
 * runs its steps in a fixed order: findViews fills the fields every later step reads, and
 * updateExternalStorageVisibility sets the flag that the text and bar steps check. View heights
 * are not known until layout, so they are measured in posted runnables, once in findViews and
 * again whenever getView is called.
 */
package com.telnovo.app.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.telnovo.app.R;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.TitleTextHelper;
import com.telnovo.app.main.ApplicationStarter;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class DeviceInfoView {

    private final Activity activity;
    private View rootView;
    private Context context;
    /**
     * Session singleton obtained in initDeviceInfo, which calls loadUser on it before any text is
     * filled.
     */
    private UserSession deviceInfo;
    private RelativeLayout msTopLayout;
    private TextView deviceOsVersionTv;
    private TextView deviceIdTv;
    private TextView deviceImeiTv;
    private ImageView pictureIv;
    private AutofitTextView titleView;
    /**
     * Height in pixels of the top section. It stays 0 until a runnable posted in findViews or
     * getView measures it. The scroll callback compares scrollY against it to pick the toolbar
     * title.
     */
    private int topHeight;
    /**
     * Set by updateExternalStorageVisibility. When it is false, populateInfoTexts and
     * updateStorageBars skip every external-storage view.
     */
    private boolean hasExternalStorage;
    private TextView storageFreeInfoTv;
    private TextView storageTotalInfoTv;
    private TextView storageUsedInfoTv;
    private AppCompatSeekBar internalStorageSb;
    private LinearLayout externalStorageLayout;
    private TextView externalStorageFreeInfoTv;
    private TextView externalStorageTotalInfoTv;
    private TextView externalStorageUsedInfoTv;
    private AppCompatSeekBar externalStorageSb;
    private RelativeLayout externalStorageRl;
    private TextView deviceFullNameTv;
    private TextView frontCameraInfoTv;
    private TextView mainCameraInfoTv;
    private TextView cpuInfoTv;
    private TextView ramInfoTv;
    private TextView densityInfoTv;
    private TextView resolutionInfoTv;
    private TextView sizeInfoTv;
    /**
     * Sum of the heights of the device name text and the trian view, measured after layout by two
     * chained posts.
     */
    private int deviceNameHeight;
    private ObservableScrollView scrollView;
    /**
     * Last vertical offset reported by the scroll view's callback.
     */
    private int scrollY;
    private RelativeLayout screenSizeLayout;
    private RelativeLayout resolutionLayout;
    private RelativeLayout densityInfoLayout;
    private RelativeLayout ramLayout;
    private RelativeLayout cpuLayout;
    private RelativeLayout mainCameraLayout;
    private RelativeLayout frontCameraLayout;
    private ImageView sizeIconIv;
    private ImageView resolutionIconIv;
    private ImageView densityIconIv;
    private ImageView ramIconIv;
    private ImageView cpuIconIv;
    private ImageView mainCameraIconIv;
    private ImageView frontCameraIconIv;
    /**
     * The seven info-row icons, collected so findViews can give each one the same tint.
     */
    private ArrayList<ImageView> iconViews;

    public DeviceInfoView(Activity activity){
        this.activity = activity;
        // Inflated without a parent, so the root's XML layout params apply only once the caller
        // attaches the view that getView returns.
        rootView = activity.getLayoutInflater().inflate(R.layout.content_device_info, null);

        // Must run first, because every later step reads the view fields it fills.
        findViews();
        initDeviceInfo();
        // Assigned after findViews and initDeviceInfo, so neither of those may use context.
        // populateInfoTexts and setupScrollListener both read it.
        context = ApplicationStarter.instance;

        applyDebugFlag();
        // Must precede populateInfoTexts and updateStorageBars, because it sets
        // hasExternalStorage, which both of them read.
        updateExternalStorageVisibility();
        populateInfoTexts();
        updateStorageBars();
        setupScrollListener();
    }

    /**
     * Registers the scroll callback that swaps the toolbar title, and makes both storage bars
     * ignore touches.
     */
    private void setupScrollListener() {
        // Looked up once. The callback compares the toolbar text against it, so the title style is
        // reapplied only when the text actually has to change, not on every scroll event.
        final String title = context.getResources().getString(R.string.phone_info_title);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                DeviceInfoView.this.scrollY = scrollY;
                LoggingHelper.d("scrollY", "scrollY:" + scrollY);
                LoggingHelper.d("deviceFullNameHeight", "deviceFullNameHeight: " + deviceNameHeight);
                // Example: with topHeight 300, scrolling to 320 shows the device name, and
                // scrolling back to 120 restores the screen title. While topHeight is still 0,
                // every scroll position counts as past the top.
                if (scrollY >= topHeight) {
                    if (titleView.getText().toString().equals(title)) {
                        TitleTextHelper.applyTitleStyle(titleView, DeviceInfo.getDeviceFullName());
                    }
                } else {
                    if (!titleView.getText().toString().equals(title)) {
                        // Loads the same string as title, this time from the application
                        // instance's resources.
                        TitleTextHelper.applyTitleStyle(titleView, ApplicationStarter.instance.getResources().getString(R.string.phone_info_title));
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
        // the storage bars are display-only, so touches are swallowed
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event keeps the SeekBar's own handler from moving the thumb, so
                // the values set in updateStorageBars stay as shown.
                return true;
            }
        };
        internalStorageSb.setOnTouchListener(onTouchListener);
        externalStorageSb.setOnTouchListener(onTouchListener);
    }

    /**
     * Looks up every view field, starts the deferred height measurements and tints the icons.
     * Every lookup except the toolbar title searches the inflated root.
     */
    private void findViews() {
        this.scrollView = (ObservableScrollView) rootView.findViewById(R.id.main_layout_scroll_view);
        this.frontCameraInfoTv = (TextView) rootView.findViewById(R.id.frontCameraInfoTv);
        this.mainCameraInfoTv = (TextView) rootView.findViewById(R.id.mainCameraInfoTv);
        this.cpuInfoTv = (TextView) rootView.findViewById(R.id.cpuInfoTv);
        this.ramInfoTv = (TextView) rootView.findViewById(R.id.ramInfoTv);
        this.densityInfoTv = (TextView) rootView.findViewById(R.id.densityInfoTv);
        this.resolutionInfoTv = (TextView) rootView.findViewById(R.id.dresolutionInfoTv);
        this.sizeInfoTv = (TextView) rootView.findViewById(R.id.sizeInfoTv);
        this.storageTotalInfoTv = (TextView) rootView.findViewById(R.id.storageTotalInfoTv);
        this.storageFreeInfoTv = (TextView) rootView.findViewById(R.id.storageFreeInfoTv);
        this.storageUsedInfoTv = (TextView) rootView.findViewById(R.id.storageUsedInfoTv);
        this.internalStorageSb = (AppCompatSeekBar) rootView.findViewById(R.id.internalStorageSb);
        this.externalStorageLayout = (LinearLayout) rootView.findViewById(R.id.world_layout_external_storage);
        this.externalStorageTotalInfoTv = (TextView) rootView.findViewById(R.id.externalStorageTotalInfoTv);
        this.externalStorageFreeInfoTv = (TextView) rootView.findViewById(R.id.externalStorageFreeInfoTv);
        this.externalStorageUsedInfoTv = (TextView) rootView.findViewById(R.id.externalStorageUsedInfoTv);
        this.externalStorageSb = (AppCompatSeekBar) rootView.findViewById(R.id.externalStorageSb);
        this.externalStorageRl = (RelativeLayout) rootView.findViewById(R.id.externalStorageRl);
        this.deviceOsVersionTv = (TextView) rootView.findViewById(R.id.deviceOsVersion);
        this.deviceImeiTv = (TextView) rootView.findViewById(R.id.deviceImeiTv);
        this.deviceFullNameTv = (TextView) rootView.findViewById(R.id.deviceFullNameTv);
        // getHeight returns 0 before layout, so the height is read in a posted runnable. The
        // second post is queued only when the first one runs, so its += always comes after
        // deviceNameHeight is reset to the name's height.
        this.deviceFullNameTv.post(new Runnable() {
            @Override
            public void run() {
                deviceNameHeight = deviceFullNameTv.getHeight();
                rootView.findViewById(R.id.trian).post(new Runnable() {
                    @Override
                    public void run() {
                        deviceNameHeight += rootView.findViewById(R.id.trian).getHeight();
                    }
                });
            }
        });
        this.pictureIv = (ImageView) rootView.findViewById(R.id.pictureIv);
        this.deviceImeiTv = (TextView) rootView.findViewById(R.id.deviceImeiTv);
        this.deviceIdTv = (TextView) rootView.findViewById(R.id.deviceIdTv);
        this.deviceOsVersionTv = (TextView) rootView.findViewById(R.id.deviceOsVersion);
        this.msTopLayout = (RelativeLayout) rootView.findViewById(R.id.ms_top_layout);
        // Same deferral as above: topHeight stays 0 until this runnable runs after layout.
        this.msTopLayout.post(new Runnable() {
            @Override
            public void run() {
                topHeight = msTopLayout.getHeight();
            }
        });
        // Looked up in the activity, not in rootView, because the toolbar belongs to the
        // activity's layout. It must already be there when this object is built, or the scroll
        // callback's getText call throws NullPointerException.
        this.titleView = (AutofitTextView)activity.findViewById(R.id.toolbar_title);
        this.screenSizeLayout = (RelativeLayout) rootView.findViewById(R.id.screenSizeLayout);
        this.resolutionLayout = (RelativeLayout) rootView.findViewById(R.id.resolutionLayout);
        this.densityInfoLayout = (RelativeLayout) rootView.findViewById(R.id.densityInfoLayout);
        this.ramLayout = (RelativeLayout) rootView.findViewById(R.id.ramLayout);
        this.cpuLayout = (RelativeLayout) rootView.findViewById(R.id.cpuLayout);
        this.mainCameraLayout = (RelativeLayout) rootView.findViewById(R.id.mainCameraLayout);
        this.frontCameraLayout = (RelativeLayout) rootView.findViewById(R.id.frontCameraLayout);

        this.sizeIconIv = (ImageView) rootView.findViewById(R.id.sizeIconIv);
        this.resolutionIconIv = (ImageView) rootView.findViewById(R.id.resolutionIconIv);
        this.densityIconIv = (ImageView) rootView.findViewById(R.id.densityIconIv);
        this.ramIconIv = (ImageView) rootView.findViewById(R.id.ramIconIv);
        this.cpuIconIv = (ImageView) rootView.findViewById(R.id.cpuIconIv);
        this.mainCameraIconIv = (ImageView) rootView.findViewById(R.id.mainCameraIconIv);
        this.frontCameraIconIv  = (ImageView) rootView.findViewById(R.id.frontCameraIconIv);
        iconViews = new ArrayList<>();
        iconViews.add(sizeIconIv);
        iconViews.add(resolutionIconIv);
        iconViews.add(densityIconIv);
        iconViews.add(ramIconIv);
        iconViews.add(cpuIconIv);
        iconViews.add(mainCameraIconIv);
        iconViews.add(frontCameraIconIv);
        for (ImageView img : iconViews){
            tintIcon(img);
        }
    }

    /**
     * Gives an icon the outline background and filters its image with sea_blue, so the artwork
     * shows in that single tint whatever its own colors.
     */
    private void tintIcon(ImageView img) {
        img.setBackground(activity.getResources().getDrawable(R.drawable.device_info_icon_bg_outline));
        img.setColorFilter(activity.getResources().getColor(R.color.sea_blue));
    }

    /**
     * Uses GONE rather than INVISIBLE, so the external section takes no space when DeviceInfo
     * reports no external storage.
     */
    private void updateExternalStorageVisibility() {
        hasExternalStorage = DeviceInfo.isExternalStorageAvailable();
        if (!hasExternalStorage){
            externalStorageRl.setVisibility(View.GONE);
        }else{
            externalStorageRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setProgress clamps the value to the bar's range. With no external storage, the external bar
     * keeps whatever progress the layout gave it.
     */
    private void updateStorageBars() {
        int internalPercent = DeviceInfo.getInternalStoragePercentUsed();
        internalStorageSb.setProgress(internalPercent);
        if (hasExternalStorage){
            int externalPercent = DeviceInfo.getExternalStoragePercentUsed();
            externalStorageSb.setProgress(externalPercent);
        }
    }

    private void applyDebugFlag() {
        if (ApplicationStarter.disabled){
        }
    }

    /**
     * Runs before context is assigned, so it touches neither context nor any view.
     */
    private void initDeviceInfo() {
        deviceInfo = UserSession.getInstance();
        deviceInfo.loadUser();
    }

    /**
     * Copies each DeviceInfo value into its text view. When hasExternalStorage is false, the
     * external rows keep their layout text, since that section is hidden anyway.
     */
    private void populateInfoTexts() {
        deviceFullNameTv.setText(DeviceInfo.getDeviceFullName());
        deviceImeiTv.setText(DeviceInfo.getImei(context));
        deviceIdTv.setText(DeviceInfo.getDeviceIdText(context));
        deviceOsVersionTv.setText(DeviceInfo.getAndroidVersion(context));

        storageUsedInfoTv.setText(DeviceInfo.getUsedInternalStorage(true));
        storageFreeInfoTv.setText(DeviceInfo.getFreeInternalStorage(true));
        storageTotalInfoTv.setText(DeviceInfo.getTotalInternalStorage(true));

        if (hasExternalStorage){
            externalStorageUsedInfoTv.setText(DeviceInfo.getUsedExternalStorage(true));
            externalStorageFreeInfoTv.setText(DeviceInfo.getFreeExternalStorage(true));
            externalStorageTotalInfoTv.setText(DeviceInfo.getTotalExternalStorage(true));
        }

        // Screen size is computed from the activity, while the identity rows above take the
        // application context.
        sizeInfoTv.setText(DeviceInfo.getScreenSizeText(true, activity));
        resolutionInfoTv.setText(DeviceInfo.getScreenResolution());
        densityInfoTv.setText(DeviceInfo.getScreenDensityText(true));
        ramInfoTv.setText(DeviceInfo.getTotalRamText(true));
        cpuInfoTv.setText(DeviceInfo.getCpuMaxFreqText(true));

        mainCameraInfoTv.setText(DeviceInfo.getMainCameraMegapixelsText(true));
        frontCameraInfoTv.setText(DeviceInfo.getFrontCameraMegapixelsText(true));
    }

    /**
     * Returns the inflated root. 100 ms later it repeats the height measurements from findViews,
     * so topHeight and deviceNameHeight reflect the layout after the caller has attached the view.
     * Each call schedules another remeasure.
     */
    public View getView(){
        // new Handler() binds to the calling thread's Looper, so getView must be called on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                deviceFullNameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceNameHeight = deviceFullNameTv.getHeight();
                        rootView.findViewById(R.id.trian).post(new Runnable() {
                            @Override
                            public void run() {
                                deviceNameHeight += rootView.findViewById(R.id.trian).getHeight();
                            }
                        });
                    }
                });
                msTopLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        topHeight = msTopLayout.getHeight();
                    }
                });
            }
        },100);

        return rootView;
    }
}
