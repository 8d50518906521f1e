/*
 * Shows a dialog summarising a device test and, once the dialog is on screen, builds a second,
 * image-only copy of the report, adds it to the given container and saves a JPEG of it to the
 * public Pictures folder. The constructor inflates and fills the dialog and wires its close,
 * share-report and share-app buttons. show() displays the dialog and, from the shown callback,
 * runs addReportToContainer on the UI thread. That path checks the storage permission and calls
 * createReportImage, which arms a layout listener before the view is attached; the first sized
 * layout pass draws the view into a bitmap and hands it to saveBitmap.
 */
package com.telnovo.app.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.serverClasses.SettingsFromServer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.grantland.widget.AutofitTextView;

public class SaveReportPopup {

	/**
	 * Used for inflation, permission checks and dialogs; the share-report click casts it to
	 * MainScreenActivity, so the popup must be built from that activity type.
	 */
	private Activity activity;
	/**
	 * Set at the end of the constructor; the close listener reads this field only when clicked, so
	 * by then it holds the built dialog.
	 */
	private AlertDialog dialog;
	private TestObject testObject;
	private RelativeLayout topLayout;
	private ImageView headerImage, medalImage;
	/**
	 * Root of the image-only report, kept from createReportImage; its laid-out size decides the
	 * bitmap size in captureLayout.
	 */
	private RelativeLayout imageLayout;
    /**
     * Receives the image-only report view; attaching it here starts the layout pass that
     * captureLayout waits for.
     */
    private ViewGroup container;

	@SuppressWarnings("deprecation")
	public SaveReportPopup(ViewGroup container, Activity context, TestObject testObject) {
		this.activity = context;
		this.testObject = testObject;
        this.container = container;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewSettings = factory.inflate(R.layout.save_report_popup, null);
		builder.setView(viewSettings);

		AutofitTextView phoneModelTV = (AutofitTextView) viewSettings.findViewById(R.id.phone_model);
		phoneModelTV.setText(DeviceInfo.getInstance().getManufacturer() + context.getResources().getString(R.string.space_bar) + DeviceInfo.getInstance().getMarketName());

		topLayout = (RelativeLayout) viewSettings.findViewById(R.id.msTopLayoutRl);
		topLayout.setBackgroundColor(ThemeColors.getMenuBlueColor());

		headerImage = (ImageView) viewSettings.findViewById(R.id.headerIv);
		medalImage = (ImageView) viewSettings.findViewById(R.id.medalIv);
		// Runs after headerImage and medalImage are found, since loadBranding loads straight into
		// them.
		loadBranding();

        AutofitTextView reportNumberTV = (AutofitTextView) viewSettings.findViewById(R.id.report_number);
        reportNumberTV.setText(String.valueOf(this.testObject.getTestId()));

		ImageView closeButton = (ImageView) viewSettings.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.dismissDialog(activity, dialog, "SaveReportPopupView", null);
			}
		});
		ImageView appIconIv = (ImageView) viewSettings.findViewById(R.id.appIconIv);
		OnboardingDrawables.loadBrandingImage(context, appIconIv);

        RelativeLayout shareTestReportBtn = (RelativeLayout) viewSettings.findViewById(R.id.shareTestReportBtn);
        shareTestReportBtn.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(context));
        shareTestReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Send Google Analytics event
				ApplicationStarter.instance.sendEvent(
						ApplicationStarter.instance.getResources().getString(R.string.ga_sc_report_view),
						ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
						ApplicationStarter.instance.getResources().getString(R.string.ga_ev_share_test_report_from_save), null);

				ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_share_report_from_save_clicked));

                // The cast throws ClassCastException at click time if the popup was created from
                // any other activity type.
                MainScreenActivity mainScreenActivity = (MainScreenActivity) activity;
                mainScreenActivity.shareReport();
            }
        });

		AutofitTextView shareTestmAppIv = (AutofitTextView) viewSettings.findViewById(R.id.shareTestmAppButton);
		TextSpanHelper.setUnderlinedText(shareTestmAppIv, ApplicationStarter.instance.getString(R.string.save_report_dialog_share_testm));
		shareTestmAppIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationStarter.instance.sendEvent(
						ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
						ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
						ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_share_testm_from_save), null);

				ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_share_app_clicked_from_save));
				shareApp();
			}
		});
		dialog = builder.create();
		// Requesting no title has to happen before the dialog is shown, so it is done here rather
		// than in show().
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * The layout's default header and medal are replaced only when server settings carry branding
	 * with a non-null name. The third branding picture goes to the header and the second to the
	 * medal, and a failed load falls back to the bundled mipmap.
	 */
	private void loadBranding() {
		if (AppRegistry.getInstance().getSettings() != null
				&& AppRegistry.getInstance().getSettings().getBrandingSettings() != null
				&& AppRegistry.getInstance().getSettings().getBrandingSettings().getName() != null) {
			com.squareup.picasso.Picasso.with(activity)
					.load(AppRegistry.getInstance().getSettings().getBrandingSettings().getThirdPic())
					.error(R.mipmap.top_bg_report)
					.into(headerImage);
			com.squareup.picasso.Picasso.with(activity)
					.load(AppRegistry.getInstance().getSettings().getBrandingSettings().getSecondPic())
					.error(R.mipmap.medal)
					.into(medalImage);
		}
	}

	public void show() {
		// The report image is built only after the dialog reports it is shown, and it is posted to
		// the UI thread because it inflates and attaches views.
		DialogUtils.showDialog(activity, dialog, "SaveReportPopupView", new DialogUtils.ShowCallback() {
            @Override
            public void onShown() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addReportToContainer();
					}
				});
            }
        });
	}

    private void addReportToContainer() {

		// When the permission is missing, checkStoragePermission has just asked for it and returns
		// false, so on this call no report view is added and nothing is saved.
		if (checkStoragePermission()) {
			View reportView = createReportImage();
			try {
				// Attaching the view starts its layout, which fires the listener that
				// captureLayout registered. A failed add, such as a view that already has a
				// parent, is reported rather than thrown.
				container.addView(reportView);
			}
			catch (Exception e) {
				CrashReporter.logException(e);
			}
		}

    }

	/**
	 * Returns true when writing to external storage is allowed. Below API 23 the permission is
	 * granted at install; from 23 on it is checked at run time. When it is missing, the system
	 * request is started and false is returned at once, without waiting for the user's answer.
	 */
	public boolean checkStoragePermission() {
		// Check for permission to write to external storage
		boolean permissionStorageGiven = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				LoggingHelper.v("jdoe","Permission is granted");
			} else {
				LoggingHelper.v("jdoe","Permission is revoked");
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				permissionStorageGiven = false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			LoggingHelper.v("jdoe","Permission is granted");
		}
		return permissionStorageGiven;
	}

	/**
	 * Inflates the report image layout and fills it with the same device name, test id and
	 * branding as the dialog, plus the date and six category health lines. It shrinks parts on
	 * small low-density screens and arms the capture before returning the view, which is not yet
	 * attached.
	 */
	private View createReportImage() {

		LayoutInflater factory = (LayoutInflater) this.activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.save_report_img, null);

		// phone model name to view
		AutofitTextView phoneModelTV = (AutofitTextView) view.findViewById(R.id.phone_model);
		phoneModelTV.setText(DeviceInfo.getInstance().getManufacturer() + activity.getResources().getString(R.string.space_bar) + DeviceInfo.getInstance().getMarketName());

		AutofitTextView reportNumberTV = (AutofitTextView) view.findViewById(R.id.report_number_img);
		reportNumberTV.setText(String.valueOf(this.testObject.getTestId()));


		// test date
		AutofitTextView testDateTV = (AutofitTextView) view.findViewById(R.id.testDateTv);
		// The date row is shown only when the test has an original date; otherwise it is GONE, so
		// it takes no space in the saved image.
		if (this.testObject != null && this.testObject.getOriginalTestDate() != null) {
			testDateTV.setVisibility(View.VISIBLE);
			testDateTV.setText(formatDate(this.testObject.getOriginalTestDate()));
		}
		else {
			testDateTV.setVisibility(View.GONE);
		}

		// Each of the six lines is the category's success percentage from the test, a space and
		// the health label, in the order screen, motion, hardware, sound, connectivity, camera.
		AutofitTextView itemHealthTV = (AutofitTextView) view.findViewById(R.id.screenItemHealth);
		itemHealthTV.setText(this.testObject.getCategorySuccessPercentageResult("screen",this.testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

		itemHealthTV = (AutofitTextView) view.findViewById(R.id.motionItemHealth);
		itemHealthTV.setText(this.testObject.getCategorySuccessPercentageResult("motion",this.testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

		itemHealthTV = (AutofitTextView) view.findViewById(R.id.hardwareItemHealth);
		itemHealthTV.setText(this.testObject.getCategorySuccessPercentageResult("hardware",this.testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

		itemHealthTV = (AutofitTextView) view.findViewById(R.id.soundItemHealth);
		itemHealthTV.setText(this.testObject.getCategorySuccessPercentageResult("sound",this.testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

		itemHealthTV = (AutofitTextView) view.findViewById(R.id.connectivityItemHealth);
		itemHealthTV.setText(this.testObject.getCategorySuccessPercentageResult("connectivity",this.testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

		itemHealthTV = (AutofitTextView) view.findViewById(R.id.cameraItemHealth);
		itemHealthTV.setText(this.testObject.getCategorySuccessPercentageResult("camera",this.testObject.getTestObject()) + activity.getString(R.string.space_bar) + activity.getString(R.string.create_report_health));

		ImageView medalImage = (ImageView) view.findViewById(R.id.medalIv);
		ImageView headerImageView = (ImageView) view.findViewById(R.id.topBgRl);
		RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.msTopLayoutRl);
		topLayout.setBackgroundColor(ThemeColors.getMenuBlueColor());

		if (AppRegistry.getInstance().getSettings() != null
				&& AppRegistry.getInstance().getSettings().getBrandingSettings() != null
				&& AppRegistry.getInstance().getSettings().getBrandingSettings().getName() != null) {
			com.squareup.picasso.Picasso.with(activity)
					.load(AppRegistry.getInstance().getSettings().getBrandingSettings().getThirdPic())
					.error(R.mipmap.top_bg_report)
					.into(headerImageView);
			com.squareup.picasso.Picasso.with(activity)
					.load(AppRegistry.getInstance().getSettings().getBrandingSettings().getSecondPic())
					.error(R.mipmap.medal)
					.into(medalImage);
		}

		ImageView appIconIv = (ImageView) view.findViewById(R.id.appIconIv);
		OnboardingDrawables.loadBrandingImage(this.activity, appIconIv);
		RelativeLayout phoneDetails = (RelativeLayout) view.findViewById(R.id.phone_details);
		RelativeLayout testsHealthRl = (RelativeLayout) view.findViewById(R.id.testsHealthRl);

		// Applies to screens whose density bucket comes at or before HDPI in the enum's order and
		// that are neither large nor xlarge. There the medal, header, app icon and spacing are
		// shrunk; all other screens keep the layout's sizes.
		if (DisplayUtils.getDensityBucket(ApplicationStarter.instance).ordinal() <= DisplayUtils.DensityBucket.HDPI.ordinal()
				&& !DisplayUtils.isLargeScreen(ApplicationStarter.instance)
				&& !DisplayUtils.isXLargeScreen(ApplicationStarter.instance)) {
			RelativeLayout.LayoutParams medalParams = (RelativeLayout.LayoutParams) medalImage.getLayoutParams();
			RelativeLayout.LayoutParams headerImageParams = (RelativeLayout.LayoutParams) headerImageView.getLayoutParams();
			RelativeLayout.LayoutParams appIconParams = (RelativeLayout.LayoutParams) appIconIv.getLayoutParams();
			RelativeLayout.LayoutParams phoneDetailsParams = (RelativeLayout.LayoutParams) phoneDetails.getLayoutParams();
			RelativeLayout.LayoutParams testsHealthParams = (RelativeLayout.LayoutParams) testsHealthRl.getLayoutParams();

			medalParams.width = DisplayUtils.dpToPx(ApplicationStarter.instance, 90);
			medalParams.height = DisplayUtils.dpToPx(ApplicationStarter.instance, 90);
			medalParams.setMargins(0, DisplayUtils.dpToPx(ApplicationStarter.instance, 52) , 0, 0);

			headerImageParams.height = DisplayUtils.dpToPx(ApplicationStarter.instance, 112);
			appIconParams.height = DisplayUtils.dpToPx(ApplicationStarter.instance, 35);
			phoneDetailsParams.setMargins(0, DisplayUtils.dpToPx(ApplicationStarter.instance, 7) , 0, 0);
			testsHealthParams.setMargins(0, DisplayUtils.dpToPx(ApplicationStarter.instance, 12) , 0, DisplayUtils.dpToPx(ApplicationStarter.instance, 15));


			// The changed params are set back on each view so that the new sizes take effect in
			// the next layout.
			medalImage.setLayoutParams(medalParams);

			headerImageView.setLayoutParams(headerImageParams);
			appIconIv.setLayoutParams(appIconParams);
			phoneDetails.setLayoutParams(phoneDetailsParams);
			testsHealthRl.setLayoutParams(testsHealthParams);
		}
		// Full width and content height inside the container; the bitmap later takes the root
		// layout's measured size.
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// capture the layout as an image once it has been laid out
		imageLayout = (RelativeLayout) view.findViewById(R.id.saveReportImgRootLayout);
		// Registered before the view is attached, so the new view's first layout pass is not
		// missed.
		captureLayout(imageLayout);
		return view;

	}

	/**
	 * Verified users get a day-first pattern and everyone else a month-first one. The result is
	 * lowercased, so the month abbreviation comes out in lower case, and a null date gives an
	 * empty string.
	 */
	private String formatDate(Date date)
	{
		SimpleDateFormat dateFormat;
		if(UserSession.getInstance().isVerified())
		{	dateFormat = new SimpleDateFormat("dd MMM, yyyy"); 	}
		else
		{	dateFormat = new SimpleDateFormat("MMM dd, yyyy"); 	}

		if(date == null)
		{
			return "";
		}

		// Get date
		return dateFormat.format(date).toLowerCase();
	}

	private void captureLayout(final RelativeLayout layout) {
		// A global layout listener is used because the layout's width and height stay 0 until it
		// has been measured and laid out inside the container.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Passes with no size yet are skipped, and the listener stays registered for the
				// next pass.
				if(layout.getWidth() == 0 || layout.getHeight() == 0) {
					return;
				}
				// Removed before drawing so that the capture and save happen once, not on every
				// later layout.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 layout needs 8,294,400
				// bytes for this bitmap.
				Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				layout.draw(canvas);
				saveBitmap(bitmap);
			}
		});
	}

	/**
	 * Shares plain text made of the server's sharing text, a space and the app listing link; if
	 * server settings are null, only the link is sent. The chooser lets the user pick the target
	 * app.
	 */
	private void shareApp() {
		String appListingUrl;
		appListingUrl = activity.getResources().getString(R.string.share_app_url);


		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		String sharingText = AppRegistry.getInstance().getSettings() != null
				? AppRegistry.getInstance().getSettings().getStringFromStringsMap(SettingsFromServer.Sharing_App_Text) + activity.getResources().getString(R.string.space_bar)
				: "";
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText + appListingUrl );
		shareIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getText(R.string.share_title_share_testm)));
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 to an app-named folder under the public Pictures
	 * directory. The file is named by test id.
	 */
	private void saveBitmap(Bitmap bitmap) {

		String shotsDirPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString();

		File path = new File(shotsDirPath + "/" + ApplicationStarter.instance.getResources().getString(R.string.app_name));
		// mkdirs returns false when the folder already exists, which is the normal case after the
		// first save.
		path.mkdirs();

		String fileName = String.valueOf(testObject.getTestId()) + ".jpg";

		File imagePath = new File(path, fileName );
		// A file left from an earlier save of the same test id is deleted first, so the new image
		// replaces it.
		if(imagePath.exists())
			imagePath.delete();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the file handle is released even when compress or flush throws.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Tell the media scanner about the new file so that it is
		// immediately available to the user.
		MediaScannerConnection.scanFile(ApplicationStarter.instance,
				new String[]{imagePath.toString()},
				null,
				new MediaScannerConnection.OnScanCompletedListener() {
					// The scan callback only logs the scanned path and its content URI.
					public void onScanCompleted(String path, Uri uri) {
						LoggingHelper.i("ExternalStorage", "Scanned " + path + ":");
						LoggingHelper.i("ExternalStorage", "-> uri=" + uri);
					}
				});

	}
}
